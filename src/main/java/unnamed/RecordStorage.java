/*
 * Stores two ints as 4-byte records in one RMS store. The save methods create the store if needed,
 * append when the record does not exist yet and overwrite it otherwise. The load methods return 0
 * when the store is missing, empty or unreadable. The store is closed in a finally block on every
 * path.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

// persists two int values in the RMS record store "silvia_store"
// (records 1 and 2)
public final class RecordStorage {
	private static final String STORE_NAME = "silvia_store";

	public static void saveSlot1(int value) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(STORE_NAME, true);
			// With no records, the append creates record 1, since RMS numbers the first record 1.
			if (store.getNumRecords() < 1) {
				store.addRecord(RandomUtil.intToBytes(value), 0, 4);
				return;
			}
			// Any error is silently swallowed.
			store.setRecord(1, RandomUtil.intToBytes(value), 0, 4);
		} catch (Exception e) {
		} finally {
			// Also runs after the early return, so the store is closed in that case too.
			close(store);
		}
	}

	public static int loadSlot1() {
		RecordStore store = null;
		int value = 0;
		try {
			// Opening without create throws if the store does not exist, and the catch then leaves
			// 0 as the result.
			if ((store = RecordStore
					.openRecordStore(STORE_NAME, false)) != null
					&& store.getNumRecords() > 0) {
				byte[] buffer = store.getRecord(1);
				ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
				DataInputStream dis = new DataInputStream(bais);
				value = dis.readInt();
				dis.close();
			}
		} catch (Exception e) {
		} finally {
			close(store);
		}
		return value;
	}

	public static void saveSlot2(int value) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(STORE_NAME, true);
			// The append takes the next record ID, so the value lands in record 2 only if record 1
			// already exists; saveSlot1 must come first.
			if (store.getNumRecords() < 2) {
				store.addRecord(RandomUtil.intToBytes(value), 0, 4);
				return;
			}
			store.setRecord(2, RandomUtil.intToBytes(value), 0, 4);
		} catch (Exception e) {
		} finally {
			close(store);
		}
	}

	public static int loadSlot2() {
		RecordStore store = null;
		int value = 0;
		try {
			if ((store = RecordStore
					.openRecordStore(STORE_NAME, false)) != null
					&& store.getNumRecords() > 0) {
				byte[] buffer = store.getRecord(2);
				ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
				DataInputStream dis = new DataInputStream(bais);
				value = dis.readInt();
				dis.close();
			}
		} catch (Exception e) {
		} finally {
			close(store);
		}
		return value;
	}

	/**
	 * Close errors are ignored so the finally blocks that call this never throw.
	 */
	private static void close(RecordStore store) {
		try {
			if (store != null) {
				store.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}
}
