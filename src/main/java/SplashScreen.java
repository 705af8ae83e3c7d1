/*
 * Runs the boot sequence in three phases driven by update: a publisher logo for 75 ticks, then a
 * studio logo with a progress bar until progress passes 71, then a prompt asking whether to enable
 * sound. paint draws whichever phase the two flags select. The answer records soundEnabled, frees
 * this scene and both logos, sets state 2, and builds PressAnyKeyScreen, the splash image and
 * LoadingScreen on the canvas.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SplashScreen implements Screen {

    GameCanvas canvas;
    boolean introDone;
    boolean showingPublisherLogo;
    Image studioLogo;
    Image publisherLogo;
    int progress;
    /**
     * This fixed size is used only by the studio-logo phase; the other phases use canvas.width and
     * canvas.height.
     */
    int screenWidth = 320;
    int screenHeight = 240;
    int logoTimer;

    SplashScreen(GameCanvas canvas) {
        this.canvas = canvas;
        this.introDone = false;
        this.showingPublisherLogo = true;
        try {
           // If this load throws, the studio logo load is skipped and both fields stay null; if
           // only the second throws, just studioLogo stays null.
           this.publisherLogo = Image.createImage("/disneylogo.png");
           studioLogo = Image.createImage("/iglogo.png");
        } catch (Exception ignore) {
	}
        
        this.progress = 0;
    }

    public final void paint(Graphics graphics) {

        graphics.setColor(96,8,156);
        graphics.fillRect(0, 0, canvas.width, canvas.height);

        // In this phase the black fill completely covers the purple one above.
        if (this.showingPublisherLogo) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, canvas.width, canvas.height);
            
            graphics.drawImage(this.publisherLogo,102,78,20);
            
            return;
        } 

        if (!this.introDone) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            graphics.drawImage(studioLogo, this.screenWidth / 2, this.screenHeight / 2 - studioLogo.getHeight() / 2, 17);
            graphics.setColor(255, 255, 255);
            graphics.fillRect(this.screenWidth / 2 - 60, 180, 120, 10);
            graphics.setColor(255,0,0);
            // The red bar grows by 2 pixels per unit of progress. At progress 71, the last value
            // painted, it is 2*71-21 = 121 pixels wide.
            graphics.fillRect(this.screenWidth / 2 - 60, 180, 2 * progress - 21, 10);
            graphics.setColor(252,255,0);
            graphics.drawRect(this.screenWidth / 2 - 60, 180, 120, 10);
            return;
        }

        canvas.fontIndex = 0;

        // The menu background is loaded on the first paint of the prompt and then kept on the
        // canvas.
        if (canvas.background == null) {
            try {
                canvas.background = Image.createImage("/menu_bg.png");
            } catch (Exception ignore) {
	}
	}

        graphics.drawImage(canvas.background,0,0,20);

        canvas.drawText("ENABLE SOUND?", canvas.centerX, canvas.centerY, 17, graphics);
        canvas.fontIndex = 0;
        canvas.drawText("YES", 1, canvas.height - 15, 20, graphics);
        canvas.drawText("NO", canvas.width - 15, canvas.height - 15, 20, graphics);
    }

    public final void update() {
        try {
            if (this.showingPublisherLogo) {
                logoTimer++;
                // This phase ends on the 75th update. introDone is then set once progress reaches
                // 72.
                if (logoTimer == 75) {
                    this.showingPublisherLogo = false;
                }
            } else if (!this.introDone) {
                progress++;
                if (progress > 71) {
                    this.introDone = true;
                }
            }

            if (this.introDone) {
                // Both answers drop this scene and both logos so the images can be collected, then
                // build the next two scenes. logoImage is loaded after PressAnyKeyScreen already
                // exists; if that load throws, screens[4] is never built.
                if (this.canvas.isKeyDown((byte)16) || this.canvas.isKeyDown((byte)17)) {
                    
                    // The key flags are cleared so the next update does not see the same press
                    // again.
                    this.canvas.keys[16] = false;
                    this.canvas.keys[17] = false;
                    this.canvas.soundEnabled = true;
                    // Both calls start slot 0, the title track that PressAnyKeyScreen later stops.
                    SoundManager.playTitle();
                    SoundManager.play(0);
                    canvas.state = 2;
                    canvas.screens[1] = null;
                    studioLogo = null;
                    publisherLogo = null;
                    canvas.screens[2] = new PressAnyKeyScreen(canvas);
                    canvas.logoImage = Image.createImage("/splash.png");
                    canvas.screens[4] = new LoadingScreen(this.canvas);
                }
                
                else if (this.canvas.isKeyDown((byte)18)) {
                   canvas.keys[18] = false;
                   this.canvas.soundEnabled = false;
                   canvas.state = 2;
                   canvas.screens[1] = null;
                   studioLogo = null;
                   publisherLogo = null;
                   canvas.screens[2] = new PressAnyKeyScreen(canvas);
                   canvas.logoImage = Image.createImage("/splash.png");
                   canvas.screens[4] = new LoadingScreen(this.canvas); 
                }
             }
                // This runs on every update, not only after an answer, unless an exception above
                // skips it.
                this.canvas.keyHeld = false;
                Runtime.getRuntime().gc();
                System.gc();
            } catch (Exception ignore) {
		
            }
        }
}
