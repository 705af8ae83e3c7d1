/*
 * Shows and toggles the canvas-wide soundEnabled flag. Fire flips it, and the right softkey
 * returns to state 3. selection mirrors the flag as 1 for on and 0 for off, and it is refreshed
 * from the flag at the start of every update, so the canvas field decides what is shown.
 */
import javax.microedition.lcdui.Graphics;

final class SoundScreen implements Screen {

    GameCanvas canvas;
    // 1 = Sound On
    // 0 = Sound Off

    byte selection;


    // Constructor

    SoundScreen(GameCanvas canvas) {
        this.canvas = canvas;
        // This copy only matters until the first update overwrites it.
        if (canvas.soundEnabled) {
            selection = 1;
        } else {
            selection = 0;
        }
    }

    // End of Constructor
    public final void paint(Graphics g) {


        // Background
        g.drawImage(canvas.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(255,255,255);
        if (selection == 1) {
            canvas.drawText("SOUND ON", canvas.centerX, canvas.centerY, Graphics.HCENTER | Graphics.TOP, g);
        } else {
            canvas.drawText("SOUND OFF", canvas.centerX, canvas.centerY, Graphics.HCENTER | Graphics.TOP, g);
        }
        canvas.fontIndex = 0;
        // Select
        canvas.drawText("SELECT", 1, canvas.height - 15, Graphics.TOP | Graphics.LEFT, g);

        // Back
        canvas.drawText("BACK", canvas.width - 30, canvas.height - 15, Graphics.TOP | Graphics.LEFT, g);

    }

    public final void update() {
        // The pause menu toggles the same setting, so the copy follows the canvas's flag.
        selection = (byte) (canvas.soundEnabled ? 1 : 0);
        if (canvas.isKeyDown((byte) 16) || canvas.isKeyDown((byte) 17)) { // fire
            // (selection + 1) % 2 turns 1 into 0 and 0 into 1. The flag is written right after, so
            // the next update's resync reads the new value.
            selection = (byte) ((selection + 1) % 2);
            if (selection == 1) {
                canvas.soundEnabled = true;
            } else {
                canvas.soundEnabled = false;
            }
            canvas.keys[16] = false;
            canvas.keys[17] = false;
        }
        if (canvas.isKeyDown((byte) 18)) { // Back
            canvas.state = 3;
            canvas.keys[18] = false;
        }
    }
}
