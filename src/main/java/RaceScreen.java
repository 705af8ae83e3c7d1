/*
 * Runs one race of a top-down driving game on a MIDP canvas, with update advancing the state once
 * per frame and paint drawing it. update reads keys through one of two handlers, moves a Car that
 * stands for the road, and turns the road speed it has added up into race progress. That progress
 * indexes a table that spawns up to seven other Car objects, and an overlap with the player starts
 * either a dodge or a pothole slowdown. paint draws road tiles, the countdown, vehicles, the
 * player sprite chosen from dodge state, and a HUD with progress bar, timer arc and lives. State
 * flows both ways: paint advances frameCount, timerAngle and the spark counters and sets crashed,
 * which the next update turns into a lost life and a pause. restart puts a finished instance back
 * into the countdown so it can be reused.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The Screen contract is met by update and paint, and by restart to reuse the instance. Static
 * fields such as lives, crashShown, blinkFrame, dodging, hitObstacle, wentOffscreen, lastRoadY and
 * wrapCount outlive any one instance and are shared by all of them. Per-race state is kept in
 * instance fields.
 */
public final class RaceScreen implements Screen {

    /*-------------------------------------------------------------*/
    SoundManager soundManager;

    /**
     * Static, so lives carry over between RaceScreen instances and restart() does not refill them.
     */
    public static int lives = 3;


    /*-------------------------------------------------------------*/
    GameCanvas canvas;
    /**
     * Seeded with the construction time, so the horizontal spawn positions differ from run to run.
     */
    Random random;
    // Infinite scroll state
    int roadY;

    // Countdown phase counter (1-2 READY, 3-4 GO, 5 starts the race) and finish flag
    byte phase;
    /**
     * Drawn at x 50 and repeated vertically by drawRoad; its height is the step used when tiling
     * the road up and down from the road sprite position.
     */
    Image roadTile;

    // Background images for edges - Theme A
    Image grassLeftA, grassRightA;   // progress 0-136
    Image grassLeftB, grassRightB;     // progress 137-255

    //backround setting
    public boolean themeA = false;
    /**
     * drawRoad tests themeA, then themeB, then themeC, so the first flag that is set chooses the
     * edge images. If none is set, bgLeft and bgRight keep whatever they last held. Only themeC
     * turns on the shadow sprites under the player and the cars.
     */
    public boolean themeB = false;
    public boolean themeC = false;

    // Background images for edges - Theme B
    Image grassLeftC, grassRightC;
    Image grassLeftD, grassRightD;

    // Background images for edges - Theme C
    Image grassLeftE, grassRightE;
    Image grassLeftF, grassRightF;


    /**
     * Shadow sprites, drawn only when themeC is set. leftShadow goes with the left-swerve sprite,
     * rightShadow with the right-swerve sprite, and vehicleShadow with the straight player sprite
     * and with car types 1 to 3.
     */
    Image leftShadow;
    Image vehicleShadow;
    Image rightShadow;
    Image timeoutImage = null;
    Image gameOverImage = null;

    /**
     * Set together with crashed and canvas.paused by drawHud once lives drop to zero or below.
     */
    public boolean gameOver = false;

    Image fallingImage;
    /**
     * fallingImage is drawn at x 50 and this y once progress passes 250. It starts at -210 here
     * and at -220 after restart. drawRoad adds 1 after every draw of that image, and some draws
     * happen inside its tiling loops, so the image can move down several pixels in one frame.
     */
    public int fallY = -210;
    Image arrow1Image;
    Image arrow2Image;


    // Local player car (manual control)
    Image playerCar;
    Image playerCarLeft;
    Image playerCarRight;
    /**
     * playerX and playerY are the centre of the player sprite, because every player draw uses
     * anchor 3 (HCENTER | VCENTER). Steering and dodging keep the sprite's half width inside x 50
     * to 260.
     */
    int playerX;
    /**
     * Starts at the canvas height. During the countdown it rises 2 px per update and stops at 200.
     * After the finish it keeps rising 2 px per update with no floor.
     */
    int playerY;

    Image scoreIcon;
    Image carIcon;
    Image stripImage;
    Image indicatorImage;
    /**
     * Sum of the road sprite's speed over every racing update. It is forced back to 0 while
     * waiting and reset again when the race starts.
     */
    int distance;
    /**
     * Range 0 to 255. It is the width of the red HUD bar, the index into spawnTable, and the value
     * that picks between the two edge images of a theme.
     */
    int progress;
    /**
     * Recomputed on every update from secondsLeft: 45 with 90 seconds left, rising to 192 at 0.
     */
    int horizonY;

    Image car1Image;
    Image car2Image;
    Image potholeImage;
    Image pothole2Image;
    Image timeImage;
    Image car3Image;

    Image readyImage;
    Image crashedImage;
    Image goImage;
    /**
     * Holds the result of highScores.refreshRank. Values 0 to 3 choose the message shown; any
     * other value leaves the message unchanged.
     */
    int resultCode;

    // Road sprite whose position scrolls the background tiles
    Car roadSprite;

    // Vehicles: 0=car1, 1=car2, 2=car1(alt), 3=pothole, 4=pothole2, 5=time, 6=car3
    Car[] vehicles;

    /**
     * True from construction or restart until countdown phase 5. While it is true, steering,
     * spawning and distance are all held off.
     */
    boolean waiting;
    /**
     * Set either by reaching progress 255 or by the timer arc reaching -360. Once set, it freezes
     * the clock and progress and sends canvas.state to 7 or 8 on every update, depending on won.
     */
    boolean finished;
    boolean won;
    /**
     * Read only by handleWideKeys. It is set when an accelerate key is down and cleared at the end
     * of each call, so a frame without that key makes the road coast down by 2 of max speed.
     */
    boolean accelerated;
    boolean timing;
    boolean altControls;
    /**
     * When true, cars 0 to 2 may spawn at a road speed of 2 instead of 8. Car 6 always needs 5,
     * and the road items only need a speed above 0.
     */
    boolean relaxed;
    /**
     * Set when the race starts. The first press of key code 13 or 8 after that sets the road's max
     * speed straight to 0 instead of lowering it by 2.
     */
    boolean resetPending;
    int minSpeed;

    /**
     * startTime and timerBase are both set to the race start time. Each time pickup moves both
     * 9000 ms later. secondsLeft is measured from timerBase and elapsedSec from startTime.
     */
    long startTime;
    long timerBase;
    long endTime;

    /**
     * Zeroed at race start and only ever added in whole seconds (integer division by 1000), so
     * offsets below 1000 ms have no effect.
     */
    long timeOffset;
    int secondsLeft;
    int elapsedSec;
    /**
     * Last signed horizontal offset (vehicle marker minus playerX) that distanceToVehicle found
     * for a vehicle overlapping the player vertically.
     */
    int lastDelta;
    /**
     * Slot of the vehicle being dodged. updateVehicles ends the dodge as soon as this slot is no
     * longer active.
     */
    int targetIndex;
    /**
     * -3 when the vehicle was at or to the right of the player, making the player slide left; -4
     * when it was to the left, making the player slide right. It is 0 after construction or
     * restart, before any dodge.
     */
    int avoidDir;

    /**
     * Counts updates since the current dodge began, starting at 1. The slowdown is applied only on
     * frame 1, and paint plays the swerve sound and counts frameCount only while it is 1 to 5.
     */
    int waitFrames;
    /**
     * Post-dodge sprite counter used by paint. Values 0 to 5 draw the swerve sprite for six frames
     * and then -1 selects the straight sprite. Ending a dodge sets it back to 0.
     */
    int frameState;
    /**
     * While set, update skips both key handlers and updateVehicles skips the collision scan. It is
     * static, so it carries over to a new instance unless cleared by the constructor or restart.
     */
    static boolean dodging;
    static boolean wentOffscreen;
    /**
     * Set by a pothole hit. Both key handlers return at once while it is set, and update clears it
     * only on a frame where the road sprite's speed is 0.
     */
    static boolean hitObstacle;

    // Spawn flags per progress step
    byte[] spawnTable = {
            1, 6, 0, 1, 32, 4, 0, 2, 1, 64,
            1, 0, 4, 32, 2, 1, 16, 32, 4, 2,
            1, 16, 8, 16, 32, 5, 1, 32, 2, 8,
            1, 32, 8, 64, 8, 2, 16, 4, 0, 2,
            1, 32, 16, 4, 0, 16, 1, 8, 4, 0,
            2, 16, 6, 1, 2, 32, 4, 1, 8, 2,
            6, 64, 16, 4, 2, 16, 1, 2, 8, 32,
            16, 16, 64, 8, 1, 4, 16, 1, 4, 8,
            16, 6, 1, 32, 16, 4, 10, 4, 1, 8,
            2, 4, 16, 0, 4, 0, 0, 32, 0, 5,
            0, 1, 0, 0, 8, 0, 1, 0, 0, 6,
            0, 32, 0, 64, 8, 0, 0, 1, 0, 16,
            0, 1, 0, 64, 0, 32, 4, 8, 0, 16,
            1, 1, 8, 0, 64, 0, 4, 8, 0, 32,
            0, 16, 4, 64, 0, 0
    };

    /**
     * Set on the first frame of a dodge and cleared only by restart. While it is true, every
     * player draw in paint also draws the spark frames.
     */
    public static boolean crashShown = false;
    /**
     * During the countdown it alternates between 0 and 1 on every paint, so each phase flips
     * between its two images frame by frame.
     */
    public static int blinkFrame = 0;

    Image go2Image;
    Image ready2Image;
    /**
     * Goes up by one per rendered dodge frame (waitFrames 1 to 5) and carries over across dodges.
     * paint sets crashed when it reaches exactly 15, and update sets it back to 0 when it takes a
     * life.
     */
    public int frameCount = 0;
    /**
     * Set by paint at frameCount 15 or by drawHud when no lives are left, and cleared only by
     * restart. update takes one life and pauses while it is set.
     */
    public boolean crashed;

    /**
     * Cycles 1, 2, 3, 0, with each value held for five paints because sparkTick counts 0 to 4
     * between steps. Values above 0 and above 1 each add one more spark frame.
     */
    public int sparkCount = 1;

    /**
     * The first spark frame is drawn only while this is 0; the value also scales that frame's
     * horizontal shift.
     */
    public int sparkOffset = 0;

    public int sparkTick = 0;


    /**
     * Road position from the previous drawRoad call. It is static, so a new instance compares its
     * first frame against the last position of the previous one.
     */
    static int lastRoadY;
    /**
     * Number of consecutive frames in which the road position went down. drawRoad sets it back to
     * 0 on any other frame.
     */
    static int wrapCount;
    /**
     * Edge images chosen on each frame from the theme and the progress, drawn at x 0 and x 270
     * beside the road column.
     */
    Image bgLeft;
    Image bgRight;


