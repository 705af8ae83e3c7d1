/*
 * Checks the race's rules directly on the shared RaceScreen while the menu is showing: car
 * movement and speed limits, where vehicles spawn, when the taxi starts a dodge, the time bonus
 * and the spawn table. Before each test the race is set to a known spot: the player at x 150, y
 * 200, road speed 17, progress 200 and every vehicle off the road. The static dodge, pothole and
 * offscreen flags are cleared too, so one test's setting does not carry into the next. Private
 * methods are reached by reflection with int parameters.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules the race rests on, run on the game's own RaceScreen while the menu is showing, so
 * that the game loop leaves it alone.
 */
public class RaceRulesTest extends GameHarness {

    RaceScreen game;

    @Before
    public void raceAtRest() throws Exception {
        toMenu();
        game = canvas.game;
        // The taxi image gives the widths and heights that the reach and overlap checks below are
        // built from.
        game.playerCar = Image.createImage("/taxi.png");
        game.playerX = 150;
        game.playerY = 200;
        game.waiting = false;
        // Progress 200 lies past the spawn table, as the last test shows, so updateVehicles adds
        // no vehicle of its own.
        game.progress = 200;
        game.roadSprite.setSpeed(17);
        for (Car car : game.vehicles) {
            car.setActive(false);
        }
        RaceScreen.dodging = false;
        RaceScreen.hitObstacle = false;
        RaceScreen.wentOffscreen = false;
    }

