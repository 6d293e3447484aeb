/*
 * Refreshes the logged-in user's student and VIP data from LoginService and calls an optional
 * finish callback. getUpdateUserState fetches the student record, saves its id and name through
 * LoginUserInfoHelper.updateDB, and then chains to getUserVip. When the student request reports
 * state 1, it chains instead to getUserVipStudentError, which asks for VIP data with student id 0.
 * The callback passes between these methods through the static updateFinish field. Each follow-up
 * copies that field into a local before starting its request.
 */
package duia.duiaapp.login.core.helper;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.core.model.StudentIEntity;
import duia.duiaapp.login.core.model.UserVipEntity;

import login.net.LoginService;

/**
 * 更新用户信息
 */
public class UpdateUserState {
    public interface UpdateUserFinish {
        void updateFinish();
    }


    /**
     * Shared hand-off slot for the callback between the student request and the VIP request; any
     * new getUpdateUserState call overwrites it.
     */
    public static UpdateUserFinish updateFinish;


    public static void getUpdateUserState() {
        getUpdateUserState(null);
    }

    /**
     * 更新用户信息
     */
    public static void getUpdateUserState(UpdateUserFinish updateUserFinish) {
        // Nothing is requested for a guest, and the callback is not called in that case.
        if (!LoginUserInfoHelper.getInstance().isLogin()) {
            return;
        }
        updateFinish = updateUserFinish;
        // The callback is also kept in a final local, because another call may replace the static
        // field before this response arrives.
        final UpdateUserFinish finish = updateUserFinish;

        ServiceGenerator.getService(LoginService.class)
                .getStudent(LoginUserInfoHelper.getInstance().getUserId())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<StudentIEntity>() {
                    @Override
                    protected void onSuccess(StudentIEntity studentIEntity) {
                        LoginUserInfoHelper.getInstance().setStudentId(studentIEntity.getStudentId());
                        LoginUserInfoHelper.getInstance().setStudentName(studentIEntity.getName());
                        // studentId and studentName are written to the database here, before the
                        // VIP request starts.
                        LoginUserInfoHelper.getInstance().updateDB();
                        // Putting this request's callback back into the static field makes sure
                        // getUserVip picks up this caller's callback and not one from a newer
                        // call.
                        updateFinish = finish;
                        getUserVip();
                    }

                    @Override
                    protected void onException(BaseModel controlErrerInfo) {
                        super.onException(controlErrerInfo);

                        // State 1 falls back to a VIP request with student id 0. Any other state
                        // ends the chain by calling the callback directly.
                        if (controlErrerInfo.getState() == 1) {
                            /*******出错，使用全状态请求*******/
                            updateFinish = finish;
                            getUserVipStudentError();
                        } else {
                            if (finish != null) {
                                finish.updateFinish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A network or parse error ends the chain without a VIP refresh; the
                        // callback still runs.
                        if (finish != null) {
                            finish.updateFinish();
                        }
                    }
                });
    }

    public static void getUpdateUserStateCallback(UpdateUserFinish updateUserFinish) {
        getUpdateUserState(updateUserFinish);
    }

    public static void getUserVip() {
        // getStudentId returns 0 whenever the user is not logged in, so this returns exactly when
        // the user is not logged in, and then without calling the callback.
        if (LoginUserInfoHelper.getInstance().getStudentId() == 0 && !LoginUserInfoHelper.getInstance().isLogin()) {//没有有效的用户信息，停止请求
            return;
        }
        // The callback is read once from the static field, so all three outcomes below notify the
        // same caller.
        final UpdateUserFinish finish = updateFinish;
        ServiceGenerator.getService(LoginService.class)
                .getUserVip(LoginUserInfoHelper.getInstance().getUserId(), LoginUserInfoHelper.getInstance().getStudentId())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<UserVipEntity>() {
                    @Override
                    protected void onSuccess(UserVipEntity userVipEntity) {
                        // updateVipEntity writes the VIP data to the database only if it differs
                        // from what is in memory.
                        LoginUserInfoHelper.getInstance().updateVipEntity(userVipEntity);
                        if (finish != null) {
                            finish.updateFinish();
                        }
                    }

                    @Override
                    protected void onException(BaseModel controlErrerInfo) {
                        super.onException(controlErrerInfo);
                        // A server exception or an error still calls the callback, so a waiting
                        // caller is always released once this request completes.
                        if (finish != null) {
                            finish.updateFinish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (finish != null) {
                            finish.updateFinish();
                        }
                    }
                });
    }

    public static void getUserVipStudentError() {
        final UpdateUserFinish finish = updateFinish;
        ServiceGenerator.getService(LoginService.class)
                .getUserVip(LoginUserInfoHelper.getInstance().getUserId(), 0)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<UserVipEntity>() {
                    @Override
                    protected void onSuccess(UserVipEntity userVipEntity) {
                        // Success, exception and error each call the callback at most once, ending
                        // the chain started in getUpdateUserState.
                        LoginUserInfoHelper.getInstance().updateVipEntity(userVipEntity);
                        if (finish != null) {
                            finish.updateFinish();
                        }
                    }

                    @Override
                    protected void onException(BaseModel controlErrerInfo) {
                        super.onException(controlErrerInfo);
                        if (finish != null) {
                            finish.updateFinish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (finish != null) {
                            finish.updateFinish();
                        }
                    }
                });
    }
}
