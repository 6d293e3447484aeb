/*
 * Receives broadcasts from the question-bank module and routes each one, by the integer action
 * read from its extras, to login, consultation, sharing, offline caching, PDF sending or tab
 * switching in the host app. The share strings are read from the intent before the action is
 * dispatched, and each branch uses only the ones it needs. Some actions are handled here by
 * starting activities or calling helpers. Others become EventBus events, either ReceiverEvent
 * codes or sticky SelectTabEvent posts, for the screens that subscribe to them. Intents without
 * extras are ignored, and an action value that matches no branch does nothing.
 */
package com.evdanix.qbankapp.appqbank.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import config.AppConfig;
import common.CourseHelper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.library.share.selfshare.PlatformIcons;
import com.evdanix.library.share.selfshare.ShareContentCallback;
import com.evdanix.library.share.selfshare.ShareHelper;
import com.evdanix.library.share.selfshare.ShareParamsBuilder;
import com.evdanix.library.share.selfshare.ShareSelfCallback;
import com.evdanix.library.share.selfshare.SharePlatform;
import com.evdanix.module_frame.offline.OfflineFrameHelper;
import com.evdanix.qbank_transfer.ActionConstants;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.bean.event.ReceiverEvent;
import com.evdanix.qbankapp.appqbank.bean.event.SelectTabEvent;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.qbankapp.appqbank.utils.LoginRouteHelper;
import com.evdanix.qbankapp.appqbank.utils.QbankAppInitializer;
import com.evdanix.qbankapp.appqbank.utils.ReminderCodes;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.PermissionHelper;
import com.evdanix.tool_core.helper.ToastUtils;

import app.util.CommonUtils2;
import coreutils.FileUriHelper;



import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 做题模块和其他业务交互入口
 */
