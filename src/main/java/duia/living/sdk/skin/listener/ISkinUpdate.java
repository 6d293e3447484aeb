package duia.living.sdk.skin.listener;

/**
 * A screen that restyles itself when the skin changes.
 */
public interface ISkinUpdate {
    void onThemeUpdate();
}
