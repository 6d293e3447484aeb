/*
 * Runs five face-verification requests of LoginService and hands each outcome to a caller-supplied
 * MVPModelCallbacks. The five requests fetch a biz token, fetch the face-check count for a user,
 * check a face through two separate endpoints, and register a face. Every method takes its proxy
 * from ServiceGenerator.getService, applies RxSchedulers.compose(), and subscribes a BaseObserver.
 * That observer's three overrides call the base handler first and then forward the success
 * payload, the Throwable or the BaseModel exception response unchanged. The class keeps no state,
 * and the check and register calls take a bizToken string from the caller.
 */
package login.net;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.core.helper.LoginConfigHelper;
import duia.duiaapp.login.core.model.BizToken;
import duia.duiaapp.login.core.model.FaceCheckResult;
import duia.duiaapp.login.core.model.FaceEntity;

/**
 * Every method calls its callback without a null check, so a null callback throws
 * NullPointerException as soon as the first outcome arrives.
 */
public class FaceAuthRequests {

    /**
     * Posts to getBizToken with no arguments and passes the BizToken payload to the callback
     * exactly as BaseObserver.onSuccess delivers it.
     */
    public static void fetchBizToken(final MVPModelCallbacks<BizToken> callback) {
        ServiceGenerator.getService(LoginService.class).getBizToken()
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<BizToken>() {
                    @Override
                    protected void onSuccess(BizToken bizTokenBaseModel) {
                        callback.onSuccess(bizTokenBaseModel);
                    }

                    // In each override in this file the base BaseObserver handler runs before the
                    // caller's callback, so whatever it does happens first.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel response) {
                        super.onException(response);
                        callback.onException(response);
                    }
                });
    }

    public static void fetchFaceCheckNum(Long userId, final MVPModelCallbacks<FaceEntity.checkNumEntity> callback) {
        ServiceGenerator.getService(LoginService.class).getFaceAuthNumber(userId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<FaceEntity.checkNumEntity>() {
                    @Override
                    protected void onSuccess(FaceEntity.checkNumEntity checkNumEntity) {
                        callback.onSuccess(checkNumEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel response) {
                        super.onException(response);
                        callback.onException(response);
                    }
                });
    }

    /**
     * 校验人脸
     */
    public static void checkFaceAuth(String loginToken, String signToken, int BIZ, String bizToken, final MVPModelCallbacks<FaceCheckResult> callback) {
        // The BIZ argument is sent as the status form field and checkType is always 1 here;
        // loginToken, signToken and bizToken pass through as given.
        ServiceGenerator.getService(LoginService.class).checkFaceAuth(loginToken, signToken, BIZ, 1, bizToken)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<FaceCheckResult>() {
                    @Override
                    protected void onSuccess(FaceCheckResult mFaceCheckResult) {
                        callback.onSuccess(mFaceCheckResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel response) {
                        super.onException(response);
                        callback.onException(response);
                    }
                });
    }

    /**
     * Same flow as checkFaceAuth but posts to delUserCheckFaceAuth, which has no checkType field;
     * BIZ again becomes the status field.
     */
    public static void checkDelUserFaceAuth(String loginToken, String signToken, int BIZ, String bizToken, final MVPModelCallbacks<FaceCheckResult> callback) {
        ServiceGenerator.getService(LoginService.class).delUserCheckFaceAuth(loginToken, signToken, BIZ, bizToken)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<FaceCheckResult>() {
                    @Override
                    protected void onSuccess(FaceCheckResult faceCheckResult) {
                        callback.onSuccess(faceCheckResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel response) {
                        super.onException(response);
                        callback.onException(response);
                    }
                });
    }

    public static void registerFace(String loginToken, String bizToken, final MVPModelCallbacks<String> callback) {
        // The signtoken field is not a parameter: LoginConfigHelper.initAndGetUniqueId() supplies
        // it on every call, so callers pass only loginToken and bizToken.
        ServiceGenerator.getService(LoginService.class).registerFace(loginToken, bizToken, LoginConfigHelper.initAndGetUniqueId())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel response) {
                        super.onException(response);
                        callback.onException(response);
                    }

                    @Override
                    protected void onSuccess(String s) {
                        callback.onSuccess(s);
                    }
                });
    }
}
