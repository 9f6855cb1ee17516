import javax.microedition.lcdui.Image;

/**
 * Image loading for every sheet, and the sprite slots the game draws from.
 */
final class ResourceLoader
{
  /**
   * Slot 7 + type holds each object type's sheet; 25 to 28 the effect images.
   */
  static ActorSprite[] sprites = new ActorSprite[29];

  /**
   * Null, with the reason printed, when the image cannot be read.
   */
  static Image loadImage(String path) {
    try {
      return Image.createImage(path);
    } catch (Exception e) {
      System.out.println("cannot load " + path + ": " + e);
      return null;
    }
  }

  /**
   * Frames come from the .crd file of the same name, where there is one.
   */
  static void load(String path, int slot) {
    // Swaps the last four characters for .crd, e.g. /o14.png reads /o14.crd.
    sprites[slot] = new ActorSprite(path, path.substring(0, path.length() - 4) + ".crd");
  }
}
