import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real RRMIDlet inside MicroEmulator's headless host and plays it with the device's
 * key codes. Surefire gives each test class its own JVM, so each class gets a fresh MIDlet.
 */
abstract class GameHarness {

    static final int FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    static RRMIDlet midlet;
    static GameCanvas canvas;

    static synchronized void start() throws Exception {
        if (midlet != null) {
            return;
        }
        Thread host = new Thread(() -> Headless.main(new String[] {"--rms", "memory",
                "--appclassloader", "system", "--resizableDevice", "240", "320", "RRMIDlet"}));
        host.setDaemon(true);
        host.start();
        waitFor("RRMIDlet started", 20000, () -> MIDletBridge.getCurrentMIDlet() instanceof RRMIDlet);
        midlet = (RRMIDlet) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.canvas;
    }

    /** Starts the game and answers the sound prompt with the given key; ends on the title. */
    static void toTitle(int answer) throws Exception {
        start();
        LogoScreen logo = (LogoScreen) canvas.screens[1];
        waitFor("sound prompt", 20000, () -> logo.loaded);
        press(answer);
        waitState(2, 5000);
    }

    /** Plays from a fresh start to the main menu, answering the sound prompt with NO. */
    static void toMenu() throws Exception {
        if (canvas != null && canvas.state == 3) {
            return;
        }
        toTitle(RIGHT_SOFT);
        press(FIRE);
        waitState(3, 20000);
    }

    /** Holds a key down for about 150 ms, as a player does, then lets it go. */
    static void press(int keyCode) throws InterruptedException {
        canvas.keyPressed(keyCode);
        Thread.sleep(150);
        canvas.keyReleased(keyCode);
        Thread.sleep(60);
    }

    static void waitState(int state, long millis) throws InterruptedException {
        waitFor("state " + state, millis, () -> canvas.state == state);
    }

    static void waitFor(String what, long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what
                        + (canvas == null ? "" : " (state " + canvas.state + ")"));
            }
            Thread.sleep(10);
        }
    }
}