    // Timer arc state
    int timerAngle = 0;
    /**
     * Used with setColor(int), which reads it as 0xRRGGBB. It fills the full circle behind the
     * grey wedge that shows elapsed time.
     */
    int timerColor = 16237824; // RGB
    /**
     * degreesPerTick is derived from this value, but the 90-second limits in the constructor,
     * restart, update and the pickup cap are separate literals.
     */
    int timerMax = 90;
    int degreesPerTick = 360 / timerMax; // 4 degrees per second: the full circle at 90 s

    /**
     * Loads the HUD images, sets the road sprite to speed 10 with deceleration 1 for the
     * countdown, builds the vehicle slots, sleeps 100 ms and sets canvas.state to 3. The catch is
     * empty, so an exception from any step ends construction and leaves every later field at its
     * Java default.
     */
    public RaceScreen(GameCanvas canvas) {
        try {
            this.soundManager = new SoundManager();
            this.canvas = canvas;
            this.random = new Random(System.currentTimeMillis());

            // The canvas is ticked and repainted before any image is loaded.
            canvas.tick();
            canvas.repaint();

            // The same -3 offset from the canvas centre is applied again by restart.
            this.playerX = canvas.centerX - 3;
            this.playerY = canvas.height;
            this.scoreIcon = Image.createImage("/score.png");
            this.carIcon = Image.createImage("/car_icon.png");
            this.stripImage = Image.createImage("/strip.png");
            this.indicatorImage = Image.createImage("/indicator.png");
            this.distance = 0;
            this.progress = 0;
            // Starts below the canvas; restart uses height + 25 instead, and update recomputes it
            // from secondsLeft on every frame.
            this.horizonY = canvas.height + 16;

            // Type 0 marks the road sprite. drawVehicles draws types 1 to 4 and ignores any other
            // type.
            this.roadSprite = new Car(this, (byte) 0);
            // The countdown in update advances only on frames where this sprite's getSpeed()
            // returns 0, so these speed settings decide when phase 1 begins.
            this.roadSprite.setDecelerating(true);
            this.roadSprite.setPosition(0);
            this.roadSprite.setSpeed(10);
            this.roadSprite.setAcceleration(1);
            this.roadSprite.setDeceleration(1);
            this.roadSprite.setActive(true);
            this.buildVehicles();
            // Blocks the calling thread for 100 ms before the countdown flags are set.
            Thread.sleep(100L);
            this.waiting = true;
            this.finished = false;
            this.won = false;
            this.accelerated = false;
            this.timing = false;
            this.phase = 0;
            this.secondsLeft = 90;
            this.lastDelta = 0;
            this.targetIndex = 0;
            dodging = false;
            hitObstacle = false;
            this.avoidDir = 0;
            this.waitFrames = 0;
            this.frameState = 0;
            canvas.state = 3;
        } catch (Exception e) {
        }

    }

    /**
     * Fills seven slots: type 1 for slots 0 and 2 (car1Image), type 2 for slot 1, type 4 for the
     * road items in slots 3 to 5, and type 3 for slot 6. Cars start one image height above y 0
     * with minimum speed -10, while road items start at -20 with minimum speed 0 and deceleration
     * on. If an image load throws, the later slots stay null.
     */
    private void buildVehicles() {
        try {
            this.vehicles = new Car[7];
            this.car1Image = Image.createImage("/car1.png");
            this.vehicles[0] = new Car(this, (byte) 1);
            this.vehicles[0].setDecelerating(false);
            this.vehicles[0].setPosition(0 - this.car1Image.getHeight());
            this.vehicles[0].setSpeed(1);
            this.vehicles[0].setAcceleration(1);
            this.vehicles[0].setDeceleration(2);
            this.vehicles[0].setMaxSpeed(8);
            this.vehicles[0].setMinSpeed(-10);
            this.car2Image = Image.createImage("/car2.png");
            this.vehicles[1] = new Car(this, (byte) 2);
            this.vehicles[1].setDecelerating(false);
            this.vehicles[1].setPosition(0 - this.car2Image.getHeight());
            this.vehicles[1].setSpeed(1);
            this.vehicles[1].setAcceleration(1);
            this.vehicles[1].setDeceleration(2);
            this.vehicles[1].setMaxSpeed(8);
            this.vehicles[1].setMinSpeed(-10);
            // A second Car drawn with car1Image, so two cars of that kind can be on the road at
            // once; spawnTable bit 2 controls it, while slot 0 uses bit 1.
            this.vehicles[2] = new Car(this, (byte) 1);
            this.vehicles[2].setDecelerating(false);
            this.vehicles[2].setPosition(0 - this.car1Image.getHeight());
            this.vehicles[2].setSpeed(1);
            this.vehicles[2].setAcceleration(1);
            this.vehicles[2].setDeceleration(2);
            this.vehicles[2].setMaxSpeed(8);
            this.vehicles[2].setMinSpeed(-10);
            this.potholeImage = Image.createImage("/pothole.png");
            this.vehicles[3] = new Car(this, (byte) 4);
            this.vehicles[3].setDecelerating(true);
            this.vehicles[3].setPosition(-20);
            this.vehicles[3].setSpeed(1);
            this.vehicles[3].setAcceleration(1);
            this.vehicles[3].setDeceleration(2);
            this.vehicles[3].setMaxSpeed(8);
            this.vehicles[3].setMinSpeed(0);
            this.pothole2Image = Image.createImage("/pothole2.png");
            this.vehicles[4] = new Car(this, (byte) 4);
            this.vehicles[4].setDecelerating(true);
            this.vehicles[4].setPosition(-20);
            this.vehicles[4].setSpeed(1);
            this.vehicles[4].setAcceleration(1);
            this.vehicles[4].setDeceleration(2);
            this.vehicles[4].setMaxSpeed(8);
            this.vehicles[4].setMinSpeed(0);
            this.timeImage = Image.createImage("/time.png");
            this.vehicles[5] = new Car(this, (byte) 4);
            this.vehicles[5].setDecelerating(true);
            this.vehicles[5].setPosition(-20);
            this.vehicles[5].setSpeed(1);
            this.vehicles[5].setAcceleration(1);
            this.vehicles[5].setDeceleration(2);
            this.vehicles[5].setMaxSpeed(8);
            this.vehicles[5].setMinSpeed(0);
            this.car3Image = Image.createImage("/car3.png");
            this.vehicles[6] = new Car(this, (byte) 3);
            this.vehicles[6].setDecelerating(false);
            this.vehicles[6].setPosition(0 - this.car3Image.getHeight());
            this.vehicles[6].setSpeed(1);
            this.vehicles[6].setAcceleration(1);
            this.vehicles[6].setDeceleration(2);
            this.vehicles[6].setMaxSpeed(8);
            this.vehicles[6].setMinSpeed(-10);
        } catch (Exception e) {
        }

    }

    /**
     * Applies the same per-slot settings as buildVehicles to the existing Car objects without
     * reloading images; the two lists must be changed together. setActive is not called, so each
     * slot keeps its current active flag.
     */
    private void resetVehicles() {
        try {
            this.vehicles[0].setDecelerating(false);
            this.vehicles[0].setPosition(0 - this.car1Image.getHeight());
            this.vehicles[0].setSpeed(1);
            this.vehicles[0].setAcceleration(1);
            this.vehicles[0].setDeceleration(2);
            this.vehicles[0].setMaxSpeed(8);
            this.vehicles[0].setMinSpeed(-10);
            this.vehicles[1].setDecelerating(false);
            this.vehicles[1].setPosition(0 - this.car2Image.getHeight());
            this.vehicles[1].setSpeed(1);
            this.vehicles[1].setAcceleration(1);
            this.vehicles[1].setDeceleration(2);
            this.vehicles[1].setMaxSpeed(8);
            this.vehicles[1].setMinSpeed(-10);
            this.vehicles[2].setDecelerating(false);
            this.vehicles[2].setPosition(0 - this.car1Image.getHeight());
            this.vehicles[2].setSpeed(1);
            this.vehicles[2].setAcceleration(1);
            this.vehicles[2].setDeceleration(2);
            this.vehicles[2].setMaxSpeed(8);
            this.vehicles[2].setMinSpeed(-10);
            this.vehicles[3].setDecelerating(true);
            this.vehicles[3].setPosition(-20);
            this.vehicles[3].setSpeed(1);
            this.vehicles[3].setAcceleration(1);
            this.vehicles[3].setDeceleration(2);
            this.vehicles[3].setMaxSpeed(8);
            this.vehicles[3].setMinSpeed(0);
            this.vehicles[4].setDecelerating(true);
            this.vehicles[4].setPosition(-20);
            this.vehicles[4].setSpeed(1);
            this.vehicles[4].setAcceleration(1);
            this.vehicles[4].setDeceleration(2);
            this.vehicles[4].setMaxSpeed(8);
            this.vehicles[4].setMinSpeed(0);
            this.vehicles[5].setDecelerating(true);
            this.vehicles[5].setPosition(-20);
            this.vehicles[5].setSpeed(1);
            this.vehicles[5].setAcceleration(1);
            this.vehicles[5].setDeceleration(2);
            this.vehicles[5].setMaxSpeed(8);
            this.vehicles[5].setMinSpeed(0);
            this.vehicles[6].setDecelerating(false);
            this.vehicles[6].setPosition(0 - this.car3Image.getHeight());
            this.vehicles[6].setSpeed(1);
            this.vehicles[6].setAcceleration(1);
            this.vehicles[6].setDeceleration(2);
            this.vehicles[6].setMaxSpeed(8);
            this.vehicles[6].setMinSpeed(-10);
        } catch (Exception e) {
        }
    }

    /**
     * Clearing the countdown images makes paint load them again on the first waiting frame.
     */
    public final void restart() {
        this.readyImage = null;
        this.goImage = null;
        this.ready2Image = null;
        this.go2Image = null;
        this.crashedImage = null;
        // Neither frameCount nor lives is reset here.
        this.fallY = -220;
        this.playerX = this.canvas.centerX - 3;
        this.playerY = this.canvas.height;
        // Restarting at 0 makes the countdown show the first image of each pair on its first
        // frame.
        blinkFrame = 0;
        this.distance = 0;
        this.progress = 0;
        this.horizonY = this.canvas.height + 25;

        // Same road speed settings as the constructor, so the countdown again waits for the road
        // sprite's speed to reach 0.
        this.roadSprite.setDecelerating(true);
        this.roadSprite.setPosition(0);
        this.roadSprite.setSpeed(10);
        this.roadSprite.setAcceleration(1);
        this.roadSprite.setDeceleration(1);
        this.roadSprite.setActive(true);

        // Called before the flags below; it touches only the vehicle objects.
        this.resetVehicles();
        this.waiting = true;
        this.finished = false;
        this.won = false;
        this.accelerated = false;
        this.timing = false;
        this.phase = 0;
        this.secondsLeft = 90;
        this.lastDelta = 0;
        this.targetIndex = 0;
        dodging = false;
        hitObstacle = false;
        this.avoidDir = 0;
        this.waitFrames = 0;
        this.frameState = 0;

        // Both are cleared here, so sparks stop and update no longer takes a life. lives itself is
        // static and is not refilled.
        crashShown = false;
        this.crashed = false;

    }

