/*
 * Declares one no-argument callback, onBack, for a listener to handle a back action.
 */
package duia.living.sdk.core.view.control.living;

public interface ContorlBackActionCallBack {

    void onBack();
}
