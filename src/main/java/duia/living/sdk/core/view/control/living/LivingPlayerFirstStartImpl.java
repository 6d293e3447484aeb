/*
 * Declares a single no-argument method, playerFirstStart, for implementers to provide.
 */
package duia.living.sdk.core.view.control.living;

public interface LivingPlayerFirstStartImpl {
    void playerFirstStart();
}
