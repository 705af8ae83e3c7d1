/*
 * Draws a fixed about page over the shared background using the canvas's bitmap text, then waits
 * for a fire key to leave. paint lays out centered lines from y 40 and puts an OK label at the
 * bottom left. update watches key slots 16 and 17, which the canvas sets for key codes -5 and -6.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class AboutScreen implements Screen {

    GameCanvas canvas;

    // Constructor

    AboutScreen(GameCanvas canvas) {
        this.canvas = canvas;
    }

    // End of Constructor
    public final void paint(Graphics g) {
 g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // Background
        g.drawImage(canvas.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(255,255,255);
        canvas.fontIndex = 0;
        // Title
        canvas.drawText("ABOUT ", canvas.centerX, 10, Graphics.HCENTER | Graphics.TOP, g);

        // Game name and version
        canvas.drawText("Race To Witch Mountain", canvas.centerX, 40, Graphics.HCENTER | Graphics.TOP, g);
        // Lines advance 12 pixels, which is the 8-pixel glyph height plus a 4-pixel gap. With the
        // HCENTER|TOP anchor, drawText recomputes x from the text width, so the centerX passed
        // here is not used.
        canvas.drawText("v1.1.1", canvas.centerX,52, Graphics.HCENTER | Graphics.TOP, g);
        canvas.drawText("(C) Copyright 2009,", canvas.centerX, 64, Graphics.HCENTER | Graphics.TOP, g);
        canvas.drawText("Copyright (C) 2008 ", canvas.centerX, 76, Graphics.HCENTER | Graphics.TOP, g);
        canvas.drawText("Northwind Studios.", canvas.centerX, 88, Graphics.HCENTER | Graphics.TOP, g);
        canvas.drawText("All rights reserved. ", canvas.centerX, 100, Graphics.HCENTER | Graphics.TOP, g);
        canvas.drawText("Developed by ", canvas.centerX, 112, Graphics.HCENTER | Graphics.TOP, g);
        canvas.drawText("Bluefield Interactive. March'09.", canvas.centerX, 124, Graphics.HCENTER | Graphics.TOP, g);
        canvas.drawText("support@studio.example", canvas.centerX, 136, Graphics.HCENTER | Graphics.TOP, g);
        canvas.drawText("www.studio.example ", canvas.centerX, 148, Graphics.HCENTER | Graphics.TOP, g);
        canvas.fontIndex = 0;
        // OK
        canvas.drawText("OK", 1, canvas.height - 15, Graphics.TOP | Graphics.LEFT, g);
    }

    public final void update() {
        // Both fire slots are cleared after the switch to state 3. A slot stays true until its key
        // is released, so without this the next screen's update would act on the same press.
        if (canvas.isKeyDown((byte) 16) || canvas.isKeyDown((byte) 17)) { // fire
            canvas.state = 3;
            canvas.keys[16] = false;
            canvas.keys[17] = false;

        }
    }
}
