/*
 * Runs the game on a full-screen canvas with its own thread. On every pass the thread updates,
 * then paints, the screen object selected by the state byte, so switching screens is just a write
 * to state. Platform key events are turned into a 19-slot boolean table that screens poll with
 * isKeyDown and clear after handling. Text is drawn from bitmap glyph sheets, one per fontIndex,
 * loaded on first use. If the canvas is hidden while in state 6, sound stops and the state moves
 * to 9.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {

    RRMIDlet midlet;
    Graphics bufferGraphics;
    Image bufferImage;
    Font font;
    /**
     * Index into screens. It must name a filled slot, because tick and paint call through it
     * without a check.
     */
    public byte state;
    public int width;
    public int height;
    public int centerX;
    public int centerY;
    public long startTime;
    public long elapsed;
    public boolean paused;
    public boolean soundEnabled;
    public long frameDelay;
    Screen[] screens;
    RaceScreen game;
    ConfirmScreen confirmScreen;
    HighScores highScores;
    PauseMenu pauseMenu;
    SaveStore saveStore;
    Image logoImage;
    Image highlightImage;
    Image buttonImage;
    Image background;
    Image iconImage;
    Image bannerImage;
    Image winImage;
    /**
     * keyHeld marks a press within the last 50 ms of loop time. lastKeyTime stores elapsed as it
     * was read at the press.
     */
    public boolean keyHeld = false;
    public long lastKeyTime = 0;
    /**
     * Slots 0 to 9 are the digit keys, 10 is star, 11 is pound, 12 to 15 are up, down, left and
     * right, and 16 to 18 are key codes -5, -6 and -7. A slot stays true until its key is released
     * or a screen clears it.
     */
    public boolean[] keys = {false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};
    SoundManager soundManager;
    int fontIndex = 0;
    /**
     * Glyph metrics per fontIndex: both fonts use 7 by 8 pixel cells and the same 7-pixel advance
     * for letters and spaces.
     */
    int[] glyphWidth = {7, 7};
    int[] glyphHeight = {8, 8};
    int[] spaceWidth = {7, 7};
    int[] charAdvance = {7, 7};
    /**
     * Static, so a loaded glyph sheet is shared by all GameCanvas instances.
     */
    public static Image[] fontImages = {null, null};

    /** Creates a new instance of GameCanvas */
    public GameCanvas(RRMIDlet midlet) {

        this.midlet = midlet;
        this.soundManager = new SoundManager();
        // width and height must be set before initResources, which sizes the buffer image from
        // them. The thread starts last so run never sees the screens before they exist.
        this.width = getWidth();
        this.height = getHeight();
        centerX = (width / 2);
        centerY = (height / 2);
        elapsed = 0;
        initResources();
        startTime = System.currentTimeMillis();

        frameDelay = 25;
        Thread thread = new Thread(this);
        thread.start();

    }

    public final void run() {
        // The loop never ends. Any exception from a screen is swallowed and the next pass carries
        // on.
        while (true) {
            try {
                // Set Time Delta for interpolation
                elapsed = System.currentTimeMillis() - startTime;
                // Update screen values
                tick();
                // Repaint the screen
                repaint();
                // serviceRepaints waits for the pending paint, so each pass includes paint's 15 ms
                // sleep, which sets much of the loop's pace.
                serviceRepaints();
            } catch (Exception e) {
            }

        }
    }

    public final void clearKeys() {

        for (int i = 0; i < 19; i++) {
            keys[i] = false;
        }
    }

    public final void keyPressed(int key) {
        // Any key press clears wentOffscreen and marks a key as held for isAnyKeyHeld.
        RaceScreen.wentOffscreen = false;
        keyHeld = true;
        lastKeyTime = elapsed;
        // Only the listed codes set a slot. Any other code still sets keyHeld and lastKeyTime
        // above.
        switch (key) {
            case -5:
                keys[16] = true;
                break;
            case -6:
                keys[17] = true;
                break;
            case -7: // RIGHT Softkey
                keys[18] = true;
                break;
            case -1: // UP
                keys[12] = true;
                break;
            case -2: // DOWN
                keys[13] = true;
                break;
            case -3:// LEFT
                keys[14] = true;
                break;
            case -4: // RIGHT
                keys[15] = true;
                break;
            case KEY_STAR: // Star
                keys[10] = true;
                break;
            case KEY_POUND: // Hash
                keys[11] = true;
                break;
            case KEY_NUM0: // Numeral 0
                keys[0] = true;
                break;
            case KEY_NUM1: // Numeral 1
                keys[1] = true;
                break;
            case KEY_NUM2: // Numeral 2
                keys[2] = true;
                break;
            case KEY_NUM3: // Numeral 3
                keys[3] = true;
                break;
            case KEY_NUM4: // Numeral 4
                keys[4] = true;
                break;
            case KEY_NUM5: // Numeral 5
                keys[5] = true;
                break;
            case KEY_NUM6: // Numeral 6
                keys[6] = true;
                break;
            case KEY_NUM7: // Numeral 7
                keys[7] = true;
                break;
            case KEY_NUM8: // Numeral 8
                keys[8] = true;
                break;
            case KEY_NUM9: // Numeral 9
                keys[9] = true;
                break;
            default:
                break; // Do nothing

        }

    }

    /**
     * Mirrors keyPressed by clearing the same slot. Releasing a key does not touch keyHeld; only
     * tick clears it.
     */
    public final void keyReleased(int keyCode) {
        switch (keyCode) {
            case -5:
                keys[16] = false;
                break;
            case -6:
                keys[17] = false;
                break;
            case -7: // RIGHT Softkey
                keys[18] = false;
                break;
            case -1: // UP
                keys[12] = false;
                break;
            case -2: // DOWN
                keys[13] = false;
                break;
            case -3:// LEFT
                keys[14] = false;
                break;
            case -4: // RIGHT
                keys[15] = false;
                break;
            case KEY_STAR: // Star
                keys[10] = false;
                break;
            case KEY_POUND: // Hash
                keys[11] = false;
                break;
            case KEY_NUM0: // Numeral 0
                keys[0] = false;
                break;
            case KEY_NUM1: // Numeral 1
                keys[1] = false;
                break;
            case KEY_NUM2: // Numeral 2
                keys[2] = false;
                break;
            case KEY_NUM3: // Numeral 3
                keys[3] = false;
                break;
            case KEY_NUM4: // Numeral 4
                keys[4] = false;
                break;
            case KEY_NUM5: // Numeral 5
                keys[5] = false;
                break;
            case KEY_NUM6: // Numeral 6
                keys[6] = false;
                break;
            case KEY_NUM7: // Numeral 7
                keys[7] = false;

                break;
            case KEY_NUM8: // Numeral 8
                keys[8] = false;
                break;
            case KEY_NUM9: // Numeral 9
                keys[9] = false;
                break;
            default:
                break; // Do nothing

        }
    }

    public final boolean isKeyDown(byte b) {
        // b must be 0 to 18; any other value throws ArrayIndexOutOfBoundsException.
        if (keys[b]) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isAnyKeyHeld() {
        if (keyHeld) {
            return true;
        } else {
            return false;
        }
    }

    private void initResources() {
        // A failure here is swallowed and leaves later fields unset. The first tick then throws
        // inside run, where it is ignored.
        try {
            this.state = 1;
            // Only slots 0 and 1 are filled here, and state 1 makes the logo screen the first one
            // shown.
            screens = new Screen[19];
            bufferImage = Image.createImage(width, height);
            bufferGraphics = bufferImage.getGraphics();
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
            bufferGraphics.setFont(font);
            screens[0] = new ErrorScreen(this);
            // Logo screen
            screens[1] = new LogoScreen(this);
        } catch (Exception myException) {
        }
    }

    /**
     * Updates the current screen and clears the key-held flag
     * once 50 ms have passed since the last key press.
     */
    public final void tick() {
        screens[this.state].update();

        // For example, with lastKeyTime 1000 and elapsed 1051 the difference is 51, so the flag
        // clears. elapsed changes only once per pass, so the real hold time depends on the loop's
        // pace.
        if ((elapsed - lastKeyTime) > 50) {
            keyHeld = false;
        }

    }

    // Releases the race screen's images
    public final void releaseRaceImages() {
        // game must be set. This only drops the references; any later draw of these fields needs
        // them assigned again.
        game.roadTile = null;
        game.grassLeftA = null;
        game.grassRightA = null;
        game.grassLeftB = null;
        game.grassRightB = null;
        game.grassLeftC = null;
        game.grassRightC = null;
        game.grassLeftD = null;
        game.grassRightD = null;
        game.grassLeftE = null;
        game.grassRightE = null;
        game.grassLeftF = null;
        game.grassRightF = null;
        game.playerCar = null;
        game.playerCarLeft = null;
        game.playerCarRight = null;
        game.leftShadow = null;
        game.vehicleShadow = null;
        game.rightShadow = null;
        game.fallingImage = null;

    }

    public final void paint(Graphics g) {
        try {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            screens[this.state].paint(g);
            // Sleeping inside paint holds up serviceRepaints in run, which slows each loop pass.
            Thread.sleep(15);
        } catch (Exception myException) {
            System.out.println("Exception in " + screens[this.state] + "  " + myException);
        }
    }

    private int textWidth(String s) {
        // Every character counts as a full advance: "OK" with an advance of 7 gives 14 pixels.
        return s.length() * charAdvance[fontIndex];

    }

    final void drawText(String s, int x, int y, int anchor, Graphics g) {
        boolean spaced = false ;
                int letterWidth = 0;
                int h = getHeight();
                int w = getWidth();
                if(fontImages[fontIndex] == null) {
                    try {
                    // Sheets are named /f0.png and /f1.png by fontIndex. A failed load leaves the
                    // slot null, and the load is tried again on the next call.
                    fontImages[fontIndex] = Image.createImage("/f" + fontIndex + ".png");
                }
                    catch(Exception e) {}
                }
                // For an HCENTER|TOP anchor the passed x is replaced by the centered position.
                // "ABOUT " is 6 characters, or 42 pixels, so on a 240-wide screen x = (240 - 42)
                // >> 1 = 99. Any other anchor uses x as the left edge.
                if (anchor == (Graphics.HCENTER | Graphics.TOP)) {
                    x = (w - textWidth(s));
                    x >>= 1;
                }
                int length = s.length();
                for (int i = 0; i < length; i++) {
                    char ch;
                    // glyph sheet holds characters '!' to 'z', 16 per row
                    if (((ch = s.charAt(i)) >= '!') && (ch <= 'z')) {
                        // After 32 is subtracted, the value indexes a sheet 16 cells wide. 'A'
                        // (65) becomes 33, which is column 1, row 2, so the sheet is drawn 7
                        // pixels left and 16 pixels up and only that cell shows through the clip.
                        ch -= ' ';
                        // A glyph whose top is 10 or more pixels above the screen, or 10 or more
                        // below its bottom edge, is not drawn but still advances the pen.
                        if ((y > -10) && (y < h + 10)) {
                            g.setClip(x + letterWidth, y, glyphWidth[fontIndex], glyphHeight[fontIndex]);
                            g.drawImage(fontImages[fontIndex],
                                    x + letterWidth - (ch % 16) *glyphWidth[fontIndex],
                                    y - (ch /16) * glyphHeight[fontIndex],Graphics.LEFT| Graphics.TOP);
                            g.setClip(0, 0, w, h);
                        }
                    }
                    int ch2;
                    spaced = false;
                    // For characters in range, ch2 restores the original character. 'i' and 'l'
                    // advance 7 - 3 = 4 pixels instead of 7.
                    if ((((ch2 = ch + ' ') == 'i') || (ch2 == 'l'))) {
                        spaced = true;
                    }
                    if (!spaced) {
                        if (((ch2 >= 'A') && (ch2 <= 'Z')) || ch2 != ' ') {
                            letterWidth += charAdvance[fontIndex];
                        } else {
                            letterWidth += spaceWidth[fontIndex];
                        }

                    } else {
                        letterWidth += charAdvance[fontIndex];
                        letterWidth -= 3;
                    }
                }
    }

    public final void collectGarbage() {
        // The static RaceScreen.collectGarbage call is skipped while game is null.
        if (game != null) {
            RaceScreen.collectGarbage();
        }

    }

    /**
     * This method is called when the <code>GameCanvas</code> is made visible.
     */
    public final void showNotify() {
    }

    /**
     * Pauses the game if necessary.
     * This method is called after the <code>GameCanvas</code> has been made invisible.
     */
    public final void hideNotify() {
        if (state == 6) { // pause a running race

            for (int i = 0; i < 4; i++) {
                SoundManager.stop(i);
            }
            state = 9;
            // endTime records when the race was hidden. resetSelection needs pauseMenu to be set,
            // just as game must be set here.
            game.endTime = System.currentTimeMillis();
            paused = true;
            pauseMenu.resetSelection();

        }
    }

}
