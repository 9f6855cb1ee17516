import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A frame sheet: one image cut into frames by the rectangles of a .crd file (a count byte, then x,
 * y, width and height of each frame as shorts). Without a .crd file the whole image is one frame.
 */
class ActorSprite
{
  Image image;
  /**
   * One zero-size frame until a sheet is read, so frames.length is at least 1 even when the image
   * path is null.
   */
  short[][] frames = new short[1][4];
  int frame;

  ActorSprite(String imagePath, String framesPath) {
    if (imagePath == null) return;
    image = ResourceLoader.loadImage(imagePath);
    try {
      DataInputStream in = new DataInputStream(getClass().getResourceAsStream(framesPath));
      // The count is one unsigned byte, so a sheet holds at most 255 frames.
      short[][] read = new short[in.readUnsignedByte()][4];
      for (int i = 0; i < read.length; i++) {
        for (int j = 0; j < 4; j++) read[i][j] = in.readShort();
      }
      in.close();
      // Assigned only once the whole file is read, so a short or missing file never leaves a
      // half-filled table.
      frames = read;
    } catch (Exception e) {
      // Any read failure, a missing .crd file included, makes the whole image one frame; with no
      // image the default frame stays.
      if (image != null) frames = new short[][] { { 0, 0, (short)image.getWidth(), (short)image.getHeight() } };
    }
  }

  final void setFrame(int index) {
    frame = index;
  }

  final void nextFrame() {
    // Wraps to 0, e.g. with 3 frames 2 goes to 0.
    frame = (frame + 1) % frames.length;
  }

  void update() {
    nextFrame();
  }

  /**
   * Draws the current frame with its top left corner at x, y.
   */
  final void draw(Graphics g, int x, int y) {
    // A frame index at or past the end draws nothing; FloatingText relies on this to vanish.
    if (image == null || frame >= frames.length) return;
    short[] f = frames[frame];
    g.drawRegion(image, f[0], f[1], f[2], f[3], 0, x, y, Graphics.TOP | Graphics.LEFT);
  }
}
