/*
 * Reads line n of /levels.txt as decimal numbers: the first is baseGold, each following triple one
 * row of layout. Any non-digit separates numbers, so a minus sign is dropped.
 */
import java.io.InputStream;

/**
 * The 16 levels, one line each in /levels.txt: the base gold, then type, x and y of each object.
 */
final class Level
{
  static int[][] layout;
  static int baseGold;

  static void load(int n) {
    int[] numbers = new int[1 + 110 * 3];
    int count = 0;
    try {
      InputStream in = Level.class.getResourceAsStream("/levels.txt");
      int line = 0;
      int number = -1;
      for (int c = in.read(); line <= n; c = in.read()) {
        if (c >= '0' && c <= '9') {
          number = (number < 0 ? 0 : number * 10) + c - '0';
          continue;
        }
        // A non-digit or end of input (-1) ends the pending number; reading stops after line n's
        // newline.
        if (number >= 0 && line == n) numbers[count++] = number;
        number = -1;
        if (c == -1) break;
        if (c == '\n') line++;
      }
      in.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    baseGold = numbers[0];
    // One or two leftover numbers make no row: count 8 gives (8 - 1) / 3 = 2 rows.
    layout = new int[Math.max(0, count - 1) / 3][];
    for (int i = 0; i < layout.length; i++) {
      layout[i] = new int[] { numbers[1 + i * 3], numbers[2 + i * 3], numbers[3 + i * 3] };
    }
  }
}
