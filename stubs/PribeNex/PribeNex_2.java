/*
 * Stand-in for the game platform's client and its server, which can't be had here. Scores are kept
 * in memory; the forum is a screen listing them; Q-coin payment is billing and answers unpaid
 * unless a test sets paid.
 */
package PribeNex;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class PribeNex_2
{
  private static final String PLAYER = "玩家";
  // Kept scores, best first.
  private static Vector scores = new Vector();
  private static String[] reply;
  /** Only a test sets this: it makes QBPay answer paid. */
  public static boolean paid;
  private Displayable previous;
  private GameCanvas canvas;

  public static void uploadScoreGate(String score, String a, String b, String c, int game, int channel, InfoListener listener) {
    Integer value = Integer.valueOf(score);
    int at = 0;
    while (at < scores.size() && ((Integer)scores.elementAt(at)).intValue() >= value.intValue()) at++;
    scores.insertElementAt(value, at);
    answer(new String[] { "0", "上传成功！您的积分" + score + "分，排名第" + (at + 1) + "。" }, listener);
  }

  /**
   * The reply lists the kept scores as score|name|#| for each.
   */
  public final void initTop(int game, int channel, InfoListener listener) {
    StringBuffer list = new StringBuffer();
    for (int i = 0; i < scores.size(); i++) {
      list.append(scores.elementAt(i)).append('|').append(PLAYER).append("|#|");
    }
    answer(new String[] { "0", list.toString() }, listener);
  }

  public final void QBPay(String code, String price, int game, int channel, InfoListener listener) {
    answer(paid ? new String[] { "0", "支付成功" } : new String[] { "1", "Q币支付失败" }, listener);
  }

  public final String[] getPayInfo() {
    return reply;
  }

  public final void initForum() {
    previous = GameState.display.getCurrent();
    GameState.game = this;
    canvas = new GameCanvas();
    GameConfig.screenWidth = canvas.getWidth();
    GameConfig.screenHeight = canvas.getHeight();
  }

  public final void viewScore(int game, int channel) {
    initForum();
  }

  // Replies come on their own thread, as a network answer would.
  private static void answer(final String[] text, final InfoListener listener) {
    new Thread() {
      public void run() {
        reply = text;
        listener.notifyInfo(true);
      }
    }.start();
  }

  /**
   * A key on the forum screen: either soft key leaves it for the screen that was showing.
   */
  public final void keyPressed(int key) {
    if (key == GameState.leftKey || key == GameState.rightKey) {
      GameState.running = false;
      GameState.display.setCurrent(previous);
    }
  }

  public final void update() {
  }

  public final void repaint() {
    canvas.repaint();
  }

  public final void drawScene(Graphics g) {
    int w = GameConfig.screenWidth;
    int h = GameConfig.screenHeight;
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    g.setFont(font);
    g.setColor(0x204080);
    g.fillRect(0, 0, w, h);
    g.setColor(0xFFFFFF);
    g.drawString("挑战专区", w / 2, 10, Graphics.TOP | Graphics.HCENTER);
    for (int i = 0; i < scores.size() && i < 10; i++) {
      int y = 40 + i * (font.getHeight() + 4);
      g.drawString((i + 1) + ". " + PLAYER, 10, y, Graphics.TOP | Graphics.LEFT);
      g.drawString(scores.elementAt(i).toString(), w - 10, y, Graphics.TOP | Graphics.RIGHT);
    }
    g.drawString("返回", w - 4, h - 4, Graphics.BOTTOM | Graphics.RIGHT);
  }
}
