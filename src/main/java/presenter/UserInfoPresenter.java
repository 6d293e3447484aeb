/*
 * Sends a picture file as the user's new avatar and reports the outcome. uploadPhoto checks the
 * file first. The nested Model then wraps the file in a request body and runs the LoginService
 * call through deploy with the session's user id. The callback passes the returned address to the
 * view, or shows a toast on failure.
 */
package presenter;

import android.text.TextUtils;

import com.evdanix.tool_core.base.basemvp.BaseApiModel;
import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.io.File;

import contract.UserInfoView;
import login.net.LoginService;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import session.UserSession;

/**
 * Uploads a new avatar picture of the logged-in user (users/uploadHeadPic) and hands its address
 * to the account screen.
 */
public class UserInfoPresenter extends BasePresenter<UserInfoPresenter.Model, UserInfoView> {

    public UserInfoPresenter(UserInfoView view) {
        super(view);
    }

    @Override
    protected Model createModel() {
        return new Model();
    }

    public void uploadPhoto(File file) {
        // A null or missing file stops here with a toast, so the Model is never called without a
        // readable path.
        if (file == null || !file.exists()) {
            ToastUtils.showCenter("图片读取失败");
            return;
        }
        // The session id is narrowed to int because the upload call takes an int.
        getModel().uploadHeadPic((int) UserSession.getUserId(), file, new MVPModelCallbacks<String>() {
            @Override
            public void onSuccess(String imgUrl) {
                // The upload can finish after the screen is gone, so the address is dropped unless
                // a view is still attached.
                if (isViewAttached()) {
                    getView().onPhotoUpdated(imgUrl);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showCenter("头像上传失败");
            }

            @Override
            public void onException(BaseModel baseModel) {
                ToastUtils.showCenter(baseModel != null && !TextUtils.isEmpty(baseModel.getStateInfo())
                        ? baseModel.getStateInfo() : "头像上传失败");
            }
        });
    }

    /** The upload request. */
    public static class Model extends BaseApiModel<LoginService> {
        @Override
        protected LoginService initApi() {
            return ServiceGenerator.getService(LoginService.class);
        }

        void uploadHeadPic(int userId, File file, MVPModelCallbacks<String> callbacks) {
            // The body is always labelled image/png, whatever format the file actually holds.
            RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
            deploy(getApi().uploadHeadPic(userId, body), callbacks);
        }
    }
}
