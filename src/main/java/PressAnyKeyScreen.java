/*
 * Shows the splash image with a blinking "PRESS ANY KEY" prompt. On the first key press it
 * switches to state 4 and builds the rest of the game's scenes, shared objects and save store on
 * the canvas. paint reads only promptVisible and logoImage. update toggles the prompt and does
 * this one-time setup, which includes removing this scene from its own slot in screens.
 */
import javax.microedition.lcdui.Graphics;

final class PressAnyKeyScreen implements Screen {

    GameCanvas canvas;
    /**
     * Counts update calls to pace the blink; being a byte, it wraps after 127.
     */
    byte ticks;
    boolean promptVisible;

    PressAnyKeyScreen(GameCanvas canvas) {
        this.canvas = canvas;
        this.ticks = 0;
        this.promptVisible = true;
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(53,0,112);
        graphics.fillRect(0, 0, canvas.width, canvas.height);
        // Anchor 20 is TOP|LEFT, so the image's top-left corner sits at the origin. Anchor 17
        // below is TOP|HCENTER, which centres the text horizontally 100 pixels below the screen
        // centre.
        graphics.drawImage(canvas.logoImage, 0, 0, 20);
        if (this.promptVisible) {
            canvas.fontIndex = 0;
            canvas.drawText("PRESS ANY KEY", canvas.centerX, canvas.centerY + 100, 17, graphics);
        }
    }

    public final void update() {
        ticks++;
        // The prompt flips on every fifth update: visible for ticks 0 to 4, hidden for 5 to 9, and
        // visible again from 10.
        if (ticks % 5 == 0) {
            promptVisible = !this.promptVisible;
        }

        // The title track stops first, and stop nulls its player. Every remaining scene is then
        // built once, on this first key press.
        if (canvas.isAnyKeyHeld()) {
            SoundManager.stop(0);
            // State 4 is the slot of the LoadingScreen built by SplashScreen. tick and repaint run
            // with that state before the long construction below.
            canvas.state = 4;
            canvas.tick();
            canvas.repaint();
            // This scene drops its own reference. The running update still finishes, and nothing
            // after this line reads screens[2].
            canvas.screens[2] = null;
            // Clearing logoImage is what allows MainMenuScreen.paint to load its images.
            canvas.logoImage = null;
            canvas.screens[3] = new MainMenuScreen(canvas);
            canvas.screens[7] = new RestartScreen(canvas);
            canvas.screens[8] = new TimeoutScreen(canvas);
            
            canvas.pauseMenu = new PauseMenu(canvas);
            canvas.screens[9] = canvas.pauseMenu;
            canvas.confirmScreen = new ConfirmScreen(canvas);
            canvas.screens[10] = canvas.confirmScreen;
            
            canvas.screens[11] = new SoundScreen(canvas);
            canvas.screens[12] = new AboutScreen(canvas);
            canvas.screens[13] = new InstructionsScreen(canvas);
            
            canvas.highScores = new HighScores(canvas);
            canvas.screens[14] = canvas.highScores;
            canvas.screens[15] = new DifficultyScreen(canvas);
            
            canvas.screens[16] = new GameOverScreen(canvas); 
            canvas.screens[17] = new CreditsScreen(canvas);
            canvas.screens[18] = new StoryScreen(canvas);
            
            canvas.saveStore = new SaveStore("RR");
            canvas.game = new RaceScreen(canvas);
            canvas.screens[6] = canvas.game;
            
            // Records are loaded before the count check. The seeding below assumes scores holds
            // at least 3 entries and records at least 15.
            canvas.highScores.loadRecords();
            
            // No saved records yet: mark every slot as empty
            if(canvas.highScores.rank == 0) {
               canvas.highScores.scores[0] = -1;
               canvas.highScores.scores[1] = -1;
               canvas.highScores.scores[2] = -1;
	       canvas.highScores.records[0] = -1;
               canvas.highScores.records[1] = -1;
               canvas.highScores.records[2] = -1;
               canvas.highScores.records[3] = -1;
               canvas.highScores.records[4] = -1;
	       canvas.highScores.records[5] = -1;
               canvas.highScores.records[6] = -1;
               canvas.highScores.records[7] = -1;
               canvas.highScores.records[8] = -1;
	       canvas.highScores.records[9] = -1;
	       canvas.highScores.records[10] = -1;
	       canvas.highScores.records[11] = -1;
	       canvas.highScores.records[12] = -1;
	       canvas.highScores.records[13] = -1;
               canvas.highScores.records[14] = -1;
              }
	             
	   // Key state is reset and a collection is requested, so the nulled splash image and this
	   // scene's slot can be reclaimed.
	   canvas.keyHeld = false;
           canvas.clearKeys();
           Runtime.getRuntime().gc();
           System.gc();
       }
    }
}
