/*
 * Builds and sends share content for live and replay lessons. getShareContent reads lesson data
 * from the Intent and maps the source and share type to a share id. For the two mock-exam ids
 * shared to WeChat it hands a mini-program path to a callback and returns. Otherwise it asks the
 * server for text templates and passes the result, or null on failure, to showLivingContent or
 * showVodContent. Those either fill the templates and call share, or build fixed fallback text for
 * showShareDefualt. The static source, share id and WeChat callback fields carry state between
 * these calls.
 */
package duia.living.sdk.core.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.library.share.ShareParamsBuilder;
import com.evdanix.library.share.ShareUtils;
import com.evdanix.module_frame.living.APPReflect;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.entity.ShareContentEntity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.init.LivingCreater;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.core.utils.AppUtils;

import app.util.CommonUtils2;

/**
 * 分享内容的拼接类
 *
 */
public class LivingShareContentUtils {

    /**
     * Each id pairs a source with live or replay, so getShareContent picks one from the Intent's
     * source and share_Type; for example source 2 with "record" gives 12, and source 2 with any
     * other type gives 11.
     */
    public final static int SHARE_TYPE_ID_GKK_LIVING = 11;
    public final static int SHARE_TYPE_ID_GKK_RECORD = 12;
    public final static int SHARE_TYPE_ID_ZK_LIVING = 13;
    public final static int SHARE_TYPE_ID_ZK_RECORD = 14;
    public final static int SHARE_TYPE_ID_ZTK_LIVING = 16;
    public final static int SHARE_TYPE_ID_ZTK_RECORD = 17;
    /**
     * 直播回放-->微信考试
     */
    public final static int SHARE_TYPE_ID_WMOCK_RECORD = 18;
    /**
     * 直播-->微信考试
     */
    public final static int SHARE_TYPE_ID_WMOCK_LIVING = 19;


    /**
     * 1=ZK  2=GKK 3=ztk 4=微信考试 注意和外层区别
     */
    private static int mShareSource;

    /**
     * Set only by the three-argument onLivingShare and never cleared, so later calls through the
     * other entry points still reach the last callback that was stored here.
     */
    private static APPReflect.IShareWachat mIShareWachat;

    /**
     * 分享
     */
    public static void onLivingShare(Context context, Intent intent, String platName) {
        // Runs with the caller's Context and whatever WeChat callback is already stored.
        getShareContent(context, intent, platName);
    }

    /**
     * 设置微信分享回调后分享
     */
    public static void onLivingShare(Intent intent, String platName, APPReflect.IShareWachat iShareWachat) {
        // Stored before the request starts, because both the mock-exam branch and share() read
        // this field instead of taking it as an argument.
        mIShareWachat = iShareWachat;
        getShareContent(ApplicationHolder.getApplication(), intent, platName);
    }
    /**
     * 反射调用的分享
     */
    public static void reflectLivingShare(Intent intent, String platName) {
        // Same as the three-argument overload but keeps any stored callback and uses the
        // application Context.
        getShareContent(ApplicationHolder.getApplication(), intent, platName);

    }

    /**
     * shareTypeId 11:gkk直播课分享   12:gkk回放课分享    13:zk直播课分享   14:zk回放课分享
     * 16:ztk直播课分享   17:ztk回放课分享   18:微信考试回放分享   19:微信考试直播分享
     */
    public static int shareTypeId;

