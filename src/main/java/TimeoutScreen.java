/*
 * Shows the timeout image for 100 update passes. It then stops sound channels 0 to 3, switches to
 * state 16 and resets the lives, frame count and crash flag.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class TimeoutScreen implements Screen {

    GameCanvas canvas;

    // Constructor

    TimeoutScreen(GameCanvas canvas) {
        this.canvas = canvas;
    }

    // End of Constructor
    public int timer = 0;
    public final void paint(Graphics g) {
        try {
            // The image is loaded lazily and nulled when the screen ends, so every timeout loads
            // it again.
            if (canvas.game.timeoutImage == null) {
                canvas.game.timeoutImage = Image.createImage("/timeout.png");

            }
        } catch (Exception e) {

        }

        g.drawImage(canvas.game.timeoutImage, 60, 60, Graphics.TOP | Graphics.LEFT);

    }

    public final void update() {
        
        timer++;
        if (timer == 100) {
            for(int i=0; i<4;i++){
                SoundManager.stop(i);
            }

            canvas.state = 16;
            timer = 0;
            RaceScreen.crashShown = false;
            RaceScreen.lives = 3;
            canvas.game.frameCount = 0;

            canvas.game.timeoutImage = null;


        }
    }
}
