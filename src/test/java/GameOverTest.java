import static org.junit.Assert.*;

import org.junit.Test;

/** Job 12: losing the last life shows the crash picture, then game over, then the menu. */
public class GameOverTest extends GameHarness {

    @Test
    public void lastLifeEndsInGameOverAndTheMenuWithThreeLives() throws Exception {
        RaceScreen game = toRace(0);
        waitForGo(game);
        // Stands in for the two lives that CrashTest shows being lost: one race holds too few
        // cars for nine crashes.
        RaceScreen.lives = 1;
        while (canvas.state == 6) {
            steerInto(game, CrashTest.CARS, 30000, () -> RaceScreen.dodging || canvas.state != 6);
            waitFor("the dodge to end", 10000, () -> !RaceScreen.dodging || canvas.state != 6);
        }
        waitState(9, 5000);
        assertTrue(game.crashed);
        assertTrue(game.gameOver);
        waitState(16, 10000);
        waitState(3, 10000);
        assertEquals(3, RaceScreen.lives);
    }
}