    /**
     * 获取分享标题等内容
     */
    public static void getShareContent(final Context context, Intent intent, final String platfrom) {

        // The extras read here are captured by the observer below, so they must be final for the
        // asynchronous callbacks.
        final String shareTitle = intent.getStringExtra("share_Title");
        final String skuName = intent.getStringExtra("skuName");
        final String shareUrl = intent.getStringExtra("shareUrl");
        // A missing source extra gives -1, which matches no branch, so nothing is shared once the
        // content step runs.
        mShareSource = intent.getIntExtra("source", -1);
        final String className = intent.getStringExtra("className");
        final String shareType = intent.getStringExtra("share_Type");

        // Any share_Type other than "record" is treated as live.
        if (shareType.equals("record")) {
            // If the source is none of 1 to 4, shareTypeId keeps the value left by the previous
            // call, because this static field is not reset.
            if (mShareSource == 2) {
                shareTypeId = SHARE_TYPE_ID_GKK_RECORD;
            } else if (mShareSource == 1) {
                shareTypeId = SHARE_TYPE_ID_ZK_RECORD;
            } else if (mShareSource == 3) {
                shareTypeId = SHARE_TYPE_ID_ZTK_RECORD;
            } else if (mShareSource == 4) {
                shareTypeId = SHARE_TYPE_ID_WMOCK_RECORD;
            }
        } else {
            if (mShareSource == 2) {
                shareTypeId = SHARE_TYPE_ID_GKK_LIVING;
            } else if (mShareSource == 1) {
                shareTypeId = SHARE_TYPE_ID_ZK_LIVING;
            } else if (mShareSource == 3) {
                shareTypeId = SHARE_TYPE_ID_ZTK_LIVING;
            } else if (mShareSource == 4) {
                shareTypeId = SHARE_TYPE_ID_WMOCK_LIVING;
            }
        }
        // Mock-exam shares to WeChat friends skip the server request and go to the callback as a
        // mini-program path; other platforms fall through to the normal request.
        if (shareTypeId == SHARE_TYPE_ID_WMOCK_RECORD || shareTypeId == SHARE_TYPE_ID_WMOCK_LIVING) {
            if (platfrom.equals(Wechat.NAME)) {
                if (mIShareWachat != null) {
                    // The title is wrapped in fixed text; the picture is a fixed image address
                    // rather than one from the server.
                    String content = "【星火学苑】我正在《"+shareTitle+"》学习";
                    String path = "";
                    if (shareTypeId == SHARE_TYPE_ID_WMOCK_RECORD) {
                        // The replay path uses the room, record and live ids of the current lesson
                        // data, with courseId sent as mockExamId; shareTitle is appended without
                        // URL encoding.
                        path = "/openclass/pages/replay/player/index?roomId=" + LVDataTransfer.getInstance().getLvData().vodPlayUrl + "&recordId=" + LVDataTransfer.getInstance().getLvData().vodccRecordId + "&id=0&share=1&liveid=" + LVDataTransfer.getInstance().getLvData().vodccLiveId +
                                "&skuId=" + LVDataTransfer.getInstance().getLvData().skuID + "&name=" + shareTitle +
                                        "&com_type=mock&mockExamId=" + LVDataTransfer.getInstance().getLvData().courseId;
                    } else if (shareTypeId == SHARE_TYPE_ID_WMOCK_LIVING) {
                        // The live path uses liveId as the room id and fixes recordId and liveid
                        // to 0.
                        path = "/openclass/pages/live/player/index?roomId=" + LVDataTransfer.getInstance().getLvData().liveId + "&recordId=0&id=0&share=1&liveid=0&skuId=" + LVDataTransfer.getInstance().getLvData().skuID + "&roomTitle="+shareTitle+
                                "&com_type=mock&mockExamId=" + LVDataTransfer.getInstance().getLvData().courseId;
                    }
                    mIShareWachat.onShreWachat(content, "http://img.example/app/icon/mock_jf.png", path);
                }
                // Returns even when no callback is stored, so a WeChat mock-exam share without a
                // callback does nothing.
                return;
            }
        }

        // Requests the share templates for this app type and share id; the observer then chooses
        // replay or live handling again from shareType.
        ServiceGenerator.getService(LivingRestApi.class)
                .getShareContent(LivingCreater.getInstance().appType, shareTypeId)
                .compose(RxSchedulers.<ShareContentEntity>compose())
                .subscribe(new BaseObserver<ShareContentEntity>() {

                    // On a network error a null entity is passed, which makes the content methods
                    // use their built-in fallback text.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (shareType.equals("record")) {
                            showVodContent(null, context, shareTitle, skuName, shareUrl, mShareSource, className, platfrom);
                        } else {
                            showLivingContent(null, context, shareTitle, skuName, shareUrl, mShareSource, className, platfrom);
                        }
                    }

                    // A server-reported failure is handled the same way as a network error.
                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (shareType.equals("record")) {
                            showVodContent(null, context, shareTitle, skuName, shareUrl, mShareSource, className, platfrom);
                        } else {
                            showLivingContent(null, context, shareTitle, skuName, shareUrl, mShareSource, className, platfrom);
                        }
                    }

