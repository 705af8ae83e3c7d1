/*
 * Shows the pause menu during a race, shows the crash picture after a crash, and decides when play
 * goes back to the race. paint reveals the menu one element per call using the static revealStep.
 * update moves the highlight, acts on the chosen entry, and counts 100 updates before leaving the
 * crash picture. soundOn mirrors canvas.soundEnabled and is toggled by the third entry, and
 * returning to the race clears canvas.paused.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class PauseMenu implements Screen {
   GameCanvas canvas;
   int menuY;
   byte selected;
   byte soundOn;
   Image crashImage;
   /**
    * Counts update calls while the crash picture is up; reaching exactly 100 triggers the exit and
    * resets it to 0.
    */
   public int ticks = 0;
   /**
    * Static, so it outlives any one PauseMenu. paint raises it by one per call up to 9, and
    * nothing in this class sets it back to 0.
    */
   public static int revealStep = 0;

   PauseMenu(GameCanvas gameCanvas) {
      this.canvas = gameCanvas;
      this.menuY = 7;
      this.menuY += gameCanvas.font.getHeight();
      if (gameCanvas.soundEnabled) {
         this.soundOn = 1;
      } else {
         this.soundOn = 0;
      }
   }

   public final void resetSelection() {
      this.selected = 0;
   }

   public final void paint(Graphics g) {
      // Both images are loaded from the jar on every paint. A failed load is ignored, and whatever
      // image the field already held stays in it.
      try {
         this.crashImage = Image.createImage("/crash.png");
      } catch (Exception e) {
         // ignore crash image load failure
      }

      // While the game is crashed, only the crash picture is drawn, on top of whatever the last
      // frame left.
      if (this.canvas.game.crashed) {
         g.drawImage(this.crashImage, 60, 60, 20);
         return;
      }

      try {
         this.canvas.bannerImage = Image.createImage("/paused.png");
      } catch (Exception e) {
         // ignore banner image load failure
      }

      g.drawImage(this.canvas.background, 0, 0, 20);
      g.drawImage(this.canvas.bannerImage, 80, 200, 20);
      g.setColor(255, 255, 255);

      // As revealStep reaches 1, 2, 3 and 4, the buttons at y 50, 85, 120 and 155 appear in turn.
      // Values 5 to 8 add the labels, and from 8 on the highlight and the sound label are drawn.
      if (revealStep > 0) {
         g.drawImage(this.canvas.buttonImage, 40, 50, 20);
      }
      if (revealStep > 1) {
         g.drawImage(this.canvas.buttonImage, 40, 85, 20);
      }
      if (revealStep > 2) {
         g.drawImage(this.canvas.buttonImage, 40, 120, 20);
      }
      if (revealStep > 3) {
         g.drawImage(this.canvas.buttonImage, 40, 155, 20);
      }

      if (revealStep >= 8) {
         for (byte i = 0; i < 4; i++) {
            if (this.selected == i) {
               this.canvas.fontIndex = 0;
               // 90 + i*35 - 40 equals 50 + 35i, the y of button i, so entry 2 gives 120.
               g.drawImage(this.canvas.highlightImage, 40, 90 + i * 35 - 40, 20);
            }
            // The label for entry 2 depends on soundOn and is drawn at y 127; the label drawn for
            // that row below is a single space.
            if (i == 2) {
               if (this.soundOn == 1) {
                  this.canvas.drawText("Sound ON", this.canvas.centerX, 97 + i * 35 - 40, 17, g);
               } else {
                  this.canvas.drawText("Sound OFF", this.canvas.centerX, 97 + i * 35 - 40, 17, g);
               }
            }
         }
      }

      if (revealStep > 4) {
         this.canvas.drawText("Resume Race", this.canvas.getWidth() / 2 - 35, 57, 20, g);
      }
      if (revealStep > 5) {
         this.canvas.drawText("Restart Race", this.canvas.getWidth() / 2 - 40, 92, 20, g);
      }
      if (revealStep > 6) {
         this.canvas.drawText(" ", this.canvas.getWidth() / 2 - 35, 127, 20, g);
      }
      if (revealStep > 7) {
         this.canvas.drawText("Quit Race", this.canvas.getWidth() / 2 - 30, 162, 20, g);
      }

      // The cap at 9 keeps a fully shown menu fully drawn on later paints.
      if (revealStep > 8) {
         revealStep = 9;
      } else {
         revealStep++;
      }

      g.setColor(255, 255, 255);
      this.canvas.fontIndex = 0;
      this.canvas.drawText("SELECT", 1, this.canvas.height - 15, 20, g);
   }

   public final void update() {
      // The settings screen toggles the same setting, so the copy follows the canvas's flag.
      this.soundOn = (byte) (this.canvas.soundEnabled ? 1 : 0);
      // A crash with gameOver ends at state 16 after 100 updates. A crash alone returns to the
      // race, state 6, with the player recentred at centerX - 3.
      if (this.canvas.game.crashed && this.canvas.game.gameOver) {
         this.ticks++;
         if (this.ticks == 100) {
            this.canvas.state = 16;
            RaceScreen.dodging = false;
            this.canvas.game.avoidDir = 0;
            this.canvas.game.waitFrames = 0;
            this.canvas.game.frameCount = 0;
            this.canvas.game.crashed = false;
            this.canvas.game.gameOver = false;
            this.canvas.paused = false;
            this.ticks = 0;
         }
      } else if (this.canvas.game.crashed) {
         this.ticks++;
         if (this.ticks == 100) {
            this.canvas.state = 6;
            RaceScreen.dodging = false;
            this.canvas.game.avoidDir = 0;
            this.canvas.game.waitFrames = 0;
            this.canvas.game.frameCount = 0;
            this.canvas.game.playerX = this.canvas.centerX - 3;
            this.canvas.game.crashed = false;
            // Adds the time spent on this screen to timeOffset so it is not counted as race time.
            this.canvas.game.timeOffset += System.currentTimeMillis() - this.canvas.game.endTime;
            this.canvas.paused = false;
            RaceScreen.crashShown = false;
            this.ticks = 0;
         }
      } else {
         // Key 12 or 2 moves to the previous entry and key 13 or 8 to the next, each wrapping
         // among the four entries.
         if (this.canvas.isKeyDown((byte) 12)
            || this.canvas.isKeyDown((byte) 2)) {
            this.selected--;
            if (this.selected < 0) {
               this.selected = 3;
            }

            this.canvas.keys[12] = false;
            this.canvas.keys[2] = false;
         }

         if (this.canvas.isKeyDown((byte) 13)
            || this.canvas.isKeyDown((byte) 8)) {
            this.selected++;
            if (this.selected > 3) {
               this.selected = 0;
            }

            this.canvas.keys[13] = false;
            this.canvas.keys[8] = false;
         }

         // Any of keys 16, 17 or 5 acts on the selected entry, and all three flags are cleared
         // afterwards.
         if (this.canvas.isKeyDown((byte) 16)
            || this.canvas.isKeyDown((byte) 17)
            || this.canvas.isKeyDown((byte) 5)) {
            switch (this.selected) {
               case 0:
                  this.canvas.state = 6;
                  // Resuming leaves selected at 0, so the next pause opens on the first entry.
                  this.selected = 0;
                  this.canvas.game.timeOffset += System.currentTimeMillis() - this.canvas.game.endTime;
                  this.canvas.paused = false;
                  break;
               case 1:
                  // Restarting also sets lives to 3, sets elapsedSec to 0 and turns timing off, so
                  // the new race's time starts over.
                  this.canvas.game.restart();
                  RaceScreen.lives = 3;
                  RaceScreen.crashShown = false;
                  this.canvas.game.crashed = false;
                  this.canvas.game.frameCount = 0;
                  this.canvas.paused = false;
                  this.canvas.state = 6;
                  this.selected = 0;
                  this.canvas.game.elapsedSec = 0;
                  this.canvas.game.timing = false;
                  break;
               case 2:
                  // (soundOn + 1) % 2 flips between 0 and 1, and the canvas flag follows it.
                  this.soundOn = (byte) ((this.soundOn + 1) % 2);
                  if (this.soundOn == 1) {
                     this.canvas.soundEnabled = true;
                  } else {
                     this.canvas.soundEnabled = false;
                  }
                  break;
               case 3:
                  // Quitting goes through the confirm screen, state 10, with action 9, rather than
                  // leaving at once.
                  this.canvas.confirmScreen.setAction((byte)9);
                  this.canvas.state = 10;
                  this.selected = 0;
                  break;
            }

            this.canvas.keys[16] = false;
            this.canvas.keys[17] = false;
            this.canvas.keys[5] = false;
         }
      }
   }
}
