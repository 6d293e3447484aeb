package contract;

/**
 * What the one-tap login sheet reports to its screen: the one-tap button, the other-login entry,
 * the close button and a tap while the privacy box is not ticked.
 */
public interface LoginListener {
    void onOneKeyLogin();

    void onOtherLogin();

    void onPrivacyUnchecked();

    void finish();
}
