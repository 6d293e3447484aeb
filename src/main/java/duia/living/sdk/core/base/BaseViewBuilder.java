package duia.living.sdk.core.base;

/**
 * Common type of the live room's and the replay's view builders (the holders of the screen's
 * containers and views), as the control views keep them.
 */
public abstract class BaseViewBuilder {
}
