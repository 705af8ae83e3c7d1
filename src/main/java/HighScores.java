/*
 * Keeps a three-slot best-time table in canvas.saveStore, shows it, and lets the player type a
 * five-letter name when a finishing time places. Each slot is stored as five name bytes followed
 * by a big-endian int time, so a full store is 27 bytes. A slot of all -1 bytes means empty, and
 * lower times rank higher. refreshRank runs before name entry: it reloads the table through
 * loadRecords, decides the place, writes a blank store if none is readable, and resets the name to
 * AAAAA. update drives the letter editing and, on confirm, calls saveRecords and then loadRecords
 * so paint shows what was stored.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

final class HighScores implements Screen {
   GameCanvas canvas;
   /**
    * Last byte array read from or written to saveStore. loadRecords and refreshRank test its
    * length against 1 and its first byte against -1 to tell a missing or blank store from a filled
    * one.
    */
   byte[] saveData;
   /**
    * Names of the three slots back to back, five bytes per slot: slot n uses indices 5n to 5n+4,
    * which matches the read order in loadRecords and the String offsets 0, 5 and 10 in paint.
    */
   byte[] records;
   /**
    * Times of the three slots in slot order; -1 marks an empty slot, and a smaller value is a
    * better place.
    */
   int[] scores;
   ByteArrayInputStream loadStream;
   DataInputStream loadIn;
   ByteArrayOutputStream saveBuffer;
   DataOutputStream saveOut;
   boolean enteringName;
   /**
    * After loadRecords this is the number of filled slots, and paint uses it as the count of rows
    * to fill. After refreshRank it is the place 1 to 3 for the current time, with 0 meaning no
    * place.
    */
   int rank;
   String helpText;
   /**
    * Left x of the scrolling help line; it starts at 240 and moves left 3 pixels per update.
    */
   int helpX;
   /**
    * Name being typed, one ASCII capital per byte, kept within 65 to 90 (A to Z) by update.
    */
   byte[] nameLetters;
   byte letterIndex;
   byte blinkCounter;
   boolean blinkOn;
   String message;

   HighScores(GameCanvas gameCanvas) {
      this.canvas = gameCanvas;
      this.enteringName = false;
      this.blinkOn = true;
      this.rank = 0;
      this.letterIndex = 0;
      this.blinkCounter = 0;
      this.helpText = "";
      this.helpX = 240;
      this.records = new byte[15];
      this.scores = new int[3];
      this.nameLetters = new byte[5];
      // Every letter starts as 65, so a fresh entry reads AAAAA; refreshRank resets the letters
      // the same way.
      this.nameLetters[0] = 65;
      this.nameLetters[1] = 65;
      this.nameLetters[2] = 65;
      this.nameLetters[3] = 65;
      this.nameLetters[4] = 65;
   }

   /**
    * Parses the stored table into records and scores and sets rank to the number of filled slots.
    * A store of exactly one byte, or one whose first byte is -1, counts as empty and gives rank 0
    * without touching the arrays.
    */
   public final void loadRecords() {
      this.saveData = this.canvas.saveStore.load();
      if (this.saveData.length != 1 && this.saveData[0] != -1) {
         try {
            // This first estimate comes from the length, so 27 bytes give 3. It only survives if a
            // read below throws: an 18-byte store stops at the third name and leaves rank 2, with
            // the third slot left unchanged.
            this.rank = this.saveData.length / 9;
            this.loadStream = null;
            this.loadIn = null;
            this.loadStream = new ByteArrayInputStream(this.saveData);
            this.loadIn = new DataInputStream(this.loadStream);
            // Reads follow the write order of saveRecords and refreshRank: five name bytes, then a
            // four-byte int, for each slot.
            this.records[0] = this.loadIn.readByte();
            this.records[1] = this.loadIn.readByte();
            this.records[2] = this.loadIn.readByte();
            this.records[3] = this.loadIn.readByte();
            this.records[4] = this.loadIn.readByte();
            this.scores[0] = this.loadIn.readInt();
            this.records[5] = this.loadIn.readByte();
            this.records[6] = this.loadIn.readByte();
            this.records[7] = this.loadIn.readByte();
            this.records[8] = this.loadIn.readByte();
            this.records[9] = this.loadIn.readByte();
            this.scores[1] = this.loadIn.readInt();
            this.records[10] = this.loadIn.readByte();
            this.records[11] = this.loadIn.readByte();
            this.records[12] = this.loadIn.readByte();
            this.records[13] = this.loadIn.readByte();
            this.records[14] = this.loadIn.readByte();
            this.scores[2] = this.loadIn.readInt();
            // The highest slot holding a positive time decides the count, so scores 40, 55, -1
            // give rank 2. The -1 of an empty slot and a time of 0 both count as not filled.
            if (this.scores[2] > 0) {
               this.rank = 3;
            } else if (this.scores[1] > 0) {
               this.rank = 2;
            } else if (this.scores[0] > 0) {
               this.rank = 1;
            } else {
               this.rank = 0;
            }
         } catch (Exception e) {
            // ignore load failure
         }
      } else {
         this.rank = 0;
      }
   }

   /**
    * Writes the new entry at game.resultCode and shifts the entries below it down. The old third slot is
    * dropped.
    */
   private void saveRecords() {
      try {
         this.saveBuffer = null;
         this.saveOut = null;
         this.saveBuffer = new ByteArrayOutputStream();
         this.saveOut = new DataOutputStream(this.saveBuffer);
         // resultCode picks the slot, 1 to 3, for the new name and elapsedSec. Entries before that
         // slot are copied unchanged, and any other resultCode writes nothing, so an empty array
         // is saved.
         switch (this.canvas.game.resultCode) {
            case 1:
               this.saveOut.writeByte(this.nameLetters[0]);
               this.saveOut.writeByte(this.nameLetters[1]);
               this.saveOut.writeByte(this.nameLetters[2]);
               this.saveOut.writeByte(this.nameLetters[3]);
               this.saveOut.writeByte(this.nameLetters[4]);
               // elapsedSec becomes this entry's time; it is the same value refreshRank compared
               // against the table.
               this.saveOut.writeInt(this.canvas.game.elapsedSec);
               this.saveOut.writeByte(this.records[0]);
               this.saveOut.writeByte(this.records[1]);
               this.saveOut.writeByte(this.records[2]);
               this.saveOut.writeByte(this.records[3]);
               this.saveOut.writeByte(this.records[4]);
               this.saveOut.writeInt(this.scores[0]);
               this.saveOut.writeByte(this.records[5]);
               this.saveOut.writeByte(this.records[6]);
               this.saveOut.writeByte(this.records[7]);
               this.saveOut.writeByte(this.records[8]);
               this.saveOut.writeByte(this.records[9]);
               this.saveOut.writeInt(this.scores[1]);
               break;
            case 2:
               this.saveOut.writeByte(this.records[0]);
               this.saveOut.writeByte(this.records[1]);
               this.saveOut.writeByte(this.records[2]);
               this.saveOut.writeByte(this.records[3]);
               this.saveOut.writeByte(this.records[4]);
               this.saveOut.writeInt(this.scores[0]);
               this.saveOut.writeByte(this.nameLetters[0]);
               this.saveOut.writeByte(this.nameLetters[1]);
               this.saveOut.writeByte(this.nameLetters[2]);
               this.saveOut.writeByte(this.nameLetters[3]);
               this.saveOut.writeByte(this.nameLetters[4]);
               this.saveOut.writeInt(this.canvas.game.elapsedSec);
               this.saveOut.writeByte(this.records[5]);
               this.saveOut.writeByte(this.records[6]);
               this.saveOut.writeByte(this.records[7]);
               this.saveOut.writeByte(this.records[8]);
               this.saveOut.writeByte(this.records[9]);
               this.saveOut.writeInt(this.scores[1]);
               break;
            case 3:
               this.saveOut.writeByte(this.records[0]);
               this.saveOut.writeByte(this.records[1]);
               this.saveOut.writeByte(this.records[2]);
               this.saveOut.writeByte(this.records[3]);
               this.saveOut.writeByte(this.records[4]);
               this.saveOut.writeInt(this.scores[0]);
               this.saveOut.writeByte(this.records[5]);
               this.saveOut.writeByte(this.records[6]);
               this.saveOut.writeByte(this.records[7]);
               this.saveOut.writeByte(this.records[8]);
               this.saveOut.writeByte(this.records[9]);
               this.saveOut.writeInt(this.scores[1]);
               this.saveOut.writeByte(this.nameLetters[0]);
               this.saveOut.writeByte(this.nameLetters[1]);
               this.saveOut.writeByte(this.nameLetters[2]);
               this.saveOut.writeByte(this.nameLetters[3]);
               this.saveOut.writeByte(this.nameLetters[4]);
               this.saveOut.writeInt(this.canvas.game.elapsedSec);
               break;
         }

         // Each of the three cases yields 27 bytes, the same size as the blank tables that
         // refreshRank and the reset in update write.
         this.saveData = this.saveBuffer.toByteArray();
         this.canvas.saveStore.save(this.saveData);
      } catch (Exception e) {
         // Any exception ends the method without a retry; update still calls loadRecords straight
         // afterwards.
         return;
      }
   }

   /**
    * Works out which slot, 1 to 3, the current game.elapsedSec would take, or 0 if it beats none,
    * and readies the name entry. It reloads the table first so that the comparisons use what is
    * stored.
    */
   public final int refreshRank() {
      try {
         this.loadRecords();
         if (this.saveData.length != 1 && this.saveData[0] != -1) {
            // Empty slots are checked from the top. The first empty slot is the worst place the
            // time can get, and the time can still beat the filled slots above it.
            if (this.scores[0] == -1) {
               this.rank = 1;
            } else if (this.scores[1] == -1) {
               this.rank = 2;
               if (this.canvas.game.elapsedSec < this.scores[0]) {
                  this.rank = 1;
               }
            } else if (this.scores[2] == -1) {
               this.rank = 3;
               if (this.canvas.game.elapsedSec < this.scores[0]) {
                  this.rank = 1;
               } else if (this.canvas.game.elapsedSec < this.scores[1]) {
                  this.rank = 2;
               }
            } else if (this.canvas.game.elapsedSec < this.scores[0]) {
               this.rank = 1;
            } else if (this.canvas.game.elapsedSec < this.scores[1]) {
               this.rank = 2;
            } else if (this.canvas.game.elapsedSec < this.scores[2]) {
               this.rank = 3;
            } else {
               this.rank = 0;
            }
         } else {
            // With no readable store, any time takes first place. An all -1 table of 27 bytes is
            // stored, the same layout the reset in update writes.
            this.rank = 1;
            this.saveData = new byte[27];
            this.saveBuffer = null;
            this.saveOut = null;
            this.saveBuffer = new ByteArrayOutputStream();
            this.saveOut = new DataOutputStream(this.saveBuffer);
            this.saveOut.writeByte(-1);
            this.saveOut.writeByte(-1);
            this.saveOut.writeByte(-1);
            this.saveOut.writeByte(-1);
            this.saveOut.writeByte(-1);
            this.saveOut.writeInt(-1);
            this.saveOut.writeByte(-1);
            this.saveOut.writeByte(-1);
            this.saveOut.writeByte(-1);
            this.saveOut.writeByte(-1);
            this.saveOut.writeByte(-1);
            this.saveOut.writeInt(-1);
            this.saveOut.writeByte(-1);
            this.saveOut.writeByte(-1);
            this.saveOut.writeByte(-1);
            this.saveOut.writeByte(-1);
            this.saveOut.writeByte(-1);
            this.saveOut.writeInt(-1);
            this.saveData = this.saveBuffer.toByteArray();
            this.canvas.saveStore.save(this.saveData);
         }

         // Unless an exception skips it, name entry restarts at the first position with AAAAA,
         // whichever branch ran.
         this.letterIndex = 0;
         this.nameLetters[0] = 65;
         this.nameLetters[1] = 65;
         this.nameLetters[2] = 65;
         this.nameLetters[3] = 65;
         this.nameLetters[4] = 65;
      } catch (Exception e) {
         // ignore
      }

      // If the try block throws, rank keeps whatever value it had reached.
      return this.rank;
   }

   /**
    * Draws the name editor while enteringName is set, and otherwise the table. Anchor 17 is
    * HCENTER|TOP and 20 is TOP|LEFT. Anchors 36 and 40 are BOTTOM|LEFT and BOTTOM|RIGHT, so the
    * soft-key labels sit on the bottom edge.
    */
   public final void paint(Graphics g) {
      g.drawImage(this.canvas.background, 0, 0, 20);
      g.setColor(255, 255, 255);
      g.drawString("BEST TIME", this.canvas.centerX, 10, 17);
      if (this.enteringName) {
         // The help text is assigned here, so update can measure its width only after a frame has
         // been painted. Before that the text is empty, and helpX snaps back to 240 as soon as it
         // drops below 0.
         this.helpText = "USE UP AND DOWN KEYS TO SCROLL THROUGH CHARACTERS. USE LEFT AND RIGHT KEYS TO SCROLL THROUGH POSITIONS.";
         g.setColor(255, 255, 255);
         g.drawString("ENTER RACER'S NAME", this.canvas.centerX, 40, 17);
         // Letters sit 10 pixels apart from centerX-20 to centerX+20. The letter at letterIndex is
         // drawn in green only while blinkOn is true and is skipped otherwise, which makes it
         // flash.
         switch (this.letterIndex) {
            case 0:
               if (this.blinkOn) {
                  g.setColor(0, 255, 0);
                  g.drawString("" + (char)this.nameLetters[0], this.canvas.centerX - 20, this.canvas.centerY, 17);
                  g.setColor(255, 255, 255);
               }

               g.drawString("" + (char)this.nameLetters[1], this.canvas.centerX - 10, this.canvas.centerY, 17);
               g.drawString("" + (char)this.nameLetters[2], this.canvas.centerX, this.canvas.centerY, 17);
               g.drawString("" + (char)this.nameLetters[3], this.canvas.centerX + 10, this.canvas.centerY, 17);
               g.drawString("" + (char)this.nameLetters[4], this.canvas.centerX + 20, this.canvas.centerY, 17);
               break;
            case 1:
               g.drawString("" + (char)this.nameLetters[0], this.canvas.centerX - 20, this.canvas.centerY, 17);
               if (this.blinkOn) {
                  g.setColor(0, 255, 0);
                  g.drawString("" + (char)this.nameLetters[1], this.canvas.centerX - 10, this.canvas.centerY, 17);
                  g.setColor(255, 255, 255);
               }

               g.drawString("" + (char)this.nameLetters[2], this.canvas.centerX, this.canvas.centerY, 17);
               g.drawString("" + (char)this.nameLetters[3], this.canvas.centerX + 10, this.canvas.centerY, 17);
               g.drawString("" + (char)this.nameLetters[4], this.canvas.centerX + 20, this.canvas.centerY, 17);
               break;
            case 2:
               g.drawString("" + (char)this.nameLetters[0], this.canvas.centerX - 20, this.canvas.centerY, 17);
               g.drawString("" + (char)this.nameLetters[1], this.canvas.centerX - 10, this.canvas.centerY, 17);
               if (this.blinkOn) {
                  g.setColor(0, 255, 0);
                  g.drawString("" + (char)this.nameLetters[2], this.canvas.centerX, this.canvas.centerY, 17);
                  g.setColor(255, 255, 255);
               }

               g.drawString("" + (char)this.nameLetters[3], this.canvas.centerX + 10, this.canvas.centerY, 17);
               g.drawString("" + (char)this.nameLetters[4], this.canvas.centerX + 20, this.canvas.centerY, 17);
               break;
            case 3:
               g.drawString("" + (char)this.nameLetters[0], this.canvas.centerX - 20, this.canvas.centerY, 17);
               g.drawString("" + (char)this.nameLetters[1], this.canvas.centerX - 10, this.canvas.centerY, 17);
               g.drawString("" + (char)this.nameLetters[2], this.canvas.centerX, this.canvas.centerY, 17);
               if (this.blinkOn) {
                  g.setColor(0, 255, 0);
                  g.drawString("" + (char)this.nameLetters[3], this.canvas.centerX + 10, this.canvas.centerY, 17);
                  g.setColor(255, 255, 255);
               }

               g.drawString("" + (char)this.nameLetters[4], this.canvas.centerX + 20, this.canvas.centerY, 17);
               break;
            case 4:
               g.drawString("" + (char)this.nameLetters[0], this.canvas.centerX - 20, this.canvas.centerY, 17);
               g.drawString("" + (char)this.nameLetters[1], this.canvas.centerX - 10, this.canvas.centerY, 17);
               g.drawString("" + (char)this.nameLetters[2], this.canvas.centerX, this.canvas.centerY, 17);
               g.drawString("" + (char)this.nameLetters[3], this.canvas.centerX + 10, this.canvas.centerY, 17);
               if (this.blinkOn) {
                  g.setColor(0, 255, 0);
                  g.drawString("" + (char)this.nameLetters[4], this.canvas.centerX + 20, this.canvas.centerY, 17);
                  g.setColor(255, 255, 255);
               }
         }

         g.setColor(255, 255, 255);
         // The help line is drawn left-anchored 60 pixels above the bottom edge, so lowering helpX
         // slides it to the left.
         g.drawString(this.helpText, this.helpX, this.canvas.height - 60, 20);
         g.drawString("SAVE", 0, this.canvas.height, 36);
      } else {
         // Rows past rank show dashes, and rows up to rank show the name and time in red, green
         // and blue for slots 1 to 3.
         switch (this.rank) {
            case 0:
               g.setColor(255, 255, 255);
               g.drawString("NO RACERS FOUND", this.canvas.centerX, 40, 17);
               g.setColor(255, 0, 0);
               g.drawString("-----   ---", this.canvas.centerX, 75, 17);
               g.setColor(0, 255, 0);
               g.drawString("-----   ---", this.canvas.centerX, 95, 17);
               g.setColor(0, 0, 255);
               g.drawString("-----   ---", this.canvas.centerX, 115, 17);
               break;
            case 1:
               g.setColor(255, 255, 255);
               // Slot names are built from the raw name bytes with the platform default encoding.
               String records1 = new String(this.records, 0, 5);
               g.setColor(255, 0, 0);
               g.drawString(records1 + "  " + this.scores[0], this.canvas.centerX, 75, 17);
               g.setColor(0, 255, 0);
               g.drawString("-----   ---", this.canvas.centerX, 95, 17);
               g.setColor(0, 0, 255);
               g.drawString("-----   ---", this.canvas.centerX, 115, 17);
               break;
            case 2:
               String rec1 = new String(this.records, 0, 5);
               g.setColor(255, 0, 0);
               g.drawString(rec1 + "  " + this.scores[0], this.canvas.centerX, 75, 17);
               String rec2 = new String(this.records, 5, 5);
               g.setColor(0, 255, 0);
               g.drawString(rec2 + "  " + this.scores[1], this.canvas.centerX, 95, 17);
               g.setColor(0, 0, 255);
               g.drawString("-----   ---", this.canvas.centerX, 115, 17);
               break;
            case 3:
               String rec3 = new String(this.records, 0, 5);
               g.setColor(255, 0, 0);
               g.drawString(rec3 + "  " + this.scores[0], this.canvas.centerX, 75, 17);
               String rec4 = new String(this.records, 5, 5);
               g.setColor(0, 255, 0);
               g.drawString(rec4 + "  " + this.scores[1], this.canvas.centerX, 95, 17);
               String rec5 = new String(this.records, 10, 5);
               g.setColor(0, 0, 255);
               g.drawString(rec5 + "  " + this.scores[2], this.canvas.centerX, 115, 17);
         }

         g.setColor(255, 255, 255);
         g.drawString("OK", 2, this.canvas.height, 36);
         g.drawString("RESET", this.canvas.width, this.canvas.height, 40);
      }
   }

   /**
    * Runs once per frame: it advances the blink, then either edits the name or handles leaving and
    * resetting the table. Each handled key has its flag in canvas.keys cleared, so one press acts
    * once rather than on every frame the flag stays set.
    */
   public final void update() {
      // blinkCounter is a byte, so it wraps from 127 to -128. Java's % keeps the sign, so -125 and
      // -120 still toggle, and blinkOn flips every 5 calls except for one 6-call gap at the wrap.
      this.blinkCounter++;
      if (this.blinkCounter % 5 == 0) {
         this.blinkOn = !this.blinkOn;
      }

      if (this.enteringName) {
         this.helpX -= 3;
         // The text resets once its right end has passed x 0, with the width measured in
         // canvas.font.
         if (this.helpX < -this.canvas.font.stringWidth(this.helpText)) {
            this.helpX = 240;
         }

         if (this.canvas.isKeyDown((byte) 12)) {
            // Key 12 steps the letter forward, wrapping Z (90) back to A (65); key 13 below steps
            // it back, wrapping A to Z.
            this.nameLetters[this.letterIndex] = (byte)(this.nameLetters[this.letterIndex] + 1);
            if (this.nameLetters[this.letterIndex] > 90) {
               this.nameLetters[this.letterIndex] = 65;
            }

            this.canvas.keys[12] = false;
         }

         if (this.canvas.isKeyDown((byte) 13)) {
            this.nameLetters[this.letterIndex] = (byte)(this.nameLetters[this.letterIndex] - 1);
            if (this.nameLetters[this.letterIndex] < 65) {
               this.nameLetters[this.letterIndex] = 90;
            }

            this.canvas.keys[13] = false;
         }

         if (this.canvas.isKeyDown((byte) 15)) {
            // Keys 15 and 14 move the cursor across the five positions, wrapping from 4 to 0 and
            // from 0 to 4.
            this.letterIndex++;
            if (this.letterIndex > 4) {
               this.letterIndex = 0;
            }

            this.canvas.keys[15] = false;
         }

         if (this.canvas.isKeyDown((byte) 14)) {
            this.letterIndex--;
            if (this.letterIndex < 0) {
               this.letterIndex = 4;
            }

            this.canvas.keys[14] = false;
         }

         // On confirm, entry mode and all keys are cleared, then the table is saved and reloaded.
         // saveRecords runs first so that it shifts the entries loadRecords read during
         // refreshRank. The reload then rebuilds records, scores and rank for the table view.
         if (this.canvas.isKeyDown((byte) 16) || this.canvas.isKeyDown((byte) 17)) {
            this.enteringName = false;
            this.canvas.keys[16] = false;
            this.canvas.keys[17] = false;
            this.canvas.clearKeys();
            this.saveRecords();
            this.loadRecords();
         }
      } else {
         if (this.canvas.isKeyDown((byte) 16) || this.canvas.isKeyDown((byte) 17)) {
            // Either confirm key leaves this screen for canvas state 3.
            this.canvas.state = 3;
            this.canvas.keys[16] = false;
            this.canvas.keys[17] = false;
         }

         // Key 18 writes the same 27-byte all -1 table as refreshRank. It then clears the arrays
         // to match, so paint shows the empty table without a reload.
         if (this.canvas.isKeyDown((byte) 18)) {
            try {
               this.saveBuffer = null;
               this.saveOut = null;
               this.saveBuffer = new ByteArrayOutputStream();
               this.saveOut = new DataOutputStream(this.saveBuffer);
               this.saveOut.writeByte(-1);
               this.saveOut.writeByte(-1);
               this.saveOut.writeByte(-1);
               this.saveOut.writeByte(-1);
               this.saveOut.writeByte(-1);
               this.saveOut.writeInt(-1);
               this.saveOut.writeByte(-1);
               this.saveOut.writeByte(-1);
               this.saveOut.writeByte(-1);
               this.saveOut.writeByte(-1);
               this.saveOut.writeByte(-1);
               this.saveOut.writeInt(-1);
               this.saveOut.writeByte(-1);
               this.saveOut.writeByte(-1);
               this.saveOut.writeByte(-1);
               this.saveOut.writeByte(-1);
               this.saveOut.writeByte(-1);
               this.saveOut.writeInt(-1);
               this.saveData = this.saveBuffer.toByteArray();
               this.canvas.saveStore.save(this.saveData);
               this.scores[0] = -1;
               this.scores[1] = -1;
               this.scores[2] = -1;
               this.records[0] = -1;
               this.records[1] = -1;
               this.records[2] = -1;
               this.records[3] = -1;
               this.records[4] = -1;
               this.records[5] = -1;
               this.records[6] = -1;
               this.records[7] = -1;
               this.records[8] = -1;
               this.records[9] = -1;
               this.records[10] = -1;
               this.records[11] = -1;
               this.records[12] = -1;
               this.records[13] = -1;
               this.records[14] = -1;
               this.rank = 0;
               // This flag is cleared inside the try, so if writing or saving throws, key 18 stays
               // set and the reset runs again on the next update.
               this.canvas.keys[18] = false;
            } catch (Exception e) {
               // ignore delete failure
            }
         }
      }
   }
}
