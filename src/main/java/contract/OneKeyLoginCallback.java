package contract;

/** What the one-key login sheet asks of its host screen. */
public interface OneKeyLoginCallback {
    /** The user chose to log in (with the other login screens). */
    void onLogin();

    /** The user chose to look around without logging in. */
    void onLookAround();

    /** The sheet was dragged away: the host closes. */
    void finish();
}
