/**
 * Told by the SMS worker whether a queued billing message went out.
 */
interface GameNotifier
{
  /**
   * True when the message went out, false when sending failed.
   */
  void onSendResult(boolean sent);
}