    /**
     * Each call runs, in order: pause check, clock, countdown or key handling, distance and
     * progress, finish, timeout, post-finish motion, crash, horizon, road sprite, vehicles, and
     * restoring deceleration. The outer catch is empty, so an exception ends that frame's update
     * early without any other effect.
     */
    public final void update() {
        try {

            // Key code 18 or an already set canvas.paused switches to canvas.state 9. paused stays
            // set, so every update returns here until other code clears it.
            if (this.canvas.isKeyDown((byte) 18) || this.canvas.paused) {
                this.endTime = System.currentTimeMillis();
                canvas.paused = true;
                this.canvas.pauseMenu.resetSelection();
                this.canvas.state = 9;


                // Sound channels 0 to 3 are stopped so nothing keeps playing behind the pause
                // menu.
                for (int i = 0; i < 4; i++) {
                    SoundManager.stop(i);
                }
                return;
            }


            // Race countdown timer
            if (this.timing && !this.finished) {
                // Whole seconds are dropped by the division. For example, 30.5 s after the start
                // with no pickup, secondsLeft is 90 - 30 + 0 = 60; after one pickup moves
                // timerBase 9000 ms later, the same moment gives 90 - 21 = 69.
                this.secondsLeft = (int) (90 - (System.currentTimeMillis() - this.timerBase) / 1000L + this.timeOffset / 1000L);
                this.elapsedSec = (int) ((System.currentTimeMillis() - this.startTime) / 1000L - this.timeOffset / 1000L);
                // A pickup can push startTime past the current time. In that case elapsedSec is
                // forced to 0 and startTime is pulled back to now, so the timer arc does not
                // receive a negative step.
                if (System.currentTimeMillis() - this.startTime <= 0) {
                    this.elapsedSec = 0;
                    this.startTime = System.currentTimeMillis();
                }
                
                // Each update subtracts 4 degrees per elapsed second, starting from whatever
                // drawTimer left. With elapsedSec at 3, the angle drops by 12 in this frame.
                timerAngle -= degreesPerTick * elapsedSec;


            }

            if (this.waiting) {
                // The player car slides up into view during the countdown, stopping at y 200.
                this.playerY -= 2;
                if (this.playerY < 200) {
                    this.playerY = 200;
                }

                this.horizonY -= 5;
                if (this.horizonY < 45) {
                    this.horizonY = 45;
                }

                // The phase advances only on frames where the road speed is 0. Each step sleeps 1
                // s on this thread, so phases 1 to 4 take at least about four seconds.
                if (this.roadSprite.getSpeed() == 0) {
                    ++this.phase;

                    try {
                        Thread.sleep(1000L);
                    } catch (Exception e) {
                    }

                    // Track 1 is reloaded and played again for each of phases 1 to 4 when sound is
                    // on.
                    if (this.phase > 0 && this.phase < 5 && this.canvas.soundEnabled) {
                        this.soundManager.reloadTrack(1);
                        SoundManager.play(1);
                    }

                    // Phase 5 starts the race by setting both clock bases to now, clearing the
                    // offset, arming resetPending and zeroing distance and progress. Setting phase
                    // back to 0 lets the finish block use it as its run-once flag.
                    if (this.phase == 5) {
                        this.startTime = System.currentTimeMillis();
                        this.timerBase = this.startTime;
                        this.timeOffset = 0L;
                        this.timing = true;
                        this.waiting = false;
                        this.resetPending = true;
                        this.distance = 0;
                        this.progress = 0;
                        this.phase = 0;
                    }
                }
            } else if (!dodging) {
                // Keys are read only while racing and not dodging; altControls chooses the handler
                // that adds coasting.
                if (this.altControls) {
                    this.handleWideKeys();
                } else {
                    this.handleKeys();
                }
            }

            // Adds the road speed for this frame; the line below cancels it while waiting.
            this.distance += this.roadSprite.getSpeed();
            if (this.waiting) {
                this.distance = 0;
            }

            // Progress runs 0..255 over fps * 8 * 180 distance units, where fps = 1000 /
            // frameDelay. At frameDelay 50 the divisor is 20 * 8 * 180 = 28800, so distance
            // 14400 gives progress 127. Progress also indexes spawnTable.
            this.progress = this.distance * 255 / ((int) (1000L / this.canvas.frameDelay) * 8 * 180);
            // Once finished, progress stays at 255, which keeps the finish branch below active and
            // the HUD bar full.
            if (this.finished) {
                this.progress = 255;
            }

            if (this.progress >= 255) {
                this.finished = true;
                this.won = true;

                // Start slowdown of player on success
                if (this.phase == 0) {
                    // Moving phase to 1 makes this block run only on the first finished frame. The
                    // road sprite gets the countdown settings again, speed 10 decelerating, so it
                    // slows to a stop.
                    this.phase = 1;
                    this.roadSprite.setDecelerating(true);
                    this.roadSprite.setPosition(0);
                    this.roadSprite.setSpeed(10);
                    this.roadSprite.setAcceleration(1);
                    this.roadSprite.setDeceleration(1);
                    this.roadSprite.setActive(true);

                    for (int i = 0; i < 4; i++) {
                        SoundManager.stop(i);
                    }


                    // refreshRank is called only once per finish because of the phase guard; its
                    // result picks the message shown on the result screen.
                    this.resultCode = this.canvas.highScores.refreshRank();
                    switch (this.resultCode) {
                        case 0:
                            this.canvas.highScores.message = "NOT A RECORD!";
                            break;
                        case 1:
                            this.canvas.highScores.message = "NABBED EVERYONE!";
                            break;
                        case 2:
                            this.canvas.highScores.message = "GOOD PACE!";
                            break;
                        case 3:
                            this.canvas.highScores.message = "NOT A BAD ONE!";
                    }
                }
            }

            // Exact match only. The angle moves in steps of degreesPerTick (4), and drawTimer sets
            // any angle at or below zero back to 0 after drawing, so this test sees only the value
            // the update step produces between draws.
            if (this.timerAngle == -360) {
                // Marks the race lost. Because finished now stops the clock block, timerAngle is
                // not lowered again, drawTimer clamps it to 0, and the sound therefore plays only
                // once.
                this.finished = true;
                this.won = false;
                if (this.canvas.soundEnabled) {
                    this.soundManager.reloadTrack(3);
                    SoundManager.play(3);
                    log("losed sound..........");
                }

            }

            // After the finish, only vehicles that are already active keep moving and the player
            // drives off upward. canvas.state is set again on every frame.
            if (this.finished) {
                // Only vehicles that are already active keep moving; updateVehicles is not called
                // after the finish, so nothing new spawns.
                for (int i = 0; i < 7; ++i) {
                    if (this.vehicles[i].isActive()) {
                        this.vehicles[i].update();
                    }
                }

                this.playerY -= 2;
                if (this.won) {
                    this.canvas.state = 7;//success screen
                } else {
                    this.canvas.state = 8;//fail screen
                }
            }

            // Setting paused makes the next update return at the pause check while the flag
            // stays set, so a crash takes one life rather than one per frame.
            if (crashed) {
                // Takes one life and zeroes frameCount so the dodge count starts over.
                lives--;
                frameCount = 0;
                this.canvas.paused = true;
            }


            // The horizon moves down as time runs out. For example, with 45 seconds left it is 45
            // + (147 - 147 * 45 / 90) = 45 + 74 = 119.
            this.horizonY = 45 + (147 - 147 * this.secondsLeft / 90);
            // The road sprite moves on every frame, including the countdown and after the finish.
            this.updateRoad();
            if (!this.waiting && !this.finished) {
                this.updateVehicles();
            }

            // Once the road has stopped, restore normal deceleration and clear the obstacle hit.
            if (this.roadSprite.getSpeed() == 0) {
                // Braking sets deceleration 5 and hits set speed 10. Once the road has stopped,
                // deceleration 1 is restored for the road and the three road items, and clearing
                // hitObstacle lets the key handlers run again.
                this.roadSprite.setDeceleration(1);
                this.vehicles[3].setDeceleration(1);
                this.vehicles[4].setDeceleration(1);
                this.vehicles[5].setDeceleration(1);
                hitObstacle = false;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Same key handling as handleKeys, plus coasting: on any frame without an accelerate key, the
     * road's max speed drops by 2. It returns at once while a pothole hit is still slowing the
     * road.
     */
    private void handleWideKeys() {
        if (hitObstacle) {
            return;
        }
        // Each frame an accelerate key (code 12 or 2) is held raises the road's max speed by 2.
        // The road items follow that max only while it is 8 or less, so they stay at most at 8.
        if (this.canvas.isKeyDown((byte) 12) || this.canvas.isKeyDown((byte) 2)) {
            this.roadSprite.setDecelerating(false);
            this.roadSprite.setMaxSpeed(this.roadSprite.maxSpeed + 2);
            this.vehicles[3].setDecelerating(false);
            if (this.roadSprite.maxSpeed <= 8) {
                this.vehicles[3].setMaxSpeed(this.roadSprite.maxSpeed);
            }

            this.vehicles[4].setDecelerating(false);
            if (this.roadSprite.maxSpeed <= 8) {
                this.vehicles[4].setMaxSpeed(this.roadSprite.maxSpeed);
            }

            this.vehicles[5].setDecelerating(false);
            if (this.roadSprite.maxSpeed <= 8) {
                this.vehicles[5].setMaxSpeed(this.roadSprite.maxSpeed);
            }

            // Cars 0, 1, 2 and 6 stop decelerating only once the road is at speed 15 or more.
            if (this.roadSprite.getSpeed() >= 15) {
                this.vehicles[0].setDecelerating(false);
                this.vehicles[1].setDecelerating(false);
                this.vehicles[2].setDecelerating(false);
                this.vehicles[6].setDecelerating(false);
            }

            this.accelerated = true;
        }

        // Moves right 1 px per frame and undoes the step if the sprite's right half would pass x
        // 260. With a 20 px wide car, playerX stops at 250.
        if (this.canvas.isKeyDown((byte) 15) || this.canvas.isKeyDown((byte) 6)) {
            ++this.playerX;
            if (this.playerX + this.playerCar.getWidth() / 2 > 260) {
                --this.playerX;
            }
        }

        // Moves left 1 px per frame and undoes the step past x 50. With a 20 px wide car, playerX
        // stops at 60.
        if (this.canvas.isKeyDown((byte) 14) || this.canvas.isKeyDown((byte) 4)) {
            --this.playerX;
            if (this.playerX - this.playerCar.getWidth() / 2 < 50) {
                ++this.playerX;
            }
        }

        // Braking (code 0, 16 or 5) sets the road's deceleration to 5. Each road item is made to
        // decelerate only if it is at or above road speed, so it is not slowed below the road.
        if (this.canvas.isKeyDown((byte) 0) || this.canvas.isKeyDown((byte) 16) || this.canvas.isKeyDown((byte) 5)) {
            this.roadSprite.setDeceleration(5);
            this.roadSprite.setDecelerating(true);
            if (this.vehicles[3].getSpeed() >= this.roadSprite.getSpeed()) {
                this.vehicles[3].setDeceleration(5);
                this.vehicles[3].setDecelerating(true);
            }

            if (this.vehicles[4].getSpeed() >= this.roadSprite.getSpeed()) {
                this.vehicles[4].setDeceleration(5);
                this.vehicles[4].setDecelerating(true);
            }

            if (this.vehicles[5].getSpeed() >= this.roadSprite.getSpeed()) {
                this.vehicles[5].setDeceleration(5);
                this.vehicles[5].setDecelerating(true);
            }

            // Below road speed 15, the four cars are given a speed of -5 and set to decelerate.
            if (this.roadSprite.getSpeed() < 15) {
                this.vehicles[0].setDecelerating(true);
                this.vehicles[0].setSpeed(-5);
                this.vehicles[1].setDecelerating(true);
                this.vehicles[1].setSpeed(-5);
                this.vehicles[2].setDecelerating(true);
                this.vehicles[2].setSpeed(-5);
                this.vehicles[6].setDecelerating(true);
                this.vehicles[6].setSpeed(-5);
            }
        }

        // Codes 13 and 8 lower the road's max speed by 2 per frame, or to 0 on the first press
        // after the start. Slot 4 always takes the road's max speed; slots 3 and 5 take it only
        // when that lowers their own.
        if (this.canvas.isKeyDown((byte) 13) || this.canvas.isKeyDown((byte) 8)) {
            if (this.resetPending) {
                this.roadSprite.setMaxSpeed(0);
                this.roadSprite.setDecelerating(false);
                this.resetPending = false;
            } else {
                this.roadSprite.setMaxSpeed(this.roadSprite.maxSpeed - 2);
                this.roadSprite.setDecelerating(false);
            }

            if (this.vehicles[3].maxSpeed >= this.roadSprite.maxSpeed) {
                this.vehicles[3].setMaxSpeed(this.roadSprite.maxSpeed);
                this.vehicles[3].setDecelerating(false);
            }

            this.vehicles[4].setMaxSpeed(this.roadSprite.maxSpeed);
            this.vehicles[4].setDecelerating(false);
            if (this.vehicles[5].maxSpeed >= this.roadSprite.maxSpeed) {
                this.vehicles[5].setMaxSpeed(this.roadSprite.maxSpeed);
                this.vehicles[5].setDecelerating(false);
            }

            if (this.roadSprite.getSpeed() < 15) {
                this.vehicles[0].setDecelerating(true);
                this.vehicles[0].setSpeed(-5);
                this.vehicles[1].setDecelerating(true);
                this.vehicles[1].setSpeed(-5);
                this.vehicles[2].setDecelerating(true);
                this.vehicles[2].setSpeed(-5);
                this.vehicles[6].setDecelerating(true);
                this.vehicles[6].setSpeed(-5);
            }
        }

        // Coasting: for example, a max speed of 12 becomes 10 and then 8 over two frames without
        // an accelerate key, and the road items follow it down.
        if (!this.accelerated) {
            this.roadSprite.setMaxSpeed(this.roadSprite.maxSpeed - 2);
            this.roadSprite.setDecelerating(false);
            if (this.vehicles[3].maxSpeed >= this.roadSprite.maxSpeed) {
                this.vehicles[3].setMaxSpeed(this.roadSprite.maxSpeed);
                this.vehicles[3].setDecelerating(false);
            }

            this.vehicles[4].setMaxSpeed(this.roadSprite.maxSpeed);
            this.vehicles[4].setDecelerating(false);
            if (this.vehicles[5].maxSpeed >= this.roadSprite.maxSpeed) {
                this.vehicles[5].setMaxSpeed(this.roadSprite.maxSpeed);
                this.vehicles[5].setDecelerating(false);
            }

            if (this.roadSprite.getSpeed() < 15) {
                this.vehicles[0].setDecelerating(true);
                this.vehicles[0].setSpeed(-5);
                this.vehicles[1].setDecelerating(true);
                this.vehicles[1].setSpeed(-5);
                this.vehicles[2].setDecelerating(true);
                this.vehicles[2].setSpeed(-5);
                this.vehicles[6].setDecelerating(true);
                this.vehicles[6].setSpeed(-5);
            }
        }

        // Cleared on every call, so the flag only records whether an accelerate key was down
        // during this frame.
        this.accelerated = false;
    }

    /**
     * The same accelerate, steer, brake and slow-down steps as handleWideKeys, without coasting.
     * Here the road's max speed changes only while a key is held, and accelerated is never set.
     */
    private void handleKeys() {
        if (hitObstacle) {
            return;
        }
        if (this.canvas.isKeyDown((byte) 12) || this.canvas.isKeyDown((byte) 2)) {
            this.roadSprite.setDecelerating(false);
            this.roadSprite.setMaxSpeed(this.roadSprite.maxSpeed + 2);
            this.vehicles[3].setDecelerating(false);
            if (this.roadSprite.maxSpeed <= 8) {
                this.vehicles[3].setMaxSpeed(this.roadSprite.maxSpeed);
            }

            this.vehicles[4].setDecelerating(false);
            if (this.roadSprite.maxSpeed <= 8) {
                this.vehicles[4].setMaxSpeed(this.roadSprite.maxSpeed);
            }

            this.vehicles[5].setDecelerating(false);
            if (this.roadSprite.maxSpeed <= 8) {
                this.vehicles[5].setMaxSpeed(this.roadSprite.maxSpeed);
            }

            if (this.roadSprite.getSpeed() >= 15) {
                this.vehicles[0].setDecelerating(false);
                this.vehicles[1].setDecelerating(false);
                this.vehicles[2].setDecelerating(false);
                this.vehicles[6].setDecelerating(false);
            }
        }

        // Same 1 px steering step and x 260 right limit as handleWideKeys.
        if (this.canvas.isKeyDown((byte) 15) || this.canvas.isKeyDown((byte) 6)) {
            ++this.playerX;
            if (this.playerX + this.playerCar.getWidth() / 2 > 260) {
                --this.playerX;
            }
        }

        if (this.canvas.isKeyDown((byte) 14) || this.canvas.isKeyDown((byte) 4)) {
            --this.playerX;
            if (this.playerX - this.playerCar.getWidth() / 2 < 50) {
                ++this.playerX;
            }
        }

        // Same braking rule as handleWideKeys: deceleration 5 for the road, and for each road item
        // that is not slower than the road.
        if (this.canvas.isKeyDown((byte) 0) || this.canvas.isKeyDown((byte) 16) || this.canvas.isKeyDown((byte) 5)) {
            this.roadSprite.setDeceleration(5);
            this.roadSprite.setDecelerating(true);
            if (this.vehicles[3].getSpeed() >= this.roadSprite.getSpeed()) {
                this.vehicles[3].setDeceleration(5);
                this.vehicles[3].setDecelerating(true);
            }

            if (this.vehicles[4].getSpeed() >= this.roadSprite.getSpeed()) {
                this.vehicles[4].setDeceleration(5);
                this.vehicles[4].setDecelerating(true);
            }

            if (this.vehicles[5].getSpeed() >= this.roadSprite.getSpeed()) {
                this.vehicles[5].setDeceleration(5);
                this.vehicles[5].setDecelerating(true);
            }

            if (this.roadSprite.getSpeed() < 15) {
                this.vehicles[0].setDecelerating(true);
                this.vehicles[0].setSpeed(-5);
                this.vehicles[1].setDecelerating(true);
                this.vehicles[1].setSpeed(-5);
                this.vehicles[2].setDecelerating(true);
                this.vehicles[2].setSpeed(-5);
                this.vehicles[6].setDecelerating(true);
                this.vehicles[6].setSpeed(-5);
            }
        }

        // Same slow-down key handling as handleWideKeys, including the one-time drop to max speed
        // 0 armed by resetPending.
        if (this.canvas.isKeyDown((byte) 13) || this.canvas.isKeyDown((byte) 8)) {
            if (this.resetPending) {
                this.roadSprite.setMaxSpeed(0);
                this.roadSprite.setDecelerating(false);
                this.resetPending = false;
            } else {
                this.roadSprite.setMaxSpeed(this.roadSprite.maxSpeed - 2);
                this.roadSprite.setDecelerating(false);
            }

            if (this.vehicles[3].maxSpeed >= this.roadSprite.maxSpeed) {
                this.vehicles[3].setMaxSpeed(this.roadSprite.maxSpeed);
                this.vehicles[3].setDecelerating(false);
            }

            this.vehicles[4].setMaxSpeed(this.roadSprite.maxSpeed);
            this.vehicles[4].setDecelerating(false);
            if (this.vehicles[5].maxSpeed >= this.roadSprite.maxSpeed) {
                this.vehicles[5].setMaxSpeed(this.roadSprite.maxSpeed);
                this.vehicles[5].setDecelerating(false);
            }

            if (this.roadSprite.getSpeed() < 15) {
                this.vehicles[0].setDecelerating(true);
                this.vehicles[0].setSpeed(-5);
                this.vehicles[1].setDecelerating(true);
                this.vehicles[1].setSpeed(-5);
                this.vehicles[2].setDecelerating(true);
                this.vehicles[2].setSpeed(-5);
                this.vehicles[6].setDecelerating(true);
                this.vehicles[6].setSpeed(-5);
            }
        }

    }

    /**
     * Advances the road sprite, whose position drawRoad uses to scroll the tiles and whose speed
     * becomes distance.
     */
    private void updateRoad() {
        this.roadSprite.update();
    }

    /**
     * When not dodging, scans slots 0 to 6. An active vehicle is tested for overlap and moved, and
     * an inactive one may be spawned from spawnTable. A pothole hit or the start of a dodge stops
     * the scan for that frame. While dodging, the block at the end moves every active vehicle and
     * slides the player.
     */
    private void updateVehicles() {

        // Sum of the player's half width and the tested vehicle's half width. The road items and
        // car3 each use their own image width here.
        int reach = 0;
        int spawnX;
        if (!this.waiting && !dodging) {
            // Slots are visited in order. A break stops the scan, so slots after the hit one are
            // not spawned or tested on that frame.
            for (int index = 0; index < 7; ++index) {
                if (this.vehicles[index].isActive()) {
                    // Horizontal offset to the player, or MAX_VALUE when not overlapping vertically
                    int offset = this.distanceToVehicle(index);

                    switch (index) {
                        case 0:
                        case 2:
                            // For example, a 20 px wide player and a 24 px wide car1 give a reach
                            // of 10 + 12 = 22.
                            reach = this.playerCar.getWidth() / 2 + this.car1Image.getWidth() / 2;
                            break;
                        case 1:
                            reach = this.playerCar.getWidth() / 2 + this.car2Image.getWidth() / 2;
                            break;
                        case 3:
                            reach = this.playerCar.getWidth() / 2 + this.potholeImage.getWidth() / 2;
                            break;
                        case 4:
                            reach = this.playerCar.getWidth() / 2 + this.pothole2Image.getWidth() / 2;
                            break;
                        case 5:
                            reach = this.playerCar.getWidth() / 2 + this.timeImage.getWidth() / 2;
                            break;
                        case 6:
                            reach = this.playerCar.getWidth() / 2 + this.car3Image.getWidth() / 2;
                            break;
                        default:
                            break;
                    }
 
                    // A hit needs vertical overlap, since otherwise the offset is MAX_VALUE, and a
                    // horizontal gap no larger than reach. With reach 22, offsets of -22 to 22
                    // count as a hit.
                    if (Math.abs(offset) <= reach) {
                        // Slots 3 and 4 are potholes. A hit sets hitObstacle, which blocks
                        // steering and speed keys until update sees the road speed at 0.
                        if (index == 3 || index == 4) {
                            hitObstacle = true;
                            dodging = false;

                            int j;
                            // The cars in slots 0 to 2 and 6 are given speed -5 and set to
                            // decelerate.
                            for (j = 0; j < 3; ++j) {
                                if (this.vehicles[j].isActive()) {
                                    this.vehicles[j].setDecelerating(true);
                                    this.vehicles[j].setSpeed(-5);
                                }
                            }

                            if (this.vehicles[6].isActive()) {
                                this.vehicles[6].setDecelerating(true);
                                this.vehicles[6].setSpeed(-5);

                            }

                            // The road and the three road items go back to speed 10 decelerating,
                            // the same as at the start of the countdown.
                            this.roadSprite.setDecelerating(true);
                            this.roadSprite.setSpeed(10);
                            this.vehicles[3].setDecelerating(true);
                            this.vehicles[3].setSpeed(10);

                            this.vehicles[4].setDecelerating(true);
                            this.vehicles[4].setSpeed(10);

                            this.vehicles[5].setDecelerating(true);
                            this.vehicles[5].setSpeed(10);

                            // Because the scan breaks next, every active vehicle gets one extra
                            // update here so none of them stalls on this frame.
                            for (j = 0; j < 3; ++j) {
                                if (this.vehicles[j].isActive()) {
                                    this.vehicles[j].update();
                                }
                            }

                            if (this.vehicles[6].isActive()) {
                                this.vehicles[6].update();
                            }

                            if (this.vehicles[3].isActive()) {
                                this.vehicles[3].update();
                            }

                            if (this.vehicles[4].isActive()) {
                                this.vehicles[4].update();
                            }

                            if (this.vehicles[5].isActive()) {
                                this.vehicles[5].update();
                            }
                            break;
                        }

                        // Slot 5 is the time pickup. Touching it removes it and adds time instead
                        // of starting a dodge.
                        if (index == 5) {
                            // Time pickup adds 9 seconds
                            this.vehicles[index].setActive(false);
                            // Moving timerBase 9000 ms later adds 9 to secondsLeft. Moving
                            // startTime by the same amount lowers elapsedSec by 9.
                            this.timerBase += 9000L;

                            // If startTime is still at or ahead of now from an earlier pickup, it
                            // is set to now instead of being moved further ahead.
                            if (System.currentTimeMillis() - this.startTime <= 0) {
                                this.startTime = System.currentTimeMillis();
                            } else {
                                this.startTime += 9000L;
                            }
                            // Keep the remaining time capped at 90 seconds
                            if ((int) (90 - (System.currentTimeMillis() - this.timerBase) / 1000L + this.timeOffset / 1000L) > 90) {
                                // Steps timerBase back 1000 ms at a time until the computed value
                                // is 90. For example, a pickup at 85 seconds left would give 94,
                                // so four steps bring it back to 90.
                                while ((int) (90 - (System.currentTimeMillis() - this.timerBase) / 1000L + this.timeOffset / 1000L) > 90) {
                                    this.timerBase -= 1000L;
                                }
                            }
                        } else {
                            // Any other overlapping car starts a dodge. The dodge block below
                            // handles the slowdown and the sideways slide on later frames.
                            dodging = true;
                            this.targetIndex = index;
                            // An offset of 0 or more means the car is at or right of the player,
                            // so the player slides left (-3); otherwise right (-4).
                            if (offset >= 0) {
                                this.avoidDir = -3;
                                break;

                            }
                            this.avoidDir = -4;
                            break;
                        }
                    } else {
                        // A vehicle outside reach is moved normally. Clearing dodging here has no
                        // effect on the scan, since the scan runs only while it is false.
                        dodging = false;

                        this.vehicles[index].update();
                    }
                } else {
                    // spawnTable has 146 steps; later progress spawns nothing.
                    if (this.progress >= this.spawnTable.length) {
                        continue;
                    }
                    // The remainder below keeps roll between -99 and 99, and between 0 and 99 once
                    // it has been made non-negative.
                    int roll = this.random.nextInt();
                    // Make the random value non-negative before taking the remainder
                    if (roll < 0) {
                        roll = -roll;
                    }
                    roll %= 100;
                    // Recomputed before each spawn attempt; only cars 0 to 2 use it.
                    if (this.relaxed) {
                        this.minSpeed = 2;
                    } else {
                        this.minSpeed = 8;
                    }

                    switch (index) {


                        case 0:

                            // Bit 1 of the current table entry spawns slot 0 when the road is at
                            // least minSpeed. The isActive test repeats the branch condition.
                            if ((this.spawnTable[this.progress] & 1) == 1 && !this.vehicles[index].isActive() && this.roadSprite.getSpeed() >= this.minSpeed) {
                                if (roll < 124) {
                                    // For example, roll 40 with a 24 px wide car1 gives spawnX =
                                    // 40 + 110 + 12 = 162. spawnVehicle may still move it away
                                    // from another car.
                                    spawnX = roll + 110 + this.car1Image.getWidth() / 2;
                                } else {
                                    spawnX = roll + 110 - this.car1Image.getWidth() / 2;
                                }

                                this.spawnVehicle(0, spawnX);
                                // Places the car one full image height above y 0, so it appears
                                // from the top edge.
                                this.vehicles[index].setPosition(0 - this.car1Image.getHeight());
                            }
                            break;
                        case 1:

                            // Bit 4 controls slot 1 (car2), with the same speed rule as slot 0.
                            if ((this.spawnTable[this.progress] & 4) == 4 && !this.vehicles[index].isActive() && this.roadSprite.getSpeed() >= this.minSpeed) {
                                if (roll < 124) {
                                    spawnX = roll + 110 + this.car2Image.getWidth() / 2;
                                } else {
                                    spawnX = roll + 110 - this.car2Image.getWidth() / 2;
                                }

                                this.spawnVehicle(1, spawnX);
                                this.vehicles[index].setPosition(0 - this.car2Image.getHeight());
                            }
                            break;
                        case 2:

                            // Bit 2 controls slot 2, the second car1.
                            if ((this.spawnTable[this.progress] & 2) == 2 && !this.vehicles[index].isActive() && this.roadSprite.getSpeed() >= this.minSpeed) {
                                if (roll < 124) {
                                    spawnX = roll + 110 + this.car1Image.getWidth() / 2;
                                } else {
                                    spawnX = roll + 110 - this.car1Image.getWidth() / 2;
                                }

                                this.spawnVehicle(2, spawnX);
                                this.vehicles[index].setPosition(0 - this.car1Image.getHeight());
                            }
                            break;
                        case 3:

                            // Bit 16 controls pothole slot 3. Any road speed above 0 is enough.
                            if ((this.spawnTable[this.progress] & 16) == 16 && !this.vehicles[index].isActive() && this.roadSprite.getSpeed() > 0) {
                                if (roll < 124) {
                                    // Every road item and car3 uses car1Image's half width for
                                    // this offset, not its own image.
                                    spawnX = roll + 110 + this.car1Image.getWidth() / 2;
                                } else {
                                    spawnX = roll + 110 - this.car1Image.getWidth() / 2;
                                }

                                this.spawnVehicle(3, spawnX);
                                // Road items start 20 px above y 0 rather than one image height
                                // above.
                                this.vehicles[index].setPosition(-20);
                            }
                            break;
                        case 4:

                            // Bit 8 controls the second pothole, slot 4.
                            if ((this.spawnTable[this.progress] & 8) == 8 && !this.vehicles[index].isActive() && this.roadSprite.getSpeed() > 0) {
                                if (roll < 124) {
                                    spawnX = roll + 110 + this.car1Image.getWidth() / 2;
                                } else {
                                    spawnX = roll + 110 - this.car1Image.getWidth() / 2;
                                }

                                this.spawnVehicle(4, spawnX);
                                this.vehicles[index].setPosition(-20);
                            }
                            break;
                        case 5:
                            // Bit 32 controls the time pickup, slot 5.
                            if ((this.spawnTable[this.progress] & 32) == 32 && !this.vehicles[index].isActive() && this.roadSprite.getSpeed() > 0) {
                                if (roll < 124) {
                                    spawnX = roll + 110 + this.car1Image.getWidth() / 2;
                                } else {
                                    spawnX = roll + 110 - this.car1Image.getWidth() / 2;
                                }

                                this.spawnVehicle(5, spawnX);
                                this.vehicles[index].setPosition(-20);
                            }
                            break;
                        case 6:

                            // Bit 64 controls car3, slot 6, which needs road speed 5 whatever
                            // relaxed is.
                            if ((this.spawnTable[this.progress] & 64) == 64 && !this.vehicles[index].isActive() && this.roadSprite.getSpeed() >= 5) {
                                if (roll < 124) {
                                    spawnX = roll + 110 + this.car1Image.getWidth() / 2;
                                } else {
                                    spawnX = roll + 110 - this.car1Image.getWidth() / 2;
                                }

                                this.spawnVehicle(6, spawnX);
                                this.vehicles[index].setPosition(0 - this.car3Image.getHeight());
                            }

                    }
                }
            }
        }

        // While dodging, the scan above is skipped, so this block is the only place vehicles move
        // and the player slides.
        if (dodging) {
            ++this.waitFrames;
            // Only on the first dodge frame: the cars get speed -5 and the road and road items get
            // speed 10, all decelerating. This is the same slowdown a pothole hit applies.
            if (this.waitFrames == 1) {
                for (int j = 0; j < 3; ++j) {
                    this.vehicles[j].setDecelerating(true);
                    this.vehicles[j].setSpeed(-5);
                }

                this.vehicles[6].setDecelerating(true);
                this.vehicles[6].setSpeed(-5);
                this.roadSprite.setDecelerating(true);
                this.roadSprite.setSpeed(10);
                this.vehicles[3].setDecelerating(true);
                this.vehicles[3].setSpeed(10);
                this.vehicles[4].setDecelerating(true);
                this.vehicles[4].setSpeed(10);
                this.vehicles[5].setDecelerating(true);
                this.vehicles[5].setSpeed(10);
            }

            // Every active vehicle is updated on each dodge frame, so the dodged car keeps moving
            // until it stops being active.
            for (int j = 0; j < 3; ++j) {
                if (this.vehicles[j].isActive()) {
                    this.vehicles[j].update();
                }
            }            

            if (this.vehicles[6].isActive()) {
                this.vehicles[6].update();
            }

            if (this.vehicles[3].isActive()) {
                this.vehicles[3].update();
            }

            if (this.vehicles[4].isActive()) {
                this.vehicles[4].update();
            }

            if (this.vehicles[5].isActive()) {
                this.vehicles[5].update();
            }

            // The player slides 1 px per frame away from the car, between the road edges at 50
            // and 260, the same stops as steering.
            if (this.avoidDir == -3) {
                --this.playerX;
                if (this.playerX - this.playerCar.getWidth() / 2 < 50) {
                    ++this.playerX;
                }
            } else {
                ++this.playerX;
              
                if (this.playerX + this.playerCar.getWidth() / 2 > 260) {
                    --this.playerX;
                }
            }

            // The dodge lasts until the car being dodged is no longer active. Resetting frameState
            // to 0 makes paint keep the swerve sprite for six more frames.
            if (!this.vehicles[this.targetIndex].isActive()) {
                dodging = false;
                this.waitFrames = 0;
                this.frameState = 0;
            }
        }

    }


    /**
     * Activates a slot at x unless two or more of slots 0 to 3, other than this one, are already
     * active. Slots 4 to 6 are never counted. If exactly one is active and its marker is within 50
     * px of x, the new vehicle is placed at a position derived from that marker instead.
     */
    private void spawnVehicle(int index, int x) {
        int[] occupiedX = new int[2];
        // Starts at -1, so after the loop -1 means no other vehicle is active and 0 means exactly
        // one, stored in occupiedX[0].
        int count = -1;

        for (int i = 0; i < 4; ++i) {
            if (i != index && this.vehicles[i].isActive()) {
                ++count;
                occupiedX[count] = this.vehicles[i].getMarker();
            }
        }

        if (count <= 0) {
            int shiftedX;
            int baseX;
            // For example, another vehicle at 70 and x 100 are 30 apart. baseX is 120, which is
            // not over 136, so the new marker is 105, or 130 for slot 6.
            if (count != -1 && Math.abs(occupiedX[0] - x) < 50) {
                // Too close to the other vehicle: move it aside
                baseX = occupiedX[0] + 50;
                // For example, another vehicle at 100 gives baseX 150. That passes 136, so the new
                // vehicle goes to the fixed x 65, or 79 for slot 6.
                if (baseX > 136) {
                    if (index == 6) {
                        shiftedX = 79;
                    } else {
                        shiftedX = 65;
                    }
                } else if (index == 6) {
                    shiftedX = baseX - 15 + 25;

                } else {
                    shiftedX = baseX - 15;
                }

                this.vehicles[index].setMarker(shiftedX);
            } else {
                this.vehicles[index].setMarker(x);
            }

            // Reached only when the spawn is allowed; otherwise the slot stays inactive and can be
            // tried again on a later scan.
            this.vehicles[index].setActive(true);

        }

    }

    /**
     * Treats positions as vertical centres, since vehicles are drawn with anchor 3. It returns the
     * signed horizontal offset when the two vertical extents overlap, and MAX_VALUE otherwise. The
     * half-height table follows the slot order, so slot 2 reuses car1's height.
     */
    private int distanceToVehicle(int index) {
        int[] halfHeights = new int[]{
                this.car1Image.getHeight() / 2,
                this.car2Image.getHeight() / 2,
                this.car1Image.getHeight() / 2,
                this.potholeImage.getHeight() / 2,
                this.pothole2Image.getHeight() / 2,
                this.timeImage.getHeight() / 2,
                this.car3Image.getHeight() / 2};
        // For example, with the player at y 200 and 30 px tall, the player spans 185 to 215. A
        // vehicle centred at 175 with half height 12 spans 163 to 187 and overlaps; at 170 it
        // reaches only 182 and does not.
        if (this.vehicles[index].getPosition() + halfHeights[index] > this.playerY - this.playerCar.getHeight() / 2 && this.vehicles[index].getPosition() - halfHeights[index] < this.playerY + this.playerCar.getHeight() / 2) {
            this.lastDelta = this.vehicles[index].getMarker() - this.playerX;
            return this.lastDelta;
        } else {
            // MAX_VALUE can never be within reach, so a vehicle that does not overlap vertically
            // is never a hit.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Draws in back-to-front order: black fill, road and edges, countdown image, vehicles, player
     * sprite with sparks, and HUD. A player draw can throw when its image is null, which skips the
     * HUD for that frame through the outer empty catch.
     */
    public final void paint(Graphics graphics) {

        try {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, canvas.width, canvas.height);

            this.drawRoad(graphics);

            if (this.waiting) {
                // All five countdown and spark images are loaded together the first time this runs
                // after construction or restart, since restart sets readyImage back to null.
                if (this.readyImage == null) {
                    this.readyImage = Image.createImage("/ready.png");
                    this.goImage = Image.createImage("/go.png");


                    this.go2Image = Image.createImage("/go2.png");
                    this.ready2Image = Image.createImage("/ready2.png");

                    this.crashedImage = Image.createImage("/crashed.png");

                }

                // Phases 1 and 2 show the ready pair and phases 3 and 4 the go pair. Phase 0, and
                // phase 5 after the race starts, draw nothing here.
                switch (this.phase) {
                    case 1:
                    case 2:
                        try {
                            if (this.blinkFrame < 1) {
                                // Anchor 20 is TOP | LEFT, so the image's top-left corner is
                                // placed at (137, 65).
                                graphics.drawImage(this.readyImage, 137, 65, 20);

                            } else {
                                graphics.drawImage(this.ready2Image, 137, 65, 20);

                            }

                            if (this.blinkFrame >= 1) {
                                this.blinkFrame = 0;
                            } else {
                                this.blinkFrame++;
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case 3:
                    case 4:
                        try {
                            if (this.blinkFrame < 1) {
                                graphics.drawImage(this.goImage, 137, 65, 20);
                            } else {
                                graphics.drawImage(this.go2Image, 137, 65, 20);

                            }
                            if (this.blinkFrame >= 1) {
                                this.blinkFrame = 0;
                            } else {
                                this.blinkFrame++;
                            }
                        } catch (Exception e) {
                        }
                }
            }

            this.drawVehicles(graphics);

            // During a dodge, waitFrames picks the branch: frames 1 to 5 count toward frameCount,
            // and later frames only draw the swerve sprite.
            if (dodging) {
                switch (this.waitFrames) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // The swerve sound is restarted once per dodge, on its first frame.
                        if (this.canvas.soundEnabled && this.waitFrames == 1) {
                            this.soundManager.reloadTrack(2);
                            SoundManager.play(2);
                        }
                            if (this.avoidDir == -3) {
                                // -- Player car swerving left --
                                crashShown = true;
                                graphics.drawImage(this.playerCarLeft, this.playerX, this.playerY, 3);
                                if (themeC) {
                                    // The left shadow is drawn to the left of the car and above
                                    // it, by one sprite width minus 10.
                                    graphics.drawImage(leftShadow, this.playerX - this.playerCarLeft.getWidth() + 10, this.playerY - leftShadow.getHeight(), 3);
                                }
                                // -- Draw spark at the collision point, if any --
                                if (crashShown) {
                                    if (sparkOffset == 0) {
                                        // A 16 by 21 clip window at the player position limits the
                                        // spark drawing. Shifting the image left by a multiple of
                                        // a third of its width changes which part of it falls
                                        // inside the window.
                                        graphics.setClip(this.playerX, this.playerY, 16, 21);
                                        graphics.drawImage(crashedImage, this.playerX - sparkOffset * crashedImage.getWidth() / 3 - 3, this.playerY + 13, 20);
                                        graphics.setClip(0, 0, canvas.width, canvas.height);
                                    }

                                    if (sparkCount > 0) {
                                        graphics.setClip(this.playerX, this.playerY + 15, 16, 21);
                                        graphics.drawImage(crashedImage, this.playerX - 1 * crashedImage.getWidth() / 3 - 3, this.playerY + 13, 20);
                                        graphics.setClip(0, 0, canvas.width, canvas.height);
                                    }


                                    if (sparkCount > 1) {
                                        graphics.setClip(this.playerX, this.playerY + 15, 16, 21);
                                        graphics.drawImage(crashedImage, this.playerX - 2 * crashedImage.getWidth() / 3 - 3, this.playerY + 13, 20);
                                        graphics.setClip(0, 0, canvas.width, canvas.height);
                                    }


                                    // After five paints on one value, sparkCount steps up by one,
                                    // and from 3 it wraps to 0.
                                    if (sparkTick == 4) {
                                        if (sparkCount > 2) {
                                            sparkCount = 0;
                                        } else {
                                            sparkCount++;
                                        }
                                        sparkTick = 0;
                                    } else {
                                        sparkTick++;
                                    }
                                }
                            } else {
                                // -- Player car swerving right --
                                crashShown = true;
                                graphics.drawImage(this.playerCarRight, this.playerX, this.playerY, 3);
                                if (themeC) {
                                    graphics.drawImage(rightShadow, this.playerX + 10, this.playerY - rightShadow.getHeight(), 3);


                                }
                                // -- Draw spark at the collision point, if any --
                                if (crashShown) {

                                    if (sparkOffset == 0) {

                                        graphics.setClip(this.playerX, this.playerY, 16, 21);

                                        graphics.drawImage(crashedImage, this.playerX - sparkOffset * crashedImage.getWidth() / 3 - 3, this.playerY + 13, 20);
                                        graphics.setClip(0, 0, canvas.width, canvas.height);
                                    }

                                    if (sparkCount > 0) {
                                        graphics.setClip(this.playerX, this.playerY + 15, 16, 21);
                                        graphics.drawImage(crashedImage, this.playerX - 1 * crashedImage.getWidth() / 3 - 3, this.playerY + 13, 20);
                                        graphics.setClip(0, 0, canvas.width, canvas.height);
                                    }
                                    if (sparkCount > 1) {
                                        graphics.setClip(this.playerX, this.playerY + 15, 16, 21);
                                        graphics.drawImage(crashedImage, this.playerX - 2 * crashedImage.getWidth() / 3 - 3, this.playerY + 13, 20);
                                        graphics.setClip(0, 0, canvas.width, canvas.height);
                                    }


                                    if (sparkTick == 4) {
                                        if (sparkCount > 2) {
                                            sparkCount = 0;
                                        } else {
                                            sparkCount++;
                                        }
                                        sparkTick = 0;
                                    } else {
                                        sparkTick++;
                                    }

                                }
                            }
                        // The count goes up once per rendered frame while waitFrames is 1..5 and
                        // is reset only in update when crashed is set. At 15 the level ends, so
                        // with one render per update three full dodges end the level.
                        frameCount++;
                        break;
                    default:
                        // After frame 5 of a dodge, the swerve sprite and sparks are still drawn,
                        // but frameCount no longer rises.
                        if (this.avoidDir == -3) {

                            graphics.drawImage(this.playerCarLeft, this.playerX, this.playerY, 3);

                            if (themeC) {
                                graphics.drawImage(leftShadow, this.playerX - this.playerCarLeft.getWidth() + 10, this.playerY - leftShadow.getHeight(), 3);

                            }
                            // -- Draw spark at the collision point, if any --
                            if (crashShown) {
                                if (sparkOffset == 0) {
                                    graphics.setClip(this.playerX, this.playerY, 16, 21);
                                    graphics.drawImage(crashedImage, this.playerX - sparkOffset * crashedImage.getWidth() / 3 - 3, this.playerY + 13, 20);
                                    graphics.setClip(0, 0, canvas.width, canvas.height);
                                }

                                if (sparkCount > 0) {
                                    graphics.setClip(this.playerX, this.playerY + 15, 16, 21);
                                    graphics.drawImage(crashedImage, this.playerX - 1 * crashedImage.getWidth() / 3 - 3, this.playerY + 13, 20);
                                    graphics.setClip(0, 0, canvas.width, canvas.height);
                                }

                                if (sparkCount > 1) {
                                    graphics.setClip(this.playerX, this.playerY + 15, 16, 21);

                                    graphics.drawImage(crashedImage, this.playerX - 2 * crashedImage.getWidth() / 3 - 3, this.playerY + 13, 20);
                                    graphics.setClip(0, 0, canvas.width, canvas.height);
                                }

                                if (sparkTick == 4) {
                                    if (sparkCount > 2) {
                                        sparkCount = 0;
                                    } else {
                                        sparkCount++;
                                    }
                                    sparkTick = 0;
                                } else {
                                    sparkTick++;
                                }


                            }
                        } else {


                            graphics.drawImage(this.playerCarRight, this.playerX, this.playerY, 3);

                            if (themeC) {
                                graphics.drawImage(rightShadow, this.playerX + 10, this.playerY - rightShadow.getHeight(), 3);

                            }
                            // -- Draw spark at the collision point, if any --
                            if (crashShown) {

                                if (sparkOffset == 0) {
                                    graphics.setClip(this.playerX, this.playerY, 16, 21);
                                    graphics.drawImage(crashedImage, this.playerX - sparkOffset * crashedImage.getWidth() / 3 - 3, this.playerY + 13, 20);
                                    graphics.setClip(0, 0, canvas.width, canvas.height);
                                }

                                if (sparkCount > 0) {
                                    graphics.setClip(this.playerX, this.playerY + 15, 16, 21);
                                    graphics.drawImage(crashedImage, this.playerX - 1 * crashedImage.getWidth() / 3 - 3, this.playerY + 13, 20);
                                    graphics.setClip(0, 0, canvas.width, canvas.height);
                                }

                                if (sparkCount > 1) {
                                    graphics.setClip(this.playerX, this.playerY + 15, 16, 21);

                                    graphics.drawImage(crashedImage, this.playerX - 2 * crashedImage.getWidth() / 3 - 3, this.playerY + 13, 20);
                                    graphics.setClip(0, 0, canvas.width, canvas.height);
                                }

                                if (sparkTick == 4) {
                                    if (sparkCount > 2) {
                                        sparkCount = 0;
                                    } else {
                                        sparkCount++;
                                    }
                                    sparkTick = 0;
                                } else {
                                    sparkTick++;
                                }
                            }


                        }




                }
            } else {
                // After a dodge ends, frameState 0 to 5 keeps the swerve sprite for six frames
                // before the straight sprite returns.
                switch (this.frameState) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // Stops the swerve sound channel on each of these frames.
                        SoundManager.stop(2);
                        ++this.frameState;
                        // With avoidDir 0, as after construction or restart before any dodge,
                        // neither branch draws, so no player sprite appears while frameState is 0
                        // to 5.
                        if (this.avoidDir == -3) {
                            // -- Player car swerving left --
                            graphics.drawImage(this.playerCarLeft, this.playerX, this.playerY, 3);
                            if (themeC) {
                                graphics.drawImage(leftShadow, this.playerX - this.playerCarLeft.getWidth() + 10, this.playerY - leftShadow.getHeight(), 3);

                            }
                            // -- Draw spark at the collision point, if any --
                            if (crashShown) {
                                if (sparkOffset == 0) {
                                    graphics.setClip(this.playerX, this.playerY, 16, 21);
                                    graphics.drawImage(crashedImage, this.playerX - sparkOffset * crashedImage.getWidth() / 3 - 3, this.playerY + 13, 20);
                                    graphics.setClip(0, 0, canvas.width, canvas.height);
                                }

                                if (sparkCount > 0) {
                                    graphics.setClip(this.playerX, this.playerY + 15, 16, 21);
                                    graphics.drawImage(crashedImage, this.playerX - 1 * crashedImage.getWidth() / 3 - 3, this.playerY + 13, 20);
                                    graphics.setClip(0, 0, canvas.width, canvas.height);
                                }

                                if (sparkCount > 1) {
                                    graphics.setClip(this.playerX, this.playerY + 15, 16, 21);
                                    graphics.drawImage(crashedImage, this.playerX - 2 * crashedImage.getWidth() / 3 - 3, this.playerY + 13, 20);
                                    graphics.setClip(0, 0, canvas.width, canvas.height);
                                }


                                if (sparkTick == 4) {
                                    if (sparkCount > 2) {
                                        sparkCount = 0;
                                    } else {
                                        sparkCount++;
                                    }
                                    sparkTick = 0;
                                } else {
                                    sparkTick++;
                                }
                            }
                            break;
                        } else if (this.avoidDir == -4) {
                            // -- Player car swerving right --
                            graphics.drawImage(this.playerCarRight, this.playerX, this.playerY, 3);
                            if (themeC) {
                                graphics.drawImage(rightShadow, this.playerX + 10, this.playerY - rightShadow.getHeight(), 3);

                            }
                            // -- Draw spark at the collision point, if any --
                            if (crashShown) {
                                if (sparkOffset == 0) {
                                    graphics.setClip(this.playerX, this.playerY, 16, 21);
                                    graphics.drawImage(crashedImage, this.playerX - sparkOffset * crashedImage.getWidth() / 3 - 3, this.playerY + 13, 20);
                                    graphics.setClip(0, 0, canvas.width, canvas.height);
                                }

                                if (sparkCount > 0) {
                                    graphics.setClip(this.playerX, this.playerY + 15, 16, 21);
                                    graphics.drawImage(crashedImage, this.playerX - 1 * crashedImage.getWidth() / 3 - 3, this.playerY + 13, 20);
                                    graphics.setClip(0, 0, canvas.width, canvas.height);
                                }

                                if (sparkCount > 1) {
                                    graphics.setClip(this.playerX, this.playerY + 15, 16, 21);
                                    graphics.drawImage(crashedImage, this.playerX - 2 * crashedImage.getWidth() / 3 - 3, this.playerY + 13, 20);
                                    graphics.setClip(0, 0, canvas.width, canvas.height);
                                }


                                if (sparkTick == 4) {
                                    if (sparkCount > 2) {
                                        sparkCount = 0;
                                    } else {
                                        sparkCount++;
                                    }
                                    sparkTick = 0;
                                } else {
                                    sparkTick++;
                                }
                            }
                        }
                        break;

                    default:

                        // The straight sprite is drawn once no dodge or post-dodge swerve is
                        // running.
                        graphics.drawImage(this.playerCar, this.playerX, this.playerY, 3);

                        if (themeC) {
                            graphics.drawImage(vehicleShadow, this.playerX, this.playerY - vehicleShadow.getHeight(), 3);

                        }
                        // -- Draw spark at the collision point, if any --
                        if (crashShown) {
                            if (sparkOffset == 0) {
                                graphics.setClip(this.playerX, this.playerY, 16, 21);
                                graphics.drawImage(crashedImage, this.playerX - sparkOffset * crashedImage.getWidth() / 3 - 3, this.playerY + 13, 20);
                                graphics.setClip(0, 0, canvas.width, canvas.height);
                            }

                            if (sparkCount > 0) {
                                graphics.setClip(this.playerX, this.playerY + 15, 16, 21);
                                graphics.drawImage(crashedImage, this.playerX - 1 * crashedImage.getWidth() / 3 - 3, this.playerY + 13, 20);
                                graphics.setClip(0, 0, canvas.width, canvas.height);
                            }

                            if (sparkCount > 1) {
                                graphics.setClip(this.playerX, this.playerY + 15, 16, 21);
                                graphics.drawImage(crashedImage, this.playerX - 2 * crashedImage.getWidth() / 3 - 3, this.playerY + 13, 20);
                                graphics.setClip(0, 0, canvas.width, canvas.height);
                            }


                            if (sparkTick == 4) {
                                if (sparkCount > 2) {
                                    sparkCount = 0;
                                } else {
                                    sparkCount++;
                                }
                                sparkTick = 0;
                            } else {
                                sparkTick++;
                            }
                        }

                        // Staying at -1 keeps this default branch in use until the next dodge ends
                        // and sets frameState back to 0.
                        this.frameState = -1;
                }
            }
            this.drawHud(graphics);

            // An exact match, so the crash is raised on the render where the fifteenth dodge frame
            // was counted.
            if (this.frameCount == 15) {
                this.crashed = true;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Tiles the road column at x 50 and the edge images at x 0 and 270, starting from the road
     * sprite's position. A position lower than on the previous frame draws one fixed screen of
     * tiles. Otherwise tiles are drawn upward past the top edge and downward past the bottom edge.
     */
    private void drawRoad(Graphics graphics) {
        // roadY is used as a cursor by the loops below and is reset to the sprite's position
        // between them.
        this.roadY = this.roadSprite.getPosition();
        if (themeA) {

            // Theme A backgrounds
            if (this.progress >= 0 && this.progress <= 136) {
                this.bgLeft = this.grassLeftA;
                this.bgRight = this.grassRightA;
            }

            if (this.progress > 136 && this.progress <= 255) {
                this.bgLeft = this.grassLeftB;
                this.bgRight = this.grassRightB;
            }
        } else if (themeB) {

            // Theme B backgrounds
            if (this.progress >= 0 && this.progress <= 136) {
                this.bgLeft = this.grassLeftC;
                this.bgRight = this.grassRightC;
            }

            if (this.progress > 136 && this.progress <= 255) {
                this.bgLeft = this.grassLeftD;
                this.bgRight = this.grassRightD;
            }
        } else if (themeC) {

            // Theme C backgrounds
            if (this.progress >= 0 && this.progress <= 136) {
                this.bgLeft = this.grassLeftE;
                this.bgRight = this.grassRightE;
            }

            if (this.progress > 136 && this.progress <= 255) {
                this.bgLeft = this.grassLeftF;
                this.bgRight = this.grassRightF;
            }
        }
        // y=0 on top, when we add increse value we move downwards    
        if (this.progress > 250 && this.progress <= 255 && fallingImage != null) {
            graphics.drawImage(fallingImage, 50, this.fallY, 20);
            this.fallY++;
        }         
 

        // A road position below the one seen on the previous frame takes this branch, which draws
        // four tiles and four edge rows at fixed offsets.
        if (this.roadY < lastRoadY) {
            // Road position wrapped: draw a full screen of tiles and edges
            if (this.roadY < -100) {
                // wentOffscreen is set only when the position has dropped below -100, and cleared
                // again once the position is positive.
                wentOffscreen = true;
            }
            ++wrapCount;
            lastRoadY = this.roadY;

            // Draw center road tiles
            graphics.drawImage(this.roadTile, 50, 0, 20);
            // Four tiles stacked from y 0 cover four tile heights.
            graphics.drawImage(this.roadTile, 50, this.roadTile.getHeight(), 20);
            graphics.drawImage(this.roadTile, 50, this.roadTile.getHeight() * 2, 20);
            graphics.drawImage(this.roadTile, 50, this.roadTile.getHeight() * 3, 20);

            // Draw edge backgrounds
            graphics.drawImage(this.bgLeft, 0, 0, 20);
            // The edge images are stacked at fixed 60 px steps here, whatever their own height is.
            graphics.drawImage(this.bgRight, 270, 0, 20);
            graphics.drawImage(this.bgLeft, 0, 60, 20);
            graphics.drawImage(this.bgRight, 270, 60, 20);
            graphics.drawImage(this.bgLeft, 0, 120, 20);
            graphics.drawImage(this.bgRight, 270, 120, 20);
            graphics.drawImage(this.bgLeft, 0, 180, 20);
            graphics.drawImage(this.bgRight, 270, 180, 20);

            // Falling image once progress passes 250
            if (this.progress > 250 && this.progress <= 255 && fallingImage != null) {
                graphics.drawImage(fallingImage, 50, this.fallY, 20);
                this.fallY++;
            }
                   
        } else {
            // Tile upward and downward from the road position
            wrapCount = 0;
            if (this.roadY > 0) {
                wentOffscreen = false;
            }
            lastRoadY = this.roadY;

            // Draw center road tiles
            while (this.roadY > -this.roadTile.getHeight()) {
                // For example, with a 60 px tile and a road position of 25, tiles go at 25 and
                // -35; the loop then stops at -95, which is not above -60.
                graphics.drawImage(this.roadTile, 50, this.roadY, 20);

                // Draw edge backgrounds
                if (this.progress >= 0 && this.progress <= 255) {
                    graphics.drawImage(this.bgLeft, 0, this.roadY, 20);
                    graphics.drawImage(this.bgRight, 270, this.roadY, 20);
                }

                // Falling image once progress passes 250
                if (this.progress > 250 && this.progress <= 255 && fallingImage != null) {
                    graphics.drawImage(fallingImage, 50, this.fallY, 20);
                    this.fallY++;
                }

                this.roadY -= this.roadTile.getHeight();

            }
            // Downward pass: from position 25 on a 240 px canvas, tiles go at 85, 145, 205 and
            // 265, the last one starting at or below the bottom edge.
            this.roadY = this.roadSprite.getPosition();
            while (this.roadY < this.canvas.getHeight()) {
                this.roadY += this.roadTile.getHeight();
                graphics.drawImage(this.roadTile, 50, this.roadY, 20);

                if (this.progress >= 0 && this.progress <= 255) {
                    graphics.drawImage(this.bgLeft, 0, this.roadY, 20);
                    graphics.drawImage(this.bgRight, 270, this.roadY, 20);
                }

                // Falling image once progress passes 250
                if (this.progress > 250 && this.progress <= 255 && fallingImage != null) {
                    graphics.drawImage(fallingImage, 50, this.fallY, 20);
                    this.fallY++;
                }

            }
        }
    }


    /**
     * Draws each active slot at its marker x and position y, both as centres (anchor 3). The image
     * is chosen by the Car type, and for type 4 by the slot number.
     */
    private void drawVehicles(Graphics graphics) {

        for (int index = 0; index < 7; ++index) {
            if (this.vehicles[index].isActive()) {
                switch (this.vehicles[index].type) {
                    case 1:
                        graphics.drawImage(this.car1Image, this.vehicles[index].getMarker(), this.vehicles[index].getPosition(), 3);
                        
                        if (themeC) {
                            graphics.drawImage(vehicleShadow, this.vehicles[index].getMarker(), this.vehicles[index].getPosition() - vehicleShadow.getHeight(), 3);

                        }
                        break;
                    case 2:
                        graphics.drawImage(this.car2Image, this.vehicles[index].getMarker(), this.vehicles[index].getPosition(), 3);
                        if (themeC) {
                            graphics.drawImage(vehicleShadow, this.vehicles[index].getMarker(), this.vehicles[index].getPosition() - vehicleShadow.getHeight(), 3);

                        }
                        break;
                    case 3:
                        graphics.drawImage(this.car3Image, this.vehicles[index].getMarker(), this.vehicles[index].getPosition(), 3);
                        
                        if (themeC) {
                            graphics.drawImage(vehicleShadow, this.vehicles[index].getMarker(), this.vehicles[index].getPosition() - vehicleShadow.getHeight(), 3);

                        }
                        break;
                    case 4:
                        // Slots 3, 4 and 5 all have type 4, so the slot number picks pothole,
                        // pothole2 or the time pickup image. A type 4 Car in any other slot is not
                        // drawn.
                        switch (index) {
                            case 3:
                                graphics.drawImage(this.potholeImage, this.vehicles[index].getMarker(), this.vehicles[index].getPosition(), 3);
                                break;
                            case 4:
                                graphics.drawImage(this.pothole2Image, this.vehicles[index].getMarker(), this.vehicles[index].getPosition(), 3);
                                break;
                            case 5:
                                graphics.drawImage(this.timeImage, this.vehicles[index].getMarker(), this.vehicles[index].getPosition(), 3);
                                break;
                          
                        }
                }
            } 
        }

    }

    /**
     * Draws the finish or timeout text, the progress strip, bar and indicator, the score icon, the
     * timer arc and one icon per life. When no lives are left it also raises crashed, gameOver and
     * canvas.paused.
     */
    private void drawHud(Graphics graphics) {

        if (this.finished) {

            // Tested before drawTimer runs, because drawTimer clamps any angle at or below 0 back
            // to 0 after drawing it.
            if (this.timerAngle == -360) {
                graphics.setColor(255, 255, 255);
                // Anchor 17 is TOP | HCENTER, so the text is centred on x 85 with its top at y 35.
                graphics.drawString("TIME OUT", 85, 35, 17);
            } else if (this.progress >= 255) {
                graphics.setColor(255, 255, 255);
                graphics.drawString("FINISH", 85, 35, 17);
            }

        }

        // The strip sits flush with the bottom edge, and the bar and indicator are placed relative
        // to its top.
        graphics.drawImage(this.stripImage, 0, this.canvas.getHeight() - this.stripImage.getHeight(), 20);

        // On a 320 px canvas this is x = 160 - 63 - 40 + progress = 57 + progress, so the
        // indicator moves from 57 to 312.
        graphics.drawImage(this.indicatorImage, this.canvas.width / 2 - 63 + this.progress - 40, this.canvas.getHeight() - this.stripImage.getHeight() + 8, 3);

        graphics.setColor(255, 0, 0);
        // The red bar starts at x 48 and is progress pixels wide, so it is 255 px at the finish.
        graphics.fillRect(50 - 2, this.canvas.getHeight() - this.stripImage.getHeight() + 7, this.progress, 3);

        // The timer and the life icons keep to the right edge: x 290 and 265 on a 320 px canvas.
        int iconX = this.canvas.width - 55;
        graphics.drawImage(this.scoreIcon, 0, 0, 20);
        this.drawTimer(graphics, this.canvas.width - 30, 5, 23);
        // One icon per life, 6 px apart.
        for (int i = 0; i < lives; ++i) {
            graphics.drawImage(this.carIcon, iconX, 20, 20);
            iconX += 6;
        }
        // Because paint runs this on every frame, the three flags are set again on each frame
        // while lives stays at zero or below.
        if (lives <= 0) {
            this.crashed = true;
            this.gameOver = true;
            this.canvas.paused = true;
        }

        // Restores a full-screen clip so the spark clips never carry over into the next frame's
        // drawing.
        graphics.setClip(0, 0, this.canvas.width, this.canvas.height);

    }

    /**
     * Fills the whole circle in timerColor, then a grey wedge of timerAngle degrees. After
     * drawing, any angle at or below 0 is set to 0, so each update's subtraction starts from 0
     * again.
     */
    private void drawTimer(Graphics g, int x, int y, int size) {
        g.setColor(timerColor);
        g.fillArc(x, y, size, size, 0, 360); // full circle background
        g.setColor(0x666666);
        // MIDP angles start at 3 o'clock and run counter-clockwise, so starting at 90 with a
        // negative arc grows the wedge clockwise from 12 o'clock. For example, 30 seconds at 4
        // degrees per second gives a 120 degree wedge.
        g.fillArc(x, y, size, size, 90, timerAngle); // draw elapsed time
        if (timerAngle <= 0) {
            timerAngle = 0; // clamp angle at zero
        }
    }

    /**
     * Writes to standard output; only the timeout branch in update calls it.
     */
    private static void log(String message) {
        System.out.println(message);
    }

    /**
     * Asks the VM to run the garbage collector. System.gc is only a request, and any exception
     * from it is ignored.
     */
    public static void collectGarbage() {

        try {
            System.gc();
        } catch (Exception e) {
        }

    }
}
