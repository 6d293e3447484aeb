/*
 * Rejects an empty or unchanged nickname with a toast before any request, and otherwise sends
 * users/updateUserName through the nested Model. Success hands the new name to the view, and
 * failure shows a toast.
 */
package presenter;

import android.text.TextUtils;

import com.evdanix.tool_core.base.basemvp.BaseApiModel;
import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.List;

import contract.ChangeNickView;
import session.UserSession;
import login.net.LoginService;

/**
 * Saves a new nickname for the logged-in user (users/updateUserName) and tells the screen when
 * it is saved.
 */
public class ChangeNickPresenter extends BasePresenter<ChangeNickPresenter.Model, ChangeNickView> {

    public ChangeNickPresenter(ChangeNickView view) {
        super(view);
    }

    @Override
    protected Model createModel() {
        return new Model();
    }

    public void changeNickName() {
        // Final so the callback can hand it back; it is read when the save starts, so later typing
        // does not change what onNickSaved reports.
        final String newName = getView().getInputNickName();
        String oldName = getView().getCurrentNickName();
        if (TextUtils.isEmpty(newName)) {
            ToastUtils.showCenter("昵称不能为空");
            return;
        }
        // Exact comparison: ' Tom' and 'Tom' differ, so only an identical name is blocked; a null
        // current name never matches and the request goes out.
        if (newName.equals(oldName)) {
            ToastUtils.showCenter("昵称未修改");
            return;
        }
        getModel().updateUserName((int) UserSession.getUserId(), oldName, newName,
                new MVPModelCallbacks<List<String>>() {
                    @Override
                    public void onSuccess(List<String> data) {
                        // The view may have detached while the request ran; then the success is
                        // dropped silently.
                        if (isViewAttached()) {
                            getView().onNickSaved(newName);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike onSuccess, both failure toasts show even when the view has
                        // detached.
                        ToastUtils.showCenter("昵称修改失败");
                    }

                    @Override
                    public void onException(BaseModel model) {
                        // The server's stateInfo wins when present; a null model or empty text
                        // falls back to the fixed message.
                        ToastUtils.showCenter(model != null && !TextUtils.isEmpty(model.getStateInfo())
                                ? model.getStateInfo() : "昵称修改失败");
                    }
                });
    }

    /** The nickname request. */
    public static class Model extends BaseApiModel<LoginService> {
        @Override
        protected LoginService initApi() {
            return ServiceGenerator.getService(LoginService.class);
        }

        void updateUserName(int userId, String oldName, String newName, MVPModelCallbacks<List<String>> callbacks) {
            deploy(getApi().updateUserName(userId, oldName, newName), callbacks);
        }
    }
}
