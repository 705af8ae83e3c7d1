import javax.microedition.lcdui.Graphics;

final class RestartScreen implements Screen {
   GameCanvas game;
   /**
    * tick is a byte and wraps past 127. After the wrap it keeps counting up through negative
    * values, and the modulo test still fires on multiples of 5.
    */
   byte tick;
   boolean blinkOn;

   RestartScreen(GameCanvas game) {
      this.game = game;
      this.tick = 0;
      this.blinkOn = true;
   }

   public final void paint(Graphics graphics) {
      graphics.drawImage(this.game.background, 0, 0, 20);
      graphics.drawImage(this.game.winImage, 40, 100, 20);
      this.game.fontIndex = 0;
      this.game.drawText("OK", 1, this.game.height - 15, 20, graphics);
      this.game.drawText("RESTART", this.game.width - 55, this.game.height - 15, 20, graphics);
   }

   public final void update() {
      ++this.tick;
      if (this.tick % 5 == 0) {
         this.blinkOn = !this.blinkOn;
      }

      // OK restores three lives and resets the race. A resultCode of 0 goes to screen 3. Any other
      // value marks the timeout as expired and shows screen 14.
      if (this.game.isKeyDown((byte)16) || this.game.isKeyDown((byte)17)) {
         RaceScreen.crashShown = false;
         RaceScreen.lives = 3;
         this.game.game.frameCount = 0;
         this.game.resetGame();
         if (this.game.game.resultCode == 0) {
            this.game.state = 3;
         } else {
            this.game.highScores.enteringName = true;
            this.game.state = 14;
         }

         this.game.keys[16] = false;
         this.game.keys[17] = false;
      }

      // Key 18 belongs to the RESTART label. It restarts the current road and returns to screen 6
      // with the race timer cleared and stopped.
      if (this.game.isKeyDown((byte)18)) {
         this.game.game.restart();
         RaceScreen.crashShown = false;
         RaceScreen.lives = 3;
         this.game.game.done = false;
         this.game.game.frameCount = 0;
         this.game.paused = false;
         this.game.state = 6;
         this.game.game.elapsedSec = 0;
         this.game.game.timing = false;
         this.game.keys[18] = false;
      }

   }
}
