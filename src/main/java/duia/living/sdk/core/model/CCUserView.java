package duia.living.sdk.core.model;

/**
 * Viewer count of a room as the server reports it.
 */
public class CCUserView {
    private int count;

    public int getCount() {
        return count;
    }
}
