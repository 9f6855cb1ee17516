package PribeNex;

/**
 * The platform screen's settings: touch, frames drawn, screen size and the height of the soft key
 * strip at the bottom that a touch maps to the soft keys.
 */
public final class GameConfig
{
  public static boolean touchSupported;
  public static int frameCount;
  /**
   * Defaults match the 240 by 320 screen the tests run at.
   */
  public static int screenWidth = 240;
  public static int screenHeight = 320;
  public static int controlHeight = 24;
}
