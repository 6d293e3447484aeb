/*
 * Confirms the stored login token with the server through checkApp and reports the result to a
 * SuccessLoginTokenCallback. When checkApp answers with state 205, it logs in again through
 * appLogin with the stored phone and password to get a new token. Both requests build a JSON
 * string, encrypt it with SM2Util under the same key literal, and post it with
 * ServerTime.getCurrentTime() through the service from getQRService. On an empty checkApp result,
 * or a 204 or 205 appLogin state, the code clears LoginUserInfoHelper, sends a local broadcast and
 * hands a LogoutEvent to EventBusHelper instead of calling the callback. fetchSessionId is an
 * independent request for a session id string.
 */
package login.net;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.evdanix.signature.encrypt.SM2Util;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.tencent.mars.xlog.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.CommonUtils2;

import duia.duiaapp.login.core.constant.Constants;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

import event.LogoutEvent;

public class LoginTokenChecker {
    /**
     * 校验logintoken
     *
     * @param tokenCallback
     */
    public static void checkLoginToken(final LoginUserInfoHelper.SuccessLoginTokenCallback tokenCallback) {
        // refreshLoginToken repeats this literal and both encryptions use it, so a change here has
        // to be made there as well.
        String rsaPublicKey = "04af853f3325728727b2886b9ea4c23954668158b8234c3721cc99a24bce7cc19f201ee1ce2cf48c9c44e81afeccda7533dd29d5714548ec521f0d90057e28f988";
        // Values go between quotes without escaping, and a null token becomes the text null, so
        // the ticket is sent as the quoted string null.
        String content = "{" +
                "\"ticket\"" + ":" + "\"" + LoginUserInfoHelper.getInstance().getLoginToken() + "\"" + "," +
                "\"deviceId\"" + ":" + "\"" + CommonUtils2.getUniqueId(ApplicationHolder.getApplication()) + "\"" +
                "}";
        String encrypt = SM2Util.encrypt(rsaPublicKey, content);
        Log.e("登录", "check logintoken");
        // The instance comes from getQRService rather than getService; the cipher text goes in
        // _v191217 and the current server time in _t.
        ServiceGenerator.getQRService(LoginService.class)
                .checkApp(encrypt, ServerTime.getCurrentTime())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    // A transport failure reports -1; the exception path below also reports -1 for
                    // every state except 205.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (tokenCallback != null) {
                            tokenCallback.faileLoginTokenCallback(-1);
                        }
                    }

                    @Override
                    protected void onException(BaseModel response) {
                        super.onException(response);
                        // State 205 hands off to refreshLoginToken with the same callback, so the
                        // caller learns the outcome from the refresh rather than from this
                        // request.
                        if (response != null && response.getState() == 205) {
                            Log.e("登录", "check logintoken 失败 205>>>去获取logintoken 走lg接口");
                            //重新登录 获取token接口
                            refreshLoginToken(tokenCallback);
                        } else {
                            if (tokenCallback != null) {
                                tokenCallback.faileLoginTokenCallback(-1);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(String ret) {
                        Log.e("登录", "check logintoken onSuccess");
                        // On this path tokenCallback is never called, so a caller waiting for
                        // okLoginTokenCallback or faileLoginTokenCallback gets neither.
                        if (!CommonUtils2.isValidString(ret)) {//校验返回的logintoken是空的话就代表当前用户退出登录
                            // User info is reset before the broadcast and the LogoutEvent, so any
                            // receiver that reads LoginUserInfoHelper sees the cleared state.
                            LoginUserInfoHelper.getInstance().resetUserInfo();
                            Intent intent = new Intent();
                            intent.setAction("duia.login.outside.logout.success");
                            LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
                            EventBusHelper.register(new LogoutEvent());
                        } else {
                            // A non-empty result only confirms the token; unlike
                            // refreshLoginToken, nothing is stored from it.
                            if (tokenCallback != null) {
                                tokenCallback.okLoginTokenCallback();
                            }
                        }
                    }
                });
    }

    /**
     * 从新刷新logintoken
     *
     * @param tokenCallback
     */
    public static void refreshLoginToken(final LoginUserInfoHelper.SuccessLoginTokenCallback tokenCallback) {
        String rsaPublicKey = "04af853f3325728727b2886b9ea4c23954668158b8234c3721cc99a24bce7cc19f201ee1ce2cf48c9c44e81afeccda7533dd29d5714548ec521f0d90057e28f988";
        // Only the password goes through JSON.toJSONString, which adds the surrounding quotes and
        // backslash-escapes quotes inside it. String.valueOf first turns a null password into the
        // text null, so p is then sent as the quoted string null.
        String content = "{" +
                "\"u\"" + ":" + "\"" + LoginUserInfoHelper.getInstance().getUserMobile() + "\"" + "," +
                "\"p\"" + ":" + JSON.toJSONString(String.valueOf(LoginUserInfoHelper.getInstance().getUserPassWord())) + "," +
                "\"terminal\"" + ":" + "\"" + Constants.APPTYPE + "\"" + "," +
                "\"deviceId\"" + ":" + "\"" + CommonUtils2.getUniqueId(ApplicationHolder.getApplication()) + "\"" +
                "}";
        String encrypt = SM2Util.encrypt(rsaPublicKey, content);
        ServiceGenerator.getQRService(LoginService.class)
                .appLogin(encrypt, ServerTime.getCurrentTime())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (tokenCallback != null) {
                            tokenCallback.faileLoginTokenCallback(-1);
                        }
                    }

                    @Override
                    protected void onException(BaseModel response) {
                        super.onException(response);
                        // States 204 and 205 end in a local logout without calling tokenCallback;
                        // any other state is passed to faileLoginTokenCallback unchanged, and a
                        // null response reports -1.
                        if (response != null && (response.getState() == 205 || response.getState() == 204)) {
                            Log.e("登录", "check logintoken onException 当前是lg接口返回204或者205");
                            //用户退出登录
                            LoginUserInfoHelper.getInstance().resetUserInfo();
                            Intent intent = new Intent();
                            intent.setAction("duia.login.outside.logout.success");
                            LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
                            EventBusHelper.register(new LogoutEvent());
                        } else if (response != null) {//其他原因 走失败回调
                            if (tokenCallback != null) {
                                tokenCallback.faileLoginTokenCallback(response.getState());
                            }
                        } else {
                            if (tokenCallback != null) {
                                tokenCallback.faileLoginTokenCallback(-1);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(String ret) {
                        Log.e("登录", "check logintoken onSuccess 当前是lg接口返回成功");
                        // An empty or invalid result leaves the stored token unchanged, yet
                        // okLoginTokenCallback still fires below. updateLoginToken runs before
                        // updateDB so the saved record carries the new token.
                        if (CommonUtils2.isValidString(ret)) {
                            LoginUserInfoHelper.getInstance().updateLoginToken(ret);
                            LoginUserInfoHelper.getInstance().updateDB();
                        }
                        if (tokenCallback != null) {
                            tokenCallback.okLoginTokenCallback();
                        }
                    }
                });
    }

    //---------------------------------------------------------网络请求---------------------------------------------------
    public static void fetchSessionId(long userId, final MVPModelCallbacks<String> callback) {
        // getSid takes a String field, so userId + "" turns the long into decimal text, for
        // example 42L into "42".
        ServiceGenerator.getService(LoginService.class).getSid(userId + "")
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        // Both early returns end the request with no callback at all. A null
                        // callback has nothing to call, and a result equal to -99 is dropped
                        // rather than passed to onSuccess or treated as an error.
                        if (callback == null) {
                            return;
                        }
                        if ("-99".equals(s)) {
                            return;
                        }
                        callback.onSuccess(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    protected void onException(BaseModel response) {
                        super.onException(response);
                        if (callback != null) {
                            callback.onException(response);
                        }
                    }
                });
    }
}
