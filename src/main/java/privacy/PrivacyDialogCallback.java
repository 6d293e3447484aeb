package privacy;

/**
 * Answer of the login privacy dialogs ({@code LoginPrivacyDialog}, {@code OnekeyPrivaceDialog}): the
 * user agreed or did not. The screens name the "did not agree" answer {@code onUnAgree},
 * {@code onDisagree} or {@code onCancel}; each passes on to the next, so a screen overrides the
 * one it uses.
 */
public interface PrivacyDialogCallback {

    void onAgree();

    default void onUnAgree() {
        onDisagree();
    }

    default void onDisagree() {
        onCancel();
    }

    default void onCancel() {
    }
}
