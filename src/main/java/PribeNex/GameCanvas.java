/*
 * Runs a full-screen canvas that drives the game from one background loop. Key and touch events
 * only store a pending key code. Every 50 ms the loop hands that key to GameState.game, updates
 * and repaints the game, and counts the frame. Touches become soft keys only in the two bottom
 * corners.
 */
package PribeNex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas
  implements Runnable
{
  private volatile int pendingKey;

  public GameCanvas()
  {
    setFullScreenMode(true);
    GameConfig.touchSupported = hasPointerEvents();

    GameState.display.setCurrent(this);

    // Only the first canvas starts the loop; later canvases rely on the thread already running
    // through GameState.
    if (!GameState.running) {
      GameState.running = true;
      new Thread(this).start();
    }
  }

  public final void run()
  {
    while (GameState.running)
      try
      {
        // Only the last key stored since the previous tick is delivered, so earlier presses within
        // the same 50 ms are lost.
        int key = this.pendingKey;
        if (key != 0) {
          this.pendingKey = 0;
          GameState.game.keyPressed(key);
        }
        if (GameState.game != null) {
          GameState.game.update();
          GameState.game.repaint();
          GameConfig.frameCount += 1;
        }
        Thread.sleep(50L);
      }
      catch (Exception e)
      {
        // An exception is printed and the loop carries on with the next tick.
        e.printStackTrace();
      }
  }

  public final void keyPressed(int keyCode)
  {
    this.pendingKey = keyCode;
  }

  protected final void pointerPressed(int x, int y)
  {
    int key = keyAt(x, y);
    // -100 means the touch missed both corner buttons.
    if (key == -100) return;

    this.pendingKey = key;
  }

  protected final void pointerReleased(int x, int y)
  {
    int key = keyAt(x, y);
    if (key == -100) return;

    // A release goes straight to keyReleased instead of through the pending key.
    keyReleased(key);
  }

  // Maps a touch in the bottom-left or bottom-right corner to the left or right soft key.
  private int keyAt(int x, int y)
  {
    int height = GameConfig.screenHeight;
    int width = GameConfig.screenWidth;
    int buttonWidth = 24;

    int controlHeight = GameConfig.controlHeight;

    // Example: on a 240 by 320 screen with controlHeight 30, the left button accepts x from 1 to
    // 23 and y from 291 to 319.
    int key = -100;
    if (isInside(x, y, 0, height - controlHeight, buttonWidth, controlHeight))
      key = GameState.leftKey;
    else if (isInside(x, y, width - buttonWidth, height - controlHeight, buttonWidth, controlHeight))
      key = GameState.rightKey;
    return key;
  }

  private static boolean isInside(int x, int y, int left, int top, int width, int height)
  {
    // Edges are exclusive.
    if ((x > left) && (x < left + width) && (y > top) && (y < top + height))
      return true;
    return false;
  }

  public final void paint(Graphics graphics)
  {
    GameState.game.drawScene(graphics);
  }
}
