/*
 * Declares the HTTP endpoints for login, verification codes, face checks, profile changes, account
 * deletion and WeChat binding as a Retrofit interface. Every method returns an RxJava Observable
 * of BaseModel wrapping its payload type. Callers in this document pass that Observable through
 * RxSchedulers.compose() to a BaseObserver, whose onSuccess, onError and onException overrides
 * receive the outcomes. Most methods are @FormUrlEncoded POSTs, where the @Field names, not the
 * Java parameter names, become the form keys. The interface holds no state of its own, and
 * instances come from ServiceGenerator.getService or getQRService.
 */
package login.net;

import com.evdanix.tool_core.entity.UpdateAgreeEntity;
import com.evdanix.tool_core.net.BaseModel;

import duia.duiaapp.login.core.model.BindWeixinEntity;
import duia.duiaapp.login.core.model.BizToken;
import duia.duiaapp.login.core.model.DelUserModeEntity;
import duia.duiaapp.login.core.model.FaceCheckResult;
import duia.duiaapp.login.core.model.FaceEntity;
import duia.duiaapp.login.core.model.OnekeyLoginCloseState;
import duia.duiaapp.login.core.model.OnekeyUserInfoEntity;
import duia.duiaapp.login.core.model.StudentIEntity;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.model.UserVipEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import sms.SendCodeResult;

/**
 * Retrofit builds the implementation from these annotations. With the RxJava adapter a returned
 * Observable is cold: no request goes out until something subscribes, and each new subscription
 * sends the request again.
 */
public interface LoginService {
    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("phone/sendVerifyCode")
    Observable<BaseModel<SendCodeResult>> sendEncryptedVerifyCode(@Field("phone") String phone,
                                                                  @Field("encryption") int encryption,
                                                                  @Field("sendType") int sendType,
                                                                  @Field("verifyCodeType") int verifyCodeType);

    @POST("users/face/getBizToken")
    Observable<BaseModel<BizToken>> getBizToken();

    /**
     * The Java parameter gtToken travels under the form key token and the password under passWord.
     * The encryption, appType and type values are plain ints chosen by the caller and are sent as
     * decimal text.
     */
    @FormUrlEncoded
    @POST("users/login")
    Observable<BaseModel<UserInfoEntity>> loginByAccount(@Field("loginAccount") String loginAccount,
                                                         @Field("encryption") int encryption,
                                                         @Field("passWord") String passWord,
                                                         @Field("appType") int appType,
                                                         @Field("token") String gtToken,
                                                         @Field("type") int type);

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("users/forgetPassWord")
    Observable<BaseModel<String>> resetPassword(@Field("phone") String phone,
                                                @Field("newPassWord") String newPassWord,
                                                @Field("code") String verifyCode);

    /**
     * FaceAuthRequests.registerFace fills signtoken from LoginConfigHelper.initAndGetUniqueId();
     * the payload is a bare String inside BaseModel.
     */
    @FormUrlEncoded
    @POST("users/face/v2/registerFace")
    Observable<BaseModel<String>> registerFace(@Field("loginToken") String loginToken,
                                               @Field("bizToken") String bizToken,
                                               @Field("signtoken") String signtoken);

    @FormUrlEncoded
    @POST("users/face/v2/login")
    Observable<BaseModel<OnekeyUserInfoEntity>> loginByFaceV2(@Field("phone") String phone,
                                                              @Field("code") String code,
                                                              @Field("appType") int appType,
                                                              @Field("loginType") int loginType,
                                                              @Field("appVersion") String appVersion,
                                                              @Field("signtoken") String signtoken,
                                                              @Field("type") int type);

    /**
     * A path starting with a slash is resolved from the host root, so any path segment in the
     * service's base URL is dropped for this call. The same applies to getStudent, checkApp,
     * appLogin, uploadHeadPic, judgeDelUserMode and deleteUser.
     */
    @FormUrlEncoded
    @POST("/users/face/isLogoutChecking")
    Observable<BaseModel<Boolean>> isLogoutChecking(@Field("userId") long userId);


