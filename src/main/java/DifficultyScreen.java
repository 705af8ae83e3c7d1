/*
 * Runs the three-entry difficulty menu and preloads the race artwork. paint() fills in every
 * still-null image field on canvas.game and draws the menu frame. It uses the static revealed
 * counter to bring in one more element per paint, buttons first and then the highlight and labels,
 * until the count settles at 7. update() moves the wrapping selection by key code. On confirmation
 * it restarts canvas.game, sets its mode flags and switches canvas.state to 18, while key 18 goes
 * back to state 3. Each handled key flag is cleared so that one press acts once.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class DifficultyScreen implements Screen {

	 GameCanvas canvas;
	   int startY;
	   public static byte selected;
	   public static int revealed = 0;
	   
	   DifficultyScreen(GameCanvas gamecanvas)
	    {
	        super();
	        canvas = gamecanvas;
	        startY = 7;
	        startY += canvas.font.getHeight();
	        selected = 0;
	    }

	    public final void paint(Graphics g)
	    {
	    	g.setColor(96, 8, 156);
	        g.fillRect(0, 0, canvas.width, canvas.height);
	        
        	// All loads share one try block, so one failing image skips those after it in this
        	// paint; since they stay null, they are tried again on the next paint.
        	try
	            {
			    if(canvas.game.roadTile == null)
			    {
			    	canvas.game.roadTile = Image.createImage("/road_strip1.png");
				   
			    }
			    if(canvas.game.grassLeftA == null)
			    {		    	
			    	canvas.game.grassLeftA = Image.createImage("/road_left1_level1.png");  	
				}
			    if(canvas.game.grassRightA == null)
			    {		    	
			    	canvas.game.grassRightA = Image.createImage("/road_right1_level1.png");  	
				}
			    if(canvas.game.grassLeftB == null)
			    {		    	
			    	canvas.game.grassLeftB = Image.createImage("/road_left2_level1.png");  	
				}
			    if(canvas.game.grassRightB == null)
			    {		    	
			    	canvas.game.grassRightB = Image.createImage("/road_right2_level1.png");  	
				}

			    if(canvas.game.grassLeftC == null)
			    {		    	
			    	canvas.game.grassLeftC = Image.createImage("/road_left1_level2.png");  	
				}
			    if(canvas.game.grassRightC == null)
			    {		    	
			    	canvas.game.grassRightC = Image.createImage("/road_right1_level2.png");  	
				}
			    if(canvas.game.grassLeftD == null)
			    {		    	
			    	canvas.game.grassLeftD = Image.createImage("/road_left2_level2.png");  	
				}
			    if(canvas.game.grassRightD == null)
			    {		    	
			    	canvas.game.grassRightD = Image.createImage("/road_right2_level2.png");  	
				}

			    if(canvas.game.grassLeftE == null)
			    {		    	
			    	canvas.game.grassLeftE = Image.createImage("/road_left1_level3.png");  	
				}
			    if(canvas.game.grassRightE == null)
			    {		    	
			    	canvas.game.grassRightE = Image.createImage("/road_right1_level3.png");  	
				}
			    if(canvas.game.grassLeftF == null)
			    {		    	
			    	canvas.game.grassLeftF = Image.createImage("/road_left2_level3.png");  	
				}
			    if(canvas.game.grassRightF == null)
			    {		    	
			    	canvas.game.grassRightF = Image.createImage("/road_right2_level3.png");  	
				}
			   

			    if(canvas.game.playerCar == null)
			    {
			    	canvas.game.playerCar = Image.createImage("/taxi.png");
			    }
			    if(canvas.game.playerCarLeft == null)
			    {
			    	canvas.game.playerCarLeft = Image.createImage("/taxi_left.png");
			    }
			    if(canvas.game.playerCarRight == null)
			    {
			    	canvas.game.playerCarRight = Image.createImage("/taxi_right.png");
			    }
			    if(canvas.game.leftShadow == null)
			    {
			    	canvas.game.leftShadow = Image.createImage("/l1.png");
			    }
			    if(canvas.game.vehicleShadow == null)
			    {
			    	canvas.game.vehicleShadow = Image.createImage("/l2.png");
			    }
			    if(canvas.game.rightShadow == null)
			    {
			    	canvas.game.rightShadow = Image.createImage("/l3.png");
			    }
			    
			    // Unlike the images above, fallingImage is recreated on every paint.
			    canvas.game.fallingImage = Image.createImage("/finish_line.png");

		
			}
		
			catch(Exception e) { }
	        
	        
	        		       
	        g.drawImage(canvas.background, 0, 0, Graphics.LEFT | Graphics.TOP);
	        g.setColor(164, 123, 93);
	        g.drawRect(20, 20, 200, 270);
	        // i runs 0, 30, ..., 270, tiling ten icons down the left edge from y 20 to y 290;
	        // anchor 20 is Graphics.TOP | Graphics.LEFT.
	        for(int i = 0; i < 290; i += 30)
	        {
	            g.drawImage(canvas.iconImage, 20, 20 + i, 20);
	        }
	       
	        // Buttons sit 35 pixels apart at y 84, 119 and 154 and appear on the first three
	        // paints as revealed passes 0, 1 and 2.
	        if(revealed > 0)
	        g.drawImage(canvas.buttonImage, 40, 84, 20);
	        if(revealed > 1)
		    g.drawImage(canvas.buttonImage, 40, 119, 20);
	        if(revealed > 2)
		    g.drawImage(canvas.buttonImage, 40, 154, 20);
	       
		       
	        // The highlight waits until revealed reaches 6 and covers the chosen button, e.g.
	        // selected 2 draws at 84 + 2*35 = 154.
	        if(revealed >= 6)
		        for(int i = 0; i < 3; i++)
		        {
		            if(selected == i)
		            {
		                g.drawImage(canvas.highlightImage, 40, 84 + i * 35, 20);
		            } 
		        }
		    // Labels are drawn 7 pixels below the top of their buttons (91, 126, 161) and fill in
		    // while revealed goes from 4 to 6.
		    if(revealed > 3)
		    canvas.drawText("EASY", canvas.getWidth()/2-15, 91, 20, g); 
		    if(revealed > 4)
		    canvas.drawText("MEDIUM", canvas.getWidth()/2-20, 126, 20, g);
		    if(revealed > 5)
			canvas.drawText("HARD", canvas.getWidth()/2-15, 161, 20, g);   
	        
			// revealed counts paints and holds at 7 once past 6; being static, its value carries
			// over to later instances and visits.
			if(revealed > 6)
			   	revealed = 7;
			   else
			   	revealed++;
			   
	        canvas.fontIndex = 0;
	        canvas.drawText("SELECT", 1, canvas.height - 15, 20, g);
	        canvas.drawText("BACK", canvas.width - 30, canvas.height - 15, 20, g);
	    }

	    public final void update()
	    {
	        // Key codes 12 or 2 step the selection back, wrapping from 0 to 2 because selected is
	        // a signed byte; 13 or 8 step it forward, wrapping from 2 to 0.
	        if(canvas.isKeyDown((byte)12) || canvas.isKeyDown((byte)2))
	        {
	            selected--;
	            if(selected < 0)
	            {
	                selected = 2;
	            }
	            // Clearing both flags makes a held key move the selection once instead of on every
	            // update.
	            canvas.keys[12] = false;
	            canvas.keys[2] = false;
	        }
	        if(canvas.isKeyDown((byte)13) || canvas.isKeyDown((byte)8))
	        {
	            selected++;
	            if(selected > 2) 
	            {
	                selected = 0;
	            }
	            canvas.keys[13] = false;
	            canvas.keys[8] = false;
	        }
	        if(canvas.isKeyDown((byte)16) || canvas.isKeyDown((byte)17) || canvas.isKeyDown((byte)5))
	        {
	            // Every choice restarts the race, zeroes elapsedSec, stops timing and goes to
	            // state 18. Easy sets themeA. Medium sets relaxed and themeB. Hard sets
	            // altControls and themeC.
	            switch(selected)
	            {
		            case 0:
		                canvas.game.restart();
		                // Resetting selected makes the menu open on the first entry the next time.
		                selected = 0;
		                canvas.game.altControls = false;
		                canvas.state = 18;
		                canvas.game.elapsedSec = 0;
		                canvas.game.timing = false;
		                canvas.game.relaxed = false;
		                canvas.game.themeA = true;
		                break;
		
		            case 1:
		                canvas.game.restart();
		                selected = 0;
		                canvas.game.altControls = false;
		                canvas.state = 18;
		                canvas.game.elapsedSec = 0;
		                canvas.game.timing = false;
		                canvas.game.relaxed = true;
		                canvas.game.themeB = true;
		                break;
		
		            case 2:
		                canvas.game.restart();
		                selected = 0;
		                
		                canvas.game.elapsedSec = 0;
		                canvas.game.timing = false;
		                canvas.game.altControls = true;
		                canvas.game.relaxed = false;
		                canvas.state = 18;
		                canvas.game.themeC = true;
		                break;
	            }
	            // All three confirm flags are cleared, whichever one fired, so the next screen
	            // does not see the same press.
	            canvas.keys[16] = false;
	            canvas.keys[17] = false;
	            canvas.keys[5] = false;
	        }
	        if(canvas.isKeyDown((byte) 18))
	        {
	            // Back returns to state 3 without touching canvas.game.
	            canvas.state = 3;
	            canvas.keys[18] = false;
	        }
	    }
}
