import static org.junit.Assert.*;

import org.junit.Test;

/** Job 10: the finish with its best-times check, then RESTART or name entry. */
public class FinishTest extends GameHarness {

    /** Moves the race's progress on to just short of the end, then drives over the line. */
    static void driveToFinish(RaceScreen game) throws InterruptedException {
        waitForGo(game);
        game.distance = 250 * 40 * 8 * 180 / 255;
        holdUntil(UP, "the win screen", 10000, () -> canvas.state == 7);
    }

    @Test
    public void finishChecksTheBestTimesThenRestartOrNameEntry() throws Exception {
        RaceScreen game = toRace(0);
        driveToFinish(game);
        assertTrue(game.won);
        assertEquals(255, game.progress);
        // the record store is empty, so any time takes the first place
        assertEquals(1, game.resultCode);
        assertEquals("NABBED EVERYONE!", canvas.highScores.message);

        press(RIGHT_SOFT);
        waitState(6, 2000);
        assertTrue(game.waiting);
        assertEquals(0, game.progress);
        assertEquals(3, RaceScreen.lives);

        driveToFinish(game);
        press(FIRE);
        waitState(14, 2000);
        assertTrue(canvas.highScores.enteringName);
    }
}
