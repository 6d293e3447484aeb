/*
 * Declares one no-argument callback for a click on dialog content.
 */
package duia.living.sdk.core.view.control.publicdialogcallback;

/**
 * @Description : 点击内容的回调
 */

public interface PublicDialogContentCallBack {
    void contentClick();
}
