package PribeNex;

/**
 * Told when a reply from the game platform has arrived; the reply itself is read from the client.
 */
public interface InfoListener
{
  /**
   * Only signals the reply; the listener fetches it from the client.
   */
  void notifyInfo(boolean arrived);
}
