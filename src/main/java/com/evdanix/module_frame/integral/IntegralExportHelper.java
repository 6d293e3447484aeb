/*
 * Deprecated static facade that forwards each call to IntegralAExportHelper.getInstance() for
 * callers that use static methods. Each method only passes its arguments through, and the
 * no-argument overloads of jumpToRedEnvelopeActivity and jumpIntegralCenterNewActivity supply
 * false. Parameter names here often differ from the interface's, but values pass by position.
 * Failures inside the implementation are absorbed by the proxy rather than thrown here.
 */
package com.evdanix.module_frame.integral;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

/**
 * 积分暴露的方法 --需要更改为AExportHelper方式
 */
@Deprecated
public class IntegralExportHelper {
    /**
     * Same values as IntegralAExportHelper.INTEGRAL_LAST and INTEGRAL_FAIL.
     */
    public static final int INTEGRAL_LAST = 1;
    public static final int INTEGRAL_FAIL = 2;

    /**
     * 获取用户当前sku的vip
     * @param skuTypeId skuTypeId
     * @param callback 回调
     */
    @Deprecated
    public static void getVipBySkuAndTime(int skuTypeId, IntegralExportCallback callback){
        // The VIP result arrives later on callback; nothing is returned here.
        IntegralAExportHelper.getInstance().getVipBySkuAndTime(skuTypeId,callback);
    }

    @Deprecated
    public static void integralPointDialogShow(FragmentManager fragmentActivity, int type) {
        // type is passed as the interface's num argument.
        IntegralAExportHelper.getInstance().integralPointDialogShow(fragmentActivity, type);
    }

    @Deprecated
    public static void checkCompleteTask(int shareMedia) {
        // shareMedia is passed as the interface's inviteFriendCode argument.
        IntegralAExportHelper.getInstance().checkCompleteTask(shareMedia);
    }
    /**
     * 设置计时任务
     */
    @Deprecated
    public static void createTimerTask(int type) {
        // type is passed as the interface's longTime argument.
        IntegralAExportHelper.getInstance().createTimerTask(type);
    }

    @Deprecated
    public static void jumpToInviteFriend(Context context) {
        IntegralAExportHelper.getInstance().jumpToInviteFriend(context);
    }

    @Deprecated
    public static void removeTimerTask() {
        IntegralAExportHelper.getInstance().removeTimerTask();
    }

    @Deprecated
    public static void jumpToRedEnvelopeActivity() {
        // The flag is fixed to false, matching the one-argument overload called with false.
        IntegralAExportHelper.getInstance().jumpToRedEnvelopeActivity(false);
    }

    @Deprecated
    public static void jumpToRedEnvelopeActivity(boolean fromLive) {
        IntegralAExportHelper.getInstance().jumpToRedEnvelopeActivity(fromLive);
    }

    @Deprecated
    public static void jumpIntegralCenterNewActivity() {
        // Same as jumpIntegralCenterNewActivity(false).
        IntegralAExportHelper.getInstance().jumpIntegralCenterNewActivity(false);
    }

    @Deprecated
    public static void jumpIntegralCenterNewActivity(boolean fromLive) {
        // Passes fromLive through.
        IntegralAExportHelper.getInstance().jumpIntegralCenterNewActivity(fromLive);
    }

    @Deprecated
    public static void jumpToIntegralWebActivity(String activityUrl, String shareTitle, int shareContentId) {
        // shareTitle is passed as the interface's title argument.
        IntegralAExportHelper.getInstance().jumpToIntegralWebActivity(activityUrl, shareTitle, shareContentId);
    }

    @Deprecated
    public static void jumpToUserBalanceActivity() {
        IntegralAExportHelper.getInstance().jumpToUserBalanceActivity();
    }

    @Deprecated
    public static void jumpDuiaPKProgram(Context context, String path) {
        // path is passed as the interface's activityTitle argument.
        IntegralAExportHelper.getInstance().jumpDuiaPKProgram(context, path);
    }

    /**
     * 跳转兑吧积分奖品兑换活动
     */
    @Deprecated
    public static void jumpToIntegralExchangeCJ(Context context, String activityTitle) {
        // activityTitle is passed as the interface's title argument.
        IntegralAExportHelper.getInstance().jumpToIntegralExchangeCJ(context, activityTitle);
    }

    @Deprecated
    public static void redeemDialogShow(FragmentManager activity) {
        IntegralAExportHelper.getInstance().redeemDialogShow(activity);
    }

    @Deprecated
    public static void redeemSuccessDialogShow(FragmentManager activity) {
        IntegralAExportHelper.getInstance().redeemSuccessDialogShow(activity);
    }

    /**
     * 跳转兑换积分详情
     *
     * @param activityUrl  请求地址
     * @param title        标题
     * @param address      领奖地址
     * @param awardType    奖品类型
     * @param changePoints 扣除积分
     * @param totals       总数
     * @param remark       兑换成功文案
     */
    @Deprecated
    public static void jumpToIntegralExchangeDetails(Context context, String activityUrl, String title, String address, String awardType,
                                                     int changePoints, int totals, String remark) {
        // Values map by position onto the interface: activityUrl to skuId, title to name, address
        // to imgUrl, awardType to largeImgUrl, changePoints to point, totals to quantity, remark
        // to source.
        IntegralAExportHelper.getInstance().jumpToIntegralExchangeDetails(context, activityUrl, title, address, awardType,
                changePoints, totals, remark);
    }
}
