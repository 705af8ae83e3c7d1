/*
 * Drives the startup sequence through three phases chosen in update(). The first is 75 ticks of
 * the publisher logo on black, the second a progress bar over the studio logo until progress
 * passes 71, and the last a sound prompt. paint() draws whichever phase the splashing and loaded
 * flags select. Answering the prompt sets canvas.soundEnabled, moves to state 2, drops this
 * screen's logos and screens[1], and creates the title and loading screens.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class LogoScreen
    implements Screen
{
	GameCanvas canvas;
	boolean loaded;
	boolean splashing;
	Image studioLogo;
    Image publisherLogo;
	int progress;
	int width;
	int height;
	int timer;
	 
	LogoScreen(GameCanvas canvas)
	{
		// The loading phase draws against this fixed 240x320 size, while the other phases use the
		// canvas size.
		this.width = 240;
		this.height = 320;
		
		this.canvas = canvas;
		loaded = false;
		splashing = true;
		
		try
		{
			this.publisherLogo = Image.createImage("/disneylogo.png");
			studioLogo = Image.createImage("/iglogo.png");
		}
		catch(Exception e)
		{
		}
		progress = 0;
	}

	public final void paint(Graphics g)
	{
		 g.setColor(96, 8, 156);
		 g.fillRect(0, 0, canvas.width, canvas.height);
		 if(splashing)
		    {
		    	g.setColor(0, 0, 0);
		    	g.fillRect(0, 0, canvas.width, canvas.height);
		        g.drawImage(publisherLogo, 62, 117, 20);
		        return;
		    }
		if (!loaded)
		{		    
		    g.setColor(0);
		    g.fillRect(0,0,this.width,this.height);
 
		    g.drawImage(this.studioLogo, this.width/2, this.height/2 - studioLogo.getHeight()/2, Graphics.HCENTER | Graphics.TOP);
		    
		    g.setColor(255, 255, 255);
		    g.fillRect(60, 220, 120, 10);
		    g.setColor(255, 0, 0);
		    // The bar grows 2 pixels per tick: progress 40 gives 59 pixels and progress 71 gives
		    // 121 against the 120-pixel frame.
		    g.fillRect(60, 220, 2*progress-21, 10);
		    g.setColor(252, 255, 0);
		    g.drawRect(60, 220, 120, 10);
		   
		}
		
		else
        {  
            canvas.fontIndex = 0;
            if (canvas.background == null)
			{
				try
				{
					canvas.background = Image.createImage("/menu_bg.png");			
				}
				
				catch(Exception e) { }
            }
            g.drawImage(canvas.background, 0, 0, 20);
            canvas.drawText("ENABLE SOUND?", canvas.centerX, canvas.centerY, 17, g);
            canvas.fontIndex = 0;
            canvas.drawText("YES", 1, canvas.height - 15, 20, g);
            canvas.drawText("NO", canvas.width - 15, canvas.height - 15, 20, g);

        }
		   
	}

	public final void update()
	{
		try{
			if(splashing) {
				timer++;
				
				if(timer == 75)
					splashing = false;
			}
			else
			{
				if(!loaded)
				{
					progress++;
					if(progress > 71)
						loaded = true;
				}          				
					// This is not an else of the check above, so the tick that sets loaded already
					// reads the keys.
					if(loaded)
					{
						  if((canvas.isKeyDown((byte) 16)) || (canvas.isKeyDown((byte) 17)))
						    {
						        canvas.keys[16] = false;
						        canvas.keys[17] = false;
						        canvas.soundEnabled = true;
						        SoundManager.play(0);
						        canvas.state = 2;
						        canvas.screens[1] = null;
						        studioLogo = null;
						        publisherLogo = null;
						        canvas.screens[2] = new TitleScreen(canvas);
						        // If this image load throws, the outer catch skips screens[4],
						        // keyHeld and garbage collection for this tick, although the state
						        // and title screen are already set.
						        canvas.logoImage = Image.createImage("/splash.png");
						        canvas.screens[4] = new LoadingScreen(canvas);
						    }
						    else
						    if(canvas.isKeyDown((byte) 18))
						    {
						        canvas.keys[18] = false;
						        canvas.soundEnabled = false;
						        canvas.state = 2;
						        canvas.screens[1] = null;
						        studioLogo = null;
						        publisherLogo = null;
						        canvas.screens[2] = new TitleScreen(canvas);
						        canvas.logoImage = Image.createImage("/splash.png");
						        canvas.screens[4] = new LoadingScreen(canvas);
						    }
					}				  
			}
		    // keyHeld is cleared on every tick, in every phase.
		    canvas.keyHeld = false;
            Runtime.getRuntime().gc();
            System.gc();
		}
		
		 catch(Exception e) {
			 
	 }
}
}
