package state;

import java.util.ArrayList;
import java.util.List;

/**
 * The log session of {@code app.common2.SessionHolder}: the sequence number of the page that
 * started it and the record of items appended during it.
 */
public class SessionData {

    public String sequenceNumber;

    public Record record = new Record();

    public static class Record {
        public List<String> items = new ArrayList<>();
    }
}
