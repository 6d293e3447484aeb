package contract;

import mvp.MvpView;

/**
 * The nickname screen (duia.duiaapp.login.ui.userinfo.view.ChangeNickActivity) as its presenter
 * (presenter.ChangeNickPresenter) drives it.
 */
public interface ChangeNickView extends MvpView {
    String getCurrentNickName();

    String getInputNickName();

    void onNickSaved(String nickName);
}
