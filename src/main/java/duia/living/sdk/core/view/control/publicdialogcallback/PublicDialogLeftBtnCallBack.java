/*
 * Declares one no-argument callback for a dialog's left-button click.
 */
package duia.living.sdk.core.view.control.publicdialogcallback;

/**
 * @Description : 点击按钮的回调
 */

public interface PublicDialogLeftBtnCallBack {
    void leftButtnClick();
}
