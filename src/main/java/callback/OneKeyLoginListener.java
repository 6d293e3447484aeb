package callback;

/**
 * What the compact one-tap login sheet (SYSJJLoginFragmentDialog) reports to its screen.
 */
public interface OneKeyLoginListener {
    /** The one-tap button, with the privacy box ticked. */
    void onOneKeyLogin();

    /** The "later / other way" entry. */
    void onOtherLogin();
}
