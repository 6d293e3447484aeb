package com.evdanix.integral.api;

import com.evdanix.integral.entity.CashWxBindVo;
import com.evdanix.integral.entity.CheckBindWxEntity;
import com.evdanix.integral.entity.WeChatBindResult;
import com.evdanix.tool_core.net.BaseModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The WeChat account that receives wallet withdrawals: bind, check, unbind, read. */
public interface WeChatRestApi {

    /** Binds the WeChat account (nick name, openId, unionId) to the user's wallet. */
    @FormUrlEncoded
    @POST("wallet/wechat/bind")
    Observable<BaseModel<WeChatBindResult>> wechatCashBind(@Field("userId") long userId, @Field("nickName") String nickName,
                                                           @Field("openId") String openId, @Field("unionId") String unionId);

    /** Whether the WeChat account is bound to another user already (state 0: free). */
    @FormUrlEncoded
    @POST("wallet/wechat/checkBind")
    Observable<BaseModel<CheckBindWxEntity>> checkBind(@Field("openId") String openId, @Field("unionId") String unionId);

    /** Unbinds the user's withdrawal WeChat account. */
    @FormUrlEncoded
    @POST("wallet/wechat/unbind")
    Observable<BaseModel<String>> wechatUnCashBind(@Field("userId") long userId);

    /** The user's withdrawal WeChat account (bind 0: none). */
    @FormUrlEncoded
    @POST("wallet/wechat/get")
    Observable<BaseModel<CashWxBindVo>> wechatGetCashBind(@Field("userId") long userId);
}
