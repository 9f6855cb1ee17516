package PribeNex;

import javax.microedition.lcdui.Display;

/**
 * What the platform's screen shares: the MIDlet's display, its loop switch, what it shows and the
 * soft key codes.
 */
public final class GameState
{
  public static Display display;
  public static boolean running;
  public static PribeNex_2 game;
  /**
   * -6 and -7 are the left and right soft key codes the tests send.
   */
  public static int leftKey = -6;
  public static int rightKey = -7;
}
