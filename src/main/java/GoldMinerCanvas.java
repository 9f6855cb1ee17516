/*
 * Runs a hook-and-grab mining game on a MIDP full-screen canvas: a background thread in run
 * advances the hook, moving objects, timer and score no faster than one tick per 50 ms, while
 * paint draws whatever the integer state and a set of overlay flags select. keyPressed routes all
 * input; it tests the payment, sending and dialog states first, then the open overlays, then
 * switches on state, so the order of those tests decides which screen owns a key. Item stock, high
 * score and level unlock live in record stores. Purchases go out through SmsSender.schedule or
 * Treasure.forum.QBPay, and onSendResult and notifyInfo apply the outcome to the shared static
 * game data.
 */
import PribeNex.InfoListener;
import PribeNex.PribeNex_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GoldMinerCanvas extends Canvas
  implements InfoListener, GameNotifier, Runnable
{
  /**
   * Shared generator; run uses it only for the random payout of type-15 objects.
   */
  static Random random = new Random();

  /**
   * loadLevel copies levelTime into timeLeft at the start of every level, so changing it changes
   * the length of each level.
   */
  private Thread gameThread; private int levelTime = 60;
  static ActorSprite manSprite = new ActorSprite("/man.png", "/man.crd");

  /**
   * Field initializers run before this body, so objects, the number displays and the fonts already
   * exist here. The high score is read as one int from record 1 of "goldSMS"; any failure, such as
   * an empty or short record, is swallowed and leaves highScore at 0.
   */
  public GoldMinerCanvas() {

	new FloatingText("/fire.png", "/fire.crd");

    levelTextY = 131;

    menuIndex = 1;
    lineSpacing = 20;

    loadingText = new StringBuffer("加载中...");
    scrollOffset = 0;
    payOptions = new String[] { "1、短信支付", "2、Q币支付" };
    payOption = 0;

    new SmsSender();
    refreshPending = false;
    onlineMode = false;
    onlineLoadTicks = 0;

    hintScroll = 0;
    try {
      RecordStore localRecordStore = RecordStore.openRecordStore("goldSMS", true);
      if (localRecordStore.getNumRecords() <= 0)
      {
        localRecordStore.closeRecordStore();
      }
      else
      {
        byte[] arrayOfByte = localRecordStore.getRecord(1);
        ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte);
		DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
        	 highScore = localDataInputStream.readInt();
		localDataInputStream.close();
        localRecordStore.closeRecordStore();
        System.gc();
      }
    } catch (Exception localException1) {
    }
    // Full-screen mode is set before getWidth and getHeight are read, so the stored size covers
    // the whole display that drawScene and paint lay out against.
    setFullScreenMode(true);
    screenWidth = getWidth();
    screenHeight = getHeight();
    // Every pool slot needs a GameObject before loadAssets, because loadLevel calls setup on
    // objects[i] and would throw on a null slot.
    for (int i = 0; i < objects.length; i++) objects[i] = new GameObject();
    loadAssets();
  }

  /**
   * Writes the five item counts to record 1 of "GoldItem"; each place that spends or credits an
   * item calls it right away so the stock survives a restart.
   */
  private void saveItemCounts()
  {
    SaveSlot localSaveSlot = new SaveSlot();
    localSaveSlot.open("GoldItem");

    if (localSaveSlot.count() >= 0)
    {
      localSaveSlot.write(1, itemCounts);
    }
    localSaveSlot.close();
  }

  /**
   * Seeds an empty "GoldItem" store with the default stock before reading, so the read of record 1
   * below has data even on first launch.
   */
  private void loadItemCounts() {
    SaveSlot localSaveSlot = new SaveSlot();
    localSaveSlot.open("GoldItem");
    if (localSaveSlot.count() <= 0)
    {
      // default stock: two of each item, money multiplier 1
      itemCounts[3] = 2;
      itemCounts[2] = 2;
      itemCounts[1] = 2;
      itemCounts[0] = 2;
      itemCounts[4] = 1;

      localSaveSlot.write(itemCounts);
    }

    // Replaces the array with what SaveSlot returns. Index 0 backs the bomb branch, 1 the speed
    // boost, 2 and 3 the two transforms, and 4 is the money multiplier that run applies to every
    // payout.
    itemCounts = localSaveSlot.read(1);
    localSaveSlot.close();
  }

  /**
   * Starts a fresh run: the unlock is kept as a record count, so two or more records in "GoldBuy"
   * mean every level is open. Then item counts, subsystems and images load, and score, goals and
   * level index are zeroed before level 0 is built.
   */
  private void loadAssets()
  {
    idleTicks = 0;
    SaveSlot localSaveSlot = new SaveSlot();
    localSaveSlot.open("GoldBuy");
    if (localSaveSlot.count() < 2) {
      allLevelsUnlocked = false;
    }
    else {
      allLevelsUnlocked = true;
    }
    payDialogOpen = false;
    localSaveSlot.close();
    // Item counts must be loaded before loadLevel, which copies itemCounts[0] and itemCounts[1]
    // into the two item counters.
    loadItemCounts();
    Background.load();
    Hook.init();
    GameObject.init();
    ResourceLoader.load("/f3.png", 25);
    ResourceLoader.load("/f3.png", 26);
    ResourceLoader.load("/f2.png", 27);
    ResourceLoader.load("/f3.png", 28);
    buttonImagesA[0] = ResourceLoader.loadImage("/button21.png");
    buttonImagesA[1] = ResourceLoader.loadImage("/button22.png");
    buttonImagesB[0] = ResourceLoader.loadImage("/button11.png");
    buttonImagesB[1] = ResourceLoader.loadImage("/button12.png");
    buttonImagesC[0] = ResourceLoader.loadImage("/button31.png");
    buttonImagesC[1] = ResourceLoader.loadImage("/button32.png");
    menuImages[0] = ResourceLoader.loadImage("/1.png");
    menuImages[1] = ResourceLoader.loadImage("/2.png");
    menuImages[2] = ResourceLoader.loadImage("/menu.png");
    menuImages[3] = ResourceLoader.loadImage("/3.png");
    menuImages[4] = ResourceLoader.loadImage("/btn.png");
    menuImages[5] = ResourceLoader.loadImage("/bt32.png");
    score = 0;
    newGoal = 0;
    lastGain = 0;
    levelIndex = 0;
    loadLevel(levelIndex);
    levelDisplay.setValue(1);
  }

  /**
   * Each row of Level.layout feeds its three values to the GameObject at the same index, so a
   * layout longer than the 110-slot pool would throw. objectCount and activeCount both start at
   * the row count; activeCount then falls as objects are collected or destroyed.
   */
  private void loadLevel(int index)
  {
    Level.load(index);
    idleTicks = 0;
    activeCount = 0;
    objectCount = 0;

    for (int i = 0; i < Level.layout.length; i++) {
      objectCount += 1;
      activeCount += 1;
      objects[i].setup(Level.layout[i][0], Level.layout[i][1], Level.layout[i][2]);
    }
    timeLeft = levelTime;
    // The goal builds on the previous one: level 0 uses Level.baseGold * 10, later levels add
    // (index + 1) * 500. With baseGold 80 the goals run 800, then 800 + 1000 = 1800, then 1800 +
    // 1500 = 3300. Reloading a level above 0 therefore raises the current goal again.
    if (index == 0)
    {
      newGoal = (Level.baseGold * 10);
    }
    else {
      newGoal = (goal + (index + 1) * 500);
    }
    goal = newGoal;
    speedCounter.setValue(itemCounts[1]);
    bombCounter.setValue(itemCounts[0]);
  }

  /**
   * Each call creates and starts a new thread running run.
   */
  public final void start() {
    gameThread = new Thread(this);
    gameThread.start();
  }

  /**
   * Negative key codes are folded to positive, so the small codes compared below match whichever
   * sign the device reports. Raw keyCode is still compared in a few places.
   */
  public final void keyPressed(int keyCode) {
    int i = keyCode;
    if (keyCode < 0)
    {
      i = Math.abs(keyCode);
    }
    // State 13 shows the reply text in payInfoParts[1]; only key 7 leaves it, back to state 2.
    if (state == 13)
    {
      if (i == 7)
        state = 2;
      return;
    }
    // State 9 chooses the payment method: keys 1 and 2 clamp payOption to 0 or 1, key 6 confirms,
    // key 7 returns to pendingState. What is bought is read from context in this order:
    // pendingState 22 (revive), then buyDialogOpen (item), then payDialogOpen (level unlock).
    if (state == 9)
    {
      switch (i) {
      case 1:
        payOption -= 1;
        if (payOption <= 0) {
          payOption = 0; return;
        }

        break;
      case 2:
        payOption += 1;
        if (payOption > 0) {
          payOption = 1; return;
        }

        break;
      case 6:
        // payOption 0 pays by message and parks in state 10. onSendResult tests the same three
        // conditions in the same order, so the context must stay unchanged until it runs.
        if (payOption == 0) {
          if (pendingState == 22) {
            smsStatusText.delete(0, smsStatusText.length());
            smsStatusText.append("短信发送中...");
            state = 10;
            // retryCount counts only these revive sends; paint leaves state 22 for state 14 once
            // it reaches 3, and drawing the main menu resets it to 0.
            retryCount += 1;
            SmsSender.schedule("02", "10", this);
            return;
           }

          if (buyDialogOpen)
          {
            smsStatusText.delete(0, smsStatusText.length());
            smsStatusText.append("短信发送中...");
            state = 10;
            SmsSender.schedule("03", "03", this);
            return;
           }

          if (payDialogOpen)
          {
            smsStatusText.delete(0, smsStatusText.length());
            smsStatusText.append("短信发送中...");
            state = 10;
            // With feeMode 0, two messages are scheduled back to back. onSendResult adds one
            // "GoldBuy" record per success and closes the dialog only when a success brings the
            // count to 2.
            if (SmsSender.feeMode == 0) {
              SmsSender.schedule("01", "01", this);
              SmsSender.schedule("01", "01", this);
              return;
            }
            if (SmsSender.feeMode == 1) {
              SmsSender.schedule("01", "01", this);
              return;
            }

          }

          break;
        }
        // payOption 1 hands the purchase to Treasure.forum.QBPay with this canvas as listener.
        // notifyInfo handles the reply while state is still 9 and payOption is still 1.
        if (payOption == 1) {
          if (pendingState == 22)
        	 {
            Treasure.forum.QBPay("414802", "20", 48, 41, this);

            return;
           }

           if (buyDialogOpen)
          {
            Treasure.forum.QBPay("414803", "20", 48, 41, this);

            return;
          }
          if (payDialogOpen)
          {
            Treasure.forum.QBPay("414801", "40", 48, 41, this);

            return;
          }

          return;
        }

        break;
      // Cancel restores the state that opened the chooser.
      case 7:
        state = pendingState;
      }
    }
    else {
      // In state 10 keys do nothing until smsStatusText holds a success or failure message. A
      // failed revive goes to state 1; any other finished send returns to play, first rebuilding
      // the level if no active objects remain.
      if (state == 10) {
        String str = smsStatusText.toString();
        if (pendingState == 22)
        {
          if (str.equals("发送失败，任意键返回")) {
            state = 1;
            return;
          }
        }

         if ((str.equals("发送成功，任意键返回")) || 
          (str.equals("发送失败，任意键返回")))
        {
          if (activeCount <= 0)
        	 {
            loadLevel(levelIndex);
          }
          state = 2;
        }

        return;
      }if ((state == 3) && (i != 0))
        state = returnState;
      if ((state == 4) && (i == 7)) {
        state = 1;
      }
      if ((state == 50) && (i == 6)) {
        state = 14;
        return;
      }if (state == 22) {
        if (i == 7) {
          state = 14;
          return;
        }if (i == 6) {
          pendingState = state;
          state = 9;
        }
      }
      // State 7 asks about music after the logo sequence; either answer sets musicOn and starts or
      // stops bgMusic before moving to state 1.
      if (state == 7) {
        if (i == 6) {
          musicOn = true;
          bgMusic.play(false);

          state = 1;

          return;
        }
        if (i == 7) {
          musicOn = false;
          bgMusic.stop();
          state = 1; return;
        }return;
      }
      // The overlays are tested in a fixed order: exit confirm, buy dialog, item menu, pause menu.
      // Each one returns or ends the branch, so only the topmost open overlay sees the key.
      if (exitConfirmOpen)
      {
        if (i == 7) {
          exitConfirmOpen = false;
        }
        // Confirming exit saves the stock, clears every overlay and allLevelsUnlocked, and goes to
        // the upload screen; loadAssets reads the unlock from "GoldBuy" again when the next game
        // starts.
        if ((i == 6) || (i == 5) || (i == KEY_NUM5))
        {
          saveItemCounts();

          state = 14;

          exitConfirmOpen = false;
          buyDialogOpen = false;
          pauseMenuOpen = false;
          itemMenuOpen = false;
          payDialogOpen = false;
          allLevelsUnlocked = false;
        }
        return;
      }
      // Key 6 opens the chooser with pendingState set to the current state, not 22, so
      // buyDialogOpen picks the item path. cursor still names the item; onSendResult and
      // notifyInfo read it when the result arrives, and states 9 and 10 take all keys so it cannot
      // move in between.
      if (buyDialogOpen)
      {
        if (i == 7) {
          buyDialogOpen = false;
        }
        if (i == 6) {
          pendingState = state;
          state = 9;
        }
        return;
      }
      // The item menu cursor wraps over entries 0 to 4 in both directions.
      if (itemMenuOpen) {
        switch (i) {
        case 1:
        case KEY_NUM2:
          cursor -= 1;
          if (cursor < 0) {
            cursor = 4;
          }

          break;
        case 2:
        case KEY_NUM8:
          cursor += 1;
          if (cursor > 4) {
            cursor = 0;
          }

          break;
        case 5:
        case 6:
        case KEY_NUM5:
          int m;
          int i4;
          switch (cursor) {
          // The bomb drops any object the hook is holding through removeObject, with no payout,
          // and spawns the explosion effect at the hook tip. With no stock left it opens the buy
          // dialog instead.
          case 0:
            if (itemCounts[cursor] > 0)
            {
              if (Hook.grabbed == true) {
                removeObject(hitIndex);
              }
              Hook.grabbed = false;
              bonusVisible = false;
              itemCounts[cursor] = ((byte)(itemCounts[cursor] - 1));

              saveItemCounts();

              itemMenuOpen = false;

              FloatingText localFloatingText = new FloatingText(null, null);
              localFloatingText.init(0);
              localFloatingText.x = Hook.tipX;
              localFloatingText.y = Hook.tipY;

              floatingTexts.addElement(localFloatingText);

              System.out.println(itemCounts[0]);
              speedCounter.setValue(itemCounts[1]);
              bombCounter.setValue(itemCounts[0]);
              break;
            }
             buyDialogOpen = true;
            break;
          // A speed boost spends a charge only when none is running. speedBoostTicks of 30 lasts
          // 30 timer steps of run, each about 11 ticks. With zero stock the buy dialog opens and
          // the menu closes as well.
          case 1:
            if (itemCounts[cursor] <= 0)
            {
              buyDialogOpen = true;
            }
            if ((itemCounts[cursor] > 0) && (speedBoostTicks <= 0))
            {
              speedBoostTicks = 30;
              itemCounts[cursor] = ((byte)(itemCounts[cursor] - 1));
              saveItemCounts();
              itemMenuOpen = false;
              speedCounter.setValue(itemCounts[1]);
              bombCounter.setValue(itemCounts[0]);
              break;
            }
             itemMenuOpen = false;

            break;
          // Two passes over the pool: the first counts active objects of type 8 or 9 to size the
          // array, the second records their indexes. Each is transformed with 2, and a charge is
          // spent only if at least one was found; the menu closes either way.
          case 2:
             m = 0;
            int i2 = 0;
            if (itemCounts[cursor] > 0)
            {
              for (int n = 0; n < objectCount; n++) {
                System.out.println(objects[n].type);
                if ((objects[n].active == true) && ((objects[n].type == 8) || (objects[n].type == 9)))
                {
                  m++;
                }

              }

              int[] stones = new int[m];
              for (int i1 = 0; i1 < objectCount; i1++) {
                System.out.println(objects[i1].type);

                if ((objects[i1].active == true) && ((objects[i1].type == 8) || (objects[i1].type == 9)))
                {
                  stones[i2] = i1;
                  i2++;
                }

              }

              if (stones.length > 0)
              {
                for (int i1 = 0; i1 < stones.length; i1++)
                {
                  objects[stones[i1]].transform(2);
                }
                itemCounts[cursor] = ((byte)(itemCounts[cursor] - 1));
                saveItemCounts();
              }
              itemMenuOpen = false;
              break;
            }
             buyDialogOpen = true;

            break;
          // Same two-pass scheme for active type-14 objects, which are transformed with 10.
          case 3:
             m = 0;
            i2 = 0;
            if (itemCounts[cursor] > 0)
            {
              for (int i3 = 0; i3 < objectCount; i3++) {
                if ((objects[i3].active == true) && (objects[i3].type == 14))
                {
                  m++;
                }

              }

              int[] scorpions = new int[m];
              for (i4 = 0; i4 < objectCount; i4++) {
                if ((objects[i4].active == true) && (objects[i4].type == 14))
                {
                  scorpions[i2] = i4;
                  i2++;
                }

              }

              if (scorpions.length > 0)
              {
                for (i4 = 0; i4 < scorpions.length; i4++)
                {
                  objects[scorpions[i4]].transform(10);
                }
                itemCounts[cursor] = ((byte)(itemCounts[cursor] - 1));
                saveItemCounts();
              }
              itemMenuOpen = false;
              break;
            }
             buyDialogOpen = true;

            break;
          // Entry 4 is a lasting upgrade whose owned state is itemCounts[4] == 2. It opens the buy
          // dialog only while the upgrade is not owned and does nothing afterwards.
          case 4:
            if (itemCounts[cursor] != 2) {
              buyDialogOpen = true;
            }
            break;

          }
          break;

        case 7:
           itemMenuOpen = false;
      }
        // Any key in the item menu restarts the description marquee at its left edge.
        hintScroll = 0;
      }
      else if ((pauseMenuOpen) && (state == 2))
    	  {
        if (!onlineMode){  
        switch (i) {
        case 1:
        case KEY_NUM2:
          cursor -= 1;
          if (cursor < 0) {
            cursor = 3; return;
          }

          break;
        case 2:
        case KEY_NUM8:
          cursor += 1;
          if (cursor >= 4) {
            cursor = 0; return;
          }

          break;
        case 5:
        case 6:
        case KEY_NUM5:
          switch (cursor) {
          case 0:
            pauseMenuOpen = false;
            return;
          // returnState keeps state 2 so leaving the help page resumes the game.
          case 1:
            returnState = state;
            state = 3; return;
          case 2:
            musicOn = !musicOn;
            if (musicOn)
              bgMusic.play(false);
            else
              bgMusic.stop();
            break;

          case 3:
            exitConfirmOpen = true;
          }

          break;
        case 7:
          pauseMenuOpen = false;
      } }
        else {
        switch (i) {
        case 1:
        case KEY_NUM2:
          cursor -= 1;
          if (cursor < 0) {
            cursor = 4; return;
          }

          break;
        case 2:
        case KEY_NUM8:
          cursor += 1;
          if (cursor >= 5) {
            cursor = 0; return;
          }

          break;
        case 5:
        case 6:
        case KEY_NUM5:
          switch (cursor) {
          case 0:
            pauseMenuOpen = false;
            return;
          case 1:
            returnState = state;
            state = 3; return;
          case 2:
             try {
				Treasure.forum.initForum();
			} catch (Exception e) {
				e.printStackTrace();
			}
            break;

          case 3:
            musicOn = !musicOn;
            if (musicOn)
              bgMusic.play(false);
            else
              bgMusic.stop();
            break;

          case 4:
            exitConfirmOpen = true;
          }

          break;
        case 7:
          pauseMenuOpen = false;
      } }
      }
      else {
          // During the level intro, while idleTicks has not passed idleThreshold, keys in state 2
          // are ignored.
          if ((state == 2) && (idleTicks <= idleThreshold))
          {
            return;
           }


        // run raises payDialogOpen on levelIndex 2 with five seconds left. Here key 7 abandons the
        // game to the upload screen with every overlay cleared, and key 6 opens the payment
        // chooser.
        if (payDialogOpen)
        {
          if (i == 7) {
            state = 14;

            exitConfirmOpen = false;
            buyDialogOpen = false;
            pauseMenuOpen = false;
            itemMenuOpen = false;
            payDialogOpen = false;
            allLevelsUnlocked = false;
          }
          if (i == 6) {
            pendingState = state;
            state = 9;
          }
          return;
        }
        switch (state)
        {
        // menuIndex cycles 1 to 8 in both directions; paint shows the matching 22-pixel band of
        // menu.png.
        case 1:
          if ((i == 3) || (i == 1)) {
            menuIndex -= 1;
            if (menuIndex <= 0) {
              menuIndex = 8;
            }
          }
          if ((i == 4) || (i == 2)) {
            menuIndex += 1;
            if (menuIndex > 8) {
              menuIndex = 1;
            }
          }
          if ((i == 5) || (i == 6)) {
            switch (menuIndex) {
            case 0:
            	onlineMode = false;
            	this.pauseMenuItems =new String[]{"","","",""};
            	this.pauseMenuLabels =new String[]{"返回游戏","游戏帮助","音乐开关","退出游戏"};
                loadItemCounts();
                scoreDisplay.setValue(0);
                loadAssets();
                loadLevel(0);
                state = 2;
                mainImage = null;
                break;
            // Starts an online-mode game: it installs the five-entry pause labels, reloads the
            // stock and assets (resetting score and level), enters play, and drops mainImage so
            // paint reloads the title art the next time the menu shows.
            case 1:
            	onlineMode = true;
            	this.pauseMenuItems =new String[]{"","","","",""};
            	this.pauseMenuLabels =new String[]{"返回游戏","游戏帮助","联网挑战","音乐开关","退出游戏"};
                loadItemCounts();
                scoreDisplay.setValue(0);
                loadAssets();
                loadLevel(0);
                state = 2;
                mainImage = null;
                break;

            case 2:
              state = 7;

              break;
            case 3:
				try {
					Treasure.forum.initForum();
				} catch (Exception e) {
					e.printStackTrace();
				}

              break;
            // Requests the ranking: state 12 shows loadingText while run counts onlineLoadTicks.
            // notifyInfo fills rankings and moves to state 11; if 300 ticks pass first, run swaps
            // in the failure text, which lets any key return.
            case 4:
            	loadingText.delete(0, loadingText.length());
                loadingText.append("加载中...");
                onlineLoading = true;
                onlineLoadTicks = 0;
              state = 12;
				try {
					Treasure.forum.initTop(48, 41, this);
				} catch (Exception e) {
					e.printStackTrace();
				}

              break;

            case 5:
              Treasure.instance.openUrl(SmsSender.linkUrl);
              Treasure.quit();
              break;

            case 6:
              returnState = state;
              state = 3;
              break;

            case 7:
              state = 4;

              break;
            // Music is stopped and closed before quitting, as in state 24.
            case 8:
              if (bgMusic != null) {
                bgMusic.stop();
                bgMusic.close();
              }
              Treasure.quit();
            }

          }

          if (i == 7) {
            state = 1;
            return;
          }
          break;
        // Play keys also advance idleTicks, and act only once the intro has passed: key 2 or 5 (or
        // raw KEY_NUM8) launches the hook, and key 6 or 7 opens the item or pause menu. The
        // dialogBackground test blocks these menus while the last paint drew a face.png screen
        // such as the level result.
        case 2:
          if (idleTicks++ > idleThreshold) {
            if ((keyCode == KEY_NUM8) || (i == 2) || (i == 5)) {
              Hook.launch();
            }
            if ((i == 6) && (dialogBackground == null)) {
              itemMenuOpen = true;
              cursor = 0;
            }
            if ((i == 7) && (dialogBackground == null))
            {
              pauseMenuOpen = true;
              cursor = 0;
            }
          }
          break;
        // Rankings screen: key 6 opens the score view and key 7 goes back. Keys 2 and 1 scroll one
        // large-font row plus 2 pixels. With row 20, 10 entries and height 320, the lower limit is
        // -(10 + 7) * 20 + 320 = -20, so one step down; scrolling up stops at 0.
        case 11:

          if (i == 6) {
            Treasure.forum.viewScore(48, 41);
            return;}

          if (i == 7) {
            state = 1; return;
          }
          if (i == 2) { if (rankScroll <= -(rankings.length + 7) * 
            (bigFont.getHeight() + 
                2) + screenHeight) break;
            rankScroll -= bigFont.getHeight() + 2; return;
          }
          if ((i != 1) || 
            (rankScroll >= 0)) break;
          rankScroll += bigFont.getHeight() + 2; 
          return;

        // While ranking data is loading, keys are ignored; only the failure text lets a key leave.
        case 12:
          if (loadingText.toString().equals("联网失败，任意键返回")) {
            state = 1;
            return;
          }
         break;

        // The upload reply reaches notifyInfo, which moves to state 15 only while state is still
        // 14.
        case 14:
          if ((i == 6) && (score > 0)) {
           // uploaded score is capped
           if (score>400000) {score=400000;}  
        	  PribeNex_2.uploadScoreGate(score + "", "", "", "", 48, 41, this);
          }

          if (i == 7) {
            pauseMenuOpen = false;

            state = 1; return;
          }

          break;
        // Leaving the upload result also clears the item and pause menu flags so the next game
        // starts without an overlay.
        case 15:
          if (i == 6)
          {
            Treasure.forum.viewScore(48, 41);
          }
          if (i == 7)
          {
            itemMenuOpen = false;

            pauseMenuOpen = false;

            state = 1;
            return;
          }

          break;
        case 24:
          if (i == 7)
          {
            if (bgMusic != null)
            {
              bgMusic.stop();
              bgMusic.close();
            }

            Treasure.quit();
          }
          if (i == 6) {
            Treasure.instance.openUrl(SmsSender.linkUrl);
            Treasure.quit();
            return;
          }
          break;
        } } }
  }

  /**
   * Index 16 or above ends the campaign at state 50, so levels 0 to 15 are playable.
   * serviceRepaints first flushes any pending frame before the level data changes; levelDisplay
   * shows the 1-based number.
   */
  private void nextLevel(int index) {
    serviceRepaints();

    if (index > 15) {
      state = 50;return;
    }
    loadLevel(index);
    levelDisplay.setValue(index + 1);
    levelIndex = index;
    speedCounter.setValue(itemCounts[1]);
    bombCounter.setValue(itemCounts[0]);
  }

  protected final void keyReleased(int keyCode)
  {
  }

  /**
   * Clears the pending payout and bonus display and resets the hook. Index -1 resets without
   * deactivating anything, which run uses between levels.
   */
  private void removeObject(int index) {
    lastGain = 0;
    bonusTicks = 0;
    if (index != -1) {
      objects[index].active = false;
      activeCount -= 1;
    }
    bonusVisible = false;
    Hook.reset();
    speedCounter.setValue(itemCounts[1]);
    bombCounter.setValue(itemCounts[0]);
  }

  /**
   * Each tick runs the ranking load timeout, advances the current state, then repaints and
   * busy-yields until 50 ms have passed since tickStart. A slow tick simply ends late; no time is
   * made up.
   */
  public final void run() {
	  long tickStart;
    do {
    	if (onlineLoading== true) {
    	        onlineLoadTicks += 1;

    	        if (onlineLoadTicks > 300) {
    	          onlineLoading = false;
    	          onlineLoadTicks = 0;
    	        }
    	      }

    	      // Once loading has been abandoned while the loading text still shows, the failure
    	      // text replaces it, and that text is what lets keyPressed leave state 12.
    	      if ((state == 12) && 
    	        (onlineLoading == false))
    	        if (loadingText.toString().equals("加载中...")) {
    	          loadingText.delete(0, loadingText.length());
    	          loadingText.append("联网失败，任意键返回");
    	        }

    	      tickStart = System.currentTimeMillis();
    	      System.out.println("state=" + state);
    	      switch (state) {
      // Logo sequence, worked: with no logo flags animThreshold stays 0 and state 7 starts at tick
      // 15. With both flags set, sp.png at tick 1 raises it to 15, sp2.png at tick 15 raises it to
      // 30, and state 7 starts at tick 45. A missing image is ignored.
      case 6:
        animTicks += 1;
        try
        {
          if (SmsSender.showSpLogo) {
            SmsSender.showSpLogo = false;
            animThreshold += 15;
            transitionImage = Image.createImage("/sp.png");
          }

          if ((SmsSender.showSecondLogo) && (animTicks >= animThreshold)) {
            SmsSender.showSecondLogo = false;
            animThreshold += 15;
            transitionImage = Image.createImage("/sp2.png");
          }
        }
        catch (IOException localIOException1) {
        }
        if (animTicks >= animThreshold + 15) {
          state = 7;
        }
        repaint(); break;
      case 3:
        repaint(); break;
      // Game updates stop while any overlay is open, though the frame still repaints at the end of
      // the loop. After that, idleTicks must pass idleThreshold (10 ticks) before the intro ends
      // and anything moves.
      case 2: if ((payDialogOpen) || (itemMenuOpen) || (buyDialogOpen) || (exitConfirmOpen) || (pauseMenuOpen)) break;
        if (idleTicks++ > idleThreshold) {
          // The world moves only while timeLeft is 0 or more; the timer below keeps counting down
          // to -2, so the result screen that paint shows at timeLeft 0 or less stays up for about
          // two timer steps.
          if (timeLeft >= 0) {
            Hook.update();

            // The hook swings 5 times per tick, or 10 during a speed boost, yielding between
            // swings.
            int i = 5;
            if (speedBoostTicks > 0) i = 10;
            for (int n = 0; n < i; n++) {
              Hook.swing();
              Thread.yield();
            }

            // Types 13 and 14 walk 2 pixels per tick, even indexes left and odd indexes right, and
            // a type-14 object's frame follows its direction for drawScene. The wrap applies to
            // every object: with width 240, x = 242 becomes -19 and x = -21 becomes 240.
            for (int i1 = 0; i1 < objectCount; i1++) {
              if ((objects[i1].type == 13) || (objects[i1].type == 14))
              {
                if (i1 % 2 == 0) {
                  objects[i1].x -= 2;
                  if (objects[i1].type == 14) {
                    objects[i1].frame = 0;
                  }
                }
                else {
                  objects[i1].x += 2;
                  if (objects[i1].type == 14) {
                    objects[i1].frame = 1;
                  }
                }
              }
              if (objects[i1].x < -20) {
                objects[i1].x = screenWidth;
              }
              if (objects[i1].x > screenWidth + 1) {
                objects[i1].x = -19;
              }
            }
            // Extension runs |Hook.speed| substeps per tick, each moving 8 with a boost or 2
            // without. After each substep, any active object hit at the tip or 3 pixels to either
            // side, while speed is positive, is handled, and the first hit ends the scan.
            if ((Hook.extending == true) && (Hook.grabbed == false)) {
              for (int i2 = 0; i2 < Math.abs(Hook.speed); i2++) {
                if (speedBoostTicks > 0)
                  Hook.extend(8);
                else
                  Hook.extend(2);
                if ((Hook.extending == false) || (Hook.grabbed)) {
                  break;
                }
                for (int i3 = 0; i3 < objectCount; i3++) {
                  if ((objects[i3].active == true) && (Hook.speed > 0) && 
                    ((objects[i3].hits(Hook.tipX, Hook.tipY)) || 
                    (objects[i3].hits(Hook.tipX - 3, Hook.tipY)) || 
                    (objects[i3].hits(Hook.tipX + 3, Hook.tipY))))
                  {
                    if (objects[i3].type == 12) {
                      // explosive: destroys everything within 40 pixels. removeObject counts the
                      // explosive itself off activeCount.
                      for (int i4 = 0; i4 < objectCount; i4++) {
                        if ((i4 != i3) && (objects[i4].active) && 
                          (Math.abs(objects[i4].x - objects[i3].x) < 40) && 
                          (Math.abs(objects[i4].y - objects[i3].y) < 40))
                        {
                          activeCount -= 1;
                          objects[i4].active = false;

                          FloatingText localFloatingText = new FloatingText(null, null);
                          localFloatingText.init(0);
                          localFloatingText.x = objects[i4].x;
                          localFloatingText.y = objects[i4].y;

                          floatingTexts.addElement(localFloatingText);
                        }
                      }
                      removeObject(i3);
                    } else {
                      Hook.reverse();
                      objects[i3].x = Hook.tipX;
                      objects[i3].y = Hook.tipY;
                      hitIndex = i3;
                      Hook.speed = (-objects[i3].speed);
                    }
                    break;
                  }
                }
              }
            }
            // While holding, the hook moves |speed| substeps per tick (4 each with a boost, else
            // 2) and drags the object 5 pixels below the tip. Once Hook.length is at most
            // Hook.maxLength, the object is collected.
            if (Hook.grabbed) {
              for (int i2 = 0; i2 < Math.abs(Hook.speed); i2++) {
                if (speedBoostTicks > 0)
                  Hook.extend(4);
                else
                  Hook.extend(2);
              }
              objects[hitIndex].x = Hook.tipX;
              objects[hitIndex].y = (Hook.tipY + 5);
              if (Hook.length <= Hook.maxLength) {
                objects[hitIndex].active = false;
                Hook.grabbed = false;
                bonusVisible = true;
                // Payout is value * itemCounts[4] * 10: value 50 gives 500, or 1000 once
                // itemCounts[4] is 2. Type 15 replaces its value with a random 0 to 99.
                // activeCount falls here, not through removeObject.
                int i2 = objects[hitIndex].value;
                if (objects[hitIndex].type == 15)
                {
                  i2 = Math.abs(random.nextInt() % 100);
                }

                lastGain = (i2 * itemCounts[4] * 10);
                score += lastGain;
                activeCount -= 1;
                bonusTicks = 0;
              }
            }
            // The gain stays visible until bonusTicks passes 10, about ten ticks; paint raises it
            // one pixel per tick.
            if (bonusVisible) {
              bonusTicks += 1;
              if (bonusTicks > 10) {
                bonusVisible = false;
              }
              gainDisplay.setValue(lastGain);
            }
            scoreDisplay.setValue(score);
            goalDisplay.setValue(newGoal);
            timeDisplay.setValue(timeLeft);
            highScoreDisplay.setValue(highScore);
          }
          // One timer step every 11 ticks, at least 550 ms. Each step lowers timeLeft,
          // speedBoostTicks and introTimer together.
          secondTicks += 1;
          // Opening the unlock dialog halts the updates above at once, because case 2 breaks while
          // payDialogOpen is set.
          if ((levelIndex == 2) && (timeLeft == 5) && (allLevelsUnlocked == false)) {
            payDialogOpen = true;
          }
          if (secondTicks > 10) {
            secondTicks = 0;
            timeLeft -= 1;
            speedBoostTicks -= 1;
            introTimer -= 1;
            // At timeLeft -2 the level ends: below the goal goes to state 22 for a revive offer;
            // otherwise the hook resets, the next level loads and the intro restarts from
            // idleTicks 0.
            if (timeLeft <= -2)
            {
              if (score < goal) {
                state = 22; break;
              }

              scrollOffset = 0;
              removeObject(-1);
              nextLevel(levelIndex + 1);
              idleTicks = 0;
            }
          }
        }
        break;
      }

      repaint();
      serviceRepaints();
      // Yields until the 50 ms frame budget measured from tickStart is used up.
      for (; System.currentTimeMillis() - tickStart < 50L; 
        Thread.yield());
    } while (true);
  }

  /**
   * Draws in layer order: background, time, level and high-score numbers, hook, active objects,
   * then score and goal. All type-14 objects share ResourceLoader.sprites[21], so its frame is set
   * from each object just before drawing it.
   */
  private static void drawScene(Graphics paramGraphics) { Background.draw(paramGraphics);

    highScoreDisplay.draw(paramGraphics, 116, 299);
    timeDisplay.draw(paramGraphics, 207, 7);
    levelDisplay.draw(paramGraphics, 192, 37);
    paramGraphics.setClip(0, 0, screenWidth, screenHeight);
    Hook.draw(paramGraphics);
    for (int i = 0; i < objectCount; i++) {
      if (objects[i].active != true) {
        continue;
      }
      if (objects[i].type == 14) {
        ResourceLoader.sprites[21].setFrame(objects[i].frame);
        ResourceLoader.sprites[21].nextFrame();
      }
      objects[i].draw(paramGraphics);
    }

    scoreDisplay.draw(paramGraphics, 5, 56);
    goalDisplay.draw(paramGraphics, 5, 18);
    paramGraphics.setClip(0, 0, screenWidth, screenHeight);
  }

  /**
   * The state picks the screen; in state 2 the flags and game phase pick one view in this order:
   * exit confirm, buy dialog, item menu, pause menu, unlock dialog, level intro, level result,
   * then the live scene. Some branches also change state, so a paint can drive a transition.
   */
  protected final void paint(Graphics paramGraphics)
  {
    int i;
    switch (state) {
    case 12:
      paramGraphics.setColor(0);
      paramGraphics.fillRect(0, 0, screenWidth, screenHeight);
      paramGraphics.setColor(16777215);
      // Anchor 33 puts the text bottom-centred at the middle of the screen.
      paramGraphics.drawString(loadingText.toString(), screenWidth >> 1, screenHeight >> 1, 33);
      break;
    case 13:
      drawDialog(paramGraphics, payInfoParts[1], "", "返回");
      break;
    case 50:
      drawDialog(paramGraphics, "恭喜您已经通关！", "继续", "");
      break;
    case 24:
      paramGraphics.setColor(0);
      paramGraphics.fillRect(0, 0, screenWidth, screenHeight);
      paramGraphics.setColor(16777215);
      paramGraphics.setFont(smallFont);

      paramGraphics.drawString("是否进入官方网站？", (screenWidth - smallFont.stringWidth("是否进入官方网站？")) / 2, 110, 0);

      paramGraphics.drawString("确定", 2, screenHeight - 2 - bigFont.getHeight(), 20);
      paramGraphics.drawString("取消", screenWidth - 2 - bigFont.stringWidth("取消"), screenHeight - 2 - bigFont.getHeight(), 20);
      break;
    case 10:
      paramGraphics.setColor(0);
      paramGraphics.fillRect(0, 0, screenWidth, screenHeight);
      paramGraphics.setColor(16777215);
      paramGraphics.drawString(smsStatusText.toString(), screenWidth >> 1, screenHeight >> 1, 33);
      break;
    case 22:
      // After three revive sends the offer is skipped and the upload screen shown instead.
      if (retryCount >= 3) {
        state = 14;
        return;
      }if (dialogBackground == null) {
        dialogBackground = ResourceLoader.loadImage("/face.png");
      }
      messageText = "挖金失败心有不甘吗？原地复活继续夺宝！机会有限，及时把握哟。\n只需2元便可复活。\n短信计费：需支付信息费2元，需发送1条短信，2元/条（不含通信费）\nQ币计费：需支付2Q币（最多可复活3次）";

      messageLines = wrapText("挖金失败心有不甘吗？原地复活继续夺宝！机会有限，及时把握哟。\n只需2元便可复活。\n短信计费：需支付信息费2元，需发送1条短信，2元/条（不含通信费）\nQ币计费：需支付2Q币（最多可复活3次）", screenWidth - 10);
      paramGraphics.drawImage(dialogBackground, 0, 0, 0);
      paramGraphics.setColor(0);
      paramGraphics.setFont(smallFont);
      for (int j = 0; j < messageLines.length; j++) {
        // The block of lines is centred vertically: line j sits at (screenHeight - n * (h + 3)) /
        // 2 + j * h + 3 for n lines of font height h.
        paramGraphics.drawString(messageLines[j], screenWidth >> 1, (screenHeight - messageLines.length * (smallFont.getHeight() + 3)) / 2 + j * smallFont.getHeight() + 3, 17);
      }

      paramGraphics.setColor(16777215);

      paramGraphics.drawString("购买", 2, screenHeight - 2 - smallFont.getHeight(), 20);

      paramGraphics.setColor(0);
      paramGraphics.drawString("取消", screenWidth - 2 - smallFont.stringWidth("取消"), screenHeight - 2 - smallFont.getHeight(), 20);
      break;
    case 1:
      retryCount = 0;

      if (mainImage == null) {
        mainImage = ResourceLoader.loadImage("/main.png");
      }
      paramGraphics.drawImage(mainImage, 0, 0, 0);

      // The title sprite advances every second paint, and its frame is forced to 1 on the
      // fourteenth.
      if (titleAnimTick % 2 == 0) titleSprite.update();

      titleSprite.draw(paramGraphics, 115, 10);
      titleAnimTick += 1;
      if (titleAnimTick == 14) titleSprite.setFrame(1);
      paramGraphics.setClip(0, 0, screenWidth, screenHeight);
      paramGraphics.drawImage(menuImages[1], 40, 288, 0);
      paramGraphics.drawImage(menuImages[3], 188, 288, 0);
      paramGraphics.drawImage(menuImages[0], 63, 285, 0);

      // A 110 x 22 clip shows one band of menu.png: with menuIndex 1 the image top sits at 267, so
      // image rows 23 to 44 appear in the window at 290 to 311; each step down moves the image up
      // 22 pixels.
      paramGraphics.setClip(70, 290, 110, 22);
      paramGraphics.drawImage(menuImages[2], 70, 289 - menuIndex * 22, 0);
      paramGraphics.setClip(0, 0, screenWidth, screenHeight);
      break;
    case 2:
      if (exitConfirmOpen)
      {
        // A new high score is saved here and at the level result, the two points where the game
        // can end.
        if (score > highScore) {
          highScore = score;
          saveHighScore();
        }
        if (dialogBackground == null) {
          dialogBackground = ResourceLoader.loadImage("/face.png");
        }
        messageText = "是否退出游戏？";
        messageLines = wrapText("是否退出游戏？", screenWidth - 10);
        paramGraphics.drawImage(dialogBackground, 0, 0, 0);
        paramGraphics.setColor(0);
        paramGraphics.setFont(smallFont);
        for (int j = 0; j < messageLines.length; j++) {
          paramGraphics.drawString(messageLines[j], screenWidth >> 1, (screenHeight - messageLines.length * (smallFont.getHeight() + 3)) / 2, 17);
        }

        paramGraphics.setColor(16777215);

        paramGraphics.drawString("确定", 2, screenHeight - 2 - bigFont.getHeight(), 20);

        paramGraphics.setColor(0);
        paramGraphics.drawString("取消", screenWidth - 2 - bigFont.stringWidth("取消"), screenHeight - 2 - bigFont.getHeight(), 20);
      }
      else
      {
        dialogBackground = null;
        if (buyDialogOpen) {
          if (dialogBackground == null) {
            dialogBackground = ResourceLoader.loadImage("/face.png");
          }
          // Entry 4 gets the lasting-upgrade text, the others the 99-unit text, matching what
          // onSendResult and notifyInfo credit.
          if (cursor == 4) {
            messageText = "只需2元便可获得    \n短信计费：需支付信息费2元，需发送1条短信，2元/条（不含通信费）\nQ币计费：需支付2Q币";
          }
          else
          {
            messageText = "只需2元便可获得99个\n短信计费：需支付信息费2元，需发送1条短信，2元/条（不含通信费）\nQ币计费：需支付2Q币";
          }
          messageLines = wrapText(messageText, screenWidth - 10);
          paramGraphics.drawImage(dialogBackground, 0, 0, 0);
          paramGraphics.setColor(0);
          paramGraphics.setFont(smallFont);
          for (int j = 0; j < messageLines.length; j++) {
            paramGraphics.drawString(messageLines[j], screenWidth >> 1, (screenHeight - messageLines.length * (smallFont.getHeight() + 3)) / 2 + j * smallFont.getHeight() + 3, 17);
          }

          paramGraphics.setColor(16777215);

          paramGraphics.drawString("购买", 2, screenHeight - 2 - smallFont.getHeight(), 20);

          paramGraphics.setColor(0);
          paramGraphics.drawString("取消", screenWidth - 2 - smallFont.stringWidth("取消"), screenHeight - 2 - smallFont.getHeight(), 20);

          return;
        }
        dialogBackground = null;
        if (itemMenuOpen) {
          drawScene(paramGraphics);

          // Panel layout, worked with font height 16 and lineSpacing 20: each of the five rows
          // takes 36 pixels, panelHeight is 36 * 5 + 8 = 188, and on a 320-pixel screen panelTop
          // is (320 - 12 - 180) / 2 = 64, so row m is drawn at y 70 + 36 * m.
          int panelHeight = (smallFont.getHeight() + lineSpacing) * itemDescriptions.length + 8;

          int panelTop = (screenHeight - 12 - (smallFont.getHeight() + lineSpacing) * itemDescriptions.length) / 2;

          int panelWidth = smallFont.stringWidth("一一一一 - 99个") + 12 + 40;

          int panelLeft = (screenWidth - panelWidth) / 2;

          paramGraphics.setColor(16777215);
          paramGraphics.fillRoundRect(panelLeft - 3, panelTop - 8, panelWidth + 6, panelHeight + 6, 7, 7);

          paramGraphics.setColor(10243328);
          paramGraphics.fillRoundRect(panelLeft, panelTop - 5, panelWidth, panelHeight, 7, 7);

          paramGraphics.setColor(16777215);

          paramGraphics.setFont(smallFont);

          for (int m = 0; m < itemDescriptions.length; m++) {
            paramGraphics.setColor(16777215);
            int n = panelTop + 6 + m * (smallFont.getHeight() + lineSpacing);

            if (cursor == m) {
              paramGraphics.setColor(0);
              paramGraphics.fillRect(panelLeft + 2, n - lineSpacing / 2 + 4, panelWidth - 4, smallFont.getHeight() + lineSpacing / 2 + 4);

              paramGraphics.setColor(16776960);
            }

            // Entry 4 shows on or off according to whether itemCounts[4] is 2; entries 0 to 3 show
            // their stock count.
            if (m <= 5)
              if (m == 4)
              {
                String str1 = "关";
                if (itemCounts[4] == 2) {
                  str1 = "开";
                }
                paramGraphics.drawString(itemNames[m] + "(" + str1 + ")", panelLeft + 6, n, 20);
              }
              else if (m == 5)
              {
                String str2 = "关";
                if (musicOn) {
                  str2 = "开";
                }
                paramGraphics.drawString(itemNames[m] + "(" + str2 + ")", panelLeft + 6, n, 20);
              }
              else
              {
                paramGraphics.drawString(itemNames[m] + " - " + itemCounts[m] + "个", panelLeft + 6, n, 20);
              }
            else {
              paramGraphics.drawString(itemNames[m], panelLeft + 6, n, 20);
            }
          }
          // The description of the selected entry scrolls left one pixel per paint and starts
          // again once the offset reaches the text's width.
          if ((cursor >= 0) && (cursor <= 4))
          {
            hintScroll += 1;
            paramGraphics.setColor(0);
            paramGraphics.fillRect(0, screenHeight - smallFont.getHeight() - 5, screenWidth, smallFont.getHeight() + 5);

            paramGraphics.setColor(16776960);
            if (hintScroll >= paramGraphics.getFont().stringWidth(itemDescriptions[cursor])) {
              hintScroll = 0;
            }
            paramGraphics.drawString(itemDescriptions[cursor], 5 - hintScroll, screenHeight - smallFont.getHeight() - 3, 20);
          }
          return;
        }
        dialogBackground = null;
        if (pauseMenuOpen) {
          drawScene(paramGraphics);

          int panelHeight = (smallFont.getHeight() + lineSpacing) * pauseMenuItems.length + 8;

          int panelTop = (screenHeight - 12 - (smallFont.getHeight() + lineSpacing) * pauseMenuItems.length) / 2;

          int panelWidth = smallFont.stringWidth("返回游戏") + 12 + 40;

          int panelLeft = (screenWidth - panelWidth) / 2;

          paramGraphics.setColor(16777215);
          paramGraphics.fillRoundRect(panelLeft - 3, panelTop - 8, panelWidth + 6, panelHeight + 6, 7, 7);

          paramGraphics.setColor(10243328);
          paramGraphics.fillRoundRect(panelLeft, panelTop - 5, panelWidth, panelHeight, 7, 7);

          paramGraphics.setColor(16777215);

          paramGraphics.setFont(smallFont);

          for (int m = 0; m < pauseMenuItems.length; m++) {
            paramGraphics.setColor(16777215);
            int n = panelTop + 6 + m * (smallFont.getHeight() + lineSpacing);

            if (cursor == m) {
              paramGraphics.setColor(0);
              paramGraphics.fillRect(panelLeft + 2, n - lineSpacing / 2 + 4, panelWidth - 4, smallFont.getHeight() + lineSpacing / 2 + 4);

              paramGraphics.setColor(16776960);
            }
            // The music entry sits at index 3 online and 2 offline, matching the cursor handling
            // in keyPressed.
            if (onlineMode){
            if (m <= 4) {
              if (m == 3)
              {
                String str = "关";

                if (musicOn) {
                  str = "开";
                }
                paramGraphics.drawString(pauseMenuLabels[m] + "(" + str + ")", panelLeft + 6, n, 20);
              }
              else
              {
                paramGraphics.drawString(pauseMenuLabels[m], panelLeft + 6, n, 20);
              }

            }
            }else{
            	if (m <= 3)
                {
                  if (m == 2)
                  {
                    String str = "关";

                    if (musicOn) {
                      str = "开";
                    }
                    paramGraphics.drawString(pauseMenuLabels[m] + "(" + str + ")", panelLeft + 6, n, 20);
                  }
                  else
                  {
                    paramGraphics.drawString(pauseMenuLabels[m], panelLeft + 6, n, 20);
                  }

                }	
            }

          }
          return;
        }dialogBackground = null;
        if (payDialogOpen) {
          if (dialogBackground == null) {
            dialogBackground = ResourceLoader.loadImage("/face.png");
          }
          // With feeMode 0, the text changes once any "GoldBuy" record exists, telling the player
          // that one of the two messages has already been sent.
          if (SmsSender.feeMode == 0) {
            SaveSlot localSaveSlot = new SaveSlot();
            localSaveSlot.open("GoldBuy");

            if (localSaveSlot.count() > 0)
              messageText = "只需4元便可开通所有关卡。\n短信计费：需支付信息费4元，需发送2条短信，2元/条（不含通信费）。已发送1条，还需1条。\nQ币计费：需支付4Q币";
            else {
              messageText = "只需4元便可开通所有关卡。\n短信计费：需支付信息费4元，需发送2条短信，2元/条（不含通信费）\nQ币计费：需支付4Q币";
            }
          }
          else {
            messageText = "只需4元便可开通所有关卡。\n短信计费：需支付信息费4元，需发送1条短信，4元/条（不含通信费）\nQ币计费：需支付4Q币";
          }

          messageLines = wrapText(messageText, screenWidth - 10);
          paramGraphics.drawImage(dialogBackground, 0, 0, 0);
          paramGraphics.setColor(0);
          paramGraphics.setFont(smallFont);
          for (int j = 0; j < messageLines.length; j++) {
            paramGraphics.drawString(messageLines[j], screenWidth >> 1, (screenHeight - messageLines.length * (smallFont.getHeight() + 3)) / 2 + j * smallFont.getHeight() + 3, 17);
          }

          paramGraphics.setColor(16777215);

          paramGraphics.drawString("购买", 2, screenHeight - 2 - smallFont.getHeight(), 20);

          paramGraphics.setColor(0);
          paramGraphics.drawString("取消", screenWidth - 2 - smallFont.stringWidth("取消"), screenHeight - 2 - smallFont.getHeight(), 20);

          return;
        }
        dialogBackground = null;
        // The intro shows the 1-based level number and the goal until idleTicks passes
        // idleThreshold.
        if (idleTicks <= idleThreshold) {
          if (dialogBackground == null) {
            dialogBackground = ResourceLoader.loadImage("/face.png");
          }
          String str1 = "第" + (levelIndex + 1) + "关";

          String str2 = "目标金钱：" + goal;

          paramGraphics.drawImage(dialogBackground, 0, 0, 0);

          paramGraphics.setColor(16777215);
          paramGraphics.setFont(bigFont);
          paramGraphics.drawString(str1, (screenWidth - bigFont.stringWidth(str1)) / 2, levelTextY, 20);

          paramGraphics.drawString(str2, (screenWidth - bigFont.stringWidth(str2)) / 2, levelTextY + bigFont.getHeight() + lineSpacing, 20);

          return;
        }
        dialogBackground = null;
        if (timeLeft <= 0) {
          if (score > highScore)
          {
            highScore = score;
            saveHighScore();
          }

          if (dialogBackground == null) {
            dialogBackground = ResourceLoader.loadImage("/face.png");

            successImage = ResourceLoader.loadImage("/success.png");

            gameOverImage = ResourceLoader.loadImage("/gameover.png");
          }

          paramGraphics.drawImage(dialogBackground, 0, 0, 0);

          // The outcome image is chosen by score against goal, the same test run uses to decide
          // between state 22 and the next level.
          if (score >= goal) {
            paramGraphics.drawImage(successImage, (screenWidth - successImage.getWidth()) / 2, (screenHeight - successImage.getHeight()) / 2, 0);
          }
          else
          {
            paramGraphics.drawImage(gameOverImage, 10, (screenHeight - gameOverImage.getHeight()) / 2, 0);
          }

          return;
        }
        dialogBackground = null;
        drawScene(paramGraphics);
        paramGraphics.setClip(0, 0, screenWidth, screenHeight);

        if (onlineMode) {
          // The marquee offset advances 3 pixels per paint and wraps after four screen widths.
          scrollOffset += 3;
          if (scrollOffset >= screenWidth << 2) scrollOffset = 0;
          paramGraphics.setColor(0);
          paramGraphics.drawString("", screenWidth - scrollOffset, screenHeight - 25 - paramGraphics.getFont().getHeight(), 0);
        }

        if (bonusVisible) {
          // bonusTicks grows each tick, so the gain number rises from just below the hook's full
          // reach.
          gainDisplay.draw(paramGraphics, screenWidth / 2 - 10, Hook.originY + Hook.maxLength - bonusTicks);
        }

        // Floating effects advance one frame per paint and are dropped once frame reaches their
        // lifetime.
        for (i = 0; i < floatingTexts.size(); i++) {
          FloatingText localFloatingText = (FloatingText)floatingTexts.elementAt(i);

          localFloatingText.update();
          localFloatingText.draw(paramGraphics, localFloatingText.x, localFloatingText.y);
        }

        for (i = 0; i < floatingTexts.size(); i++) {
          FloatingText localFloatingText = (FloatingText)floatingTexts.elementAt(i);

          if (localFloatingText.frame >= localFloatingText.lifetime()) {
            floatingTexts.removeElementAt(i);
          }
        }

        if (levelIndex != 0) break;
        if (introTimer <= 0)
        {
          break;
        }

        blinkTicks += 1;
        if (blinkTicks % 10 <= 8)
          break;
      }break;
    case 9:
      if (dialogBackground == null) {
        dialogBackground = ResourceLoader.loadImage("/face.png");
      }
      paramGraphics.drawImage(dialogBackground, 0, 0, 0);
      paramGraphics.setColor(0);
      paramGraphics.setFont(smallFont);

      // Both options are drawn at the screen centre; anchor 33 puts the first just above the
      // midline and anchor 17 the second just below, and the selected one is drawn in the
      // highlight colour.
      if (payOption == 0) {
        paramGraphics.setColor(16711680);
        paramGraphics.drawString(payOptions[0], screenWidth >> 1, screenHeight >> 1, 33);
        paramGraphics.setColor(0);

        paramGraphics.drawString(payOptions[1], screenWidth >> 1, screenHeight >> 1, 17);
      }
      else if (payOption == 1) {
        paramGraphics.drawString(payOptions[0], screenWidth >> 1, screenHeight >> 1, 33);
        paramGraphics.setColor(16711680);
        paramGraphics.drawString(payOptions[1], screenWidth >> 1, screenHeight >> 1, 17);

        paramGraphics.setColor(0);
      }

      paramGraphics.setColor(16777215);
      paramGraphics.drawString("购买", 2, screenHeight - 2 - smallFont.getHeight(), 20);

      paramGraphics.setColor(0);
      paramGraphics.drawString("取消", screenWidth - 2 - smallFont.stringWidth("取消"), screenHeight - 2 - smallFont.getHeight(), 20);
      break;
    case 3:
      paramGraphics.setColor(16777215);
      paramGraphics.fillRect(0, 0, screenWidth, screenHeight);
      paramGraphics.setColor(0);
      paramGraphics.setFont(smallFont);
      String[] arrayOfString = wrapText(SmsSender.info, screenWidth - 20);

      for (i = 0; i < arrayOfString.length; i++)
      {
        paramGraphics.drawString(arrayOfString[i], 120, 50 + i * 30, 17);
      }

      paramGraphics.drawString("返回", screenWidth - 37, screenHeight - 30, 0);

      repaint();
      break;
    case 4:
      paramGraphics.setColor(16777215);
      paramGraphics.fillRect(0, 0, screenWidth, screenHeight);
      paramGraphics.setColor(0);
      paramGraphics.setFont(smallFont);
      arrayOfString = wrapText(SmsSender.about, screenWidth - 20);

      for (i = 0; i < arrayOfString.length; i++)
      {
        paramGraphics.drawString(arrayOfString[i], 120, i * 20, 17);
      }

      paramGraphics.drawString("返回", screenWidth - 37, screenHeight - 30, 0);

      repaint();
      break;
    // Up to ten rankings are drawn. The clip height is rounded down to whole rows: with height 320
    // and row 14, (320 - 115) / 14 = 14 rows, so 196 pixels. Field 1 goes under the name header
    // and field 0 under the score header.
    case 11:
      paramGraphics.setColor(16234247);
      paramGraphics.fillRect(0, 0, screenWidth, screenHeight);

      drawOutlinedText(paramGraphics, "排行榜", (screenWidth - paramGraphics.getFont().stringWidth("排行榜")) / 2, 12, 0, 16764928);

      paramGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      int k = paramGraphics.getFont().getHeight() + 2;
      int m = paramGraphics.getFont().stringWidth("国");
      int i1 = 75;

      paramGraphics.setColor(16777215);
      paramGraphics.drawString("排名", 10, 55, 0);
      paramGraphics.drawString("玩家姓名", 70, 55, 0);
      paramGraphics.drawString("积分", 190, 55, 0);
      if (rankings != null) {
        for (int i3 = 0; i3 < 10; i3++) {
          if (i3 < rankings.length) {
            paramGraphics.setClip(0, i1, screenWidth, (screenHeight - 115) / k * k);
            paramGraphics.drawString(i3 + 1 + "", m + 10, i1 + i3 * k + rankScroll, 17);
            paramGraphics.drawString(rankings[i3][1], 70 + (m << 1), i1 + i3 * k + rankScroll, 17);
            paramGraphics.drawString(rankings[i3][0], m + 190, i1 + i3 * k + rankScroll, 17);
          }
        }
      }

      paramGraphics.setClip(0, 0, screenWidth, screenHeight);

      drawOutlinedText(paramGraphics, "进入挑战专区", 0, screenHeight - 20, 16711680, 16764928);

      drawOutlinedText(paramGraphics, "返回", screenWidth - (m << 1), screenHeight - 20, 20688, 16777215);

      break;
    // A score above 0 offers the upload that key 6 performs in state 14; with 0 only the back
    // option is shown.
    case 14:
      if (score > 0) {
        drawDialog(paramGraphics, "您现在的积分为：" + score + "分。你可以免费上传QQ游戏积分参与排名(不含通信费)，与本游戏的其他玩家和QQ好友进行挑战，还有机会赢取游戏奖励，进入游戏论坛查看更多详细PK战况！是否上传？", "免费上传", "取消");
      }
      else
      {
        drawDialog(paramGraphics, "您现在的积分为：" + score + "分。当积分大于0时才可以上传积分参与排名，与本游戏的其他玩家和QQ好友进行挑战，还有机会赢取游戏奖励，进入游戏论坛查看更多详细PK战况！", "", "返回");
      }

      break;
    case 15:
      drawDialog(paramGraphics, uploadReply[1], "进入挑战专区", "返回");
      break;
    case 6:
      if (transitionImage != null) {
        paramGraphics.setColor(16777215);
        paramGraphics.fillRect(0, 0, screenWidth, screenHeight);
        paramGraphics.drawImage(transitionImage, screenWidth / 2, screenHeight / 2, 3);
      }
      break;
    case 7:
      paramGraphics.setColor(16777215);
      paramGraphics.fillRect(0, 0, screenWidth, screenHeight);
      paramGraphics.setFont(bigFont);
      paramGraphics.setColor(0);
      paramGraphics.drawString("是否开启音乐？", (screenWidth - bigFont.stringWidth("是否开启音乐？")) / 2, screenHeight / 2, 0);
      paramGraphics.drawString("是", 10, screenHeight - 10 - bigFont.getHeight(), 0);
      paramGraphics.drawString("否", screenWidth - bigFont.stringWidth("否") - 10, screenHeight - 10 - bigFont.getHeight(), 0);
      break;
    case 23:
      state = 1;
      break;
    }
  }

  /**
   * The store is deleted and recreated so the single record gets id 1 again in the fresh store,
   * which is the id the constructor reads. Any failure is printed and otherwise ignored.
   */
  private static void saveHighScore()
  {
    try
    {
      RecordStore localRecordStore = RecordStore.openRecordStore("goldSMS", true);

      localRecordStore.closeRecordStore();
      RecordStore.deleteRecordStore("goldSMS");
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();

      DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);

      localDataOutputStream.writeInt(highScore);

      localRecordStore = RecordStore.openRecordStore("goldSMS", true);

      byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();

      localRecordStore.addRecord(arrayOfByte, 0, arrayOfByte.length);

      localRecordStore.closeRecordStore();
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  /**
   * Wraps to lines narrower than maxWidth pixels, measured with a fixed small bold font rather
   * than the drawing font. '\n' forces a break. A break by width starts the next line at the
   * character that overflowed.
   */
  private static String[] wrapText(String text, int maxWidth) {
    int i = 0; int j = 0; int k = 0; Vector localVector = new Vector(); Font localFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    for (int m = 0; m < text.length(); m++) {
      k += localFont.charWidth(text.charAt(m));

      if ((k < maxWidth) && (text.charAt(m) != '\n')) {
        continue;
      }
      j = m;
      localVector.addElement(text.substring(i, j));
      i = m;
      if (text.charAt(m) == '\n') i++;
      k = 0;
    }

    if (j < text.length()) {
      if (text.charAt(j) == '\n') j++;
      localVector.addElement(text.substring(j, text.length()));
    }

    String[] arrayOfString = new String[localVector.size()];
    for (int m = 0; m < localVector.size(); m++) {
      arrayOfString[m] = ((String)localVector.elementAt(m));
    }
    return arrayOfString;
  }

  /**
   * Remembers whether music was playing in the static musicWasOn, then stops and releases the
   * player; showNotify builds a new one and resumes only if music was on.
   */
  public final void hideNotify()
  {
    if (state != 100)
    {
      if (bgMusic != null)
      {
        if (musicOn) {
          musicWasOn = true;
        }
        else {
          musicWasOn = false;
        }
        musicOn = false;
        bgMusic.stop();
        bgMusic.close();
      }

      bgMusic = null;
    }
  }

  public final void showNotify()
  {
    if (bgMusic == null)
    {
      bgMusic = new MidiPlayer("/bg.mid", "audio/midi", true);
    }

    musicOn = musicWasOn;

    System.out.println("++++++++++++++++++++++++++++showNotify");

    if (musicOn)
    {
      bgMusic.play(false);
      System.out.println("++++++++++++++++++++++++++++播放");
    }
  }

  /**
   * Tests revive, item and unlock in the same order keyPressed used when sending. A revive success
   * adds 60 to timeLeft, and keyPressed reloads the level if nothing active remains.
   */
  public final void onSendResult(boolean sent) {
    if (pendingState == 22) {
      if (sent) {
        smsStatusText.delete(0, smsStatusText.length());
        smsStatusText.append("发送成功，任意键返回");

        timeLeft += 60;

        return;
      }

      smsStatusText.delete(0, smsStatusText.length());
      smsStatusText.append("发送失败，任意键返回");

      return;
    }

    if (buyDialogOpen) {
      if (sent) {
        smsStatusText.delete(0, smsStatusText.length());
        smsStatusText.append("发送成功，任意键返回");

        if (cursor == 4)
        {
          itemCounts[4] = 2;
          buyDialogOpen = false;
          saveItemCounts();
        }
        else
        {
          // The byte cast wraps past 127: a stock of 30 plus 99 gives 129, stored as -127.
          itemCounts[cursor] = ((byte)(itemCounts[cursor] + 99));
          buyDialogOpen = false;
          saveItemCounts();
        }
        speedCounter.setValue(itemCounts[1]);
        bombCounter.setValue(itemCounts[0]);

        return;
      }

      smsStatusText.delete(0, smsStatusText.length());
      smsStatusText.append("发送失败，任意键返回");

      return;
    }
    if (payDialogOpen) {
      if (sent) {
        // feeMode 0, worked from an empty store: the first success leaves one record, so the
        // dialog stays open although allLevelsUnlocked is set in memory; the second brings the
        // count to 2, adds a third record and closes it. loadAssets then sees at least two
        // records.
        if (SmsSender.feeMode == 0) {
          smsStatusText.delete(0, smsStatusText.length());
          smsStatusText.append("发送成功，任意键返回");

          SaveSlot localSaveSlot = new SaveSlot();
          localSaveSlot.open("GoldBuy");
          localSaveSlot.add("1");

          if (localSaveSlot.count() == 2) {
            localSaveSlot.add("2");
            allLevelsUnlocked = true;
            payDialogOpen = false;
          }
          else {
            allLevelsUnlocked = true;
            payDialogOpen = true;
          }

          localSaveSlot.close(); return;
        }
        if (SmsSender.feeMode == 1) {
          smsStatusText.delete(0, smsStatusText.length());
          smsStatusText.append("发送成功，任意键返回");

          SaveSlot localSaveSlot = new SaveSlot();
          localSaveSlot.open("GoldBuy");
          localSaveSlot.add("1");
          localSaveSlot.add("2");
          allLevelsUnlocked = true;
          payDialogOpen = false;

          localSaveSlot.close();
        }

      }
      else
      {
        smsStatusText.delete(0, smsStatusText.length());
        smsStatusText.append("发送失败，任意键返回");
      }
    }
  }

  /**
   * Draws the face.png background, the wrapped message centred with lines h + 3 apart, the left
   * label at the bottom-left and the right label right-aligned, after switching the colour to 0.
   */
  private void drawDialog(Graphics paramGraphics, String message, String leftLabel, String rightLabel)
  {
    if (dialogBackground == null) {
      dialogBackground = ResourceLoader.loadImage("/face.png");
    }
    paramGraphics.drawImage(dialogBackground, 0, 0, 0);
    paramGraphics.setColor(16777215);
    paramGraphics.setFont(smallFont);
    messageLines = wrapText(message, screenWidth - 10);
    paramGraphics.setFont(smallFont);
    for (int i = 0; i < messageLines.length; i++) {
      paramGraphics.drawString(messageLines[i], screenWidth >> 1, (screenHeight - messageLines.length * (smallFont.getHeight() + 3)) / 2 + i * (smallFont.getHeight() + 3), 17);
    }

    paramGraphics.drawString(leftLabel, 2, screenHeight - 2 - smallFont.getHeight(), 20);

    paramGraphics.setColor(0);
    paramGraphics.drawString(rightLabel, screenWidth - 2 - smallFont.stringWidth(rightLabel), screenHeight - 2 - smallFont.getHeight(), 20);
  }

  /**
   * Dispatches on the current state: upload reply in state 14, ranking data in state 12 after menu
   * entry 4, payment reply in state 9 with payOption 1. Any other call is ignored.
   */
  public final void notifyInfo(boolean arrived) {
    if (state == 14) {
      uploadReply = Treasure.forum.getPayInfo();
      state = 15;
      return;
    }
    if ((state == 12) && 
      (menuIndex == 4)) {
      String[] arrayOfString = Treasure.forum.getPayInfo();
      String str = arrayOfString[1];

      // ranking entries are separated by "#|", fields within an entry by '|'
      String separator = "#|";
      Vector localVector = new Vector();
      int index;
      // Splits on "#|" and keeps only text followed by a separator: "500|x|#|300|y|#|" gives
      // "500|x|" and "300|y|", and splitString then turns each into two fields. Text after the
      // last separator is dropped.
      for (String rest = str; (index = rest.indexOf(separator)) != -1; 
        rest = rest.substring(separator.length() + index, rest.length())) {
        localVector.addElement(rest.substring(0, index));
      }
      arrayOfString = new String[localVector.size()];
      for (int i = 0; i < localVector.size(); i++) {
        arrayOfString[i] = ((String)localVector.elementAt(i));
      }

      rankings = new String[arrayOfString.length][2];
      for (int i = 0; i < arrayOfString.length; i++) {
        rankings[i] = splitString(arrayOfString[i], '|');
      }
      state = 11;

      return;
    }
    if ((state == 9) && (payOption == 1)) {
      payInfoParts = Treasure.forum.getPayInfo();
      // A reply whose first field is "0" counts as paid. Any reply, paid or not, leads to state
      // 13, which shows its second field.
      boolean paid = (payInfoParts != null) && (payInfoParts[0].equals("0"));

      if (paid) {
        if (pendingState == 22) {
          timeLeft += 60;
          if (activeCount <= 0) {
            loadLevel(levelIndex);
          }
        } else {
          if (buyDialogOpen)
          {
            if (cursor == 4)
            {
              itemCounts[4] = 2;
              buyDialogOpen = false;
              saveItemCounts();
            }
            else
            {
              itemCounts[cursor] = ((byte)(itemCounts[cursor] + 99));
              buyDialogOpen = false;
              saveItemCounts();
            }

            speedCounter.setValue(itemCounts[1]);
            bombCounter.setValue(itemCounts[0]);
          }
          else if (payDialogOpen) {
            SaveSlot localSaveSlot = new SaveSlot();
            localSaveSlot.open("GoldBuy");

            localSaveSlot.add("1");
            // Brings the store to at least two records, the count loadAssets reads as unlocked.
            if (localSaveSlot.count() < 2) {
              localSaveSlot.add("2");
            }
            allLevelsUnlocked = true;
            payDialogOpen = false;

            localSaveSlot.close();
          }
        }

      }

        state = 13; }
  }

  // always splits on '|'; the separator argument is not used
  private static String[] splitString(String text, char separator)
  {
    Vector localVector = new Vector();
    // Text after the last '|' is dropped, so "500|x|" yields exactly two fields.
    for (int i = 0; (i = text.indexOf('|')) != -1; 
      text = text.substring(i + 1, text.length())) {
      localVector.addElement(text.substring(0, i));
    }
    String[] arrayOfString = new String[localVector.size()];
    for (int i = 0; i < localVector.size(); i++) {
      arrayOfString[i] = ((String)localVector.elementAt(i));
    }
    return arrayOfString;
  }

  /**
   * Draws the text four times, offset one pixel left, right, up and down, in the outline colour,
   * then once in the fill colour on top.
   */
  private static void drawOutlinedText(Graphics paramGraphics, String text, int x, int y, int outlineColor, int color) { if (text == null)
      return;
    paramGraphics.setColor(outlineColor);
    paramGraphics.drawString(text, x - 1, y, 0);
    paramGraphics.drawString(text, x + 1, y, 0);
    paramGraphics.drawString(text, x, y - 1, 0);
    paramGraphics.drawString(text, x, y + 1, 0);

    paramGraphics.setColor(color);
    paramGraphics.drawString(text, x, y, 20);
  }

  static {  messageText = "";

    rankScroll = 0;
    // pendingState starts at -2, so no path treats a purchase as a revive until state 22 sets it.
    pendingState = -2; }

  private Vector floatingTexts = new Vector();
  /**
   * Play starts at state 6, the logo sequence in run. idleTicks counts intro ticks against
   * idleThreshold.
   */
  private int state = 6; private int idleTicks; private int idleThreshold = 10;
  private int animTicks; private int animThreshold = 0;
  private int retryCount = 0;
  private static String[] messageLines;
  private static String messageText;
  private Image mainImage;
  private Image dialogBackground;
  private Image successImage;
  private Image gameOverImage;
  private MidiPlayer bgMusic = new MidiPlayer("/bg.mid", "audio/midi", true);

  private static ActorSprite titleSprite = new ActorSprite("/title.png", "/title.crd");

  private int titleAnimTick;

  private int menuIndex;

  private int levelTextY;

  static int screenWidth;

  static int screenHeight;

  private int lineSpacing;

  private boolean musicOn;

  private static boolean musicWasOn = false;

  /**
   * The state that opened the payment chooser; 22 marks a revive, and both callbacks test it
   * first.
   */
  private static int pendingState;

  private int blinkTicks;

  private static int returnState;

  private StringBuffer loadingText;

  private int scrollOffset;

  private final String[] payOptions;

  private int payOption;

  private static StringBuffer smsStatusText = new StringBuffer("短信发送中...");

  private static boolean bonusVisible = false;
  private static int bonusTicks = 0;
  private static boolean soundLoaded = false;
  private static Image transitionImage;
  private static int objectCount;
  private static int hitIndex = 0;
  private static int activeCount = 0;
  /**
   * Fixed pool of 110 objects; objectCount marks how many the current level uses.
   */
  private static GameObject[] objects = new GameObject[110];
  private static int score;
  private static int newGoal;
  private static int lastGain;
  private static int timeLeft;
  /**
   * speedBoostTicks counts down one per timer step; any value above 0 doubles swings and raises
   * the extension speed.
   */
  private static int goal; static int speedBoostTicks; private static int secondTicks;
  private static int levelIndex; private int introTimer = 5;
  private static Image[] buttonImagesA = new Image[2];

  private static Image[] buttonImagesB = new Image[2];

  private static Image[] buttonImagesC = new Image[2];

  private static Image[] menuImages = new Image[6];
  private static int highScore;
  private static NumberDisplay highScoreDisplay = new NumberDisplay(2);
  private static NumberDisplay scoreDisplay = new NumberDisplay(2);
  private static NumberDisplay goalDisplay = new NumberDisplay(2);
  private static NumberDisplay gainDisplay = new NumberDisplay(2);
  private static NumberDisplay timeDisplay = new NumberDisplay(2);
  private static NumberDisplay levelDisplay = new NumberDisplay(2);
  private static NumberDisplay speedCounter = new NumberDisplay(3);
  private static NumberDisplay bombCounter = new NumberDisplay(3);
  private static Font bigFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

  private static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
  private boolean allLevelsUnlocked;
  private boolean payDialogOpen; private boolean itemMenuOpen; private boolean pauseMenuOpen; private boolean buyDialogOpen; private boolean exitConfirmOpen;
  /**
   * cursor is shared by the item and pause menus, and the payment callbacks read it to pick the
   * item to credit.
   */
  private static int cursor; private byte[] itemCounts = new byte[5];
  private String[] itemDescriptions =
    { "将已抓到的物体爆炸", 
    "提升5倍抓取的速度（30秒内有效）", 
    "将所有石头变成金子（仅当前关卡有效）", 
    "将所有蝎子变成钻石（仅当前关卡有效）", 
    "获得双倍的金钱（永久）" };

  private String[] itemNames = { "爆破炸弹", "强力加速", 
    "点石成金", "点蝎成钻", "双倍金钱" };
  private String[] pauseMenuItems = {"","","","",""};
  private String[] pauseMenuLabels = {"返回游戏","游戏帮助","音乐开关","退出游戏"};
  private boolean refreshPending;
  private String[] payInfoParts;
  private static int rankScroll;
  private String[][] rankings;
  private String[] uploadReply;
  private boolean onlineMode;
  private static boolean onlineLoading;
  private int onlineLoadTicks;
  private int hintScroll;
}
