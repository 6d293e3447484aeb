package duia.living.sdk.core.model;

/**
 * Viewer count of a room as the server reports it.
 */
public class CCUserCount {
    private int count;

    public int getCount() {
        return count;
    }
}
