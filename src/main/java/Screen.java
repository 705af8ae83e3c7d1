/*
 * Contract for every screen: on each loop pass the canvas calls update, then paint, on
 * screens[state].
 */
import javax.microedition.lcdui.Graphics;

interface Screen {

    public abstract void paint(Graphics g);

    public abstract void update();
}
