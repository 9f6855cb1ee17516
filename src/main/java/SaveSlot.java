import javax.microedition.rms.RecordStore;

/**
 * One record store opened by name; failures are printed and never reach the caller.
 */
final class SaveSlot
{
  private RecordStore store;

  final void open(String name) {
    try {
      // true creates the store when it does not yet exist.
      store = RecordStore.openRecordStore(name, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * -1 when the store could not be opened.
   */
  final int count() {
    try {
      return store.getNumRecords();
    } catch (Exception e) {
      // Also -1 when an open store fails to count.
      return -1;
    }
  }

  final void write(byte[] data) {
    try {
      // Appends a new record; record store ids start at 1.
      store.addRecord(data, 0, data.length);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  final void write(int id, byte[] data) {
    try {
      // Overwrites record id, which has to exist already.
      store.setRecord(id, data, 0, data.length);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The item stock is its only reader, so an unreadable record gives five empty counts.
   */
  final byte[] read(int id) {
    try {
      return store.getRecord(id);
    } catch (Exception e) {
      e.printStackTrace();
      // One zero count for each of the five items.
      return new byte[5];
    }
  }

  final void add(String text) {
    // Stored in the platform's default encoding.
    write(text.getBytes());
  }

  final void close() {
    try {
      store.closeRecordStore();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
