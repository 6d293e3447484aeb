package remind;

/**
 * The study-reminder screen (duia.duiaapp.login.ui.wechat.WeChatRemindActivity) as its presenter
 * (remind.WeChatRemindPresenter) drives it.
 */
public interface WeChatRemindView {
    void toggleRemindState();

    void setRemindState(boolean isEnable);

    void showCloseRemindDialog();

    void showFollowDialog();

    void showProgressDialog();

    void dismissProgressDialog();
}
