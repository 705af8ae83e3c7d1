import javax.microedition.lcdui.Graphics;

final class PressAnyKeyScreen implements Scene {

    GameCanvas canvas;
    byte ticks;
    boolean promptVisible;

    PressAnyKeyScreen(GameCanvas canvas) {
        this.canvas = canvas;
        this.ticks = 0;
        this.promptVisible = true;
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(53,0,112);
        graphics.fillRect(0, 0, canvas.screenWidth, canvas.screenHeight);
        graphics.drawImage(canvas.splashImage, 0, 0, 20);
        if (this.promptVisible) {
            canvas.textAnchor = 0;
            canvas.drawText("PRESS ANY KEY", canvas.centerX, canvas.centerY + 100, 17, graphics);
        }
    }

    public final void update() {
        // ticks is a byte and wraps from 127 to -128. The remainder is still 0 at negative
        // multiples of 5, so blinking continues, with a six-tick gap across the wrap (125 to
        // -125).
        ticks++;
        if (ticks % 5 == 0) {
            promptVisible = !this.promptVisible;
        }

        // The title track stops first, and stop2 nulls its player. Every remaining scene is then
        // built once, on this first key press.
        if (canvas.anyKeyPressed()) {
            SoundManager.stop2(0);
            canvas.screen = 4;
            canvas.resetInput();
            canvas.repaint();
            canvas.scenes[2] = null;
            // Clearing splashImage is what allows MainMenuScreen.paint to load its images.
            canvas.splashImage = null;
            canvas.scenes[3] = new MainMenuScreen(canvas);
            canvas.scenes[7] = new RestartScreen(canvas);
            canvas.scenes[8] = new TimeoutScreen(canvas);
            
            canvas.pauseMenu = new PauseMenu(canvas);
            canvas.scenes[9] = canvas.pauseMenu;
            canvas.soundOptions = new SoundOptions(canvas);
            canvas.scenes[10] = canvas.soundOptions;
            
            canvas.scenes[11] = new SettingsScreen(canvas);
            canvas.scenes[12] = new AboutScreen(canvas);
            canvas.scenes[13] = new HighScoreScreen(canvas);
            
            canvas.scoreTable = new ScoreTable(canvas);
            canvas.scenes[14] = canvas.scoreTable;
            canvas.scenes[15] = new DifficultyScreen(canvas);
            
            canvas.scenes[16] = new GameOverScreen(canvas); 
            canvas.scenes[17] = new CreditsScreen(canvas);
            canvas.scenes[18] = new StoryScreen(canvas);
            
            canvas.storage = new Storage("RR");
            canvas.roadGame = new RoadGame(canvas);
            canvas.scenes[6] = canvas.roadGame;
            
            // Records are loaded before the count check. The seeding below assumes topTimes holds
            // at least 3 entries and scores at least 15.
            canvas.scoreTable.load();
            
            // No saved records yet: mark every slot as empty
            if(canvas.scoreTable.count == 0) {
               canvas.scoreTable.topTimes[0] = -1;
               canvas.scoreTable.topTimes[1] = -1;
               canvas.scoreTable.topTimes[2] = -1;
	       canvas.scoreTable.scores[0] = -1;
               canvas.scoreTable.scores[1] = -1;
               canvas.scoreTable.scores[2] = -1;
               canvas.scoreTable.scores[3] = -1;
               canvas.scoreTable.scores[4] = -1;
	       canvas.scoreTable.scores[5] = -1;
               canvas.scoreTable.scores[6] = -1;
               canvas.scoreTable.scores[7] = -1;
               canvas.scoreTable.scores[8] = -1;
	       canvas.scoreTable.scores[9] = -1;
	       canvas.scoreTable.scores[10] = -1;
	       canvas.scoreTable.scores[11] = -1;
	       canvas.scoreTable.scores[12] = -1;
	       canvas.scoreTable.scores[13] = -1;
               canvas.scoreTable.scores[14] = -1;
              }
	             
	   canvas.dirty = false;
           canvas.initialize();
           Runtime.getRuntime().gc();
           System.gc();
       }
    }
}
