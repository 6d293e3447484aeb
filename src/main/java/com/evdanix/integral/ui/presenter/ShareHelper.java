/*
 * Static helpers that run shares through ShareSDK. shareContent first fetches server-side share
 * text and links and fills the product name into them. It then either sends a WeChat mini-program
 * card directly or opens the OnekeyShare panel with overrides for Moments and Weibo; the callback
 * only drives a loading indicator around the request. shareWithImage shares a local image file to
 * WeChat, Moments, Weibo or QQ and toasts the outcome. Both report a task completion to
 * ReuseCoreApi: shareContent once content arrives, and shareWithImage at entry, before any
 * platform check.
 */
package com.evdanix.integral.ui.presenter;

import android.content.Context;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.integral.R;
import com.evdanix.integral.api.RestClassApi;
import com.evdanix.integral.entity.CommodityInfoEntity;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.entity.ShareContentEntity;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import app.callback.ShareCallback;
import config.AppConfig;
import common.CourseHelper;
import session.UserSession;
import app.util.CommonUtils2;

public class ShareHelper {

    /**
     * 拿到分享内容
     */
    public static void shareContent(Context mContext, CommodityInfoEntity productInfoEntity, String platform, ShareCallback callback, int taskId) {
        // A null or empty platform returns before the loading indicator appears, so no matching
        // hide call is needed.
        if (!CommonUtils2.isValidString(platform))
            return;
        // Every outcome of the request below (success, error or exception) calls hideShareLoading,
        // which keeps show and hide paired.
        callback.showShareLoading();
        ServiceGenerator.getService(RestClassApi.class)
                .getShareContent(AppConfig.getAppType(), 19)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ShareContentEntity>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        callback.hideShareLoading();
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.hideShareLoading();
                    }

