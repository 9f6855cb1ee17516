/*
 * Boots the game once in a headless emulator and checks it by key presses, field writes,
 * reflective calls, its record stores and the Displayable it shows. Every test shares that one
 * game, its background loop and its in-memory record stores, so methods run in name order. job01
 * relies on the fresh boot, job11 reads the score job10 uploaded, and zOfficialSite quits the
 * MIDlet, so it must sort last. Most tests begin with toMenu or startGame, so a screen or dialog
 * left over from an earlier test does not take their keys.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Runs the real MIDlet once in headless MicroEmulator and drives it through the canvas's keys; the
 * jobs are those of shared/JOBS.md. The game's classes live in MicroEmulator's MIDlet class loader,
 * so they are reached by reflection.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest
{
  /**
   * Codes passed straight to the canvas's keyPressed; the soft key codes match GameState's leftKey
   * and rightKey defaults.
   */
  private static final int UP = -1, DOWN = -2, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
  /**
   * The status text the game shows once a billing SMS has failed; tests compare smsStatusText with
   * it exactly.
   */
  private static final String FAILED = "发送失败，任意键返回";
  private static MIDlet midlet;
  private static Display display;
  private static Displayable game;
  private static ClassLoader loader;
  /**
   * Text of the last emulator message, set by the listener in startMidlet; zOfficialSite looks in
   * it for the link the game asked the platform to open.
   */
  private static String platformRequest;

  @BeforeClass
  public static void startMidlet() throws Exception {
    // Registered before boot, so no message raised during start-up is missed.
    Message.addListener((level, title, text, error) -> platformRequest = text);
    // In-memory record stores and a 240 by 320 screen, the size GameConfig defaults to; Treasure
    // is the MIDlet to run.
    Headless.main(new String[] { "--rms", "memory", "--resizableDevice", "240", "320", "Treasure" });
    midlet = MIDletBridge.getCurrentMIDlet();
    display = Display.getDisplay(midlet);
    // Treasure.startApp makes the game canvas current, so the first non-null Displayable is the
    // canvas.
    await("the game to show", () -> display.getCurrent() != null);
    game = display.getCurrent();
    loader = game.getClass().getClassLoader();
  }

  // --- reflection on the running game ---

  private static Field field(Class<?> c, String name) throws Exception {
    // Lets tests read and write private fields such as Hook.angle.
    Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  private static Class<?> cls(String name) throws Exception {
    return loader.loadClass(name);
  }

  private static Object get(Object target, String name) throws Exception {
    // Looks only in the object's own class and not in its superclasses, unlike call.
    return field(target.getClass(), name).get(target);
  }

  private static Object get(String name) throws Exception {
    return get(game, name);
  }

  private static int num(String name) throws Exception {
    // Unboxes, so a null or non-int field throws, which awaitTrue counts as not met yet.
    return (Integer)get(name);
  }

  private static boolean flag(String name) throws Exception {
    return (Boolean)get(name);
  }

  private static void set(String name, Object value) throws Exception {
    field(game.getClass(), name).set(game, value);
  }

  private static Object stat(String cls, String name) throws Exception {
    // A static field, so the target passed to get is ignored and null is enough.
    return field(cls(cls), name).get(null);
  }

  private static void setStat(String cls, String name, Object value) throws Exception {
    field(cls(cls), name).set(null, value);
  }

  /** Calls a method by name and argument count, on an object or, given a class name, statically. */
  private static Object call(Object target, String name, Object... args) throws Exception {
    // A String target names a class and makes the call static. Otherwise the search starts at the
    // runtime class and climbs the superclasses, taking the first method whose name and argument
    // count match, so overloads of equal arity are not told apart.
    Class<?> c = target instanceof String ? cls((String)target) : target.getClass();
    for (; c != null; c = c.getSuperclass()) {
      for (Method m : c.getDeclaredMethods()) {
        if (m.getName().equals(name) && m.getParameterCount() == args.length) {
          m.setAccessible(true);
          try {
            return m.invoke(target instanceof String ? null : target, args);
          } catch (InvocationTargetException e) {
            // Rethrows the game's own exception, so tests can catch
            // StringIndexOutOfBoundsException and the like directly.
            throw (Exception)e.getCause();
          }
        }
      }
    }
    throw new NoSuchMethodException(name);
  }

  private static void key(int code) throws Exception {
    // Calls keyPressed on the test thread, while the game loop keeps running on its own.
    call(game, "keyPressed", code);
  }

  private static void await(String what, BooleanSupplier condition) throws Exception {
    // Each wait gives up after 15 seconds, checking every 20 ms.
    long end = System.currentTimeMillis() + 15000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
      Thread.sleep(20);
    }
  }

  private static void awaitState(int state) throws Exception {
    awaitTrue("state " + state, () -> num("state") == state);
  }

  /** A condition that throws counts as not met yet. */
  private static void awaitTrue(String what, Checked condition) throws Exception {
    // A reflection failure or a bad cast counts as false, so the wait survives fields that are
    // briefly null.
    await(what, () -> {
      try {
        return condition.get();
      } catch (Exception e) {
        return false;
      }
    });
  }

  private interface Checked
  {
    boolean get() throws Exception;
  }

  // --- moves through the game ---

  private static void toMenu() throws Exception {
    // Clears every overlay flag first, so no dialog left open by an earlier test takes the keys
    // that follow; state 1 is the main menu.
    for (String overlay : new String[] { "exitConfirmOpen", "buyDialogOpen", "itemMenuOpen", "pauseMenuOpen", "payDialogOpen" }) {
      set(overlay, false);
    }
    set("state", 1);
  }

  /** Main menu entry 1, then past the level's intro card. */
  private static void startGame() throws Exception {
    toMenu();
    set("menuIndex", 1);
    key(SELECT);
    // Entry 1 goes straight to state 2, play.
    assertEquals(2, num("state"));
    // idleTicks above 12 is the point the tests take as the intro card being over.
    awaitTrue("the intro card to end", () -> num("idleTicks") > 12);
  }

  private static Object object(int i) throws Exception {
    // objects is the canvas's array of GameObject; Array.get reads it without the test knowing the
    // element type.
    return Array.get(get("objects"), i);
  }

  private static int objectInt(int i, String name) throws Exception {
    return (Integer)get(object(i), name);
  }

  /** Replaces the field with the given objects, each {type, x, y}. */
  private static void field(int[]... objects) throws Exception {
    set("objectCount", 0);
    for (int i = 0; i < objects.length; i++) {
      // Reuses the canvas's own object slots: setup places each object and marks it active.
      // objectCount stays 0 while the slots are rewritten, so the running game never walks
      // half-placed objects, and the counts set last hide any leftover slots.
      call(object(i), "setup", objects[i][0], objects[i][1], objects[i][2]);
    }
    set("activeCount", objects.length);
    set("objectCount", objects.length);
  }

  /** Points the resting hook straight down and launches it with the down key. */
  private static void launchDown() throws Exception {
    // Angle 0 is straight down, so on the 240-wide screen the tip runs down x 120, where the tests
    // put their targets.
    setStat("Hook", "angle", 0);
    // DOWN launches the resting hook, as the assert on extending shows.
    key(DOWN);
    assertTrue((Boolean)stat("Hook", "extending"));
  }

  private static byte[] record(String store, int id) throws Exception {
    // Opens its own handle with create set to true, so a store that does not exist yet is made
    // empty.
    RecordStore rs = RecordStore.openRecordStore(store, true);
    try {
      return rs.getRecord(id);
    } finally {
      rs.closeRecordStore();
    }
  }

  /** Deletes a store, closing first what the game left open. */
  private static void delete(String store) throws Exception {
    // RMS counts the opens of a store, and deleteRecordStore refuses a store that is still open.
    // Closing until RecordStoreNotOpenException drops this handle and every one the game still
    // holds.
    RecordStore rs = RecordStore.openRecordStore(store, true);
    try {
      while (true) rs.closeRecordStore();
    } catch (RecordStoreNotOpenException closed) {
      RecordStore.deleteRecordStore(store);
    }
  }

  private static int records(String store) throws Exception {
    // A store that does not exist yet is created and counts 0.
    RecordStore rs = RecordStore.openRecordStore(store, true);
    try {
      return rs.getNumRecords();
    } finally {
      rs.closeRecordStore();
    }
  }

  private static void upload(int score) throws Exception {
    // In state 14, where play ends, left soft uploads score; once state 15 is reached, uploadReply
    // holds the platform's answer.
    toMenu();
    set("state", 14);
    set("score", score);
    key(LEFT_SOFT);
    awaitState(15);
  }

  /** Waits for the forum to show, then leaves it by the right soft key. */
  private static void leaveForum() throws Exception {
    // The platform's screen replaces the game canvas as the current Displayable.
    awaitTrue("the forum", () -> display.getCurrent() != game);
    Displayable forum = display.getCurrent();
    assertEquals("PribeNex.GameCanvas", forum.getClass().getName());
    // Right soft on the platform's screen returns to the game canvas.
    call(forum, "keyPressed", RIGHT_SOFT);
    awaitTrue("the forum to close", () -> display.getCurrent() == game);
  }

  // --- one test a job ---

  @Test
  public void job01StartShowsBothSplashesThenMusicPrompt() throws Exception {
    // Only a fresh boot passes this: state 7 comes after the splashes, and animTicks must have
    // reached 45 by then, with both logo switches in the settings off.
    awaitState(7);
    assertFalse((Boolean)stat("SmsSender", "showSpLogo"));
    assertFalse((Boolean)stat("SmsSender", "showSecondLogo"));
    assertTrue(num("animTicks") >= 45);
    // Left soft at the music prompt turns music on and goes to the menu.
    key(LEFT_SOFT);
    assertEquals(1, num("state"));
    assertTrue(flag("musicOn"));
  }

  @Test
  public void job02MainMenuWrapsAndOpensEntries() throws Exception {
    toMenu();
    set("menuIndex", 1);
    // UP from entry 1 wraps to entry 8, the last; two DOWNs then go 8, 1, 2.
    key(UP);
    assertEquals(8, num("menuIndex"));
    key(DOWN);
    key(DOWN);
    assertEquals(2, num("menuIndex"));
    // Entry 2 reopens the music prompt, where right soft turns music off.
    key(SELECT);
    assertEquals(7, num("state"));
    key(RIGHT_SOFT);
    assertEquals(1, num("state"));
    assertFalse(flag("musicOn"));
    set("menuIndex", 7);
    // On entry 7 left soft opens the entry just as select does (job13), giving state 4.
    key(LEFT_SOFT);
    assertEquals(4, num("state"));
    key(RIGHT_SOFT);
    assertEquals(1, num("state"));
  }

  @Test
  public void job03LevelCatchPaysAndClockEndsLevel() throws Exception {
    startGame();
    // A fresh game starts at level index 0 with score 0 and about a minute on the clock.
    assertEquals(0, (int)(Integer)stat("GoldMinerCanvas", "levelIndex"));
    assertEquals(0, num("score"));
    assertTrue(num("timeLeft") > 55);
    // One large gold (type 3) at x 120, below the hook.
    field(new int[] { 3, 120, 110 });
    launchDown();
    awaitTrue("the catch", () -> (Boolean)stat("Hook", "grabbed"));
    // On a catch the hook's speed becomes minus the object's speed; large gold's SPEEDS entry is
    // 1, giving -1, the slowest pull home.
    assertEquals(-objectInt(0, "speed"), (int)(Integer)stat("Hook", "speed"));
    awaitTrue("the catch to be banked", () -> !(Boolean)stat("Hook", "grabbed"));
    byte[] items = (byte[])get("itemCounts");
    // Pay is value × itemCounts[4] × 10; large gold's 50 with itemCounts[4] at 1 gives 500.
    assertEquals(objectInt(0, "value") * items[4] * 10, num("score"));
    assertFalse((Boolean)get(object(0), "active"));

    // Reaching the goal when the clock runs out starts the next level, with the goal 1000 higher
    // and the clock back at 60.
    int goal = num("goal");
    set("score", goal);
    set("timeLeft", -1);
    awaitTrue("level 2", () -> (Integer)stat("GoldMinerCanvas", "levelIndex") == 1);
    assertEquals(goal + 1000, num("goal"));
    assertEquals(60, num("timeLeft"));
    set("score", 0);
    set("timeLeft", -1);
    awaitState(22);
  }

  @Test
  public void job04MoversWrapAndFaceTheirWayAndBagPaysAtRandom() throws Exception {
    startGame();
    // Two scorpions (14), a mover (13) starting off the left edge at x -18, and a bag (15) under
    // the hook, set to be worth 1000.
    field(new int[] { 14, 100, 200 }, new int[] { 14, 100, 250 }, new int[] { 13, -18, 280 }, new int[] { 15, 120, 110 });
    field(object(3).getClass(), "value").set(object(3), 1000);
    // The scorpions move opposite ways, and frame shows which way each faces: 0 for left, 1 for
    // right.
    awaitTrue("the movers to move", () -> objectInt(0, "x") < 90 && objectInt(1, "x") > 110);
    assertEquals(0, objectInt(0, "frame"));
    assertEquals(1, objectInt(1, "frame"));
    // The mover, from x -18, turns up past x 200 within the wait, which the test counts as its
    // wrap.
    assertTrue(objectInt(2, "x") > 200);
    launchDown();
    awaitTrue("the bag to be banked", () -> !(Boolean)get(object(3), "active"));
    int gain = num("lastGain");
    // The bag's pay is drawn when it is banked, so the 1000 set above is ignored: any multiple of
    // 10 from 0 to 990.
    assertTrue(gain >= 0 && gain <= 990 && gain % 10 == 0);
  }

  @Test
  public void job05ItemsActOnTheFieldAndStockIsSaved() throws Exception {
    // One of each of the five items; the stones and scorpion placed next are what the items act
    // on.
    startGame();
    set("itemCounts", new byte[] { 1, 1, 1, 1, 1 });
    field(new int[] { 8, 40, 250 }, new int[] { 9, 200, 280 }, new int[] { 14, 120, 290 });
    key(LEFT_SOFT);
    assertTrue(flag("itemMenuOpen"));
    key(DOWN);
    key(DOWN);
    key(SELECT);
    // One item turns both stones into type 2 gold at once.
    assertEquals(2, objectInt(0, "type"));
    assertEquals(2, objectInt(1, "type"));
    key(LEFT_SOFT);
    key(UP);
    key(UP);
    key(SELECT);
    // Another turns the scorpion into a diamond (10).
    assertEquals(10, objectInt(2, "type"));
    key(LEFT_SOFT);
    key(DOWN);
    key(SELECT);
    // Another starts a speed boost that counts down in speedBoostTicks.
    assertTrue((Integer)stat("GoldMinerCanvas", "speedBoostTicks") > 0);
    int effects = ((java.util.Vector<?>)get("floatingTexts")).size();
    key(LEFT_SOFT);
    key(SELECT);
    // Another adds one effect to floatingTexts.
    assertEquals(effects + 1, ((java.util.Vector<?>)get("floatingTexts")).size());
    // The stock is already in GoldItem record 1, before any exit.
    assertArrayEquals(new byte[] { 0, 0, 0, 0, 1 }, record("GoldItem", 1));
    key(LEFT_SOFT);
    key(SELECT);
    // With that item used up, picking it again opens the buy dialog, which right soft closes.
    assertTrue(flag("buyDialogOpen"));
    key(RIGHT_SOFT);
    assertFalse(flag("buyDialogOpen"));
  }

  @Test
  public void job06PauseMenuTogglesMusicAndExitSavesStock() throws Exception {
    startGame();
    // Right soft opens the pause menu; select on its first entry closes it again.
    key(RIGHT_SOFT);
    assertTrue(flag("pauseMenuOpen"));
    key(SELECT);
    assertFalse(flag("pauseMenuOpen"));
    boolean music = flag("musicOn");
    key(RIGHT_SOFT);
    // Three DOWNs reach the music entry, and selecting it flips musicOn.
    for (int i = 0; i < 3; i++) key(DOWN);
    key(SELECT);
    assertEquals(!music, flag("musicOn"));
    set("itemCounts", new byte[] { 5, 4, 3, 2, 1 });
    // One UP from there is the forum entry, which hands the screen to the platform until
    // leaveForum returns.
    key(UP);
    key(SELECT);
    leaveForum();
    // Two DOWNs from the forum entry reach exit, which asks first; confirming with left soft saves
    // the stock set above and goes to state 14.
    key(DOWN);
    key(DOWN);
    key(SELECT);
    assertTrue(flag("exitConfirmOpen"));
    key(LEFT_SOFT);
    assertEquals(14, num("state"));
    assertArrayEquals(new byte[] { 5, 4, 3, 2, 1 }, record("GoldItem", 1));
  }

  @Test
  public void job07UnlockPromptInLevelThree() throws Exception {
    startGame();
    // Level 3 (index 2) while not unlocked: with the clock at 6, the unlock prompt opens as it
    // ticks to 5.
    setStat("GoldMinerCanvas", "levelIndex", 2);
    set("allLevelsUnlocked", false);
    set("timeLeft", 6);
    awaitTrue("the unlock prompt", () -> flag("payDialogOpen"));
    assertEquals(5, num("timeLeft"));
    // Left soft moves to state 9, right soft backs out to play, and a second right soft declines
    // the prompt, ending the game in state 14.
    key(LEFT_SOFT);
    assertEquals(9, num("state"));
    key(RIGHT_SOFT);
    assertEquals(2, num("state"));
    key(RIGHT_SOFT);
    assertEquals(14, num("state"));
    assertFalse(flag("payDialogOpen"));
  }

  @Test
  public void job08PaymentsAnswerUnpaidUnlessTheTestPays() throws Exception {
    // Item 0 is empty, so picking it opens the buy dialog; payOption 0 is the SMS route.
    startGame();
    set("itemCounts", new byte[] { 0, 0, 0, 0, 1 });
    set("payOption", 0);
    key(LEFT_SOFT);
    key(SELECT);
    assertTrue(flag("buyDialogOpen"));
    key(LEFT_SOFT);
    // Left soft twice: state 9, then state 10, where the SMS is sent; it fails in the emulator,
    // and any key returns to play with nothing bought.
    assertEquals(9, num("state"));
    key(LEFT_SOFT);
    assertEquals(10, num("state"));
    awaitTrue("the SMS to fail", () -> get("smsStatusText").toString().equals(FAILED));
    key(SELECT);
    assertEquals(2, num("state"));
    assertEquals(0, ((byte[])get("itemCounts"))[0]);

    key(LEFT_SOFT);
    key(DOWN);
    // DOWN in state 9 picks payOption 1, the platform route; unpaid, it ends in state 13, still
    // with nothing bought.
    assertEquals(1, num("payOption"));
    key(LEFT_SOFT);
    awaitState(13);
    assertEquals(0, ((byte[])get("itemCounts"))[0]);
    key(RIGHT_SOFT);
    assertEquals(2, num("state"));

    // With the platform client's paid flag set, the same route fills item 0 to 99; finally
    // restores it, so later tests still see unpaid.
    setStat("PribeNex.PribeNex_2", "paid", true);
    try {
      key(LEFT_SOFT);
      key(LEFT_SOFT);
      awaitState(13);
    } finally {
      setStat("PribeNex.PribeNex_2", "paid", false);
    }
    assertEquals(99, ((byte[])get("itemCounts"))[0]);
    assertFalse(flag("buyDialogOpen"));
  }

  @Test
  public void job09ReviveFailsBySmsAndSucceedsOnlyByTheTestsCall() throws Exception {
    startGame();
    set("score", 0);
    set("timeLeft", -1);
    awaitState(22);
    set("payOption", 0);
    // A lost level's revive by SMS counts one retry, fails, and any key then returns to the menu.
    key(LEFT_SOFT);
    assertEquals(9, num("state"));
    key(LEFT_SOFT);
    assertEquals(1, num("retryCount"));
    awaitTrue("the SMS to fail", () -> get("smsStatusText").toString().equals(FAILED));
    key(SELECT);
    assertEquals(1, num("state"));

    startGame();
    set("score", 0);
    set("timeLeft", -1);
    awaitState(22);
    key(LEFT_SOFT);
    set("state", 10);
    call(game, "onSendResult", true);
    // After the revive the clock stands at 58.
    assertEquals(58, num("timeLeft"));
    key(SELECT);
    assertEquals(2, num("state"));
  }

  @Test
  public void job10ScoreUploadIsCappedAndOpensTheForum() throws Exception {
    toMenu();
    set("state", 14);
    set("score", 0);
    // A zero score is not uploaded: after 300 ms the game is still in state 14.
    key(LEFT_SOFT);
    Thread.sleep(300);
    assertEquals(14, num("state"));
    upload(500000);
    // A score above 400000 is cut to 400000 before upload.
    assertEquals(400000, num("score"));
    // The reply's first element is "0", the same value ruleRankingReplyParse feeds in for a good
    // ranking reply.
    assertEquals("0", ((String[])get("uploadReply"))[0]);
    // Left soft in state 15 opens the forum; after it closes, right soft goes to the menu.
    key(LEFT_SOFT);
    leaveForum();
    key(RIGHT_SOFT);
    assertEquals(1, num("state"));
  }

  @Test
  public void job11RankingsListBestFirstAndScroll() throws Exception {
    // Twelve uploads from 100 to 1200; menu entry 4 then fetches the rankings into state 11.
    for (int i = 1; i <= 12; i++) upload(i * 100);
    toMenu();
    set("menuIndex", 4);
    key(SELECT);
    awaitState(11);
    String[][] rankings = (String[][])get("rankings");
    assertTrue(rankings.length >= 12);
    // Best first: job10's capped 400000, kept in the same in-memory store, heads the list,
    // followed by this test's 1200.
    assertEquals("400000", rankings[0][0]);
    assertEquals("1200", rankings[1][0]);
    // Uploads go under the default player name.
    assertEquals("玩家", rankings[1][1]);
    key(DOWN);
    // DOWN scrolls the list to a negative offset, and UP brings it back to 0.
    assertTrue(num("rankScroll") < 0);
    key(UP);
    assertEquals(0, num("rankScroll"));
    key(LEFT_SOFT);
    leaveForum();
    key(RIGHT_SOFT);
    assertEquals(1, num("state"));
  }

  @Test
  public void job12ForumLeavesBySoftKeyOrCornerTouch() throws Exception {
    toMenu();
    set("menuIndex", 3);
    key(SELECT);
    awaitTrue("the forum", () -> display.getCurrent() != game);
    Displayable forum = display.getCurrent();
    // A key that comes while no platform screen is set is taken once, not retried every frame.
    Object platform = stat("PribeNex.GameState", "game");
    setStat("PribeNex.GameState", "game", null);
    call(forum, "keyPressed", UP);
    awaitTrue("the key to be taken", () -> (Integer)get(forum, "pendingKey") == 0);
    setStat("PribeNex.GameState", "game", platform);
    // (5, 310) lies in the 24-pixel soft key strip at the bottom of the 320-high screen (310 ≥
    // 296), at its left end, so the touch counts as a soft key and closes the forum.
    call(forum, "pointerPressed", 5, 310);
    awaitTrue("the forum to close", () -> display.getCurrent() == game);
    assertEquals(1, num("state"));
  }

  @Test
  public void job13HelpAndAboutShowTheSettingsTexts() throws Exception {
    // The same settings resource the game decoded at start, read again for comparison.
    String[] settings = (String[])call("SmsSender", "parseConfig", call("SmsSender", "readResource", "/logo_128_2.io"));
    toMenu();
    set("menuIndex", 6);
    key(SELECT);
    assertEquals(3, num("state"));
    // Help (entry 6, state 3) shows settings entry 15, which mentions the soft keys; about (entry
    // 7, state 4) shows entry 14.
    assertEquals(settings[15], stat("SmsSender", "info"));
    assertTrue(settings[15].contains("软键"));
    key(RIGHT_SOFT);
    assertEquals(1, num("state"));
    set("menuIndex", 7);
    key(SELECT);
    assertEquals(4, num("state"));
    assertEquals(settings[14], stat("SmsSender", "about"));
    assertNotEquals(settings[14], settings[15]);
  }

  @Test
  public void job14HighScoreIsSavedAndShown() throws Exception {
    startGame();
    // With highScore at 0, 4321 is a new best. When the clock hits 0 it is written as a big-endian
    // int at the start of goldSMS record 1, and highScoreDisplay shows it.
    setStat("GoldMinerCanvas", "highScore", 0);
    set("score", 4321);
    set("timeLeft", 0);
    awaitTrue("the saved high score", () -> new DataInputStream(new ByteArrayInputStream(record("goldSMS", 1))).readInt() == 4321);
    Object shown = stat("GoldMinerCanvas", "highScoreDisplay");
    awaitTrue("the high score in play", () -> (Integer)get(shown, "value") == 4321);
  }

  @Test
  public void job15AllSixteenLevelsEndInCongratulations() throws Exception {
    startGame();
    // For each of the 16 levels the score is set to the goal and the clock run out; after the last
    // level comes state 50 instead of a 17th, and left soft there goes to state 14.
    for (int level = 0; level < 16; level++) {
      final int next = level + 1;
      assertTrue((Integer)stat("GoldMinerCanvas", "objectCount") > 0);
      set("score", num("goal"));
      set("timeLeft", -1);
      awaitTrue("level " + (next + 1), () -> (Integer)stat("GoldMinerCanvas", "levelIndex") == next || num("state") == 50);
    }
    awaitState(50);
    key(LEFT_SOFT);
    assertEquals(14, num("state"));
  }

  @Test
  public void job16MusicStopsWhenHiddenAndReturnsAsItWas() throws Exception {
    set("musicOn", true);
    // Hiding drops the player and clears musicOn; showing again brings both back only if music was
    // on before.
    call(game, "hideNotify");
    assertFalse(flag("musicOn"));
    assertNull(get("bgMusic"));
    call(game, "showNotify");
    assertTrue(flag("musicOn"));
    assertNotNull(get("bgMusic"));
    set("musicOn", false);
    call(game, "hideNotify");
    call(game, "showNotify");
    assertFalse(flag("musicOn"));
  }

  // --- the rules the jobs rest on ---

  @Test
  public void ruleSineTableQuadrantsAndFolding() {
    // sample is a sine scaled to 131072 over 1080 steps a turn, 270 a quarter, 3 a degree. 240 and
    // 300 mirror about the peak; 600 is 540 + 60, half a turn on, so its sign flips; 1000 is 80
    // short of a turn; and 2160 steps are two full turns.
    assertEquals(0, SineTable.sample(0));
    assertEquals(131072, SineTable.sample(270));
    assertEquals(SineTable.sample(240), SineTable.sample(300));
    assertEquals(-SineTable.sample(60), SineTable.sample(600));
    assertEquals(-SineTable.sample(80), SineTable.sample(1000));
    assertEquals(SineTable.sample(90), SineTable.sample(90 + 2 * 1080));
    assertEquals(-SineTable.sample(100), SineTable.sample(-100));
    // cosine(0) is full scale, so at angle 0 Hook.place puts the tip exactly length pixels below
    // the origin.
    assertEquals(131072, SineTable.cosine(0));
  }

  @Test
  public void ruleSettingsDecodingAndMalformedSettings() throws Exception {
    String[] settings = (String[])call("SmsSender", "parseConfig", call("SmsSender", "readResource", "/logo_128_2.io"));
    assertEquals(16, settings.length);
    assertEquals("true", settings[8]);
    assertEquals(stat("SmsSender", "linkUrl"), settings[12]);
    Integer.parseInt(settings[13]);

    // The count before # sizes the result: two slots, only the first of them filled, the second
    // left null.
    assertArrayEquals(new String[] { "a", null }, (String[])call("SmsSender", "parseConfig", "2#a\\nb\\c\\n"));
    try {
      // A settings string with no count is refused with StringIndexOutOfBoundsException, which
      // call rethrows unwrapped.
      call("SmsSender", "parseConfig", "no count");
      fail("a settings string without a count is refused");
    } catch (StringIndexOutOfBoundsException expected) {
    }

    // Two literals, then a back reference to the window start copying four bytes.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Object written = call("SmsSender", "decompress", new ByteArrayInputStream(new byte[] { 3, 'a', 'b', (byte)0xEE, (byte)0xF1 }), out, 0);
    assertEquals("ababab", out.toString());
    assertEquals(6, written);
    // Empty input gives -1 instead of a count of bytes written.
    assertEquals(-1, call("SmsSender", "decompress", new ByteArrayInputStream(new byte[0]), new ByteArrayOutputStream(), 0));
  }

  @Test
  public void ruleWrapTextBreaksAtNewlinesAndWidth() throws Exception {
    // Empty text gives no lines, and a newline breaks the text even when the width would allow
    // more.
    assertEquals(0, ((String[])call("GoldMinerCanvas", "wrapText", "", 100)).length);
    assertArrayEquals(new String[] { "ab", "cd" }, (String[])call("GoldMinerCanvas", "wrapText", "ab\ncd", 200));
    String text = "挖金失败心有不甘吗？原地复活继续夺宝！";
    // Three characters' width in the font wrapText measures with, whatever fonts the machine has.
    int width = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL).stringWidth(text.substring(0, 3));
    String[] lines = (String[])call("GoldMinerCanvas", "wrapText", text, width);
    // A width of three characters forces several breaks, and joining the lines gives back the
    // text, so no character is lost or added.
    assertTrue(lines.length > 2);
    assertEquals(text, String.join("", lines));
  }

  @Test
  public void ruleExplosiveClearsWithinFortyPixels() throws Exception {
    startGame();
    int score = num("score");
    // An explosive under the hook; the gold at (150, 130) lies 36 pixels from it (30 and 20
    // apart), the gold at (165, 110) 45 pixels and the gold at (120, 200) 90 pixels.
    field(new int[] { 12, 120, 110 }, new int[] { 2, 150, 130 }, new int[] { 2, 165, 110 }, new int[] { 3, 120, 200 });
    launchDown();
    awaitTrue("the blast", () -> !(Boolean)get(object(0), "active"));
    assertFalse((Boolean)get(object(1), "active"));
    assertTrue((Boolean)get(object(2), "active"));
    assertTrue((Boolean)get(object(3), "active"));
    // A blast leaves the hook at rest and pays nothing.
    assertFalse((Boolean)stat("Hook", "extending"));
    assertEquals(score, num("score"));
  }

  @Test
  public void ruleUnlockCountInGoldBuyAcrossFeeModes() throws Exception {
    toMenu();
    set("state", 10);
    setStat("GoldMinerCanvas", "pendingState", 2);
    try {
      for (int mode = 0; mode <= 1; mode++) {
        setStat("SmsSender", "feeMode", mode);
        delete("GoldBuy");
        set("payDialogOpen", true);
        call(game, "onSendResult", true);
        // In fee mode 0 the first sent result adds one GoldBuy record and keeps the prompt open,
        // and the second brings the count to 3 and closes it. In fee mode 1 a single result writes
        // 2 records and closes it.
        assertEquals(mode == 0 ? 1 : 2, records("GoldBuy"));
        assertEquals(mode == 0, flag("payDialogOpen"));
        if (mode == 0) {
          call(game, "onSendResult", true);
          assertEquals(3, records("GoldBuy"));
          assertFalse(flag("payDialogOpen"));
        }
      }
    } finally {
      setStat("SmsSender", "feeMode", 0);
    }
    set("allLevelsUnlocked", false);
    // loadAssets reads the unlock back from GoldBuy: records present set allLevelsUnlocked, and a
    // deleted store clears it.
    call(game, "loadAssets");
    assertTrue(flag("allLevelsUnlocked"));
    delete("GoldBuy");
    call(game, "loadAssets");
    assertFalse(flag("allLevelsUnlocked"));
  }

  @Test
  public void ruleReviveOfferEndsAfterThreeTries() throws Exception {
    toMenu();
    set("retryCount", 2);
    set("state", 22);
    // With two retries used the offer stays in state 22; at three the game leaves for state 14 on
    // its own.
    Thread.sleep(300);
    assertEquals(22, num("state"));
    set("retryCount", 3);
    awaitState(14);
  }

  @Test
  public void ruleRankingReplyParseAndTimeout() throws Exception {
    toMenu();
    set("menuIndex", 4);
    set("state", 12);
    // Scores and names are split by | and entries by #; this reply gives rows for 300 and 200, and
    // the final 100 entry is left out.
    setStat("PribeNex.PribeNex_2", "reply", new String[] { "0", "300|甲|#|200|乙|#|100|丙|" });
    call(game, "notifyInfo", true);
    assertEquals(11, num("state"));
    String[][] rankings = (String[][])get("rankings");
    assertEquals(2, rankings.length);
    assertArrayEquals(new String[] { "300", "甲" }, rankings[0]);
    assertArrayEquals(new String[] { "200", "乙" }, rankings[1]);

    // The loading text is reset and no request is in flight, so in state 12 the game shows the
    // failure text, and any key returns to the menu.
    StringBuffer loading = (StringBuffer)get("loadingText");
    loading.setLength(0);
    loading.append("加载中...");
    setStat("GoldMinerCanvas", "onlineLoading", false);
    set("state", 12);
    awaitTrue("the failure text", () -> loading.toString().equals("联网失败，任意键返回"));
    key(SELECT);
    assertEquals(1, num("state"));
  }

  @Test
  public void zOfficialSiteOpensTheLinkAndQuits() throws Exception {
    // Entry 5 opens linkUrl through the platform and then quits the MIDlet, so this test must run
    // after every other.
    toMenu();
    set("menuIndex", 5);
    key(SELECT);
    awaitTrue("the link", () -> platformRequest != null && platformRequest.contains((String)stat("SmsSender", "linkUrl")));
    awaitTrue("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
  }
}
