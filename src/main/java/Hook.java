import javax.microedition.lcdui.Graphics;

/**
 * The rope and claw, hung from the miner at the top centre. At rest it swings to and fro at
 * maxLength; launched, it runs out at its angle, turns home at the screen's edge or with a catch,
 * and stops back at maxLength. Angles are SineTable steps, 0 straight down.
 */
final class Hook
{
  static boolean extending;
  static boolean grabbed;
  static int speed;
  static int length;
  static int maxLength = 20;
  static int originY = 62;
  static int tipX;
  static int tipY;
  private static int originX;
  private static int angle;
  /**
   * Plus or minus one step a tick; three steps make a degree, so the limit of 210 lies 70 degrees
   * out.
   */
  private static int swingStep;
  // The swing turns at 70 degrees either side.
  private static final int SWING_LIMIT = 210;

  static void init() {
    originX = GoldMinerCanvas.screenWidth / 2;
    angle = 0;
    swingStep = 1;
    // Starts at rest with the tip placed, before any swing or launch.
    reset();
  }

  /**
   * The miner winds while the hook is out.
   */
  static void update() {
    if (extending)
      GoldMinerCanvas.manSprite.nextFrame();
    else
      GoldMinerCanvas.manSprite.setFrame(0);
  }

  static void swing() {
    if (extending) return;
    angle += swingStep;
    // Turns at or past the limit, so from 0 with step 1 the angle stays within -210 to 210.
    if (angle >= SWING_LIMIT || angle <= -SWING_LIMIT) swingStep = -swingStep;
    place();
  }

  static void launch() {
    if (extending) return;
    extending = true;
    // A positive speed means outward; extend reads only its sign and step.
    speed = 3;
  }

  /**
   * One step out while speed > 0, one step home while speed < 0.
   */
  static void extend(int step) {
    if (speed > 0) {
      length += step;
      place();
      // Turns home once the tip passes the left, right or bottom edge; the top is not checked.
      if (tipX < 0 || tipX > GoldMinerCanvas.screenWidth || tipY > GoldMinerCanvas.screenHeight) speed = -speed;
    } else if (speed < 0) {
      length -= step;
      // Clamped so an overshooting step still stops exactly at rest length.
      if (length <= maxLength) {
        length = maxLength;
        extending = false;
      }
      place();
    }
  }

  static void reverse() {
    grabbed = true;
    // Only flips the sign, so the homeward pace is whatever speed holds at the call.
    speed = -speed;
  }

  static void reset() {
    extending = false;
    grabbed = false;
    speed = 0;
    length = maxLength;
    place();
  }

  private static void place() {
    // SineTable values are scaled so 131072 is 1; e.g. length 20 at angle 270, a quarter turn,
    // puts tipX 20 from originX.
    tipX = originX + length * SineTable.sample(angle) / 131072;
    tipY = originY + length * SineTable.cosine(angle) / 131072;
  }

  static void draw(Graphics g) {
    short[] man = GoldMinerCanvas.manSprite.frames[0];
    // The miner is centred on originX with his feet on originY, sized by his first frame.
    GoldMinerCanvas.manSprite.draw(g, originX - man[2] / 2, originY - man[3]);
    g.setColor(0x303030);
    g.drawLine(originX, originY, tipX, tipY);
    // The claw: two prongs opening below the tip.
    g.drawLine(tipX, tipY, tipX - 5, tipY + 6);
    g.drawLine(tipX, tipY, tipX + 5, tipY + 6);
  }
}
