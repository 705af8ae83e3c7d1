/*
 * Runs the seven-entry main menu. paint() loads shared canvas images while logoImage is null and
 * draws the frame. It uses the static revealed counter to add one element per paint: seven
 * buttons, then seven labels, with the highlight from 14 on and the counter held at 15. update()
 * moves selectedIndex with wrapping and, on confirm, sets canvas.state for the chosen entry and
 * resets the index to 0. New Race also restarts canvas.game and first clears its theme flags and
 * player image.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MainMenuScreen implements Screen {
	   GameCanvas canvas;
	   int startY;
	   int itemSpacing;
	   byte selectedIndex;
	   
	   MainMenuScreen(GameCanvas c)
	    {
	        canvas = c;
	        itemSpacing = 7;
	        // startY centers seven rows, each the font height plus 7 pixels; e.g. a 320-pixel
	        // canvas with a 16-pixel font gives (320 - (112 + 49)) / 2 = 79.
	        startY = (canvas.height - (7 * canvas.font.getHeight() + itemSpacing * 7)) / 2;
	        // from here on the spacing holds the full row height
	        itemSpacing = canvas.font.getHeight() + itemSpacing;
	    }

	    public final void paint(Graphics g)
	    {
	        
	        	// A failed load skips the rest in this paint, and null fields are retried on later
	        	// paints while logoImage stays null.
	        	if (canvas.logoImage == null)
	            {
	        		try
	               	{
	        			if (canvas.background == null)
	        			{
	        				canvas.background = Image.createImage("/menu_bg.png");			
	        			}
	        			if (canvas.iconImage == null)
	        			{
	        				canvas.iconImage = Image.createImage("/net.png");
	        			}
	        			if (canvas.highlightImage == null)
	        			{
	        				canvas.highlightImage = Image.createImage("/button1.png");
	        			}
	        			if (canvas.buttonImage == null)
	        			{
	        				canvas.buttonImage = Image.createImage("/button2.png");
	        			}
	        			if (canvas.winImage == null)
	        			{
	        				canvas.winImage = Image.createImage("/win.png");
	        			}
	        		
	        		}
	        		
	        		catch(Exception e) { }
	            }
	            	            
	        g.drawImage(canvas.background, 0, 0, 20);
	        g.setColor(164, 123, 93);
	        g.drawRect(20, 20, 200, 270);
	        for(int i = 0; i < 290; i += 30)
	        {
	             g.drawImage(canvas.iconImage, 20, 20 + i, 20);
	        }
	        // Buttons are 35 pixels apart starting at y 44, one more per paint as revealed passes
	        // 0 to 6.
	        if(revealed > 0)
	        	g.drawImage(canvas.buttonImage, 40, 44, 20);
	        if(revealed > 1)
	        	g.drawImage(canvas.buttonImage, 40, 79, 20);
	        if(revealed > 2)
	        	g.drawImage(canvas.buttonImage, 40, 114, 20);
	        if(revealed > 3)
	        	g.drawImage(canvas.buttonImage, 40, 149, 20);
	        if(revealed > 4)
	        	g.drawImage(canvas.buttonImage, 40, 184, 20);
	        if(revealed > 5)
	        	g.drawImage(canvas.buttonImage, 40, 219, 20);
	        if(revealed > 6)
	        	g.drawImage(canvas.buttonImage, 40, 254, 20);
	         
	            
	        
	        if(revealed >= 14)
	        for (byte i = 0; i < 7; i++)
	        {
	            if (selectedIndex == i)
	            {
	                // The highlight uses startY - 20 + 35*i, so it lines up with the buttons at 44
	                // + 35*i only when startY is 64.
	                g.drawImage(canvas.highlightImage, 40, startY - 20 + i * 35, 20);
	                canvas.fontIndex = 0;
	            } else
	            {
	                g.setColor(255, 255, 255);
	            }
	        }

	        // setColor(int) ignores the top byte, so this is plain white.
	        g.setColor(0xffffffff); 
	        
	        // Labels follow the buttons, one per paint while revealed runs from 8 to 14.
	        if(revealed > 7)
	        canvas.drawText("New Race", canvas.getWidth()/2-30, 52, 20, g);
	        if(revealed > 8)
	        canvas.drawText("High Score", canvas.getWidth()/2-35, 86, 20, g);
	        if(revealed > 9)
	        canvas.drawText("Settings", canvas.getWidth()/2-30,  121, 20, g);
	        if(revealed > 10)
	        canvas.drawText("Instructions", canvas.getWidth()/2-40,  157, 20, g);
	        if(revealed > 11)
	        canvas.drawText("About", canvas.getWidth()/2-20,  192, 20, g);
	        if(revealed > 12)
	        canvas.drawText("Credits", canvas.getWidth()/2-25, 227, 20, g);
	        if(revealed > 13)
	        canvas.drawText("Exit", canvas.getWidth()/2-15, 262, 20, g);
	        
	        
	        
	        if(revealed > 14)
	        	revealed = 15;
	        else
	        	revealed++;
	       
	        g.setColor(255, 255, 255);
	        canvas.fontIndex = 0;
	        canvas.drawText("SELECT", 1, canvas.height - 15, 20, g);
	    }

	    public final void update()
	    {
	        // Key codes 12 or 2 step back and wrap from 0 to 6; 13 or 8 step forward and wrap from
	        // 6 to 0.
	        if (canvas.isKeyDown((byte) 12) || canvas.isKeyDown((byte) 2))
	        {
	            selectedIndex--;
	            if (selectedIndex < 0)
	            {
	                selectedIndex = 6;
	            }
	            canvas.keys[12] = false;
	            canvas.keys[2] = false;
	        }
	        if (canvas.isKeyDown((byte) 13) || canvas.isKeyDown((byte) 8))
	        {
	            selectedIndex++;
	            if (selectedIndex > 6)
	            {
	                selectedIndex = 0;
	            }
	            canvas.keys[13] = false;
	            canvas.keys[8] = false;
	        }
	        if (canvas.isKeyDown((byte) 17) || canvas.isKeyDown((byte) 16) || canvas.isKeyDown((byte) 5))
	        {
	            switch (selectedIndex)
	            {
	                case 0:
	                    canvas.game.restart();
	                    canvas.state = 15; // difficulty selection
	                    RaceScreen.lives = 3;
	                    selectedIndex = 0;
	                	// Nulling playerCar makes DifficultyScreen load the taxi image again on
	                	// its next paint.
	                	canvas.game.playerCar = null;
	                	canvas.game.themeA = false;
	               		canvas.game.themeB = false;
	                	canvas.game.themeC = false;
	                    break;
	                case 1:  
	                	// Records are loaded before the switch so that the high score screen shows
	                	// the stored values.
	                	canvas.highScores.loadRecords();
	                    canvas.state = 14;
	                    selectedIndex = 0;
	                    break;
	                case 2:
	                    canvas.state = 11;
	                    selectedIndex = 0;
	                    break;
	                case 3:
	                    canvas.state = 13;
	                    selectedIndex = 0;
	                    break;
	                case 4:
	                    canvas.state = 12;
	                    selectedIndex = 0;
	                    break;
	                case 5:
	                	canvas.state = 17; 
	                	selectedIndex = 0;
	                    break;
	                case 6:
		                 // Exit only opens the confirm screen (state 10) with action 3; nothing
		                 // here leaves the application.
		                 canvas.confirmScreen.setAction((byte)3);
		                 canvas.state = 10;
		                 selectedIndex = 0;
		                 break;    
	            }
	            // Confirm flags are cleared whichever entry fired.
	            canvas.keys[16] = false;
	            canvas.keys[17] = false;
	            canvas.keys[5] = false;
	        }
	    }

	    
	    /**
	     * Static, so reveal progress survives new MainMenuScreen instances.
	     */
	    public static int revealed = 0;
	}
