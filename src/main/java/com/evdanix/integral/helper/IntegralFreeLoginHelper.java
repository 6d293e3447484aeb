/*
 * Builds navigation into the points-mall web pages and WeChat mini programs. Most methods fill a
 * WapLoginFree with request parameters, let NewWapLoginUrlUtil turn a page code string into a URL,
 * and start IntegralWebActivity with that URL as the "url" extra. The five methods that take a
 * FragmentManager first ask the IntegralOnlineHelper singleton for the jump configuration of one
 * entrance name ("One" to "Five"). If that entry is flagged as a mini program they call
 * jumpDuiaMNPro; otherwise they open a web or red-envelope screen. jumpDuiaMNPro and
 * jumpDuiaPKProgram send a WeChat launch request whose path carries sku, platform and app type
 * query parameters.
 */
package com.evdanix.integral.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import androidx.fragment.app.FragmentManager;

import config.AppConfig;
import common.CourseHelper;
import session.UserSession;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.evdanix.integral.ui.view.IntegralWebActivity;
import com.evdanix.integral.ui.view.RedEnvelopeActivity;
import com.evdanix.module_frame.integral.IntgHelper;
import com.evdanix.tool_core.dialog.OneBtTitleDialog;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.CommonUtils2;

import pay.freelogin.NewWapLoginUrlUtil;
import pay.freelogin.WapLoginFree;

/**
 * Has no fields; every method builds a fresh Intent or WeChat request on each call, so calls do
 * not affect one another.
 */
public class IntegralFreeLoginHelper {



