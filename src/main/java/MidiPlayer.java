import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Music from a resource. Where the host cannot play it every call fails quietly, so the game goes
 * on without sound.
 */
final class MidiPlayer
{
  private Player player;

  MidiPlayer(String path, String type, boolean loop) {
    try {
      player = Manager.createPlayer(getClass().getResourceAsStream(path), type);
      // A loop count of -1 repeats without end.
      if (loop) player.setLoopCount(-1);
    } catch (Exception e) {
      System.out.println("no music: " + e);
    }
  }

  final void play(boolean fromStart) {
    try {
      // Rewinds only when asked; otherwise play resumes where stop left it.
      if (fromStart) player.setMediaTime(0);
      player.start();
    } catch (Exception e) {
      System.out.println("no music: " + e);
    }
  }

  final void stop() {
    try {
      // With no player the call throws and is ignored like any other failure.
      player.stop();
    } catch (Exception e) {
    }
  }

  final void close() {
    try {
      player.close();
    } catch (Exception e) {
    }
  }
}
