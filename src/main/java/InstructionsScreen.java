/*
 * Shows a single page of instructions as centered lines and returns to state 3 on fire. Like the
 * other text screens, it loads the shared arrow images and clears arrow1Image on exit. update only
 * ever sets page to 0, and it consumes the down and up keys without acting on them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class InstructionsScreen implements Screen {

    GameCanvas canvas;
    // only page 0 is drawn

    byte page;

    // Constructor

    InstructionsScreen(GameCanvas canvas) {
        this.canvas = canvas;
    }

    // End of Constructor
    public final void paint(Graphics g) {
        // canvas.game must already exist, because it is dereferenced before anything is drawn.
        if (canvas.game.arrow1Image == null) {
            try {
                canvas.game.arrow1Image = Image.createImage("/arrow1.png");
                canvas.game.arrow2Image = Image.createImage("/arrow2.png");

            } catch (Exception e) {
            }
        }
        g.drawImage(canvas.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        canvas.fontIndex = 0;
        // Title
        canvas.drawText("INSTRUCTIONS ", canvas.centerX, 10, Graphics.HCENTER | Graphics.TOP, g);
        if (page == 0) {
            canvas.drawText("Avoid all obstacles as ", canvas.centerX, 30, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("you escape Las Vegas and ", canvas.centerX, 42, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("Race To Witch Mountain!", canvas.centerX, 54, Graphics.HCENTER | Graphics.TOP, g);
            // An empty string draws nothing and moves nothing, because the loop in drawText runs
            // zero times.
            canvas.drawText("", canvas.centerX, 75, Graphics.HCENTER | Graphics.TOP, g);


            // Rows sit 12 pixels apart. The 29-character line about SUVs takes 203 pixels, so on a
            // 240-wide screen it starts at x (240 - 203) >> 1 = 18.
            canvas.drawText("Use 4/left - Turn Left", canvas.centerX, 74, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("Use 6/Right - Turn Right", canvas.centerX, 86, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("", canvas.centerX, 118, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("Time is constantly running ", canvas.centerX, 106, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("out. Drive over a bonus ", canvas.centerX, 118, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("to give yourself more time.", canvas.centerX, 130, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("Watch out for black SUVs that", canvas.centerX, 142, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("are in your way. Avoid ", canvas.centerX, 154, Graphics.HCENTER | Graphics.TOP, g);
            canvas.drawText("them at all costs!", canvas.centerX, 166, Graphics.HCENTER | Graphics.TOP, g);

        }
        // OK
        canvas.fontIndex = 0;
        canvas.drawText("OK", 2, canvas.height - 15, Graphics.TOP | Graphics.LEFT, g);

    }

    public final void update() {
        if (canvas.isKeyDown((byte) 16) || canvas.isKeyDown((byte) 17)) { // fire
            // Fire returns to state 3 and drops arrow1Image so the next text screen reloads it.
            canvas.state = 3;
            page = 0;
            canvas.game.arrow1Image = null;
            canvas.keys[16] = false;
            canvas.keys[17] = false;

        }
        // Down and up are cleared without any effect, so a held arrow key is consumed here and
        // does not act on the next screen.
        if (canvas.isKeyDown((byte) 13)) { // down
            canvas.keys[13] = false;
            return;
        }
        if (canvas.isKeyDown((byte) 12)) {  // up
            canvas.keys[12] = false;
        }
    }
}
