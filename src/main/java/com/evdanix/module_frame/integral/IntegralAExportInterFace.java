/*
 * Declares the calls other modules make into the integral feature: task checks and timers, VIP,
 * coupon, balance and sign-in queries, dialogs, page jumps, and factories for its fragment, float
 * window and register dialogs. Queries report back through listener or callback interfaces, and
 * only the factories return values. Callers get an implementation through IntegralAExportHelper's
 * proxy, so an exception inside a method surfaces as a null or default return rather than a throw.
 */
package com.evdanix.module_frame.integral;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

public interface IntegralAExportInterFace {
    void checkCompleteTask(int inviteFriendCode);
    /**
     * Same check with a listener for its outcome; the single-argument form has no channel to
     * report back.
     */
    void checkCompleteTask(int inviteFriendCode, IntegralCheckTaskListener integralCheckTaskListener);
    void createTimerTask(int longTime);
    void getVipBySkuAndTime(int skuID, IntegralExportCallback exportCallback);
    void  getCouponInfo(IntegralCouponInfoListener couponInfoListener, long couponId);
    void getUserBalanceInfo(IntegralUserBalanceListener exportCallback);
    /**
     * The activity type is FragmentManager, so any caller must pass that type, not a plain Context.
     */
    void integralPointDialogShow(FragmentManager activity, int num);
    void jumpDuiaPKProgram(Context context, String activityTitle);
    void jumpIntegralCenterNewActivity(boolean isShow);
    void jumpToIntegralExchangeCJ(Context context , String title);
    void jumpToIntegralExchangeDetails(Context context, String skuId, String name, String imgUrl, String largeImgUrl, int point, int quantity, String source);
    void jumpToIntegralWebActivity(String activityUrl, String title, int shareContentId);
    void jumpToInviteFriend(Context context);
    void jumpToRedEnvelopeActivity(boolean isShow);
    void jumpToUserBalanceActivity();
    void redeemDialogShow(FragmentManager activity);
    void redeemDialogShow(FragmentManager activity, IntegralDialogCallback dialogCallback);
    void redeemSuccessDialogShow(FragmentManager activity);
    void reflex_integralSign(LayoutInflater inflater, FragmentManager activity, IntegralSignStateListener listener);
    void removeTimerTask();
    void signInfo(IntegralSignStateListener stateListener, LayoutInflater inflater);
    void showDaySignDialog(FragmentManager context, LayoutInflater inflater);

    void showDaySignShareDialog(FragmentManager context,LayoutInflater inflater);


    /******************************** 积分集成创建 *****************************************/

    LinearLayout getIntegralActivityFloatWindow(Context context, RecyclerView mRecyclerView);

    /**
     * Through the proxy, a failure while building returns null, so check before attaching the
     * fragment.
     */
    Fragment getIntegralCenterFragment(boolean fromLive);

    void getJumpConfig();
    void resetIntegralActFloatWindow();
    void resetIntegralFragmentTabBar();

    void jumpToMyExchangeList();
    void reFreshIntegralCenterFragment(boolean fromLive);

    /**
     * Typed as Object, so callers cast to the dialog type they expect; on failure, null comes back
     * through the proxy.
     */
    Object getIntegralRegisterSucDialog();

    Object getIntegralRegisterBeforeDialog();
}
