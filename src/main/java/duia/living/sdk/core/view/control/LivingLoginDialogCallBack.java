/*
 * Listener with one no-argument method, called when the login dialog is clicked.
 */
package duia.living.sdk.core.view.control;

/**
 * 登录回调
 */

public interface LivingLoginDialogCallBack {



    void onClick();
}
