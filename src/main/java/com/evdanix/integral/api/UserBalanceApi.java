package com.evdanix.integral.api;

import com.evdanix.integral.entity.UserWalletVo;
import com.evdanix.tool_core.net.BaseModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The user's wallet (parameters SM2-sealed in {@code p} with the time {@code t}). */
public interface UserBalanceApi {

    @FormUrlEncoded
    @POST("wallet/userWallet")
    Observable<BaseModel<UserWalletVo>> userWallet(@Field("p") String params, @Field("t") long time);
}
