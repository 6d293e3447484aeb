/*
 * Calls users/face/judgeDelUserMode directly through an Rx chain rather than a BasePresenter
 * model, and reports to the DeleteUserView. The view gets the entity on success and a message text
 * on either failure path, each behind a null check of the view.
 */
package presenter;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.core.model.DelUserModeEntity;
import login.net.LoginService;

/**
 * Asks the server how the user may delete the account (users/face/judgeDelUserMode: logout mode
 * and the face checks left).
 */
public class DeleteUserPresenter {

    private DeleteUserView view;

    public DeleteUserPresenter(DeleteUserView view) {
        this.view = view;
    }

    public void getDeleteUserMode(long userId) {
        ServiceGenerator.getService(LoginService.class)
                .judgeDelUserMode(userId)
                .compose(RxSchedulers.<DelUserModeEntity>compose())
                .subscribe(new BaseObserver<DelUserModeEntity>() {
                    @Override
                    protected void onSuccess(DelUserModeEntity entity) {
                        if (view != null) {
                            view.onDeleteUserModeSuccess(entity);
                        }
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        // The BaseObserver handling runs first, then the view hears; a null model
                        // gives an empty message.
                        super.onException(model);
                        if (view != null) {
                            view.onDeleteUserModeError(model != null ? model.getStateInfo() : "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            // String.valueOf turns a null exception message into the text "null"
                            // rather than passing null to the view.
                            view.onDeleteUserModeError(String.valueOf(e.getMessage()));
                        }
                    }
                });
    }
}
