/*
 * Shows the credits as two fixed pages of centered titles and names, with a 9-pixel arrow image
 * hinting at the other page, and returns to state 3 on fire. page is the screen's only state of
 * its own: paint reads it to pick the lines, and update changes it on the down and up slots,
 * clamped to 0 and 1. The arrow images are fields of canvas.game, so game must exist before this
 * screen paints. update drops arrow1Image on exit so the next text screen loads both again.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class CreditsScreen implements Screen {

    GameCanvas canvas;
    // 0 = Credits 1
    // 1 = credits 2

    byte page;

    // Constructor

    CreditsScreen(GameCanvas canvas) {
        this.canvas = canvas;
    }

    // End of Constructor
    public final void paint(Graphics g) {
       // The arrow images are loaded lazily and shared through the race screen; update clears
       // arrow1Image on exit so they reload next time.
       if(canvas.game.arrow1Image == null) {
            try {
            // If either load throws, the exception is swallowed and the fields keep what they got.
            // The pair is retried on a later paint only while arrow1Image is still null.
            canvas.game.arrow1Image  = Image.createImage("/arrow1.png");
            canvas.game.arrow2Image  = Image.createImage("/arrow2.png");

            } catch (Exception e) { }
        }
        g.drawImage(canvas.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        canvas.fontIndex = 0;
        if (page == 0) {
            canvas.drawText("CREDITS", canvas.centerX, 5, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("CEO ", canvas.centerX, 30, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("Arthur Penrose", canvas.centerX, 45, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("COO", canvas.centerX, 70, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("Bruno Castell ", canvas.centerX, 82, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("STUDIO HEAD", canvas.centerX, 105, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("Clara Delmont", canvas.centerX, 117, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("GAME DESIGN", canvas.centerX, 140, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("   Daniel Frost ", canvas.centerX, 152, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("TEAM LEAD", canvas.centerX, 175, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("Elena Marsh", canvas.centerX, 187, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("PROGRAMMERS ", canvas.centerX, 210, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("Felix Hartley ", canvas.centerX, 222, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("Grace Ingram", canvas.centerX, 234, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("Henry Jarvis", canvas.centerX, 246, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("Irene Kowalski", canvas.centerX, 258, Graphics.HCENTER | Graphics.TOP, g);
           // The clip limits drawing to the 9 by 9 arrow cell at (115, 300). The drawText call for
           // OK sets its own clip for each glyph and resets it to the full screen afterwards.
           g.setClip(115, 300, 9, 9);
            // Page 0 shows the down arrow, arrow2Image, since only a later page exists.
            g.drawImage(canvas.game.arrow2Image,  115,300, Graphics.TOP | Graphics.LEFT);


        } else if (page == 1) {
    canvas.drawText("CREDITS", canvas.centerX, 5, Graphics.HCENTER | Graphics.TOP, g);
    canvas.drawText("Snr. ART LEAD", canvas.centerX, 30, Graphics.HCENTER | Graphics.TOP, g);
    canvas.drawText("Jonas Lindqvist", canvas.centerX, 45, Graphics.HCENTER | Graphics.TOP, g);
    canvas.drawText("ART LEAD", canvas.centerX,70, Graphics.HCENTER | Graphics.TOP, g);
    canvas.drawText("Karen Mills", canvas.centerX, 82, Graphics.HCENTER | Graphics.TOP, g);
    canvas.drawText("GRAPHICS DESIGNERS", canvas.centerX, 105, Graphics.HCENTER | Graphics.TOP, g);
    canvas.drawText("Leo Norton", canvas.centerX, 117, Graphics.HCENTER | Graphics.TOP, g);
    canvas.drawText("Maria Olsen", canvas.centerX, 129, Graphics.HCENTER | Graphics.TOP, g);
    canvas.drawText("Nathan Price", canvas.centerX, 141, Graphics.HCENTER | Graphics.TOP, g);
    canvas.drawText("QA", canvas.centerX, 166, Graphics.HCENTER | Graphics.TOP, g);
    canvas.drawText("Olivia quinn", canvas.centerX, 178, Graphics.HCENTER | Graphics.TOP, g);
    canvas.drawText("SOUND", canvas.centerX, 198, Graphics.HCENTER | Graphics.TOP, g);
    canvas.drawText("  Daniel Frost", canvas.centerX, 210, Graphics.HCENTER | Graphics.TOP, g);
    // Page 1 is the last page, so it shows arrow1Image instead.
    g.setClip(115, 300, 9, 9);
            g.drawImage(canvas.game.arrow1Image,  115,300, Graphics.TOP | Graphics.LEFT);

        }
        canvas.fontIndex = 0;
        // OK sits at x 2 with its top 15 pixels above the bottom edge, so the 8-pixel glyphs end 7
        // pixels above it.
        canvas.drawText("OK", 2, canvas.height - 15, Graphics.TOP | Graphics.LEFT, g);
    }

    public final void update() {
        if (canvas.isKeyDown((byte) 16) || canvas.isKeyDown((byte) 17)) { // fire
            // Fire also resets page to 0, so the credits reopen at the first page.
            canvas.state = 3;
            page = 0;
            canvas.game.arrow1Image  = null;
            canvas.keys[16] = false;
            canvas.keys[17] = false;
        }
        if (canvas.isKeyDown((byte) 13)) { // down
            // Down advances at most to page 1 and returns at once, so an up press held in the same
            // pass is left for a later update.
            if (page < 1) {
                page++;
            }
            canvas.keys[13] = false;
            return;
        }
        if (canvas.isKeyDown((byte) 12)) {  // up
            // Up stops at page 0. Each branch clears its own slot, so one press moves one page.
            if (page > 0) {
                page--;
            }
            canvas.keys[12] = false;
        }
    }
}
