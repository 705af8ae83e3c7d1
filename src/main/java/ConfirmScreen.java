import javax.microedition.lcdui.Graphics;

/**
 * Asks for confirmation of the action chosen through setAction before acting on it.
 */
final class ConfirmScreen implements Screen {

    GameCanvas canvas;
    // Constructor

    ConfirmScreen(GameCanvas canvas) {
        this.canvas = canvas;
    }

    // End of Constructor
    byte action;

    // Allows other screens to set the action controlled by this screen
    
    public final void setAction(byte action) {
        this.action = action;
    }

    public final void paint(Graphics g) {
        // Background
        g.drawImage(canvas.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Are You Sure
        canvas.fontIndex = 0;
        canvas.drawText("ARE YOU SURE?", canvas.centerX, canvas.centerY, Graphics.HCENTER | Graphics.TOP, g);
        g.setColor(255, 255, 255);


        // OK / Cancel
        canvas.fontIndex = 0;
        canvas.drawText("OK", 1, canvas.height - 15, Graphics.TOP | Graphics.LEFT, g);
        canvas.drawText("Bring on", canvas.width - 60, canvas.height - 15, Graphics.TOP | Graphics.LEFT, g);
    }

    public final void update() {
        // On fire, action 9 clears pause and crash flags, frees the race images and goes to state
        // 3; action 3 exits the MIDlet.
        if (canvas.isKeyDown((byte) 16) || canvas.isKeyDown((byte) 17)) { // fire
            switch (action) {
                case 9: // signifies Main menu action

                   canvas.paused = false;
                    canvas.game.crashed = false;
                    RaceScreen.crashShown = false;
                    canvas.game.frameCount = 0;
                    canvas.releaseRaceImages();
                    canvas.state = 3;
                    break;
                case 3: // signifies quit
                    canvas.midlet.exit();
                    break;

            }
            canvas.keys[16] = false;
            canvas.keys[17] = false;

                    }

                    // Cancel (key 18) returns to state 9 for action 9 or to state 3 for action 3,
                    // without changing the game.
                    if (canvas.isKeyDown((byte) 18)) { // cancel
                        switch (action) {
                            case 9: // signifies Main menu action
                                canvas.state = 9;  // back to the pause menu
                                break;
                            case 3: // signifies quit
                                 canvas.state = 3; // go back
                                 break;
                        }

                        canvas.keys[18] = false;

                    }
    }
}
