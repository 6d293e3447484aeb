package presenter;

import duia.duiaapp.login.core.model.DelUserModeEntity;

/**
 * The account deletion screen as presenter.DeleteUserPresenter reports to it: which way the
 * account may be deleted (face check or SMS code).
 */
public interface DeleteUserView {
    void onDeleteUserModeSuccess(DelUserModeEntity delUserModeEntity);

    void onDeleteUserModeError(String message);
}
