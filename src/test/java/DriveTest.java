/*
 * Checks driving by holding keys for set real times, so each result depends on what the game does
 * during those sleeps. The tests cover the countdown, acceleration, four brake keys, the road
 * edges and speed loss on level 2.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 8: countdown, accelerating, braking, steering and the HUD's progress. */
public class DriveTest extends GameHarness {

    /**
     * The key stays down for the whole sleep, so the game acts on it over many frames.
     */
    private static void hold(int key, long millis) throws InterruptedException {
        canvas.keyPressed(key);
        Thread.sleep(millis);
        canvas.keyReleased(key);
    }

    @Test
    public void countdownThenUpDrivesBrakesStopAndSteeringKeepsToTheRoad() throws Exception {
        RaceScreen game = toRace(0);
        assertFalse(game.timing);
        waitFor("the road to slow in", 5000, () -> game.roadSprite.getSpeed() == 0);
        waitFor("READY", 3000, () -> game.phase >= 1);
        waitForGo(game);
        assertFalse(game.waiting);
        assertEquals(0, game.progress);

        hold(UP, 1500);
        int speed = game.roadSprite.getSpeed();
        assertTrue("speed " + speed, speed >= 15);
        waitFor("progress", 3000, () -> game.progress > 0);
        // on EASY the speed stays up without the key
        Thread.sleep(300);
        assertEquals(speed, game.roadSprite.getSpeed());

        // In each round, speed builds for 600 ms, then the brake is held for 800 ms, and the speed
        // must end below the first peak.
        int[] brakes = {DOWN, '0', '5', FIRE};
        for (int brake : brakes) {
            hold(UP, 600);
            hold(brake, 800);
            assertTrue("brake " + brake, game.roadSprite.getSpeed() < speed);
        }

        // playerX is the car's centre, so the edges are checked at centre minus or plus half the
        // width. The car must stay within 50 to 260.
        int half = game.playerCar.getWidth() / 2;
        holdUntil(LEFT, "the left edge", 15000, () -> game.playerX - half == 50);
        // The extra hold shows that the car does not pass the edge.
        hold(LEFT, 300);
        assertEquals("the left edge of the road", 50, game.playerX - half);
        holdUntil(RIGHT, "the right edge", 15000, () -> game.playerX + half == 260);
        hold(RIGHT, 300);
        assertEquals("the right edge of the road", 260, game.playerX + half);
    }

    @Test
    public void onHardTheSpeedFallsWhileUpIsNotHeld() throws Exception {
        RaceScreen game = toRace(2);
        waitForGo(game);
        hold(UP, 1500);
        int speed = game.roadSprite.getSpeed();
        assertTrue("speed " + speed, speed >= 15);
        Thread.sleep(500);
        assertTrue(game.roadSprite.getSpeed() < speed);
    }
}
