/*
 * Shows the title image with a blinking prompt until any key is held. The first such update stops
 * track 0, switches to state 4 and forces a tick and repaint. It then releases the title screen
 * and logo and builds the remaining screens, the pause and confirm menus, the high score table,
 * the save store and the race. High scores are loaded at once, and when their rank is 0 all 3
 * score slots and 15 record slots are set to -1.
 */
import javax.microedition.lcdui.Graphics;

final class TitleScreen implements Screen {
	
	GameCanvas canvas;
	/**
	 * tick is a byte, so after 127 it wraps to -128; because Java's % keeps the sign, the toggle
	 * still fires at multiples of 5 such as -125.
	 */
	byte tick;
	boolean promptVisible;
	
	TitleScreen(GameCanvas gamecanvas) {
        super();
        this.canvas = gamecanvas;
        tick = 0;
        promptVisible = true;
    }

    public final void paint(Graphics res) {
    	
    	
    	res.setColor(53, 0, 112);
        res.fillRect(0, 0, canvas.width, canvas.height);
        res.drawImage(canvas.logoImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        if(promptVisible) {
            canvas.fontIndex = 0;
            canvas.drawText("PRESS ANY KEY", canvas.centerX, canvas.centerY + 140, 17, res);
        }
    }

    public final void update() {
        tick++;
        if(tick % 5 == 0)
        {
            promptVisible = !promptVisible;
        }
        if(canvas.isAnyKeyHeld()) {
            SoundManager.stop(0);
            canvas.state = 4;
            // The tick and repaint run before the construction below, while screens[2] and
            // logoImage are still set.
            canvas.tick();
            canvas.repaint();
            canvas.screens[2] = null;
            canvas.logoImage = null;
            canvas.screens[3] = new MainMenuScreen(canvas);
            canvas.screens[7] = new PauseScreen(canvas);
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
            canvas.highScores.loadRecords();
            if(canvas.highScores.rank == 0)
            {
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
            canvas.keyHeld = false;
            canvas.clearKeys();
            Runtime.getRuntime().gc();
            System.gc();
        }
    }
    
   
}