    /**
     * 人脸校验
     */
    @FormUrlEncoded
    @POST("users/face/v2/checkFaceAuth")
    Observable<BaseModel<FaceCheckResult>> checkFaceAuth(@Field("loginToken") String loginToken,
                                                         @Field("signtoken") String signToken,
                                                         @Field("status") int status,
                                                         @Field("checkType") int checkType,
                                                         @Field("bizToken") String bizToken);

    /**
     * 修改用户名
     */
    @FormUrlEncoded
    @POST("users/updateUserName")
    Observable<BaseModel<List<String>>> updateUserName(@Field("userId") int userId,
                                                       @Field("oldUserName") String oldUserName,
                                                       @Field("newUserName") String newUserName);

    /**
     * 换机登录校验验证码
     */
    @FormUrlEncoded
    @POST("users/changeLogin")
    Observable<BaseModel<UserInfoEntity>> changeLogin(@Field("phone") String phone,
                                                      @Field("encryption") int encryption,
                                                      @Field("code") String code,
                                                      @Field("appType") int appType,
                                                      @Field("token") String gtToken);

    /**
     * Works like checkFaceAuth without the checkType field; FaceAuthRequests.checkDelUserFaceAuth
     * sends its BIZ argument as status here.
     */
    @FormUrlEncoded
    @POST("users/face/v2/delUserCheckFaceAuth")
    Observable<BaseModel<FaceCheckResult>> delUserCheckFaceAuth(@Field("loginToken") String loginToken,
                                                                @Field("signtoken") String signToken,
                                                                @Field("status") int status,
                                                                @Field("bizToken") String bizToken);

    /**
     * Form keys differ from the parameter names: tempToken is sent as loginToken and the String
     * parameter code is sent as loginType.
     */
    @FormUrlEncoded
    @POST("users/verifyLogin")
    Observable<BaseModel<OnekeyUserInfoEntity>> verifyLogin(@Field("loginToken") String tempToken,
                                                            @Field("verifyType") int verifyType,
                                                            @Field("type") int type,
                                                            @Field("loginType") String code,
                                                            @Field("signtoken") String signToken,
                                                            @Field("platform") int platform);


    /**
     * 获取学生信息
     */
    @FormUrlEncoded
    @POST("/classes/getStudent")
    Observable<BaseModel<StudentIEntity>> getStudent(@Field("userId") long user_id);

    /**
     * 获取用户VIP信息
     */
    @FormUrlEncoded
    @POST("users/getUserVip")
    Observable<BaseModel<UserVipEntity>> getUserVip(@Field("userId") int userId,
                                                    @Field("studentId") int studentId);

    /**
     * LoginTokenChecker.checkLoginToken calls this through getQRService, with the SM2-encrypted
     * ticket and device id in _v191217 and ServerTime.getCurrentTime() in _t. Its exception
     * handler treats state 205 differently from every other state.
     */
    @FormUrlEncoded
    @POST("/app/check")
    Observable<BaseModel<String>> checkApp(@Field("_v191217") String p,
                                           @Field("_t") long t);

    /**
     * LoginTokenChecker.refreshLoginToken sends its encrypted credentials the same way as
     * checkApp. A valid String payload is stored as the new login token, while states 204 and 205
     * end in a local logout.
     */
    @FormUrlEncoded
    @POST("/app/lg")
    Observable<BaseModel<String>> appLogin(@Field("_v191217") String ret,
                                           @Field("_t") long t);


    @POST("common/findAppUpdateAgreePop")
    Observable<BaseModel<UpdateAgreeEntity>> findAppUpdateAgreePop();

    /**
     * The user id is a String form value; LoginTokenChecker.fetchSessionId turns its long id into
     * decimal text before calling.
     */
    @FormUrlEncoded
    @POST("users/sid")
    Observable<BaseModel<String>> getSid(@Field("userId") String userId);

