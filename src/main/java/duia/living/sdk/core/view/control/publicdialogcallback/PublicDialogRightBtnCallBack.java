/*
 * Declares one no-argument callback for a dialog's right-button click.
 */
package duia.living.sdk.core.view.control.publicdialogcallback;

/**
 * @Description : 点击右按钮的回调
 */

public interface PublicDialogRightBtnCallBack {

    void  rightButtonClick();
}
