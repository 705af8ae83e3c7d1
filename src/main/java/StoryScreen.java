/*
 * Shows the story over two pages of centered lines, with an arrow image at (118, 220) pointing
 * toward the other page, and moves to state 6 on fire. page selects which lines paint draws;
 * update steps it with the down and up slots, clamps it to 0 and 1, and resets it to 0 on exit.
 * The arrows are fields of canvas.game: they are loaded here when arrow1Image is null and nulled
 * on exit, so the next screen reloads them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class StoryScreen implements Screen {

    GameCanvas canvas;
    // 0 = Story1
    // 1 = Story 2

    byte page;

    // Constructor

    StoryScreen(GameCanvas canvas) {
        this.canvas = canvas;
    }

    // End of Constructor
    public final void paint(Graphics g) {
        if(canvas.game.arrow1Image == null) {
            try {
            // A failed load is swallowed. If the first load succeeds and the second throws,
            // arrow1Image is no longer null, so the pair is not tried again until update clears
            // it.
            canvas.game.arrow1Image  = Image.createImage("/arrow1.png");
            canvas.game.arrow2Image  = Image.createImage("/arrow2.png");

            } catch (Exception e) { }
        }
        g.drawImage(canvas.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        canvas.fontIndex = 0;
        // Title
        canvas.drawText("STORY", canvas.centerX, 10, Graphics.HCENTER | Graphics.TOP, g);
        // Page 0 has twelve lines stepping 15 pixels from y 40 to 205, which leaves the arrow cell
        // at 220 just below the last line.
        if (page == 0) {
            canvas.drawText("For years, stories have", canvas.centerX, 40, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("circulated about a secret", canvas.centerX, 55, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("place in the middle of ", canvas.centerX, 70, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("the Nevada desert, known", canvas.centerX, 85, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("for unexplained phenomena", canvas.centerX, 100, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("and strange sightings. It", canvas.centerX, 115, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("is called Witch Mountain,", canvas.centerX, 130, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("and when a Las Vegas cab ", canvas.centerX, 145, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("driver finds two teens ", canvas.centerX, 160, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("with supernatural powers", canvas.centerX, 175, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("in his cab, he suddenly", canvas.centerX, 190, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("finds himself in the", canvas.centerX, 205, Graphics.HCENTER | Graphics.TOP, g);
           // The 9 by 9 clip shows only the arrow cell. drawText resets the clip to the full
           // screen after each glyph, so the OK label below is not cut off.
           g.setClip(118, 220, 9, 9);
            g.drawImage(canvas.game.arrow2Image,  118,220, Graphics.TOP | Graphics.LEFT);

        } else if (page == 1) {
            canvas.drawText("middle of an adventure", canvas.centerX, 40, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("he can't explain.", canvas.centerX, 55, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("When they discover that ", canvas.centerX, 70, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("the only chance to save the", canvas.centerX, 85, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("world lies in unraveling the  ", canvas.centerX, 100, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("secrets of Witch Mountain,", canvas.centerX, 115, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("the race begins, as ", canvas.centerX, 130, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("the government, mobsters and ", canvas.centerX, 145, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("even extraterrestrials try to", canvas.centerX, 160, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("stop them.", canvas.centerX, 175, Graphics.HCENTER | Graphics.TOP, g);
        // Page 1 is the last page, so it shows arrow1Image.
        g.setClip(118, 220, 9, 9);
            g.drawImage(canvas.game.arrow1Image,  118,220, Graphics.TOP | Graphics.LEFT);
        }
        // OK
        canvas.fontIndex = 0;

        // OK uses a top-left anchor at x 2, so unlike the lines above it is not recentered.
        canvas.drawText("OK", 2, canvas.height - 15, Graphics.TOP | Graphics.LEFT, g);

    }

    public final void update() {
        // Fire returns to state 6 rather than the menu, resets the page and drops arrow1Image so
        // it reloads.
        if (canvas.isKeyDown((byte) 16) || canvas.isKeyDown((byte) 17)) { // fire
            canvas.state = 6;
            page = 0;
            canvas.game.arrow1Image  = null;
            canvas.keys[16] = false;
            canvas.keys[17] = false;

        }
        // Down returns right after, so up is not checked in the same pass.
        if (canvas.isKeyDown((byte) 13)) { // down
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