    /**
     * 获取人脸校验次数
     */
    @FormUrlEncoded
    @POST("users/face/getFaceAuthNumber")
    Observable<BaseModel<FaceEntity.checkNumEntity>> getFaceAuthNumber(@Field("userId") Long userId);

    /**
     * 校验验证码
     */
    @FormUrlEncoded
    @POST("phone/checkVerifyCode")
    Observable<BaseModel<String>> checkVerifyCode(@Field("phone") String phone,
                                                  @Field("code") String code,
                                                  @Field("verifyCodeType") Integer verifyCodeType);


    /**
     * 上传用户头像
     */
    @Multipart
    @POST("/users/uploadHeadPic")
    Observable<BaseModel<String>> uploadHeadPic(@Query(value = "userId") int userId,
                                                @Part("inputStream\"; filename=\"image.png") RequestBody requestBody);

    /**
     * 注销用户身份判断
     */
    @FormUrlEncoded
    @POST("/users/face/judgeDelUserMode")
    Observable<BaseModel<DelUserModeEntity>> judgeDelUserMode(@Field("userId") long userId);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("phone/sendCode")
    Observable<BaseModel<SendCodeResult>> sendCode(@Field("phone") String phone,
                                                   @Field("sendType") int sendType,
                                                   @Field("verifyCodeType") int verifyCodeType);

    /**
     * 退出登录接口
     */
    @FormUrlEncoded
    @POST("users/loginOut")
    Observable<BaseModel<String>> logoutUser(@Field("userId") int userId,
                                             @Field("loginToken") String loginToken,
                                             @Field("appType") int appType);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("phone/sendVerifyCode")
    Observable<BaseModel<SendCodeResult>> sendVerifyCode(@Field("phone") String phone,
                                                         @Field("encryption") int encryption,
                                                         @Field("sendType") int sendType,
                                                         @Field("verifyCodeType") int verifyCodeType);

    /**
     * 人脸登录
     */
    @FormUrlEncoded
    @POST("users/face/login")
    Observable<BaseModel<UserInfoEntity>> faceLogin(@Field("loginAccount") String phone,
                                                    @Field("encryption") int encryption,
                                                    @Field("passWord") String code,
                                                    @Field("appType") int appType,
                                                    @Field("signtoken") String appVersion,
                                                    @Field("type") int token);

    /**
     * Uses a root-relative path like judgeDelUserMode and returns the same DelUserModeEntity type;
     * userId is a long, while phone and code are Strings sent as given.
     */
    @FormUrlEncoded
    @POST("/users/face/deleteUser")
    Observable<BaseModel<DelUserModeEntity>> deleteUser(@Field("userId") long userId,
                                                        @Field("phone") String phone,
                                                        @Field("encryption") int encryption,
                                                        @Field("code") String code,
                                                        @Field("logoutMode") int logoutMode);

    /**
     * Both arguments are ints sent as form values, and the response payload is an
     * OnekeyLoginCloseState.
     */
    @FormUrlEncoded
    @POST("appBack/getVerifyLoginCloseState")
    Observable<BaseModel<OnekeyLoginCloseState>> getVerifyLoginCloseState(@Field("appType") int appType,
                                                                          @Field("platform") int platform);

    /**
     * 绑定微信（code 2: the WeChat account is bound to another account, data names it）
     */
    @FormUrlEncoded
    @POST("users/bindWechat")
    Observable<BaseModel<BindWeixinEntity>> bindWechat(@Field("userId") int userId,
                                                        @Field("appType") int appType,
                                                        @Field("openId") String openId,
                                                        @Field("unionId") String unionId,
                                                        @Field("nickName") String nickName);

    /**
     * 解绑微信
     */
    @FormUrlEncoded
    @POST("users/unbindWechat")
    Observable<BaseModel<String>> unbindWeChat(@Field("userId") int userId);

    /**
     * 微信绑定状态（"0": bound）
     */
    @FormUrlEncoded
    @POST("users/getWechatBindStatus")
    Observable<BaseModel<String>> getWeChatBindStatus(@Field("userId") int userId);
}
