/*
 * After a race, shows the win image with OK and RESTART labels and sends the player on. Fire
 * resets the race counters, frees the race images and goes to state 3, or, when game.resultCode is
 * not 0, sets highScores.enteringName and goes to state 14. The right softkey calls game.restart
 * and returns to state 6 with the timer fields reset.
 */
import javax.microedition.lcdui.Graphics;

final class PauseScreen implements Screen {

    GameCanvas canvas;
    byte tick;
    boolean blinking;

    // Constructor

    PauseScreen(GameCanvas canvas) {
        this.canvas = canvas;
        tick = 0;
        blinking = true;
    }

    // End of Constructor
    public final void paint(Graphics g) {
        g.drawImage(canvas.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(canvas.winImage, 40, 115, Graphics.TOP | Graphics.LEFT);
        canvas.fontIndex = 0;
        canvas.drawText("OK", 1, canvas.height - 15, Graphics.TOP | Graphics.LEFT, g);

        // Restart
        canvas.drawText("RESTART", canvas.width - 55, canvas.height - 15, Graphics.TOP | Graphics.LEFT, g);
    }

    public final void update() {
        tick++;
        // tick is a byte, so it wraps from 127 to -128. -125 % 5 is still 0, but the gap from 125
        // to -125 is six updates instead of five.
        if (tick % 5 == 0) {
            blinking = !blinking;
        }
        if (canvas.isKeyDown((byte) 16) || canvas.isKeyDown((byte) 17)) { // fire
            RaceScreen.crashShown = false;
            RaceScreen.lives = 3;
            canvas.game.frameCount = 0;
            canvas.releaseRaceImages();
            if (canvas.game.resultCode == 0) {
                canvas.state = 3; // nothing to save-> show main menu
            } else {
                canvas.highScores.enteringName = true;
                canvas.state = 14; // one of the high-scores-> go to name input screen
            }

            canvas.keys[16] = false;
            canvas.keys[17] = false;
        }
        if (canvas.isKeyDown((byte) 18)) {
            canvas.game.restart();
            RaceScreen.crashShown = false;
            RaceScreen.lives = 3;
            canvas.game.crashed = false;
            canvas.game.frameCount = 0;
            canvas.paused = false;
            canvas.state = 6;
            canvas.game.elapsedSec = 0;
            canvas.game.timing = false;
            canvas.keys[18] = false;
        }
    }
    
}
