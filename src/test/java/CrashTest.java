/*
 * Checks crash outcomes in a running race by steering the player into chosen vehicle slots until a
 * condition holds, then reading RaceScreen's static flags and the race's fields.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 9: car crashes cost a life, a pothole locks the controls, a time bonus adds time. */
public class CrashTest extends GameHarness {

    static final int[] CARS = {0, 1, 2, 6};

    @Test
    public void threeCrashesCostALifeAndTheRaceGoesOn() throws Exception {
        RaceScreen game = freshRace();
        waitForGo(game);
        // three dodges of five crash frames each
        for (int dodge = 0; dodge < 3; dodge++) {
            // Each dodge waits for the dodging flag, then for it to clear or for the state to
            // leave 6. The third dodge leads to state 9 and one life fewer.
            steerInto(game, CARS, 30000, () -> RaceScreen.dodging);
            assertTrue(game.avoidDir == -3 || game.avoidDir == -4);
            waitFor("the dodge to end", 10000, () -> !RaceScreen.dodging || canvas.state != 6);
        }
        waitState(9, 5000);
        assertTrue("the crash picture shows", game.crashed);
        assertEquals(2, RaceScreen.lives);
        waitState(6, 10000);
        assertFalse(game.crashed);
        assertEquals(0, game.frameCount);
    }

    /** The race's remaining time, as RaceScreen counts it, for a given timer base. */
    static int secondsLeft(RaceScreen game, long timerBase, long now) {
        // Elapsed whole seconds are truncated: base 10000, now 25500 and timeOffset 9000 give 90 -
        // 15 + 9 = 84.
        return (int) (90 - (now - timerBase) / 1000L + game.timeOffset / 1000L);
    }

    @Test
    public void potholeLocksTheControlsAndATimeBonusAddsNineSeconds() throws Exception {
        RaceScreen game = freshRace();
        waitForGo(game);
        long base = game.timerBase;
        steerInto(game, new int[] {5}, 40000, () -> game.timerBase != base);
        long now = System.currentTimeMillis();
        // Both values use the same now, so only the change of base counts. The new remaining time
        // must be the old one plus 9, capped at 90.
        assertEquals(Math.min(90, secondsLeft(game, base, now) + 9), secondsLeft(game, game.timerBase, now));
        assertFalse(game.vehicles[5].isActive());

        steerInto(game, new int[] {3, 4}, 40000, () -> RaceScreen.hitObstacle);
        int x = game.playerX;
        press(LEFT);
        // The check is guarded because the lock may already have ended before LEFT arrives.
        if (RaceScreen.hitObstacle) {
            assertEquals("the controls are locked", x, game.playerX);
        }
        waitFor("the road to stop", 5000, () -> !RaceScreen.hitObstacle);
        assertEquals(0, game.roadSprite.getSpeed());
    }
}
