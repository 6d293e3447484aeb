package event;

/**
 * Read-state filter of the textbook list picked on the textbook screen: 0 all, 1 not started,
 * 2 in progress.
 */
public class ReadStateEvent {

    private final int readStatus;

    public ReadStateEvent(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getReadStatus() {
        return readStatus;
    }
}
