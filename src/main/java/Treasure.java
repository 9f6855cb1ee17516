import PribeNex.GameState;
import PribeNex.PribeNex_2;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: on its first start it reads the settings, creates the platform client and shows the
 * game.
 */
public final class Treasure extends MIDlet
{
  static Treasure instance;
  static PribeNex_2 forum;

  protected final void startApp() {
    // startApp runs again after a pause; only the first start builds the game.
    if (instance != null) return;
    instance = this;
    GameState.display = Display.getDisplay(this);
    // The splash reads the settings' logo switches, so they are read before the canvas exists.
    SmsSender.init();
    forum = new PribeNex_2();
    GoldMinerCanvas canvas = new GoldMinerCanvas();
    GameState.display.setCurrent(canvas);
    canvas.start();
  }

  protected final void pauseApp() {
  }

  protected final void destroyApp(boolean unconditional) {
  }

  /**
   * destroyApp is called first because notifyDestroyed does not call it.
   */
  static void quit() {
    instance.destroyApp(true);
    instance.notifyDestroyed();
  }

  final void openUrl(String url) {
    try {
      // A refused request is printed and the game goes on.
      platformRequest(url);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
