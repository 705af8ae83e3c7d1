import static org.junit.Assert.*;

import org.junit.Test;

/** Job 11: the race clock runs out. */
public class TimeoutTest extends GameHarness {

    @Test
    public void timeOutShowsItsPictureThenGameOverThenTheMenu() throws Exception {
        RaceScreen game = toRace(0);
        waitForGo(game);
        // The clock runs out 90 s after the start; the start moves back to half a second short.
        game.startTime = System.currentTimeMillis() - 89500;
        waitState(8, 5000);
        assertTrue(game.finished);
        assertFalse(game.won);
        waitState(16, 10000);
        waitState(3, 10000);
        assertEquals(3, RaceScreen.lives);
    }
}
