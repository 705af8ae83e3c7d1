import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shown after the last life is lost. It waits a fixed number of update ticks, then returns to the
 * main menu with the race state reset.
 */
final class GameOverScreen implements Screen {

    GameCanvas canvas;
    public int frames;

    GameOverScreen(GameCanvas gamecanvas) {
        frames = 0;
        canvas = gamecanvas;
    }

    public final void paint(Graphics g) {
        try {
            // The overlay loads on first paint only. A load error is ignored and leaves gameOverImage
            // null.
            if(canvas.game.gameOverImage == null) {
                canvas.game.gameOverImage = Image.createImage("/gameover.png");
            }
        }
        catch(Exception e) { }

        g.drawImage(canvas.background, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(canvas.game.gameOverImage, 60, 120, Graphics.LEFT | Graphics.TOP);
    }

    public final void update() {
        frames++;
        // After 100 update ticks it goes back to the menu (state 3), restores three lives and
        // clears crash, frame and pause flags. gameOverImage is cleared so the next game over loads the
        // image again.
        if(frames == 100) {
            canvas.state = 3;
            frames = 0;
            RaceScreen.crashShown = false;
            RaceScreen.lives = 3;
            canvas.game.gameOverImage = null;
            canvas.game.frameCount = 0;
            canvas.game.crashed = false;
            canvas.paused = false;
            canvas.releaseRaceImages();
        }
    }
}