public class QbankReceiver extends BroadcastReceiver {
    /**
     * Each startActivity call made in this method adds FLAG_ACTIVITY_NEW_TASK, because the
     * receiver's context is not an Activity.
     */
    @Override
    public void onReceive(Context globalContext, Intent intent) {
        // An intent with no extras cannot carry the action key, so it is dropped before anything
        // else is read.
        if (intent.getExtras() == null) return;
        Bundle bundle = intent.getExtras();
        ActionConstants.Companion keys = ActionConstants.Companion;
        // getInt returns 0 when the action key is absent, so such an intent runs a branch only if
        // one of the action constants equals 0.
        int actionType = bundle.getInt(keys.getActionKey());
        // Every share field is read here whatever the action; a missing extra is simply null.
        String titleContent = intent.getStringExtra(keys.getShareTitleKey());
        String textContent = intent.getStringExtra(keys.getShareContentKey());
        String shareImg = intent.getStringExtra(keys.getShareImageKey());
        String wxPath = intent.getStringExtra(keys.getShareWxPathKey());
        String shareUrl = intent.getStringExtra(keys.getShareUrlKey());
        String shareImgUrl = intent.getStringExtra(keys.getShareImageUrlKey());
        String pdfPath = intent.getStringExtra(keys.getPdfPathKey());
        if (actionType == keys.getActionLogin()) {
            // The SKU id from CourseHelper is cast to int. Scene and position come straight from
            // the intent and may be null.
            LoginRouteHelper.toLogin(globalContext, (int) CourseHelper.getSkuId(globalContext),
                    intent.getStringExtra(keys.getLoginSceneKey()), intent.getStringExtra(keys.getLoginPositionKey()));
        } else if (actionType == keys.getActionConsult()) {
            String scene = intent.getExtras().getString(keys.getConsultSceneKey());
            String position = intent.getExtras().getString(keys.getConsultPositionKey());
            // The reminder code starts at code1030 and changes only when a position below matches.
            // For example, "c_guide_vip" gives code1023 and "c_tkbgzxzj_tikuconsult" gives
            // code1031, while "r_tiku" or any unlisted position keeps code1030.
            int reminderCode = ReminderCodes.code1030;
            if (position.equals("c_guide_vip")) {
                reminderCode = ReminderCodes.code1023;
            } else if (position.equals("r_tiku") ||
                    position.equals("r_ztmkzczt_tikuregister") ||
                    position.equals("r_ztmkzcmn_tikuregister") ||
                    position.equals("r_ztmkzczx_tikuregister") ||
                    position.equals("r_ztmkzckd_tikuregister") ||
                    position.equals("r_ztmkzczj_tikuregister")) {
                // The registration positions map to the same code as the default, so this branch
                // leaves the value as it was.
                reminderCode = ReminderCodes.code1030;
            } else if (position.equals("c_tkbgzxzj_tikuconsult")) {
                reminderCode = ReminderCodes.code1031;
            }
            LoginRouteHelper.toConsult(globalContext, scene, position, reminderCode);
        } else if (actionType == keys.getActionOpenDrawer()) {
            // The drawer is opened by whichever subscriber handles ReceiverEvent code 1; this
            // receiver only posts the event.
            EventBus.getDefault().post(new ReceiverEvent(1));
        } else if (actionType == keys.getActionHomeScrollState()) {
            // A true scroll-state flag posts code 3. False, or a missing key that getBoolean reads
            // as false, posts code 2.
            if (intent.getExtras().getBoolean(keys.getHomeScrollStateKey())) {
                EventBus.getDefault().post(new ReceiverEvent(3));
            } else {
                EventBus.getDefault().post(new ReceiverEvent(2));
            }
        } else if (actionType == keys.getActionMockIndexExam()) {
            // The mock-exam index and registration actions are forwarded in the same way, as codes
            // 4 and 5.
            EventBus.getDefault().post(new ReceiverEvent(4));
        } else if (actionType == keys.getActionMockRegisterExam()) {
            EventBus.getDefault().post(new ReceiverEvent(5));
        } else if (actionType == keys.getActionShare()) {
            //分享
            List<SharePlatform> sharePlatformList = new ArrayList<>();
            // WeChat friends, Moments and QQ are offered in that order, as a link share built from
            // the URL, title and text read above.
            sharePlatformList.add(new SharePlatform("微信好友", PlatformIcons.wechatIcon, Wechat.NAME, null));
            sharePlatformList.add(new SharePlatform("朋友圈", PlatformIcons.momentsIcon, WechatMoments.NAME, null));
            sharePlatformList.add(new SharePlatform("QQ", PlatformIcons.qqIcon, QQ.NAME, null));
            ShareHelper.shareWithBuilder(globalContext, new ShareParamsBuilder().setShareUrl(shareUrl)
                    .setTitle(titleContent)
                    .setContentText(textContent)
                    .setSharePlatformsList(sharePlatformList)
                    .setLauncherResId(R.drawable.v3_0_ic_share_launcher));
            // The log is written at error level with the tag qbankReceiver once the share panel
            // has been requested.
            Log.e("qbankReceiver", "接收到了分享广播");
        } else if (actionType == keys.getActionShareImage()) {
            //分享图片
            List<SharePlatform> sharePlatformList = new ArrayList<>();
            // The image to share comes from its own path extra, not from the shareImg value read
            // earlier.
            String imgUri = intent.getStringExtra(keys.getShareImagePathKey());
            // Only the two WeChat targets are listed, and their order fixes the positions that the
            // callback below checks.
            sharePlatformList.add(new SharePlatform("微信好友", PlatformIcons.wechatIcon, Wechat.NAME, null, true));
            sharePlatformList.add(new SharePlatform("朋友圈", PlatformIcons.momentsIcon, WechatMoments.NAME, null, true));
            // No URL, title or text is set; the self callback does the actual share for the entry
            // the user picks.
            ShareHelper.shareWithBuilder(globalContext, new ShareParamsBuilder().setSharePlatformsList(sharePlatformList).setShareSelfCallBack(new ShareSelfCallback() {
                @Override
                public void callBack(int position) {
                    // Storage read and write permissions are requested each time an entry is
                    // picked, and the image is shared only after they are granted. If they are
                    // denied, a centered "permission failed" toast is shown instead.
                    PermissionHelper.requestPermissions(globalContext, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // Position 0 is treated as the WeChat friends entry and 1 as the
                            // Moments entry, matching the order they were added; any other
                            // position shares nothing.
                            if (position == 0) {
                                // Each share builds a fresh OnekeyShare with only the image path
                                // and a fixed platform, then shows it with the receiver's context.
                                OnekeyShare share = new OnekeyShare();
                                share.setImagePath(imgUri);
                                share.setPlatform(Wechat.NAME);
                                share.show(globalContext);
                            } else if (position == 1) {
                                OnekeyShare share = new OnekeyShare();
                                share.setImagePath(imgUri);
                                share.setPlatform(WechatMoments.NAME);
                                share.show(globalContext);
                            }
                        }

                        @Override
                        public void onDenied(List<String> list) {
                            ToastUtils.showCenter("权限获取失败");
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }));
        } else if (actionType == keys.getActionOfflineCache()) {
            //做题缓存
            OfflineFrameHelper.startOfflineCache();
        } else if (actionType == keys.getActionSharePdfQq()) {
            //分享PDF到QQ
            Intent openQqIntent = new Intent("android.intent.action.SEND");
            // The SEND intent names QQ's JumpActivity explicitly, so the PDF is aimed at that app
            // rather than at any PDF handler.
            openQqIntent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
            File file = new File(pdfPath);
            // The file at pdfPath is turned into a URI by FileUriHelper and attached as
            // EXTRA_STREAM with the PDF MIME type.
            openQqIntent.putExtra(Intent.EXTRA_STREAM, FileUriHelper.getUriForFile(globalContext, file));
            openQqIntent.setType("application/pdf");
            // NO_HISTORY keeps the target screen off the back stack once it is left, and NEW_TASK
            // is needed because the context is not an Activity.
            openQqIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            openQqIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The chooser is the intent that is actually started, so it needs NEW_TASK as well;
            // its title is the app name.
            globalContext.startActivity(Intent.createChooser(openQqIntent, ApplicationHolder.getApplication().getResources().getString(R.string.aqbank_app_name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (actionType == keys.getActionSharePdfWechat()) {
            //分享PDF到微信
            Intent openWeixinIntent = new Intent("android.intent.action.SEND");
            // Follows the same flow as the QQ branch, but the explicit component is WeChat's
            // ShareImgUI.
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            openWeixinIntent.setComponent(comp);
            File file = new File(pdfPath);
            openWeixinIntent.putExtra(Intent.EXTRA_STREAM, FileUriHelper.getUriForFile(globalContext, file));
            openWeixinIntent.setType("application/pdf");
            openWeixinIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            openWeixinIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            globalContext.startActivity(Intent.createChooser(openWeixinIntent, ApplicationHolder.getApplication().getResources().getString(R.string.aqbank_app_name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (actionType == keys.getActionShareCommon()) {
            //分享
            List<SharePlatform> sharePlatformList = new ArrayList<>();
            // Builds the same three-platform link share as the plain share action; only the log
            // text differs.
            sharePlatformList.add(new SharePlatform("微信好友", PlatformIcons.wechatIcon, Wechat.NAME, null));
            sharePlatformList.add(new SharePlatform("朋友圈", PlatformIcons.momentsIcon, WechatMoments.NAME, null));
            sharePlatformList.add(new SharePlatform("QQ", PlatformIcons.qqIcon, QQ.NAME, null));
            ShareHelper.shareWithBuilder(globalContext, new ShareParamsBuilder().setShareUrl(shareUrl)
                    .setTitle(titleContent)
                    .setContentText(textContent)
                    .setSharePlatformsList(sharePlatformList)
                    .setLauncherResId(R.drawable.v3_0_ic_share_launcher));
            Log.e("qbankReceiver", "接收到了分享广播------");
        } else if (actionType == keys.getActionHomeTab()) {
            //回到主页并切换到首页标签
            Intent intent1 = new Intent(globalContext, AQbankMainActivity.class);
            // CLEAR_TOP brings an existing main activity to the front and removes the activities
            // above it.
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            globalContext.startActivity(intent1);
            // The event is posted sticky, so a subscriber that registers after the activity starts
            // still receives the home-tab selection.
            EventBus.getDefault().postSticky(new SelectTabEvent("tag_tab_home"));
        } else if (actionType == keys.getActionCourseTab()) {
            //切换到课程标签
            QbankAppInitializer.getInstance().setTargetTab(1);
            // The course tab is stored as index 1 in QbankAppInitializer and is also posted
            // sticky, so both a later reader and a late subscriber see it. No activity is started
            // in this branch.
            EventBus.getDefault().postSticky(new SelectTabEvent("tag_tab_course"));
        } else if (actionType == keys.getActionShareMiniProgram()) {
            //分享
            List<SharePlatform> sharePlatformList = new ArrayList<>();
            // The image path is used when the share falls back to an image. The mini-program path
            // decides whether a WeChat friends share becomes a mini-program card.
            String imgUri = intent.getStringExtra(keys.getShareImagePathKey());
            String miniAppPath = intent.getStringExtra(keys.getMiniProgramPathKey());
            sharePlatformList.add(new SharePlatform("微信好友", PlatformIcons.wechatIcon, Wechat.NAME, null));
            sharePlatformList.add(new SharePlatform("朋友圈", PlatformIcons.momentsIcon, WechatMoments.NAME, null));
            //获取当前业务
            String textContent1 = "我在示例网校" + CourseHelper.getSkuName(globalContext) + "做题呢，你也来参加吧！";
            // Title and text both use the sentence built with the current SKU name, and the fixed
            // logo address serves as both link and image. The title and content extras read
            // earlier are not used here.
            com.evdanix.library.share.ShareUtils.show2(globalContext, new ShareParamsBuilder()
                    .setContentText(textContent1)
                    .setTitle(textContent1)
                    .setShareUrl("https://cdn.example/image/sharelogo.png")
                    .setImgUrl("https://cdn.example/image/sharelogo.png")
                    .setLauncherResId(AppConfig.getShareIconRes())
                    .setSharePlatformsList(sharePlatformList)
                    .setShareContentCallback(new ShareContentCallback() {
                        @Override
                        public void onShare(final Platform platform, final Platform.ShareParams paramsToShare) {
                            PermissionHelper.requestPermissions(globalContext, new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // WeChat friends with a valid mini-program path gets the
                                    // mini-program fields and returns. WeChat without a path, and
                                    // Moments, fall through to the image share. Any other platform
                                    // returns with its params unchanged.
                                    if (platform.getName().equalsIgnoreCase(Wechat.NAME)) {
                                        if (CommonUtils2.isValidString(miniAppPath)) {
                                            // In a debug build the path is shown in a toast; the
                                            // build-type string must be valid before it is
                                            // compared.
                                            if (CommonUtils2.isValidString(AppConfig.getBuildType()) && AppConfig.getBuildType().equals("debug")) {
                                                ToastUtils.showLong(miniAppPath);
                                            }
                                            // The path, account name and share type 11 are set
                                            // together for the mini-program card.
                                            paramsToShare.setWxPath(miniAppPath);
                                            paramsToShare.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
                                            paramsToShare.setShareType(11);
                                            // An API environment of "release" gives program type
                                            // 0; any other value, including null, gives 2.
                                            paramsToShare.setWxMiniProgramType("release".equals(AppConfig.getApiEnv()) ? 0 : 2);
                                            return;
                                        }
                                    } else if (!platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                                        return;
                                    }
                                    //没有小程序路径时按图片分享
                                    paramsToShare.setShareType(2);
                                    paramsToShare.setImagePath(imgUri);
                                }

                                @Override
                                public void onDenied(List<String> list) {
                                    ToastUtils.showCenter("权限获取失败");
                                }
                            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }));
        }
    }
}