                    @Override
                    protected void onSuccess(ShareContentEntity shareContentEntity) {
                        // The server templates are used only when both title and content are
                        // non-empty; a missing Weibo text alone does not cause the fallback.
                        if (!TextUtils.isEmpty(shareContentEntity.getTxContent()) && !TextUtils.isEmpty(shareContentEntity.getTxTitle())) {
                            if (shareType.equals("record")) {
                                showVodContent(shareContentEntity, context, shareTitle, skuName, shareUrl, mShareSource, className, platfrom);
                            } else {
                                showLivingContent(shareContentEntity, context, shareTitle, skuName, shareUrl, mShareSource, className, platfrom);
                            }
                        } else {
                            //请求没有返回title或内容的情况下
                            if (shareType.equals("record")) {
                                showVodContent(null, context, shareTitle, skuName, shareUrl, mShareSource, className, platfrom);
                            } else {
                                showLivingContent(null, context, shareTitle, skuName, shareUrl, mShareSource, className, platfrom);
                            }
                        }
                    }
                });
    }

    /**
     * 直播的分享文案的处理
     */
    public static void showLivingContent(ShareContentEntity release, Context context, String shareTitle, String skuName, String shareUrl, int mShareSource, String className, String
            platfrom) {
        // These stay empty only on the source-outside-1-to-4 path, which returns before they are
        // used.
        String txTitle = "";
        String txContent = "";
        String weiboContent = "";
        // The mShareSource parameter hides the static field of the same name, but callers pass
        // that field, so both hold the same value.
        if (mShareSource == 1) {

            // Fallback is chosen when there is no server entity or either placeholder value is
            // missing, so a template is never filled with an empty class or product name.
            if (release == null || TextUtils.isEmpty(className) || TextUtils.isEmpty(skuName)) {
                // AppUtils.getAppName supplies the bracketed prefix; shareTitle fills both the
                // title and content.
                txTitle = "【" + AppUtils.getAppName() + "】我正在《" + shareTitle + "》学习";
                txContent = "我正在听星火在线《" + shareTitle + "》的直播课，快来跟我一起学习吧！";
            } else {
                // replace copies className and skuName literally, so "$" or "\" in them stays
                // as typed. BX is replaced before SKU.
                txTitle = (release.getTxTitle() != null) ? release.getTxTitle().replace("BX", className).replace("SKU", skuName) : "";
                // Example: a template "BX at SKU" with className "Math" and skuName "CPA" becomes
                // "Math at CPA"; a null template gives empty text rather than failing.
                txContent = (release.getTxContent() != null) ? release.getTxContent().replace("BX", className).replace("SKU", skuName) : "";
                if (release.getWeiboContent() != null) {
                    weiboContent = release.getWeiboContent().replace("BX", className);
                    weiboContent = weiboContent.replace("SKU", skuName);
                }
                // Returns so the fallback share at the end of the method is not also started.
                share(context, release, txTitle, txContent, weiboContent, shareUrl, platfrom);
                return;

            }

        } else if (mShareSource == 2) {
            // For the open-class source the template keys are GKK and SKU, so the fallback checks
            // shareTitle instead of className.
            if (release == null || TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(skuName)) {
                txTitle = "【" + AppUtils.getAppName() + "】正在免费直播《" + shareTitle + "》";
                txContent = "我正在听星火在线《" + skuName + "》的公开课直播，快来跟我一起学习吧！";
            } else {
                // GKK is replaced by the lesson title, not the class name.
                txTitle = (release.getTxTitle() != null) ? release.getTxTitle().replace("GKK", shareTitle).replace("SKU", skuName) : "";
                txContent = (release.getTxContent() != null) ? release.getTxContent().replace("GKK", shareTitle).replace("SKU", skuName) : "";
                if (release.getWeiboContent() != null) {
                    weiboContent = release.getWeiboContent().replace("GKK", shareTitle);
                    weiboContent = weiboContent.replace("SKU", skuName);
                }
                share(context, release, txTitle, txContent, weiboContent, shareUrl, platfrom);
                return;
            }
        } else if (mShareSource == 3 || mShareSource == 4) {
            if (release == null || TextUtils.isEmpty(className) || TextUtils.isEmpty(skuName)) {
                // For sources 3 and 4, the fallback text uses shareTitle, since the check above
                // allows an empty className here.
                txTitle = "【" + AppUtils.getAppName() + "】我正在《" + shareTitle + "》学习";
                txContent = "我正在听星火在线《" + shareTitle + "》的直播课，快来跟我一起学习吧！";
            } else {
                txTitle = (release.getTxTitle() != null) ? release.getTxTitle().replace("BX", className).replace("SKU", skuName) : "";
                txContent = (release.getTxContent() != null) ? release.getTxContent().replace("BX", className).replace("SKU", skuName) : "";
                if (release.getWeiboContent() != null) {
                    weiboContent = release.getWeiboContent().replace("BX", className);
                    weiboContent = weiboContent.replace("SKU", skuName);
                }
                share(context, release, txTitle, txContent, weiboContent, shareUrl, platfrom);
                return;
            }
        } else {
            // Unknown sources share nothing.
            return;
        }
        // Fallback shares use the app's configured picture address and launcher icon instead of a
        // server image.
        showShareDefualt(context, txTitle, txContent, ApplicationHolder.getApplication().getResources().getString(R.string.lv_share_picurl), shareUrl, R.drawable.ic_launcher, platfrom);
    }

    /**
     * The first text parameter is used as the title and the second as the body; for Weibo the body
     * is followed by the link.
     */
    private static void showShareDefualt(Context context, String shareContent, final String finalShareContent, String shareImgUrl, final String finalShareUrl, int icon, String platfrom) {
        // The task report runs before the share is started and whether or not the share later
        // succeeds; failures in it are swallowed by completeTasks.
        completeTasks(LVDataTransfer.getInstance().getLvData().userID,4,-1);

        ShareUtils.shareWithCallback(context, shareContent, finalShareContent, shareImgUrl, finalShareUrl, icon, platfrom, null, new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                // WeChat Moments shows only the title, so the body text is put in both fields.
                if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {  //WechatMoments朋友圈   Friends 微信好友
                    paramsToShare.setTitle(finalShareContent);
                    paramsToShare.setText(finalShareContent);
                } else if (platform.getName().equalsIgnoreCase(SinaWeibo.NAME)) {
                    // The URL is cleared for Weibo and appended to the text instead, so the link
                    // still shows in the post.
                    paramsToShare.setUrl("");
                    paramsToShare.setText(finalShareContent + finalShareUrl);

                }
            }
        });
    }

    /**
     * 回播/微信考试的分享内容
     */
    public static void showVodContent(ShareContentEntity release, Context context, String shareTitle, String skuName, String shareUrl, int mShareSource, String
            className, String
                                              platfrom) {
        // Follows the same pattern as showLivingContent, with replay-specific fallback wording for
        // each source.
        String txTitle = "";
        String txContent = "";
        String weiboContent = "";
        if (mShareSource == 1) {

            // The order of the emptiness checks differs from the live method but the result is the
            // same: any missing value leads to the fallback.
            if (release == null || TextUtils.isEmpty(skuName) || TextUtils.isEmpty(className)) {
                txTitle = "【" + AppUtils.getAppName() + "】我在《" + shareTitle + "》学习";
                txContent = "我正在听星火在线《" + shareTitle + "》的课程，快来跟我一起学习吧！";
            } else {
                txTitle = (release.getTxTitle() != null) ? release.getTxTitle().replace("BX", className).replace("SKU", skuName) : "";
                txContent = (release.getTxContent() != null) ? release.getTxContent().replace("BX", className).replace("SKU", skuName) : "";
                if (release.getWeiboContent() != null) {
                    weiboContent = release.getWeiboContent().replace("BX", className);
                    weiboContent = weiboContent.replace("SKU", skuName);
                }
                share(context, release, txTitle, txContent, weiboContent, shareUrl, platfrom);
                return;
            }

        } else if (mShareSource == 2) {
            // For source 2 the fallback title uses shareTitle while the content uses skuName.
            if (release == null || TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(skuName)) {
                txTitle = "【" + AppUtils.getAppName() + "】免费课程《" + shareTitle + "》";
                txContent = "我正在听星火在线《" + skuName + "》的公开课，快来跟我一起学习吧！";
            } else {
                txTitle = (release.getTxTitle() != null) ? release.getTxTitle().replace("GKK", shareTitle).replace("SKU", skuName) : "";
                txContent = (release.getTxContent() != null) ? release.getTxContent().replace("GKK", shareTitle).replace("SKU", skuName) : "";
                if (release.getWeiboContent() != null) {
                    weiboContent = release.getWeiboContent().replace("GKK", shareTitle);
                    weiboContent = weiboContent.replace("SKU", skuName);
                }
                share(context, release, txTitle, txContent, weiboContent, shareUrl, platfrom);
                return;
            }
        } else if (mShareSource == 3 || mShareSource == 4) {
            // Sources 3 and 4 share the same template keys and fallback text as source 1.
            if (release == null || TextUtils.isEmpty(skuName) || TextUtils.isEmpty(className)) {
                txTitle = "【" + AppUtils.getAppName() + "】我在《" + shareTitle + "》学习";
                txContent = "我正在听星火在线《" + shareTitle + "》的课程，快来跟我一起学习吧！";
            } else {
                txTitle = (release.getTxTitle() != null) ? release.getTxTitle().replace("BX", className).replace("SKU", skuName) : "";
                txContent = (release.getTxContent() != null) ? release.getTxContent().replace("BX", className).replace("SKU", skuName) : "";
                if (release.getWeiboContent() != null) {
                    weiboContent = release.getWeiboContent().replace("BX", className);
                    weiboContent = weiboContent.replace("SKU", skuName);
                }
                share(context, release, txTitle, txContent, weiboContent, shareUrl, platfrom);
                return;
            }
        } else {
            return;
        }
        // Reached only from the fallback branches, because every template branch returns after
        // calling share.
        showShareDefualt(context, txTitle, txContent, ApplicationHolder.getApplication().getResources().getString(R.string.lv_share_picurl), shareUrl, R.drawable.ic_launcher, platfrom);

    }

    /**
     * Reads the static mShareSource set in getShareContent and the stored WeChat callback, so it
     * depends on getShareContent having run first.
     */
    private static void share(Context context, final ShareContentEntity release, final String txTitle2,
                              final String txContent2, final String weiboContent2, final String shareUrl,
                              String platfrom) {
        if (platfrom.equals(Wechat.NAME)) {

            // Open-class shares to WeChat friends go to the callback as a mini-program path using
            // the course id and the server image; without a callback they fall through to a normal
            // share.
            if (mShareSource == 2) {
                if (mIShareWachat != null) {
                    String path = "openclass/pages/class_detail/class_detail?liveId=" + LVDataTransfer.getInstance().getLvData().courseId;
                    // release cannot be null here for the shown callers, because share is only
                    // called from branches that checked it.
                    mIShareWachat.onShreWachat(txTitle2, release.getTxUrl(), path);
                    return;
                }
            }
        }


        // The shown callers always pass a non-null entity, so this check always passes for them.
        if (release != null) {
            final String shareImgUrl = release.getTxUrl();
            // An invalid share link shows a toast and skips the task report; with a valid link the
            // report is sent before the share.
            if (CommonUtils2.isValidString(shareUrl)) {
                completeTasks(LVDataTransfer.getInstance().getLvData().userID,4,-1);
                // The picture comes from the server entity, unlike the fallback path, and the
                // launcher resource differs from the fallback one.
                ShareUtils.share(context, new ShareParamsBuilder()
                        .contentText(txContent2)
                        .title(txTitle2)
                        .shareUrl(shareUrl)
                        .imgUrl(shareImgUrl)
                        .platName(platfrom)
                        .launcherResId(R.drawable.tc_ic_launcher)
                        .customizeCallback(new ShareContentCustomizeCallback() {
                            @Override
                            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                // Moments shows only the title, so the content text goes in both
                                // fields.
                                if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {  //WechatMoments朋友圈   Friends 微信好友
                                    paramsToShare.setTitle(txContent2);
                                    paramsToShare.setText(txContent2);
                                } else if (platform.getName().equalsIgnoreCase(SinaWeibo.NAME)) {
                                    // Weibo gets the filled Weibo template followed by the link;
                                    // if the server sent no Weibo template this is just the link.
                                    paramsToShare.setUrl("");
                                    paramsToShare.setText(weiboContent2 + shareUrl);

                                }
                            }
                        }));
            } else {
                ToastUtils.showCenter("暂不支持分享");
            }
        }
    }

    /**
     * Calls ReuseCoreApi.completeTasks through reflection, so the call is resolved only at run
     * time.
     */
    public static void completeTasks(long mid, int task, int usetimes) {

        try {
            java.lang.reflect.Method method = ReuseCoreApi.class.getDeclaredMethod("completeTasks", long.class, int.class, int.class);
            // The Class object is passed as the receiver, which Java ignores when the target
            // method is static.
            method.invoke(ReuseCoreApi.class, mid, task, usetimes);
        } catch (Exception e) {
            // Any lookup or invocation failure is only printed, so callers go on to share whatever
            // happens here.
            e.printStackTrace();
        }
    }
}
