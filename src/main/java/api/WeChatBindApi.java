package api;

import com.evdanix.tool_core.net.BaseModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Requests of the WeChat bind report screen (duia.duiaapp.login.ui.userlogin.login.view.WeChatBindActivity):
 * move the WeChat binding to the current account, or bind through the points module's path.
 */
public interface WeChatBindApi {

    @FormUrlEncoded
    @POST("users/changeWechatBind")
    Observable<BaseModel<String>> changeWeChatBind(@Field("userId") int userId,
                                                   @Field("unionId") String unionId);

    @FormUrlEncoded
    @POST("users/bindWechatWithIntegral")
    Observable<BaseModel<String>> bindWeChat(@Field("sign") String sign,
                                             @Field("encryption") int encryption,
                                             @Field("userId") long userId,
                                             @Field("nickName") String nickName,
                                             @Field("openId") String openId,
                                             @Field("unionId") String unionId);
}
