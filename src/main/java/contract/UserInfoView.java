package contract;

import mvp.MvpView;

/**
 * The account screen (duia.duiaapp.login.ui.userinfo.view.UserInfoActivity) as its presenter
 * (presenter.UserInfoPresenter) reports to it.
 */
public interface UserInfoView extends MvpView {
    /** The new avatar is uploaded; imgUrl is its address on the server. */
    void onPhotoUpdated(String imgUrl);
}
