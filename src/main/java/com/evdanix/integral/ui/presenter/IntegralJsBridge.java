/*
 * Exposes methods that page script calls through Android's JavascriptInterface, and turns each
 * call into a native action: opening screens, a WeChat mini-program share, a subject-switch dialog
 * or the app market. All state is fixed at construction. It holds the host activity used for every
 * launch and finish, an optional message view, a bundle forwarded to the exchange-result screen,
 * and a mini-program path that nativeForward branches on. Several methods split on
 * UserSession.isLogin() and send signed-out users to a registration scheme instead of the target
 * screen.
 */
package com.evdanix.integral.ui.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.evdanix.integral.dialog.ChangeSkuDialog;
import com.evdanix.integral.helper.IntegralFreeLoginHelper;
import com.evdanix.integral.ui.view.ExchangeResultActivity;
import com.evdanix.integral.ui.view.IntegralTasksCenterActivity;
import com.evdanix.module_frame.integral.IntgHelper;
import com.evdanix.tool_core.entity.SingleSkuInfoEntity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import config.AppConfig;
import common.CourseHelper;
import session.UserSession;
import app.integral.MessageView;
import pay.clientZfb.GoodsJumpType;
import pay.freelogin.WapJumpUtils;
import app.util.CommonUtils2;

public class IntegralJsBridge {
    FragmentActivity context;
    MessageView integralWebView;
    Bundle jumpBundle;
    /**
     * Compared only with string literals in nativeForward, so a null value matches neither literal
     * and is passed to jumpWXProgram as is.
     */
    String wxPath;

    public IntegralJsBridge(FragmentActivity context, MessageView integralWebView, Bundle jumpBundle, String wxPath) {
        this.context = context;
        this.integralWebView = integralWebView;
        this.jumpBundle = jumpBundle;
        this.wxPath = wxPath;
    }

    /**
     * 切换学科
     */
    private void showChangeSkuDialog(int skuId) {
        // Builds the dialog from the current subject's name and the requested subject's name, so
        // the user sees both before switching; the fragment is shown with an empty tag.
        ChangeSkuDialog.Companion.getInstance()
                .setSkuInfo(CourseHelper.getSkuName(context),
                        IntgHelper.getInstance().getIntgCallBack().getSkuName(skuId),
                        skuId)
                .show(context.getSupportFragmentManager(), "");
    }

    @JavascriptInterface
    public void exchangeCertificate(String certificatesId) {
        try {
            // The argument is JSON object text, not a bare id; a parse failure or any other
            // exception ends in the empty catch below, so a bad payload has no effect.
            JSONObject jsonObject = new JSONObject(certificatesId);
            // optInt yields 0 for a missing or non-numeric key, so a payload without "type" takes
            // the type 0 branch; e.g. {"skuId":5} is handled as a certificate for sku 5.
            int skuId = jsonObject.optInt("skuId");
            int type = jsonObject.optInt("type");// certificateType
            if (type == 0) {// 证书
                // For app type 1 the subject's feature list is fetched before deciding; other app
                // types decide locally through ableSkuById.
                if (AppConfig.getAppType() == 1) {
                    IntegralMainPresenter.loadSkuInfo(IntgHelper.getInstance().getIntgCallBack().getMenuId(skuId), skuId, new MVPModelCallbacks<SingleSkuInfoEntity>() {
                        @Override
                        public void onSuccess(SingleSkuInfoEntity singleSkuInfoEntity) {
                            if (singleSkuInfoEntity == null) return;
                            // The goods list opens directly only when the requested sku is the one
                            // currently selected; otherwise the user is asked to switch subjects
                            // first. A subject whose function string lacks "bb" only gets a toast.
                            if (singleSkuInfoEntity.getFunction().contains("bb")) {// 商品功能
                                if (skuId == CourseHelper.getSkuId(context))
                                    WapJumpUtils.jumpToGoodsList(context, skuId, GoodsJumpType.my.getType());
                                else showChangeSkuDialog(skuId);
                            } else
                                ToastUtils.showCenter(singleSkuInfoEntity.getName() + "学科未开通商品功能，敬请期待");
                        }

                        // Errors and server exceptions produce no toast or navigation, so the page
                        // gets no feedback in these cases.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onException(BaseModel baseModel) {
                        }
                    }, context.getSupportFragmentManager());
                } else {
                    if (IntgHelper.getInstance().getIntgCallBack().ableSkuById(skuId))
                        WapJumpUtils.jumpToGoodsList(context, skuId, GoodsJumpType.my.getType());
                    else ToastUtils.showCenter("功能未开启，请前往知行学堂使用");
                }
            } else if (type == 1) {// app应用市场
                // Type 1 opens the store page for a fixed package name; any other type value
                // leaves the method with no action.
                CommonUtils2.goToAppMarket(context, "com.evdanix.duiaapp");
            }
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void inviteFriend(int skuId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // Without the WeChat client installed, only a toast is shown and nothing is shared.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showCenter("安装微信客户端方可邀请，抱歉");
        } else {
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle("在吗? 邀请你加入知行学堂，免费领取积分！点击领取");
            sp.setText("在吗? 邀请你加入知行学堂，免费领取积分！点击领取");
            sp.setUrl("http://img.example/app/icon/jf_share.png");
            sp.setImageUrl("http://img.example/app/icon/jf_share.png");
            // The mini-program path carries the current user id as the invitation id, plus the
            // subject selected in the application context; e.g. user 42 on sku 7 with app type 1
            // gives ...invitationId=42&skuId=7&platform=1&appType=1.
            sp.setWxPath("integral/integral/integral?invitationId=" + UserSession.getUserId() + "&skuId="
                    + CourseHelper.getSkuId(ApplicationHolder.getApplication()) + "&platform=1&appType=" + AppConfig.getAppType());
            sp.setWxUserName("YOUR_MINI_PROGRAM_ID");
            sp.setShareType(Platform.SHARE_WXMINIPROGRAM);//设置分享小程序的类型
            // In the debug API environment the same path is shown as a long toast; the validity
            // check runs first, so a null or empty environment string is never compared.
            if (CommonUtils2.isValidString(AppConfig.getApiEnv()) && AppConfig.getApiEnv().equals("debug"))
                ToastUtils.showLong("integral/integral/integral?invitationId=" + UserSession.getUserId() + "&skuId="
                        + CourseHelper.getSkuId(ApplicationHolder.getApplication()) + "&platform=1&appType=" + AppConfig.getAppType());
            // The mini-program type is 0 for the one app id tested here and 1 for every other.
            sp.setWxMiniProgramType(AppConfig.getAppId()==258546?0:1);
            wechat.share(sp);

        }
    }

