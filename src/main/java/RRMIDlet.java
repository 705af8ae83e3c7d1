/*
 * Creates the GameCanvas and shows it from startApp(). When the system pauses the app during state
 * 6, pauseApp() records endTime, resets the pause menu selection and switches to state 9; the
 * paused check keeps a second call from repeating this. exit() runs destroyApp, then
 * notifyDestroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class RRMIDlet extends MIDlet {
    public Display      display;
    public GameCanvas   canvas;
    int                 state;

    public RRMIDlet() {
     state = 1;
     canvas = new GameCanvas(this);
     canvas.paused = false;
    }

    public void startApp() {
        if(state == 1) {
            display = Display.getDisplay(this);
            display.setCurrent(canvas);
        }
    }

    public void pauseApp() {
        if(!canvas.paused && canvas.state == 6) {
            canvas.paused = true;
            canvas.game.endTime = System.currentTimeMillis();
            canvas.pauseMenu.resetSelection();
            canvas.state = 9;
        }
    }

    public void destroyApp(boolean unconditional) {
        // A garbage collection runs, once the race exists, before the display is cleared.
        canvas.collectGarbage();
        display.setCurrent(null);
    }

    public final void exit() {
        destroyApp(false);
        notifyDestroyed();
    }
}
