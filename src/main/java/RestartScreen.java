/*
 * Shows the end-of-race screen: background, result image and the OK and RESTART key labels, all
 * through the shared GameCanvas. Each update counts ticks and polls keys; OK or RESTART resets
 * race counters and switches canvas.state to another screen.
 */
import javax.microedition.lcdui.Graphics;

final class RestartScreen implements Screen {
   GameCanvas canvas;
   byte tick;
   boolean blinkOn;

   RestartScreen(GameCanvas canvas) {
      this.canvas = canvas;
      this.tick = 0;
      this.blinkOn = true;
   }

   public final void paint(Graphics graphics) {
      // Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4), so each x, y pair is the top-left
      // corner.
      graphics.drawImage(this.canvas.background, 0, 0, 20);
      graphics.drawImage(this.canvas.winImage, 40, 100, 20);
      this.canvas.fontIndex = 0;
      this.canvas.drawText("OK", 1, this.canvas.height - 15, 20, graphics);
      this.canvas.drawText("RESTART", this.canvas.width - 55, this.canvas.height - 15, 20, graphics);
   }

   public final void update() {
      ++this.tick;
      // Tick is a byte and wraps from 127 to -128; negative multiples of five such as -125 still
      // flip blinkOn.
      if (this.tick % 5 == 0) {
         this.blinkOn = !this.blinkOn;
      }

      // OK restores three lives and resets the race. A resultCode of 0 goes to screen 3. Any other
      // value starts the name entry and shows screen 14.
      if (this.canvas.isKeyDown((byte)16) || this.canvas.isKeyDown((byte)17)) {
         RaceScreen.crashShown = false;
         RaceScreen.lives = 3;
         this.canvas.game.frameCount = 0;
         this.canvas.releaseRaceImages();
         if (this.canvas.game.resultCode == 0) {
            this.canvas.state = 3;
         } else {
            this.canvas.highScores.enteringName = true;
            this.canvas.state = 14;
         }

         // Clearing both flags stops the same press from being read again after the state change.
         this.canvas.keys[16] = false;
         this.canvas.keys[17] = false;
      }

      if (this.canvas.isKeyDown((byte)18)) {
         // After restart, state 6 begins unpaused with the timer off and elapsed seconds at zero.
         this.canvas.game.restart();
         RaceScreen.crashShown = false;
         RaceScreen.lives = 3;
         this.canvas.game.crashed = false;
         this.canvas.game.frameCount = 0;
         this.canvas.paused = false;
         this.canvas.state = 6;
         this.canvas.game.elapsedSec = 0;
         this.canvas.game.timing = false;
         this.canvas.keys[18] = false;
      }

   }
}
