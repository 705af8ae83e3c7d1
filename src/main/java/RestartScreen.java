import javax.microedition.lcdui.Graphics;

final class RestartScreen implements Scene {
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
      graphics.drawImage(this.game.restartIcon, 40, 100, 20);
      this.game.textMode = 0;
      this.game.drawText("OK", 1, this.game.screenHeight - 15, 20, graphics);
      this.game.drawText("RESTART", this.game.screenWidth - 55, this.game.screenHeight - 15, 20, graphics);
   }

   public final void update() {
      ++this.tick;
      if (this.tick % 5 == 0) {
         this.blinkOn = !this.blinkOn;
      }

      // OK restores three lives and resets the race. A resultCode of 0 goes to screen 3. Any other
      // value marks the timeout as expired and shows screen 14.
      if (this.game.keyPressed((byte)16) || this.game.keyPressed((byte)17)) {
         RoadGame.crashShown = false;
         RoadGame.lives = 3;
         this.game.road.crashFrames = 0;
         this.game.resetRace();
         if (this.game.road.resultCode == 0) {
            this.game.screen = 3;
         } else {
            this.game.timeout.expired = true;
            this.game.screen = 14;
         }

         this.game.keys[16] = false;
         this.game.keys[17] = false;
      }

      // Key 18 belongs to the RESTART label. It restarts the current road and returns to screen 6
      // with the race timer cleared and stopped.
      if (this.game.keyPressed((byte)18)) {
         this.game.road.restart();
         RoadGame.crashShown = false;
         RoadGame.lives = 3;
         this.game.road.levelDone = false;
         this.game.road.crashFrames = 0;
         this.game.paused = false;
         this.game.screen = 6;
         this.game.road.elapsedSeconds = 0;
         this.game.road.timing = false;
         this.game.keys[18] = false;
      }

   }
}
