package com.evdanix.integral.api;

import com.evdanix.integral.entity.DrawMoneyCheckVo;
import com.evdanix.integral.entity.IntegralVerCodeEntity;
import com.evdanix.integral.entity.UserWalletVo;
import com.evdanix.integral.entity.WalletChangeRecordVo;
import com.evdanix.tool_core.net.BaseModel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The user's wallet (parameters SM2-sealed in {@code p} with the time {@code t}). */
public interface UserBalanceApi {

    @FormUrlEncoded
    @POST("wallet/userWallet")
    Observable<BaseModel<UserWalletVo>> userWallet(@Field("p") String params, @Field("t") long time);

    /** The wallet's changes (income, withdrawals) older than {@code lastTime} (0: the newest page). */
    @FormUrlEncoded
    @POST("wallet/changeRecords")
    Observable<BaseModel<List<WalletChangeRecordVo>>> changeRecords(@Field("accountId") String accountId, @Field("lastTime") long lastTime);

    /** Whether the account may withdraw now; code 0 carries the ticket of the SMS step. */
    @FormUrlEncoded
    @POST("wallet/checkDrawMoney")
    Observable<BaseModel<DrawMoneyCheckVo>> checkDrawMoney(@Field("accountId") String accountId);

    /** Withdraws: the SMS code the user typed (sent as {@code phone}) for the ticket of the check step. */
    @FormUrlEncoded
    @POST("wallet/sendVerifyCode")
    Observable<BaseModel<IntegralVerCodeEntity>> sendVerifyCode(@Field("phone") String phone, @Field("validateTicket") String validateTicket);
}
