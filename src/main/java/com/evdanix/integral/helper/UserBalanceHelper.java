/*
 * Fetches the signed-in user's wallet balance. The session ticket is put into a map, turned into
 * JSON and encrypted with SM2Util under Constants2.digestValue. It is then sent with the current
 * time to the user-balance service, with the RxSchedulers transformer applied before subscribing.
 * A non-null reply hands four wallet fields to the listener; an error or server exception goes to
 * signErroOrException with a message, or an empty string if there is none.
 */
package com.evdanix.integral.helper;

import session.UserSession;

import com.alibaba.fastjson.JSON;
import com.evdanix.integral.api.UserBalanceApi;
import com.evdanix.integral.entity.UserWalletVo;
import com.evdanix.module_frame.integral.IntegralSignStateListener;
import com.evdanix.module_frame.integral.IntegralUserBalanceListener;
import com.evdanix.signature.encrypt.SM2Util;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.HashMap;
import java.util.Map;

import app.anim.Constants2;

public class UserBalanceHelper {
    public static void userWallet(final IntegralUserBalanceListener integralUserBalanceListener) {
        // The request body holds one entry, the session ticket, so the JSON string is a single-key
        // object before encryption.
        Map map = new HashMap();
        map.put("ticket", UserSession.getTicket());
        String jsonString = JSON.toJSONString(map);
        String encrypt = SM2Util.encrypt(Constants2.digestValue,jsonString);
        // The timestamp is sent as a second argument next to the encrypted body; the body itself
        // carries only the ticket.
        ServiceGenerator.getUserBalanceService(UserBalanceApi.class)
                .userWallet(encrypt, System.currentTimeMillis())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<UserWalletVo>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (integralUserBalanceListener != null) {
                            // Transport failures are reported as StateInfo.error with the
                            // throwable's message, falling back to an empty string so the listener
                            // never receives null.
                            integralUserBalanceListener.signErroOrException(IntegralSignStateListener.StateInfo.error,
                                    e != null && e.getMessage() != null ? e.getMessage() : "");
                        }
                    }
                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (integralUserBalanceListener != null) {
                            // Server-side failures are reported as StateInfo.excepion with the
                            // model's state info, again using an empty string when the model or
                            // its text is null.
                            integralUserBalanceListener.signErroOrException(IntegralSignStateListener.StateInfo.excepion,
                                    (baseModel != null)&&(baseModel.getStateInfo()!=null) ? baseModel.getStateInfo() : "");
                        }
                    }
                    @Override
                    protected void onSuccess(UserWalletVo userWalletVo) {
                        // A null wallet body triggers no callback at all, so callers waiting on
                        // the listener get neither a balance nor an error in that case.
                        if (userWalletVo != null) {
                            if(integralUserBalanceListener!=null){
                                integralUserBalanceListener.userBalanceInfo(
                                        userWalletVo.getIsAllowed(),
                                        userWalletVo.getMoney(),
                                        userWalletVo.getIsBlackUser(),
                                        userWalletVo.getMinWithdrawMoney());
                            }
                        }
                    }
                });
    }
}
