import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The play field with its score panel, behind everything else in play.
 */
final class Background
{
  private static Image image;

  static void load() {
    image = ResourceLoader.loadImage("/back.png");
  }

  static void draw(Graphics g) {
    // A missing image leaves the field undrawn instead of failing every frame.
    if (image != null) g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
  }
}
