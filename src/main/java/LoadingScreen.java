/*
 * Shows Loading.. over the background. update is empty, so the screen stays up until other code
 * changes canvas.state.
 */
import javax.microedition.lcdui.Graphics;

final class LoadingScreen implements Screen{

	GameCanvas canvas;

	// Constructor

	LoadingScreen(GameCanvas canvas){
		this.canvas = canvas;
	}

	// End of Constructor

	public final void paint(Graphics g) {

		// Background
		g.drawImage(canvas.background, 0 ,0, Graphics.TOP | Graphics.LEFT);

		// Loading
		g.setColor(255,255,255);
                canvas.fontIndex = 0;
		// Only the horizontal position is centered; centerY is used as the top of the text.
		canvas.drawText("Loading..", canvas.centerX, canvas.centerY, Graphics.HCENTER | Graphics.TOP, g);
	}

	public final void update(){

		
	}
}
