/*
 * Opens the pause menu (state 9) in three ways: with the right soft key, through the MIDlet's
 * pauseApp and through the canvas's hideNotify. It then uses each of its rows: resume, Restart
 * Race, the sound toggle, and Quit with its confirm screen, first cancelled and then accepted.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.media.Player;

import org.junit.Test;

/** Job 13: the pause menu, opened by the key, the host pausing and the canvas hiding. */
public class PauseTest extends GameHarness {

    @Test
    public void pauseMenuResumesRestartsTogglesSoundAndQuits() throws Exception {
        RaceScreen game = toRace(0);
        waitForGo(game);
        // Lets the race clock run for over a second, so that elapsedSec has a value to compare
        // against after the pause.
        Thread.sleep(1200);
        int before = game.elapsedSec;
        // this machine has no sound device, so a recording player stands in the crash track's slot
        List<String> calls = new ArrayList<>();
        // The proxy records the name of each call made on it and returns null.
        SoundManager.players[2] = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(),
                new Class<?>[] {Player.class}, (player, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        press(RIGHT_SOFT);
        waitState(9, 2000);
        assertTrue(canvas.paused);
        assertEquals("pausing stops the track and releases its player", "[stop, close]", calls.toString());
        assertNull(SoundManager.players[2]);
        // The 2.5 s spent paused must not reach the race clock: after resuming and 0.3 s more,
        // elapsedSec may grow by at most one second.
        Thread.sleep(2500);
        press(FIRE);
        waitState(6, 2000);
        Thread.sleep(300);
        assertTrue("paused time counted: " + before + " -> " + game.elapsedSec, game.elapsedSec <= before + 1);

        // pauseApp, as the host calls it, opens the pause menu too. Its second row, Restart Race,
        // resets lives to 3 and runs the countdown again.
        midlet.pauseApp();
        assertEquals(9, canvas.state);
        press(DOWN);
        press(FIRE);
        waitState(6, 2000);
        assertTrue("Restart Race runs the countdown again", game.waiting);
        assertEquals(3, RaceScreen.lives);
        waitForGo(game);

        // hideNotify pauses as well. The third row toggles sound and leaves the pause menu open.
        canvas.hideNotify();
        assertEquals(9, canvas.state);
        boolean sound = canvas.soundEnabled;
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertEquals(!sound, canvas.soundEnabled);
        assertEquals(9, canvas.state);

        // The fourth row opens the quit confirmation, state 10. The right soft key there cancels
        // back to the pause menu, and quitFromPauseMenu then confirms.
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
