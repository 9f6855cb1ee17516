/**
 * An effect that plays its frames once at a spot. The first one loads the shared sheet; those made
 * with null paths reuse it.
 */
final class FloatingText extends ActorSprite
{
  private static FloatingText shared;
  int x;
  int y;

  FloatingText(String imagePath, String framesPath) {
    super(imagePath, framesPath);
    // The first instance made becomes the shared sheet, whatever its paths.
    if (shared == null) {
      shared = this;
    } else if (imagePath == null) {
      image = shared.image;
      frames = shared.frames;
    }
  }

  final void init(int firstFrame) {
    frame = firstFrame;
  }

  final void update() {
    // Counts up without wrapping, unlike nextFrame, so the effect plays once.
    frame++;
  }

  /**
   * The effect is over once its frame reaches this.
   */
  final int lifetime() {
    return frames.length;
  }
}
