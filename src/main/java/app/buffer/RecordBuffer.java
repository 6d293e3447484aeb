/*
 * Keeps one shared, synchronized FIFO of payload records: append adds a record and trims the
 * oldest once the count passes 100, and drainEntries hands over everything at once.
 */
package app.buffer;

import java.util.LinkedList;

public class RecordBuffer {

    private LinkedList<RecordEntry> recordEntryList = new LinkedList<>();

    private static final int MAX_BUFFER_SIZE = 100;

    public static class RecordEntry {
        // Shared buffer instance.
        private static final RecordBuffer INSTANCE = new RecordBuffer();
        public int type;
        public Object payload;
        public String tag;

        RecordEntry(int type, Object payload) {
            this.type = type;
            this.payload = payload;
        }
    }

    /**
     * The instance lives in the nested class, so the JVM's thread-safe class initialization builds
     * it the first time RecordEntry is touched.
     */
    public static RecordBuffer getInstance() {
        return RecordEntry.INSTANCE;
    }

    public synchronized void append(Object payload) {
        recordEntryList.add(new RecordEntry(0, payload));
        flush();
    }

    // Drops the oldest entry once the buffer grows past its limit.
    private void flush() {
        // append adds exactly one entry per call, so removing a single entry keeps the size at 100
        // at most; the 101st append evicts the first.
        if (recordEntryList.size() > MAX_BUFFER_SIZE) {
            recordEntryList.removeFirst();
        }
    }

    public synchronized int size() {
        return recordEntryList.size();
    }

    public synchronized LinkedList<RecordEntry> drainEntries() {
        LinkedList<RecordEntry> entries = recordEntryList;
        // Swapping in a fresh list instead of copying gives the caller the old list outright, and
        // later appends go to the new one.
        recordEntryList = new LinkedList<>();
        return entries;
    }
}
