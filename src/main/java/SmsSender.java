/*
 * Loads a packed configuration resource into static fields, then sends fee SMS messages from a
 * polling worker thread. init must run first: it creates the QQSMS client, reads the fee mode,
 * decompresses and parses the resource, and builds the message template. schedule stores a request
 * and raises a flag. The thread started by the constructor picks the request up within about 100
 * ms, sends it, clears the flag and reports the result to the GameNotifier.
 */
import com.qq.sms.QQSMS;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender
  implements Runnable
{
  private static String[] gatewayIds = new String[2];
  private static String[] ports = new String[2];
  private static String price;
  private static String prefix;
  private static String proId;
  private static String[] postfixes;
  private static int netId;
  public static boolean showSpLogo;
  public static boolean showSecondLogo;
  private static boolean started = false;
  private static boolean showLink;
  private static String linkName;
  public static String linkUrl;
  public static String about;
  public static String info;
  private static int spId;
  private static QQSMS qqSms;
  public static int feeMode;
  private static String smsTemplate;
  private static boolean pending = false;
  private static String pendingText = "";
  private static String pendingCode = "";
  private Thread worker;
  private static GameNotifier callback;

  public static void init() {
    qqSms = new QQSMS(Treasure.instance);
    feeMode = qqSms.getFeeMode();

    String dataStr = readResource("/logo_128_2.io");
    // parseConfig must return at least 16 fields here, because they are read by fixed index.
    String[] parsed = parseConfig(dataStr);
    gatewayIds[0] = parsed[0];
    ports[0] = parsed[1];
    gatewayIds[1] = parsed[2];
    ports[1] = parsed[3];
    price = parsed[4];
    prefix = parsed[5];
    proId = parsed[6];
    postfixes = new String[1];
    postfixes[0] = parsed[7];
    // Each flag is true only for the exact text "true".
    showSpLogo = parsed[8].compareTo("true") == 0;
    showSecondLogo = parsed[9].compareTo("true") == 0;
    showLink = parsed[10].compareTo("true") == 0;
    linkName = parsed[11];
    linkUrl = parsed[12];
    spId = Integer.parseInt(parsed[13]);
    about = parsed[14];
    info = parsed[15];

    System.out.println("gatewayID[0] = " + gatewayIds[0]);
    System.out.println("port[0] = " + ports[0]);
    System.out.println("gatewayID[1] = " + gatewayIds[1]);
    System.out.println("port[1] = " + ports[1]);
    System.out.println("price = " + price);
    System.out.println("prefix = " + prefix);
    System.out.println("proID = " + proId);

    for (int i = 0; i < postfixes.length; i++) {
      System.out.println("postfix[" + i + "] = " + postfixes[i]);
    }
    System.out.println("bShowSpLogo = " + showSpLogo);
    System.out.println("bShowHaKuNaLogo = " + false);
    System.out.println("bShowLink = " + showLink);
    System.out.println("LinkName = " + linkName);
    System.out.println("LinkUrl = " + linkUrl);
    System.out.println("spID = " + spId);
    System.out.println("About = " + about);
    netId = 0;
    // netId becomes 1 whenever the second gateway id is non-empty, and stays 0 otherwise.
    if (gatewayIds[1].length() > 0) {
      netId = 1;
    }
    System.out.println("netID = " + netId);

    // The template starts with a space so that run can append it directly after the fee prefix.
    smsTemplate = " " + "41" + " " + "048" + " " + "Z600" + " " + qqSms.getChannelFirst() + " " + qqSms.getChannelSecond() + " " + qqSms.getInterChannel() + " " + qqSms.getTerm() + " " + qqSms.getQQ();
  }

  private static String readResource(String resourcePath) {
    String result = null;
    try {
      // The stream is opened twice: the first pass only counts bytes to size the array, and the
      // second pass fills it.
      InputStream resourceStream = "".getClass().getResourceAsStream(resourcePath);
      int length = 0;
      while (resourceStream.read() != -1) {
        length++;
      }
      resourceStream.close();
      byte[] packed = new byte[length];
      resourceStream = "".getClass().getResourceAsStream(resourcePath);
      resourceStream.read(packed);
      resourceStream.close();
      ByteArrayInputStream packedStream = new ByteArrayInputStream(packed);
      ByteArrayOutputStream unpackedStream = new ByteArrayOutputStream();
      byte[] header = new byte[4];
      // The first four bytes are a header and are skipped before decoding.
      packedStream.read(header, 0, header.length);
      decompress(packedStream, unpackedStream, 0);
      byte[] unpacked = unpackedStream.toByteArray();
      packedStream.close();
      unpackedStream.close();
      ByteArrayInputStream dataStream = new ByteArrayInputStream(unpacked);
      DataInputStream dataInput = new DataInputStream(dataStream);
      // The decoded bytes must hold one string in the format DataInputStream.readUTF reads, with a
      // two-byte length prefix.
      result = dataInput.readUTF();
      dataInput.close();
      dataStream.close();
      System.out.println("str = " + result);
    } catch (Exception e) {
    }
    // Any failure while reading or decoding leaves the result null.
    return result;
  }

  // Format: "<count>#" followed by fields, each terminated by a literal backslash-n.
  private static String[] parseConfig(String config) {
    // Example: for 2#ab\ncd\n the count is 2. Field 0 starts after the # and ends at the backslash
    // before the n, giving ab. Field 1 starts two characters past that backslash and gives cd.
    int start = 0;
    int end = config.indexOf('#');
    String countStr = config.substring(0, end);

    int count = Integer.parseInt(countStr);
    String[] fields = new String[count];
    for (int n = 0; n < count; n++) {
      if (n == 0)
        start = end + 1;
      else {
        start = end + 1 + 1;
      }

      end = config.indexOf('\\', start);
      // A backslash that is not followed by n leaves that field null.
      if (config.charAt(end + 1) == 'n')
      {
        fields[n] = config.substring(start, end);
      }
    }

    return fields;
  }

  private static boolean sendSms(String message, String port)
  {
    MessageConnection smsConnection = null;
    boolean res = true;
    try {
      String address = "sms://" + port;
      System.out.println(address);
      System.out.println(message);
      smsConnection = (MessageConnection)Connector.open(address);
      TextMessage smsMessage = 
        (TextMessage)smsConnection.newMessage("text");
      smsMessage.setAddress(address);
      smsMessage.setPayloadText(message);
    } catch (Exception e) {
      res = false;
    }
    if (smsConnection != null) {
      try {
        smsConnection.close();
      } catch (Exception e) {
        System.out.println("smsconn.close() error!!!");
      }
    } else {
      res = false;
    }
    return res;
  }

  // LZSS decoder with a 4 KB ring buffer; returns the number of bytes written, or -1 if none.
  private static int decompress(ByteArrayInputStream in, ByteArrayOutputStream out, int mode)
  {
    // state 2 means a back-reference copy is in progress, and state 1 means the last step wrote a
    // literal.
    int state = 0;
    int copied = 0;
    int copyLength = 0;
    int copyPosition = 0;
    byte[] ringBuffer = new byte[4113];
    int written = 0;
    // The window starts filled with zeros, and writing begins 18 bytes before its 4096-byte end.
    int ringPosition = 4078;
    int flags = 0;
    while (true)
    {
      // The copy runs while copied <= copyLength, so each reference emits copyLength + 1 bytes,
      // from 3 to 18.
      if (state == 2 && copied <= copyLength) {
        byte value = ringBuffer[copyPosition + copied & 0xFFF];
        ringBuffer[ringPosition++] = value;
        out.write(value);
        ringPosition &= 0xFFF;
        copied++;
        written++;
        continue;
      }
      // Each flag byte is ORed with 0xFF00, so bit 8 stays set for eight shifts. When that bit
      // reaches zero, a new flag byte is read.
      if (((flags >>>= 1) & 0x100) == 0) {
        int read;
        if ((read = in.read()) == -1) {
          break;
        }
        flags = read | 0xFF00;
      }
      // A set flag bit means one literal byte, which goes to both the window and the output.
      if ((flags & 1) == 1) {
        int read;
        if ((read = in.read()) != -1) {
          ringBuffer[ringPosition++] = (byte)read;
          ringPosition &= 0xFFF;
          out.write(read);
          written++;
          state = 1;
          continue;
        }
      }
      else
      {
        int low;
        int high;
        if ((low = in.read()) != -1 && (high = in.read()) != -1) {
          // Example: low 0x34 and high 0x25 give position 0x234 and copyLength 7, so eight bytes
          // are copied.
          copyPosition = low | (high & 0xF0) << 4;
          copyLength = (high & 0xF) + 2;
          copied = 0;
          state = 2;
          continue;
        }
      }
      break;
    }
    if (written == 0) {
      return -1;
    }
    return written;
  }

  public SmsSender()
  {
    worker = new Thread(this);
    worker.start();
  }

  public static void schedule(String text, String code, GameNotifier notifier)
  {
    pendingText = text;
    pendingCode = code;
    callback = notifier;
    // pending is set last, after the text, code and callback. A new call made before the worker
    // clears the flag replaces the earlier request.
    pending = true;
  }

  public final void run()
  {
    while (true) {
      if (pending) {
        String code = pendingCode;

        boolean flag = false;
        String mgCode = pendingText;

        // In fee mode 0, requestSMS(2) supplies the message prefix at index 0 and the destination
        // at index 1. The prefix, template, code, text and a fixed suffix are joined with spaces.
        if (feeMode == 0)
        {
          String[] tmpmgCode = qqSms.requestSMS(2);
          gatewayIds[0] = tmpmgCode[1];
          ports[0] = tmpmgCode[0] + smsTemplate;

          String tmpStr = ports[0] + " " + code + " " + mgCode + " " + "Z600";
          flag = sendSms(tmpStr, tmpmgCode[1]);
        }
        else {
          // Other modes treat the scheduled text as an integer level for getDoFeeCode. Index 0 of
          // the result is sent as the message body to the destination at index 1, and a null
          // result counts as failure.
          int playerLv = Integer.parseInt(mgCode);
          String[] fee = qqSms.getDoFeeCode(playerLv, 41);
          if (fee == null) {
            flag = false;
          } else {
            gatewayIds[0] = fee[1];
            ports[0] = fee[0];
            flag = sendSms(ports[0], fee[1]);
          }
        }

        // The flag is cleared before the callback runs, so the callback can schedule the next
        // request.
        pending = false;
        callback.onSendResult(flag);
      }
      try {
        // The loop polls every 100 ms and never exits.
        Thread.sleep(100L);
      } catch (InterruptedException e) {
      }
    }
  }
}
