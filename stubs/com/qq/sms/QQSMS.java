/*
 * Stand-in for the SMS billing SDK, which can't be had here. It hands out the message codes and
 * service numbers; the SMS itself goes through the host's javax.wireless.messaging, which in
 * MicroEmulator opens no connection, so every purchase by SMS ends unpaid.
 */
package com.qq.sms;

import javax.microedition.midlet.MIDlet;

public final class QQSMS
{
  private static final String SERVICE_NUMBER = "10661700";

  public QQSMS(MIDlet midlet) {
  }

  /** 0: the game sends its own fee messages; 1: this SDK gives the fee code. */
  public final int getFeeMode() {
    return 0;
  }

  public final String getChannelFirst() {
    return "41";
  }

  public final String getChannelSecond() {
    return "0";
  }

  public final String getInterChannel() {
    return "0";
  }

  /** The handset's model, as the host names it. */
  public final String getTerm() {
    String term = System.getProperty("microedition.platform");
    return term == null ? "unknown" : term;
  }

  /** The signed-in player's number; nobody is signed in here. */
  public final String getQQ() {
    return "0";
  }

  /** {message code, service number} for a purchase of the given kind. */
  public final String[] requestSMS(int kind) {
    return new String[] { "QQ" + kind, SERVICE_NUMBER };
  }

  public final String[] getDoFeeCode(int level, int game) {
    return new String[] { "QQ" + game + " " + level, SERVICE_NUMBER };
  }
}