    /**
     * 跳转到积分兑换页面
     */
    public static void jumpToIntegralExchange(Context context){
        WapLoginFree wap = new WapLoginFree();
        // The empty-string concatenation turns whatever CourseHelper.getSku returns into its
        // string form, e.g. 8 becomes "8".
        wap.setSku(""+ CourseHelper.getSku(context));
        // The code string picks which page URL NewWapLoginUrlUtil builds; the sku is the only
        // parameter set for this page.
        String url = NewWapLoginUrlUtil.getWapUrl("65",wap);
        Intent intent = new Intent(context, IntegralWebActivity.class);
        intent.putExtra("url", url);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws
        // on Android, and callers may pass an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 跳转到签到说明
     */
    public static void jumpToSignExplain(Context context){
        WapLoginFree wap = new WapLoginFree();
        // No parameters are set on the WapLoginFree here, so the URL carries only what
        // NewWapLoginUrlUtil adds by itself.
        String url = NewWapLoginUrlUtil.getWapUrl("62",wap);
        Intent intent = new Intent(context, IntegralWebActivity.class);
        intent.putExtra("url",url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到任务说明
     */
    public static void jumpToTaskExplain(Context context){
        WapLoginFree wap = new WapLoginFree();
        // Same pattern as the sign-in explanation page, with only the page code changed.
        String url = NewWapLoginUrlUtil.getWapUrl("63",wap);
        Intent intent = new Intent(context, IntegralWebActivity.class);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到邀请好友列表
     */
    public static void jumpToInviteFriend(Context context){
        WapLoginFree wap = new WapLoginFree();
        // Same pattern again, with no parameters, under its own page code.
        String url = NewWapLoginUrlUtil.getWapUrl("64",wap);
        Intent intent = new Intent(context, IntegralWebActivity.class);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 入口"Two"跳转：配置为小程序时打开小程序，否则打开网页
     */
    public static void jumpToIntegralExchangeCJ(FragmentManager fragmentManager, final String Uid) {
        // The callback runs right away: either once per matching cached config entry, or once with
        // mini false when nothing is cached yet, which sends the user to the web page.
        IntegralOnlineHelper.getInstance().integralEntranceJumpWebChatPath("Two", new IntegralOnlineHelper.IntegralEntranceBack() {
            @Override
            public void ingegralEntranceBack(boolean mini, String miniOrignID, String url) {
                if (mini) {
                    // miniOrignID holds the config entry's url, which jumpDuiaMNPro uses as the
                    // mini program path; no activity id is passed.
                    jumpDuiaMNPro(fragmentManager, miniOrignID,"");
                } else {
                    WapLoginFree wap = new WapLoginFree();
                    wap.setUid(Uid);
                    String url2 = NewWapLoginUrlUtil.getWapUrl("70", wap);
                    // The application context is used because the callback has no Context of its
                    // own, which is why the new-task flag below is required.
                    Intent intent = new Intent(ApplicationHolder.getApplication(), IntegralWebActivity.class);
                    intent.putExtra("url", url2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ApplicationHolder.getApplication().startActivity(intent);
                }
            }
        });
    }

    /**
     * 跳转到积分兑换详情
     */
    public static void jumpToIntegralExchangeDetails(Context context,String type,String actId,String Uid,String comId,int getType,int getTypeValue,String jumpType) {
        // Delegates with isShowCenterbtn false, so the points-center button extra is always false
        // on this path.
        jumpToIntegralExchangeDetails(context,type,actId,Uid,comId,getType,getTypeValue,jumpType,false);
    }

    /**
     * 跳转到积分兑换详情
     * @param isShowCenterbtn  是否显示积分中心入口
     */
    public static void jumpToIntegralExchangeDetails(Context context,String type,String actId,String Uid,String comId,int getType,int getTypeValue,String jumpType,boolean isShowCenterbtn) {
        WapLoginFree wap = new WapLoginFree();
        wap.setType(type);
        wap.setActId(actId);
        wap.setUid(Uid);
        wap.setComId(comId);
        // The ints are turned into strings for the URL, while the bundle below keeps them as ints.
        wap.setGetType(getType+"");
        wap.setGetTypeValue(getTypeValue+"");
        String url = NewWapLoginUrlUtil.getWapUrl("69",wap);
        Intent intent = new Intent(context, IntegralWebActivity.class);
        // The bundle repeats the parameters as typed values under "jumpBundle"; jumpType goes only
        // into the bundle, never into the URL.
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        bundle.putString("actId",actId);
        bundle.putString("Uid",Uid);
        bundle.putString("comId",comId);
        bundle.putInt("getType",getType);
        bundle.putInt("getTypeValue",getTypeValue);
        bundle.putString("jumpType",jumpType);
        intent.putExtra("url",url);
        intent.putExtra("showIntgCenterBtn", isShowCenterbtn);
        intent.putExtra("jumpBundle",bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到限量抢购
     */
    public static void jumpToIntegralLimitBuyDetails( FragmentManager fragmentManager,final String type, final String actId, final String Uid, final String comId, final int getType, final int getTypeValue, final String jumpType, final boolean isShowCenterbtn) {
        // Uses entrance "Five"; the activity id is forwarded into the mini program path, and the
        // web path receives every argument unchanged.
        IntegralOnlineHelper.getInstance().integralEntranceJumpWebChatPath("Five", new IntegralOnlineHelper.IntegralEntranceBack(){
            @Override
            public void ingegralEntranceBack(boolean mini, String miniOrignID, String url) {
                if (mini) {
                    jumpDuiaMNPro(fragmentManager, miniOrignID,actId);
                } else {
                    jumpToIntegralExchangeDetails(ApplicationHolder.getApplication(), type, actId, Uid, comId, getType, getTypeValue, jumpType, isShowCenterbtn);
                }
            }
        });

    }




    /**
     * 跳转到积分兑换列表（我的--积分兑换列表）
     */
    public static void jumpToMyExchangeList(){
        // Builds the URL by hand instead of from a page code: the "muc" base URL, then the voucher
        // path with the app type and os=2 as query parameters.
        String  url = NewWapLoginUrlUtil.getBaseUrl("muc")+"score/voucher?appType="+ AppConfig.getAppType()+"&os=2";
        final Intent intent = new Intent(ApplicationHolder.getApplication(), IntegralWebActivity.class);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationHolder.getApplication().startActivity(intent);
    }

    /**
     * 跳转积分兑换电子书详情页
     */
    public static void jumpToIntegralExchangeEbooks(Context context,String sku) {
        WapLoginFree wap = new WapLoginFree();
        wap.setSku(sku);
        String url = NewWapLoginUrlUtil.getWapUrl("72",wap);
        Intent intent = new Intent(context, IntegralWebActivity.class);
        Bundle bundle = new Bundle();
        // Only "urlType" is put in the bundle, so the activity can tell which page code produced
        // the URL.
        bundle.putString("urlType","72");
        intent.putExtra("url",url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jumpBundle",bundle);
        context.startActivity(intent);
    }


    /**
     * 跳转红包
     */
    public static void jumpToIntegralHB(FragmentManager fragmentManager,final boolean isShowCenterbtn){
        // Uses entrance "One"; the non-mini path opens RedEnvelopeActivity with no URL, only the
        // center-button flag.
        IntegralOnlineHelper.getInstance().integralEntranceJumpWebChatPath("One", new IntegralOnlineHelper.IntegralEntranceBack(){
            @Override
            public void ingegralEntranceBack(boolean mini, String miniOrignID, String url) {
                if (mini) {
                    jumpDuiaMNPro(fragmentManager, miniOrignID,"");
                } else {
                    Intent intent = new Intent(ApplicationHolder.getApplication(), RedEnvelopeActivity.class);
                    intent.putExtra("showIntgCenterBtn", isShowCenterbtn);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ApplicationHolder.getApplication().startActivity(intent);
                }
            }
        });
    }

    /**
     * 跳转到积分兑换页面
     */
    public static void jumpToIntegralJL( FragmentManager fragmentManager,final String type, final String actId, final String Uid, final String comId, final int getType, final int getTypeValue, final String jumpType) {
        // Uses entrance "Three"; the web path shows the exchange details with the center button
        // hidden.
        IntegralOnlineHelper.getInstance().integralEntranceJumpWebChatPath("Three", new IntegralOnlineHelper.IntegralEntranceBack(){
            @Override
            public void ingegralEntranceBack(boolean mini, String miniOrignID, String url) {
                if (mini) {
                    jumpDuiaMNPro(fragmentManager, miniOrignID,actId);
                } else {
                    jumpToIntegralExchangeDetails(ApplicationHolder.getApplication(), type, actId, Uid, comId, getType, getTypeValue, jumpType, false);
                }
            }
        });
    }

    /**
     * 跳转到积分兑换页面
     */
    public static void jumpToIntegralJY(FragmentManager fragmentManager,final String type, final String actId, final String Uid, final String comId, final int getType, final int getTypeValue, final String jumpType) {
        // Same as jumpToIntegralJL but uses entrance "Four".
        IntegralOnlineHelper.getInstance().integralEntranceJumpWebChatPath("Four", new IntegralOnlineHelper.IntegralEntranceBack(){
            @Override
            public void ingegralEntranceBack(boolean mini, String miniOrignID, String url) {
                if (mini) {
                    jumpDuiaMNPro(fragmentManager, miniOrignID,actId);
                } else {
                    jumpToIntegralExchangeDetails(ApplicationHolder.getApplication(), type, actId, Uid, comId, getType, getTypeValue, jumpType, false);
                }
            }
        });
    }




    /**
     * 操作微信-小程序
     */

    public static void jumpDuiaMNPro(FragmentManager fragmentManager, String url, String actId) {
        // ShareSDK's Wechat platform reports whether the WeChat client is installed; nothing is
        // sent to WeChat unless it is.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        if (!platform.isClientValid()) {
            // A dialog needs a FragmentManager, so with null the method falls back to a centered
            // toast and returns.
            if (fragmentManager==null){
                ToastUtils.showCenter("抱歉！您未安装微信" + System.getProperty("line.separator") + "无法打开小程序");
                return;
            }
            OneBtTitleDialog dialog = OneBtTitleDialog.newInstance(false, false, Gravity.CENTER);
            // The dismiss listener does nothing; dismissing the dialog leaves no follow-up action.
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            // The dialog is shown with a null tag, so repeated calls can stack more than one
            // dialog.
            dialog.setContentText("抱歉！您未安装微信" + System.getProperty("line.separator") + "无法打开小程序").setActionText("确定").show(fragmentManager, null);
        } else {
            /**
             *微信id
             */
            String wxAppId = IntgHelper.getInstance().getIntgCallBack().getWxAppId();

            /**
             *微信APi
             */
            IWXAPI api = WXAPIFactory.createWXAPI(ApplicationHolder.getApplication(), wxAppId);
            /**
             *微信发送请求到跳转小程序
             */
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            /**
             *原始ID
             */
            req.userName = "YOUR_MINI_PROGRAM_ID";
            // The path is set only for a valid url string; otherwise the request goes out with no
            // path. Example: url "pages/a" and actId "12" give
            // "pages/a?shareUserId=<user>&actId=12&skuId=<sku>&platform=1&appType=<type>".
            if (CommonUtils2.isValidString(url)) {
                /**
                 *上级页面携带的参数值
                 */
                req.path = url + "?shareUserId=" + UserSession.getUserId() + "&actId=" + actId + "&skuId=" + CourseHelper.getSku(ApplicationHolder.getApplication()) + "&platform=1&appType=" + AppConfig.getAppType();

                // Only when the API environment is "debug", the full path is shown in a long toast
                // so it can be checked on the device.
                if (CommonUtils2.isValidString(AppConfig.getApiEnv()) && AppConfig.getApiEnv().equals("debug")) {
                    ToastUtils.showLong(req.path);
                }
            }

            // In the WeChat SDK, type 0 is the release build and 2 the preview build; only this
            // one app id gets the release build.
            if (AppConfig.getAppId() == 258546) {
                req.miniprogramType = 0;
            } else {
                req.miniprogramType = 2;
            }
            // The return value of sendReq is not checked, so a failed launch produces no message.
            api.sendReq(req);
        }

    }

    /**
     * Unlike jumpDuiaMNPro, this method does not check that WeChat is installed, creates the API
     * from the passed context, and leaves the shareUserId and actId parameters out of the path.
     */
    public static void jumpDuiaPKProgram(Context context, String url) {

        /**
         *微信id
         */
        String wxAppId = IntgHelper.getInstance().getIntgCallBack().getWxAppId();
        /**
         *微信APi
         */
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId);
        /**
         *微信发送请求到跳转小程序
         */
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        /**
         *原始ID
         */
        req.userName = "YOUR_MINI_PROGRAM_ID";
        // With an empty url no path is set, as in jumpDuiaMNPro; a url "p" becomes
        // "p?skuId=<sku>&platform=1&appType=<type>".
        if (CommonUtils2.isValidString(url)) {
            /**
             *上级页面携带的参数值
             */
            req.path = url + "?skuId=" + CourseHelper.getSku(ApplicationHolder.getApplication()) + "&platform=1&appType=" + AppConfig.getAppType();
            if (CommonUtils2.isValidString(AppConfig.getApiEnv()) && AppConfig.getApiEnv().equals("debug")) {
                ToastUtils.showLong(req.path);
            }
        }

        // Picks the mini program build type with the same app-id rule as jumpDuiaMNPro.
        if (AppConfig.getAppId() == 258546) {
            req.miniprogramType = 0;
        } else {
            req.miniprogramType = 2;
        }
        api.sendReq(req);

    }

}
