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

    /** Plays to the main menu: from a fresh start (answering NO), or by quitting a race. */
    static void toMenu() throws Exception {
        if (canvas == null || canvas.screens[3] == null) {
            toTitle(RIGHT_SOFT);
            press(FIRE);
            // The title sets state 3 before it has built the race; the menu paints once it has.
            waitFor("menu painted", 20000, () -> MainMenuScreen.revealed > 0);
        } else if (canvas.state == 6) {
            quitRace();
        }
        waitState(3, 20000);
    }

    /** Pause menu, Quit Race, OK. */
    static void quitRace() throws Exception {
        press(RIGHT_SOFT);
        waitState(9, 2000);
        quitFromPauseMenu();
    }

    /** From the pause menu with its first row selected: Quit Race, OK. */
    static void quitFromPauseMenu() throws Exception {
        for (int i = 0; i < 3; i++) {
            press(DOWN);
        }
        press(FIRE);
        waitState(10, 2000);
        press(FIRE);
        waitState(3, 2000);
    }

    /** Holds a key down for about 150 ms, as a player does, then lets it go. */
    static void press(int keyCode) throws InterruptedException {
        canvas.keyPressed(keyCode);
        Thread.sleep(150);
        canvas.keyReleased(keyCode);
        Thread.sleep(60);
    }

    /** Holds a key down until the condition holds, then lets it go. */
    static void holdUntil(int keyCode, String what, long millis, BooleanSupplier condition)
            throws InterruptedException {
        canvas.keyPressed(keyCode);
        try {
            waitFor(what, millis, condition);
        } finally {
            canvas.keyReleased(keyCode);
        }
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

    /** From the menu: New Race, the difficulty (0 EASY, 1 MEDIUM, 2 HARD), the story, the race. */
    static RaceScreen toRace(int difficulty) throws Exception {
        toMenu();
        press(FIRE);
        waitState(15, 2000);
        for (int i = 0; i < difficulty; i++) {
            press(DOWN);
        }
        press(FIRE);
        waitState(18, 2000);
        press(FIRE);
        waitState(6, 2000);
        return canvas.game;
    }

    /** A race from its countdown: from the menu, or through the pause menu's Restart Race. */
    static RaceScreen freshRace() throws Exception {
        if (canvas == null || canvas.state != 6) {
            return toRace(0);
        }
        press(RIGHT_SOFT);
        waitState(9, 2000);
        press(DOWN);
        press(FIRE);
        waitState(6, 2000);
        return canvas.game;
    }

    /** Waits through the road slowing in and READY/GO until the race clock runs. */
    static void waitForGo(RaceScreen game) throws InterruptedException {
        waitFor("the race clock", 15000, () -> game.timing);
    }

    /**
     * Drives with up held and steers with left and right under the nearest of the given
     * vehicles until the condition holds, as a player who wants to hit them would.
     */
    static void steerInto(RaceScreen game, int[] targets, long millis, BooleanSupplier done)
            throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        canvas.keyPressed(UP);
        try {
            while (!done.getAsBoolean()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out steering into a vehicle (state " + canvas.state + ")");
                }
                Car target = null;
                for (int i : targets) {
                    Car car = game.vehicles[i];
                    if (car.isActive() && (target == null || Math.abs(car.getPosition() - game.playerY)
                            < Math.abs(target.getPosition() - game.playerY))) {
                        target = car;
                    }
                }
                // with nothing to aim at, wait mid-way over the x range where vehicles spawn
                int want = target == null ? 160 : target.getMarker();
                steer(want < game.playerX - 1 ? LEFT : want > game.playerX + 1 ? RIGHT : 0);
                Thread.sleep(10);
            }
        } finally {
            steer(0);
            canvas.keyReleased(UP);
        }
    }

    private static int held;

    private static void steer(int key) {
        if (held != key && held != 0) {
            canvas.keyReleased(held);
        }
        if (key != 0 && held != key) {
            canvas.keyPressed(key);
        }
        held = key;
    }
}