                    @Override
                    protected void onSuccess(ShareContentEntity shareContentEntity) {
                        callback.hideShareLoading();
                        // Task completion is reported as soon as content arrives, before the user
                        // picks a target or confirms the share.
                        ReuseCoreApi.completeTasks(UserSession.getUserId(), 3, taskId);
                        // Every "DHSPM" placeholder is replaced literally, so the product name is
                        // inserted as it is.
                        String text = shareContentEntity.getTxContent().replace("DHSPM", productInfoEntity.getName());
                        String weiboText = shareContentEntity.getWeiboContent().replace("DHSPM", productInfoEntity.getName());
                        // The link is used only when getUserOriLink() is 0; any other value leaves
                        // it empty. e.g. userOriLink 1 gives an empty url for every platform,
                        // except Weibo when it has its own link.
                        String url = shareContentEntity.getUserOriLink() == 0 ? shareContentEntity.getTxLink() : "";
                        // Weibo prefers its own link and falls back to the shared link, which may
                        // itself be empty.
                        String weiboUrl = CommonUtils2.isValidString(shareContentEntity.getWeiboLink())?shareContentEntity.getWeiboLink():url;

                        // Platform names are matched case-insensitively here, unlike in
                        // shareWithImage.
                        if (platform.equalsIgnoreCase(Wechat.NAME)) {
                            Platform wechat =   ShareSDK.getPlatform(Wechat.NAME);
                            Platform.ShareParams sp = new Platform.ShareParams();
                            sp.setTitle(text);
                            sp.setText(text);
                            // The WeChat card uses a bundled drawable as its image rather than the
                            // server image URL.
                            sp.setImageData(BitmapFactory.decodeResource(mContext.getResources(),
                                    R.drawable.intg_def_share_xcx));
                            sp.setUrl(shareContentEntity.getTxUrl());
                            // The mini-program page query holds the sharer id, current subject,
                            // app type and product id. A missing or empty activity id is sent as
                            // "0", e.g. ...comId=12&actId=0.
                            sp.setWxPath("integral/index/templates/webview/webview?shareUserId=" + UserSession.getUserId()
                                    + "&skuId=" + CourseHelper.getSkuId(mContext) + "&appType=" + AppConfig.getAppType()
                                    + "&platform=1&skip=original&" + "shareType=true&comId=" + productInfoEntity.getId()
                                    + "&actId=" +(CommonUtils2.isValidString(productInfoEntity.getActId())?productInfoEntity.getActId():"0"));
                            // The mini-program type is 0 for the one app id tested here and 2
                            // otherwise.
                            sp.setWxMiniProgramType(AppConfig.getAppId()==258546?0:2);
                            sp.setWxUserName("YOUR_MINI_PROGRAM_ID");
                            sp.setShareType(Platform.SHARE_WXMINIPROGRAM);//设置分享小程序的类型
                            // The listener is set on the platform before share is called, so it
                            // receives this share's outcome; each callback only toasts its own
                            // name.
                            wechat.setPlatformActionListener(new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    ToastUtils.showCenter("onComplete");
                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {
                                    ToastUtils.showCenter("onError");
                                }

                                @Override
                                public void onCancel(Platform platform, int i) {
                                    ToastUtils.showCenter("onCancel");

                                }
                            });
                            wechat.share(sp);
                        } else {
                            // Other platforms go through the OnekeyShare panel. It starts from the
                            // server title, image URL, filled text and link, then applies the
                            // per-platform overrides below.
                            OnekeyShare oks = new OnekeyShare();
                            //分享标题
                            oks.setTitle(shareContentEntity.getTxTitle());
                            //网络图片
                            oks.setImageUrl(shareContentEntity.getTxUrl());
                            //平台设置
                            oks.setPlatform(platform);
                            //分享内容
                            oks.setText(text);
                            oks.setTitleUrl(url);
                            oks.setUrl(url);
                            if (platform.equalsIgnoreCase(WechatMoments.NAME)) { //这里是分享到朋友圈
                                // Moments also uses the filled text as the title, replacing the
                                // server title.
                                oks.setTitle(text);
                                oks.setText(text);
                            } else if (platform.equalsIgnoreCase(SinaWeibo.NAME)) {
                                // Weibo gets no separate URL field; the link is appended straight
                                // to the Weibo text, so text T and link L give "TL" with no
                                // separator.
                                oks.setUrl("");
                                oks.setText(weiboText + "" + weiboUrl);
                            }
                            oks.show(mContext);
                        }
                    }
                });
    }

    /**
     * 分享图片
     *
     * @param platform Wechat.NAME
     * @param path     分享的图片路径
     */
    public static void shareWithImage(Context context, String platform, String path) {
        // Reported unconditionally at entry, so it is sent even when the platform is unsupported
        // or WeChat is missing.
        ReuseCoreApi.completeTasks(UserSession.getUserId(), 2, -1);

        final OnekeyShare oks = new OnekeyShare();

        // The outcome toasts are registered before the platform check, but they only fire for a
        // share that reaches show.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform arg0, int arg1, final HashMap<String, Object> arg2) {
                ToastUtils.showCenter("分享成功");
            }

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                ToastUtils.showCenter("分享失败");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                ToastUtils.showCenter("分享取消");
            }
        });
        // Platform names are matched case-sensitively here; both WeChat targets require the
        // installed client.
        if (platform.equals(Wechat.NAME) || platform.equals(WechatMoments.NAME)) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            if (!api.isWXAppInstalled()) {
                ToastUtils.showCenter("安装微信客户端方可分享，抱歉");
                return;
            } else {
                // 微信分享
                oks.setImagePath(path);
            }
        } else if (platform.equals(SinaWeibo.NAME)) {
            oks.setImagePath(path);
            // Weibo additionally receives a text made of a single space.
            oks.setText(" ");
        } else if (platform.equals(QQ.NAME)) {
            oks.setImagePath(path);
        } else {
            // Any other platform returns without showing anything.
            return;
        }
        oks.setPlatform(platform);
        oks.show(context);
    }
}