    @JavascriptInterface
    public void jumpToExchangeResult(int[] params) {
        // params must hold at least two entries, commodity id and then change id; a shorter array
        // throws before any activity starts.
        Intent intent = new Intent(context, ExchangeResultActivity.class);
        intent.putExtra("commodityId", params[0]);
        intent.putExtra("changeId", params[1]);
        intent.putExtra("jumpBundle", jumpBundle);
        context.startActivity(intent);
        // The bridge's activity is finished after the result screen launches, so back navigation
        // skips this page.
        context.finish();
    }

    @JavascriptInterface
    public void jumpToExchangeSkuSelect(String type) {
        // The message view is optional; when it is null the request is dropped.
        if (null != integralWebView)
            integralWebView.showMessage(type);
    }

    @JavascriptInterface
    public void jumpToTaskList() {
        if (UserSession.isLogin()) {
            context.startActivity(new Intent(context, IntegralTasksCenterActivity.class));
        } else {
            // Signed-out users go through the scheme router instead, with type and task extras
            // that nativeForward also sends.
            Bundle bundle = new Bundle();
            bundle.putString("type", "duiaapp");
            bundle.putString("task", "finish");
            SchemeHelper.openScheme(61591, bundle);
        }
    }

    @JavascriptInterface
    public void nativeForward(String nativeName) {
        // Codes are compared as strings by calling equals on nativeName, so a null argument
        // throws; codes outside both groups do nothing.
        if (nativeName.equals("14") || nativeName.equals("12") || nativeName.equals("17")) {
            // The first group opens a mini-program: two known paths map to dedicated callbacks,
            // and any other path, including null, goes to the generic jumpWXProgram.
            if ("pages/index/index".equals(wxPath))
                IntgHelper.getInstance().getIntgCallBack().jumpDuiaStudyRoomProgram(context);
            else if ("pk/index/index?goHomg=1".equals(wxPath))
                IntgHelper.getInstance().getIntgCallBack().jumpIntegralTkPkProgram(context);
            else IntgHelper.getInstance().getIntgCallBack().jumpWXProgram(context, wxPath);
        } else if (nativeName.equals("15") || nativeName.equals("13") || nativeName.equals("18")) {
            // The second group opens the integral center for signed-in users and finishes this
            // activity. Other users get the registration scheme with the same extras as
            // jumpToTaskList plus scene and position.
            if (UserSession.isLogin()) {
                IntgHelper.getInstance().getIntgCallBack().jumpIntegralCenterNewActivity(false);
                context.finish();
            } else {
                Bundle bundleRegiest = new Bundle();
                bundleRegiest.putString("type", "duiaapp");
                bundleRegiest.putString("task", "finish");
                bundleRegiest.putString("scene", "home_page");
                bundleRegiest.putString("position", "r_syzcwz_homeregister");
                SchemeHelper.openScheme(61591, bundleRegiest);
            }
        }
    }

    @JavascriptInterface
    public void ssoConvertDetails(String title, int id, int type, int typeValue) {
        Log.e("ssoConvertDetails", "getType" + type + ">>getTypeValue:" + typeValue);
        // Both ids become strings through concatenation with "", and empty strings fill the
        // remaining text arguments.
        IntegralFreeLoginHelper.jumpToIntegralExchangeDetails(context, title, "", UserSession.getUserId() + "",
                id + "", type, typeValue, "");
    }
}