    /**
     * Builds one int parameter type per argument, so only methods whose parameters are all int can
     * be called this way; the arguments arrive boxed as Integer.
     */
    private Object call(String name, Object... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = int.class;
        }
        Method m = RaceScreen.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(game, args);
    }

    /**
     * Builds a new Car of the given type, outside the vehicles array, on the road at the given
     * speed and position.
     */
    private Car car(byte type, int speed, int position) {
        Car car = new Car(game, type);
        car.setActive(true);
        car.setSpeed(speed);
        car.setPosition(position);
        return car;
    }

    @Test
    public void carsMoveAndKeepTheirSpeedLimitsByType() {
        // Accelerating by 1 from 0 for 40 frames reaches the cap of 8 and stays there; a type 1
        // car then moves 8 − 7 = 1 px a frame.
        Car car = car((byte) 1, 0, 100);
        car.setDecelerating(false);
        car.setAcceleration(1);
        car.setMaxSpeed(8);
        for (int i = 0; i < 40; i++) {
            car.update();
        }
        assertEquals(8, car.getSpeed());
        int at = car.getPosition();
        car.update();
        assertEquals("a car moves by its speed less 7", at + 1, car.getPosition());

        // Starting at 3 and slowing by 2, ten frames give two slowdowns: 3 to 1, then to the
        // minimum 0 rather than −1.
        car = car((byte) 1, 3, 100);
        car.setDeceleration(2);
        car.setMinSpeed(0);
        for (int i = 0; i < 10; i++) {
            car.update();
        }
        assertEquals("slowing every fifth frame, down to its minimum", 0, car.getSpeed());

        // The setters clamp: the top speed to 0 to 17, and the minimum to no lower than −4.
        car.setMaxSpeed(30);
        assertEquals(17, car.maxSpeed);
        car.setMaxSpeed(-3);
        assertEquals(0, car.maxSpeed);
        car.setMinSpeed(-10);
        assertEquals(-4, car.minSpeed);

        car = car((byte) 4, 5, 100);
        car.setDecelerating(false);
        car.update();
        assertEquals("a road item moves by its speed", 105, car.getPosition());

        // Unlike a type 1 car, whose step of 8 − 7 would be +1, this type 2 car goes from 100 to
        // 97, up the screen.
        car = car((byte) 2, 8, 100);
        car.update();
        assertEquals("a type 2 car climbs 3 px a frame", 97, car.getPosition());

        // Speed 17 from 315 passes the bottom. Type 0 wraps to 0 and stays active, type 1 is
        // parked at minus its image height and goes inactive, and type 4 is parked at −20.
        car = car((byte) 0, 17, 315);
        car.setDecelerating(false);
        car.update();
        assertEquals("the road wraps to the top", 0, car.getPosition());
        assertTrue(car.isActive());

        car = car((byte) 1, 17, 315);
        car.setDecelerating(false);
        car.update();
        assertFalse("a car leaving at the bottom is parked above the top", car.isActive());
        assertEquals(-game.car1Image.getHeight(), car.getPosition());
        car.update();
        assertEquals("a parked car stays put", -game.car1Image.getHeight(), car.getPosition());

        car = car((byte) 4, 17, 315);
        car.setDecelerating(false);
        car.update();
        assertEquals(-20, car.getPosition());

        // hitObstacle is static, so it affects every car; the setup clears it again before the
        // next test.
        RaceScreen.hitObstacle = true;
        car = car((byte) 1, 8, 100);
        car.setDecelerating(false);
        car.update();
        assertEquals("after a pothole every car stands", 0, car.getSpeed());
    }

    @Test
    public void spawnKeepsVehiclesFiftyApartAndAtMostTwoOnTheRoad() throws Exception {
        // Vehicle 0 is placed at 70. A request at 90, twenty away, is moved right: to 105 for
        // vehicle 1 and to 130 for vehicle 6. With the car at 100, a request at 110 goes to 65
        // instead, and 150, exactly fifty away, is kept.
        call("spawnVehicle", 0, 70);
        assertTrue(game.vehicles[0].isActive());
        assertEquals(70, game.vehicles[0].getMarker());

        call("spawnVehicle", 1, 90);
        assertEquals("moved aside from the car at 70", 105, game.vehicles[1].getMarker());
        game.vehicles[1].setActive(false);
        call("spawnVehicle", 6, 90);
        assertEquals(130, game.vehicles[6].getMarker());
        game.vehicles[6].setActive(false);
        game.vehicles[0].setMarker(100);
        call("spawnVehicle", 2, 110);
        assertEquals("too far right to move aside: the fixed place", 65, game.vehicles[2].getMarker());
        game.vehicles[2].setActive(false);
        call("spawnVehicle", 2, 150);
        assertEquals("fifty apart stays", 150, game.vehicles[2].getMarker());

        // Vehicles 0 and 2, both among the first four, are on the road, so vehicle 3 may not
        // spawn.
        game.vehicles[3].setActive(false);
        call("spawnVehicle", 3, 200);
        assertFalse("two of the first four on the road block a third", game.vehicles[3].isActive());

        // Only the first four count toward the cap: with them clear, 4 and 5 on the road still let
        // vehicle 0 spawn at 100 unmoved.
        game.vehicles[0].setActive(false);
        game.vehicles[2].setActive(false);
        game.vehicles[4].setActive(true);
        game.vehicles[5].setActive(true);
        call("spawnVehicle", 0, 100);
        assertTrue("a pothole and a bonus do not block", game.vehicles[0].isActive());
        assertEquals(100, game.vehicles[0].getMarker());
    }

    @Test
    public void aCarWithinReachStartsADodgeAwayFromIt() throws Exception {
        // Reach is half the taxi width plus half a car width. A car at the same height whose
        // marker is exactly reach from the taxi's x of 150 counts, and one pixel more does not.
        int reach = game.playerCar.getWidth() / 2 + game.car1Image.getWidth() / 2;
        Car car = game.vehicles[0];
        car.setActive(true);
        car.setPosition(200);

        car.setMarker(150 + reach);
        assertEquals(reach, call("distanceToVehicle", 0));
        call("updateVehicles");
        assertTrue(RaceScreen.dodging);
        // avoidDir holds a key code: −3 is LEFT and −4 is RIGHT, as in the harness constants.
        // targetIndex names the vehicle that set off the dodge.
        assertEquals("a car on the right sends the taxi left", -3, game.avoidDir);
        assertEquals(0, game.targetIndex);

        RaceScreen.dodging = false;
        car.setMarker(150 - reach);
        call("updateVehicles");
        assertTrue(RaceScreen.dodging);
        assertEquals(-4, game.avoidDir);

        RaceScreen.dodging = false;
        car.setMarker(150 + reach + 1);
        call("updateVehicles");
        assertFalse("just out of reach", RaceScreen.dodging);

        car.setMarker(150);
        // Lowering the car by half the taxi height plus half a car height makes the two just
        // touch, and touching edges give Integer.MAX_VALUE.
        car.setPosition(200 + game.playerCar.getHeight() / 2 + game.car1Image.getHeight() / 2);
        assertEquals("no overlap from top to bottom", Integer.MAX_VALUE, call("distanceToVehicle", 0));
    }

    @Test
    public void aTimeBonusAddsNineSecondsUpToNinetyLeft() throws Exception {
        // The clock is set 30 s into a 90 s race, so 60 s are left; the bonus, placed on the taxi,
        // is taken and adds 9, giving 69. Later, with only 3 s gone, 87 are left, and the bonus
        // stops at 90 rather than 96.
        long now = System.currentTimeMillis();
        game.timeOffset = 0;
        game.startTime = now - 30000;
        game.timerBase = now - 30000;
        Car bonus = game.vehicles[5];
        bonus.setActive(true);
        bonus.setMarker(150);
        bonus.setPosition(200);
        call("updateVehicles");
        assertFalse(bonus.isActive());
        assertEquals(69, CrashTest.secondsLeft(game, game.timerBase, now));
        assertEquals("elapsed time goes back by the same 9 s", now - 21000, game.startTime);

        game.timerBase = now - 3000;
        bonus.setActive(true);
        bonus.setPosition(200);
        call("updateVehicles");
        assertEquals(90, CrashTest.secondsLeft(game, game.timerBase, System.currentTimeMillis()));
    }

    @Test
    public void vehiclesSpawnAsTheProgressTableSays() throws Exception {
        // Each row is a progress step followed by the vehicles it spawns: step 1 spawns vehicles 1
        // and 2, step 4 vehicle 5 and step 9 vehicle 6; every other vehicle must stay off.
        int[][] steps = {{1, 1, 2}, {4, 5}, {9, 6}};
        for (int[] step : steps) {
            for (Car car : game.vehicles) {
                car.setActive(false);
            }
            game.progress = step[0];
            call("updateVehicles");
            for (int i = 0; i < 7; i++) {
                boolean expected = false;
                for (int k = 1; k < step.length; k++) {
                    expected |= step[k] == i;
                }
                assertEquals("progress " + step[0] + ", vehicle " + i, expected, game.vehicles[i].isActive());
            }
        }

        // past the table's 146 steps nothing spawns, and the vehicles on the road still move
        for (Car car : game.vehicles) {
            car.setActive(false);
        }
        game.progress = 200;
        Car last = game.vehicles[6];
        last.setActive(true);
        last.setMarker(150);
        last.setPosition(50);
        call("updateVehicles");
        for (int i = 0; i < 6; i++) {
            assertFalse(game.vehicles[i].isActive());
        }
        assertNotEquals(50, last.getPosition());
    }
}
