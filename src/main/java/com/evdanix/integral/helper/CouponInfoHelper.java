/*
 * Requests coupon information over the network and hands the result to an
 * IntegralCouponInfoListener. The call sends the logged-in session user id together with the
 * userId argument, applies the project's RxSchedulers transformer, then subscribes with a
 * BaseObserver. Transport errors reach the listener as StateInfo.error and server-side exceptions
 * as StateInfo.excepion, each with an empty message. On success the coupon value and a red flag
 * are passed on. A null listener is accepted; every callback checks for it.
 */
package com.evdanix.integral.helper;

import session.UserSession;

import com.evdanix.integral.api.RestClassApi;
import com.evdanix.integral.entity.CouponInfoEntity;
import com.evdanix.module_frame.integral.IntegralCouponInfoListener;
import com.evdanix.module_frame.integral.IntegralSignStateListener;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

public class CouponInfoHelper {

    public static void getCouponInfo(final IntegralCouponInfoListener listener, long userId) {

        // The session's id goes first and the caller's userId second; swapping them changes which
        // user the server sees as the requester.
        ServiceGenerator.getIntegralService(RestClassApi.class)
                .getCouponInfo(UserSession.getUserId(), userId)
                .compose(RxSchedulers.<CouponInfoEntity>compose())
                .subscribe(new BaseObserver<CouponInfoEntity>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // The base handling runs before the listener is told, so any shared error
                        // processing in BaseObserver still happens when the listener is null.
                        super.onError(throwable);
                        if (listener != null)
                            listener.signErroOrException(IntegralSignStateListener.StateInfo.error, "");
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (listener != null)
                            listener.signErroOrException(IntegralSignStateListener.StateInfo.excepion, "");
                    }

                    @Override
                    protected void onSuccess(CouponInfoEntity couponInfoEntity) {
                        // A null entity produces no callback at all, so the listener hears neither
                        // success nor failure in that case.
                        if (couponInfoEntity != null && listener != null) {
                            // Only red == 1 maps to true; 0, 2 or any other value gives false.
                            listener.getCouponInfo(couponInfoEntity.getCoupon(),couponInfoEntity.getRed()==1);
                        }
                    }
                });

    }

}
