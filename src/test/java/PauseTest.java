import static org.junit.Assert.*;

import org.junit.Test;

/** Job 13: the pause menu, opened by the key, the host pausing and the canvas hiding. */
public class PauseTest extends GameHarness {

    @Test
    public void pauseMenuResumesRestartsTogglesSoundAndQuits() throws Exception {
        RaceScreen game = toRace(0);
        waitForGo(game);
        Thread.sleep(1200);
        int before = game.elapsedSec;
        press(RIGHT_SOFT);
        waitState(9, 2000);
        assertTrue(canvas.paused);
        Thread.sleep(2500);
        press(FIRE);
        waitState(6, 2000);
        Thread.sleep(300);
        assertTrue("paused time counted: " + before + " -> " + game.elapsedSec, game.elapsedSec <= before + 1);

        midlet.pauseApp();
        assertEquals(9, canvas.state);
        press(DOWN);
        press(FIRE);
        waitState(6, 2000);
        assertTrue("Restart Race runs the countdown again", game.waiting);
        assertEquals(3, RaceScreen.lives);
        waitForGo(game);

        canvas.hideNotify();
        assertEquals(9, canvas.state);
        boolean sound = canvas.soundEnabled;
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertEquals(!sound, canvas.soundEnabled);
        assertEquals(9, canvas.state);

        press(DOWN);
        press(FIRE);
        waitState(10, 2000);
        press(RIGHT_SOFT);
        waitState(9, 2000);
        quitFromPauseMenu();
        assertFalse(canvas.paused);

        // the settings screen toggles the setting that the pause menu changed
        press(DOWN);
        press(DOWN);
        press(FIRE);
        waitState(11, 2000);
        press(FIRE);
        assertEquals(sound, canvas.soundEnabled);
    }
}
