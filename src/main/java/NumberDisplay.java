import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A number on the play field; style 2 is the panel's yellow, other styles white.
 */
final class NumberDisplay
{
  /**
   * One font shared by every display, made once.
   */
  private static final Font FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
  private final int style;
  private int value;

  NumberDisplay(int style) {
    this.style = style;
  }

  final void setValue(int value) {
    this.value = value;
  }

  final void draw(Graphics g, int x, int y) {
    g.setFont(FONT);
    g.setColor(style == 2 ? 0xFFFF00 : 0xFFFFFF);
    // Anchored at top left, so x, y is the text's corner.
    g.drawString(String.valueOf(value), x, y, Graphics.TOP | Graphics.LEFT);
  }
}
