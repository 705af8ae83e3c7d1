/*
 * Paints the background with the word Error and never leaves, because update does nothing.
 */
import javax.microedition.lcdui.Graphics;

final class ErrorScreen implements Screen{

	GameCanvas canvas;

	// Constructor

	ErrorScreen(GameCanvas canvas){
		this.canvas = canvas;
	}

	// End of Constructor

	public final void paint(Graphics g) {

		// Background
		g.drawImage(canvas.background, 0 ,0, Graphics.TOP | Graphics.LEFT);

		// Message
		g.setColor(0 , 255 , 0);
                canvas.fontIndex = 0;
		// The HCENTER|TOP anchor makes drawText center the word across the screen and ignore x 10.
		canvas.drawText("Error", 10 ,10 , Graphics.HCENTER | Graphics.TOP, g);
	}

	public final void update(){

		
	}
}
