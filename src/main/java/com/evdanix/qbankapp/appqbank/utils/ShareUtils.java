package com.evdanix.qbankapp.appqbank.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.library.share.ShareHelper;
import com.evdanix.library.share.selfshare.PlatformIcons;
import com.evdanix.library.share.selfshare.ShareContentCallback;
import com.evdanix.library.share.selfshare.ShareParamsBuilder;
import com.evdanix.library.share.selfshare.SharePlatform;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.entity.ShareContentEntity;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import api.MockApi;
import app.callback.ShareCallback;
import config.AppConfig;
import session.UserSession;
import config.AppConfig;
import io.reactivex.disposables.Disposable;
import live.api.LiveRepository;
import app.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Share helpers that show a sheet with WeChat friends, Moments and QQ, and report a share task on
 * each share.
 */
public class ShareUtils {
    /**
     * Fetches share content from the server for scene 8; any failure, a null body or no usable
     * link shows "暂不支持分享" instead of a sheet.
     */
    public static void shareFromServer(Context mContext, final ShareCallback callback) {
        if (callback != null) {
            // Every exit path below calls hideShareLoading so the loading state shown here is
            // always cleared.
            callback.showShareLoading();
        }
        ServiceGenerator.getService(MockApi.class).
                getShareContent(AppConfig.getAppType(), 8).compose(RxSchedulers.<ShareContentEntity>compose())
                .subscribe(new BaseObserver<ShareContentEntity>() {
                    @Override
                    protected void onException(BaseModel message) {
                        super.onException(message);
                        if (callback != null) {
                            callback.hideShareLoading();
                        }
                        ToastUtils.showCenter("暂不支持分享");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.hideShareLoading();
                        }
                        ToastUtils.showCenter("暂不支持分享");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (callback != null) {
                            // Hands the subscription to the caller so it can dispose the request,
                            // for example when its screen closes.
                            callback.onShareSubscribe(d);
                        }
                    }

                    @Override
                    protected void onSuccess(ShareContentEntity shareContentEntity) {
                        if (callback != null) {
                            callback.hideShareLoading();
                        }
                        if (shareContentEntity != null) {
                            String shareUrl = "";
                            // The server link is used only when getUserOriLink() is 0; otherwise
                            // shareUrl stays empty and the sheet is not shown.
                            if (shareContentEntity.getUserOriLink() == 0) {
                                shareUrl = shareContentEntity.getTxLink();
                            }
                            final String txContent = shareContentEntity.getTxContent();
                            final String weiboContent = shareContentEntity.getWeiboContent();
                            // Weibo uses its own link when the server gives one, else the common
                            // share link.
                            String weiboLink = CommonUtils2.isValidString(shareContentEntity.getWeiboLink()) ? shareContentEntity.getWeiboLink() : shareUrl;
                            if (CommonUtils2.isValidString(shareUrl)) {
                                final String finalShareUrl = weiboLink;
                                List<SharePlatform> sharePlatforms = new ArrayList<>();
                                sharePlatforms.add(new SharePlatform("微信好友", PlatformIcons.wechatIcon, Wechat.NAME, null));
                                sharePlatforms.add(new SharePlatform("朋友圈", PlatformIcons.momentsIcon, WechatMoments.NAME, null));
                                sharePlatforms.add(new SharePlatform("QQ", PlatformIcons.qqIcon, QQ.NAME, null));
                                ShareHelper.showShare(mContext, new ShareParamsBuilder()
                                        .setTitle(shareContentEntity.getTxTitle())
                                        .setContentText(txContent)
                                        .setImgUrl(shareContentEntity.getTxUrl())
                                        .setShareUrl(shareUrl)
                                        .setSharePlatformsList(sharePlatforms)
                                        .setLauncherResId(R.drawable.v3_0_ic_share_launcher)
                                        .setShareContentCallback(new ShareContentCallback() {
                                            @Override
                                            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                                //分享任务
                                                new Thread() {
                                                    @Override
                                                    public void run() {
                                                        super.run();
                                                        try {
                                                            Thread.sleep(3000);
                                                            ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                            ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                                                        }
                                                    }
                                                }.start();
                                                // Moments shows title only, so the body text is also
                                                // used as title; Weibo gets no URL field and the
                                                // link is appended to the text instead.
                                                if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                                                    paramsToShare.setTitle(txContent);
                                                    paramsToShare.setText(txContent);
                                                } else if (platform.getName().equalsIgnoreCase(SinaWeibo.NAME)) {
                                                    paramsToShare.setUrl("");
                                                    paramsToShare.setText(weiboContent + finalShareUrl);
                                                } else {
                                                    return;
                                                }
                                            }
                                        })
                                );
                            } else {
                                ToastUtils.showCenter("暂不支持分享");
                            }
                        } else {
                            ToastUtils.showCenter("暂不支持分享");
                        }
                    }
                });

    }

    /**
     * Type 6 shares the given content directly; any other type first loads server content, falling
     * back to the given arguments if loading fails.
     */
    public static void share(Context mContext, String content, String imgUrl, String shareUrl, int type, final ShareCallback callback) {
        List<SharePlatform> sharePlatforms = new ArrayList<>();
        sharePlatforms.add(new SharePlatform("微信好友", PlatformIcons.wechatIcon, Wechat.NAME, null));
        sharePlatforms.add(new SharePlatform("朋友圈", PlatformIcons.momentsIcon, WechatMoments.NAME, null));
        sharePlatforms.add(new SharePlatform("QQ", PlatformIcons.qqIcon, QQ.NAME, null));
        if (type == 6) {
            ShareHelper.showShare(mContext, new ShareParamsBuilder()
                    .setContentText(content)
                    .setTitle(AppConfig.getInstance().getAppSecret())
                    .setShareUrl(shareUrl)
                    .setImgUrl(imgUrl)
                    .setSharePlatformsList(sharePlatforms)
                    .setLauncherResId(R.drawable.v3_0_ic_share_launcher)
                    .setShareContentCallback(new ShareContentCallback() {
                        @Override
                        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                            ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                            if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                                paramsToShare.setTitle(content);
                                paramsToShare.setText(content);
                            } else if (platform.getName().equalsIgnoreCase(SinaWeibo.NAME)) {
                                paramsToShare.setUrl("");
                                paramsToShare.setText(content + shareUrl);
                            } else {
                                return;
                            }
                        }
                    }));
        } else {
            // Outside type 6 the callback is dereferenced here before any null check, so it must
            // not be null on this path.
            callback.showShareLoading();
            LiveRepository.loadShareContent(type, new BaseObserver<ShareContentEntity>() {
                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    // With no callback to hand the subscription to, the request is disposed at
                    // once.
                    if (callback == null) {
                        d.dispose();
                        return;
                    }
                    callback.onShareSubscribe(d);
                }

                @Override
                protected void onException(BaseModel message) {
                    super.onException(message);
                    if (callback == null) {
                        return;
                    }
                    callback.hideShareLoading();
                    // On a failed load the sheet still opens with the caller's content, URL and
                    // image; this variant adds no Weibo handling.
                    ShareHelper.showShare(mContext, new ShareParamsBuilder()
                            .setContentText(content)
                            .setTitle(AppConfig.getInstance().getAppSecret())
                            .setShareUrl(shareUrl)
                            .setImgUrl(imgUrl)
                            .setSharePlatformsList(sharePlatforms)
                            .setLauncherResId(R.drawable.v3_0_ic_share_launcher)
                            .setShareContentCallback(new ShareContentCallback() {
                                @Override
                                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                    ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                                    if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                                        paramsToShare.setTitle(content);
                                        paramsToShare.setText(content);
                                    } else {
                                        return;
                                    }
                                }
                            }));
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (callback == null) {
                        return;
                    }
                    callback.hideShareLoading();
                    ShareHelper.showShare(mContext, new ShareParamsBuilder()
                            .setContentText(content)
                            .setTitle(AppConfig.getInstance().getAppSecret())
                            .setShareUrl(shareUrl)
                            .setImgUrl(imgUrl)
                            .setSharePlatformsList(sharePlatforms)
                            .setLauncherResId(R.drawable.v3_0_ic_share_launcher)
                            .setShareContentCallback(new ShareContentCallback() {
                                @Override
                                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                    ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                                    if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                                        paramsToShare.setTitle(content);
                                        paramsToShare.setText(content);
                                    } else {
                                        return;
                                    }
                                }
                            }));
                }

                @Override
                protected void onSuccess(ShareContentEntity shareContentEntity) {
                    if (callback == null) {
                        return;
                    }
                    callback.hideShareLoading();
                    if (shareContentEntity != null) {
                        String wechat_cicle_url = "";
                        if (shareContentEntity.getUserOriLink() == 0) {
                            // Inside this branch type is never 6, so the server's link is chosen
                            // whenever getUserOriLink() is 0; otherwise the caller's shareUrl is
                            // kept.
                            wechat_cicle_url = (type == 6) ? shareUrl : shareContentEntity.getTxLink();
                        } else {
                            wechat_cicle_url = shareUrl;
                        }
                        String img_url = shareContentEntity.getTxUrl();
                        // Falls back to the caller's image when the server gives no valid image
                        // URL.
                        if (!CommonUtils2.isValidString(img_url)) {
                            img_url = imgUrl;
                        }
                        final String finalWeiboContent = shareContentEntity.getWeiboContent();
                        // Weibo prefers its dedicated server link, else the same link used for
                        // WeChat.
                        String wb_url = CommonUtils2.isValidString(shareContentEntity.getWeiboLink()) ? shareContentEntity.getWeiboLink() : wechat_cicle_url;
                        final String finalUrl = wb_url;
                        ShareHelper.showShare(mContext, new ShareParamsBuilder()
                                .setContentText(content)
                                .setTitle(AppConfig.getInstance().getAppSecret())
                                .setShareUrl(wechat_cicle_url)
                                .setImgUrl(img_url)
                                .setLauncherResId(R.drawable.v3_0_ic_share_launcher)
                                .setSharePlatformsList(sharePlatforms)
                                .setShareContentCallback(new ShareContentCallback() {
                                    @Override
                                    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                        ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                                        if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                                            paramsToShare.setTitle(content);
                                            paramsToShare.setText(content);
                                        } else if (platform.getName().equalsIgnoreCase(SinaWeibo.NAME)) {
                                            paramsToShare.setUrl("");
                                            paramsToShare.setText(finalWeiboContent + finalUrl);
                                        } else {
                                            return;
                                        }
                                    }
                                }));
                    } else {
                        // A null body still opens the sheet with the caller's arguments, mirroring
                        // the error paths.
                        ShareHelper.showShare(mContext, new ShareParamsBuilder()
                                .setContentText(content)
                                .setTitle(AppConfig.getInstance().getAppSecret())
                                .setShareUrl(shareUrl)
                                .setImgUrl(imgUrl)
                                .setSharePlatformsList(sharePlatforms)
                                .setLauncherResId(R.drawable.v3_0_ic_share_launcher)
                                .setShareContentCallback(new ShareContentCallback() {
                                    @Override
                                    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                        ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                                        if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                                            paramsToShare.setTitle(content);
                                            paramsToShare.setText(content);
                                        } else {
                                            return;
                                        }
                                    }
                                }));
                    }
                }
            });

        }
    }
}
