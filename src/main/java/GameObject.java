import javax.microedition.lcdui.Graphics;

/**
 * Something on the field to catch. x is its centre and y its top; the image of its type, in
 * ResourceLoader.sprites[7 + type], gives its size.
 */
final class GameObject
{
  // By type: gold 0 to 3 (small to large), stones 8 and 9, diamond 10, explosive 12, mover 13,
  // scorpion 14, mystery bag 15 (its pay is drawn when it is banked).
  private static final int[] TYPES = { 0, 1, 2, 3, 8, 9, 10, 12, 13, 14, 15 };
  /**
   * VALUES and SPEEDS are both indexed by type 0 to 15, so a new type needs an entry in each.
   */
  private static final int[] VALUES = { 5, 10, 25, 50, 0, 0, 0, 0, 2, 5, 60, 0, 0, 20, 1, 0 };
  // Hook steps per tick on the way home: heavier is slower.
  private static final int[] SPEEDS = { 4, 3, 2, 1, 3, 3, 3, 3, 2, 1, 4, 3, 3, 3, 3, 3 };

  int type;
  boolean active;
  int x;
  int y;
  int frame;
  int speed;
  int value;

  static void init() {
    for (int i = 0; i < TYPES.length; i++) {
      // Each type's sheet goes to slot 7 + type, e.g. the scorpion, 14, to slot 21.
      ResourceLoader.load("/o" + TYPES[i] + ".png", 7 + TYPES[i]);
    }
  }

  final void setup(int type, int x, int y) {
    this.x = x;
    this.y = y;
    frame = 0;
    active = true;
    transform(type);
  }

  /**
   * Keeps position, frame and active, so an object can change type where it lies.
   */
  final void transform(int type) {
    this.type = type;
    speed = SPEEDS[type];
    value = VALUES[type];
  }

  final boolean hits(int px, int py) {
    short[] f = ResourceLoader.sprites[7 + type].frames[0];
    // The first frame's width centred on x, from y down its height; e.g. width 30 at x 120 covers
    // 105 to 134.
    return px >= x - f[2] / 2 && px < x + f[2] / 2 && py >= y && py < y + f[3];
  }

  final void draw(Graphics g) {
    ActorSprite sprite = ResourceLoader.sprites[7 + type];
    // Shifted left by half the width because x is the centre.
    sprite.draw(g, x - sprite.frames[0][2] / 2, y);
  }
}
