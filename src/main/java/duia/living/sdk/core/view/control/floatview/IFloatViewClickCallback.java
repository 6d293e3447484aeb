package duia.living.sdk.core.view.control.floatview;

/**
 * Callback the app may give the live SDK at start-up for clicks on the floating mini-player; the
 * SDK keeps it in its configuration.
 */
public interface IFloatViewClickCallback {
}
