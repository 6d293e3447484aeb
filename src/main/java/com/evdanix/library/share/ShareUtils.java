/*
 * Entry points for sharing; all but show2 end in shareInternal. With a platform name it fills a
 * ShareConfig and calls ShareHelper.share for that one platform; without one it builds a selfshare
 * ShareParamsBuilder with a platform list from a ShareConfig and calls
 * ShareHelper.shareWithBuilder. In both paths the caller's ShareContentCustomizeCallback is
 * wrapped in a ShareContentCallback that forwards only when it is non-null. shareQuick and
 * shareWithListener narrow down to shareWithCallback with fewer arguments.
 */
package com.evdanix.library.share;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.evdanix.library.share.selfshare.ShareConfig;
import com.evdanix.library.share.selfshare.ShareContentCallback;
import com.evdanix.library.share.selfshare.ShareHelper;
import com.evdanix.library.share.selfshare.SharePlatform;
import com.evdanix.library.share.selfshare.ShareResultListener;

import java.util.HashMap;
import java.util.List;

public class ShareUtils {

    private static void shareInternal(final Context context, String title, String contentText,
                                      String imgUrl, String shareUrl, int launcherResId,
                                      String platName, String[] hiddenPlatforms, ShareListener builder,
                                      final ShareContentCustomizeCallback shareContentCustomizeCallback) {


        //带平台名字，判断直接分享该平台
        if (!TextUtils.isEmpty(platName)) {
            // TextUtils.isEmpty treats null and "" alike, so both take the list branch below.
            ShareConfig shareConfig = new ShareConfig();
            shareConfig.setTitle(title);
            shareConfig.setContentText(contentText);
            shareConfig.setImgUrl(imgUrl);
            shareConfig.setShareUrl(shareUrl);
            shareConfig.setLauncherResId(launcherResId);
            shareConfig.setHiddenPlatforms(hiddenPlatforms);
            shareConfig.setShareSdkBackListener(builder);
            shareConfig.setShareContentCustomizeCallback(new ShareContentCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams sp) {
                    // The wrapper is always created, so this null check is what lets callers pass
                    // no customize callback.
                    if (shareContentCustomizeCallback != null) {
                        shareContentCustomizeCallback.onShare(platform, sp);
                    }
                }
            });
            SharePlatform platform = new SharePlatform();
            platform.setPlatName(platName);
            // builder is passed twice: stored on the config as the share SDK listener and again as
            // ShareHelper's own argument.
            ShareHelper.share(context, shareConfig, platform, builder);
        }
        //不带平台名字，默认列表全部显示出来
        else {
            ShareConfig shareConfig = new ShareConfig();
            shareConfig.setHiddenPlatforms(hiddenPlatforms);
            // The list is read only after hidden platforms are set on the same config, and is then
            // handed to the builder together with those same hidden platforms.
            List<SharePlatform> platList = shareConfig.getPlatformsList();
            ShareHelper.shareWithBuilder(context, new com.evdanix.library.share.selfshare.ShareParamsBuilder()
                    .setTitle(title)
                    .setContentText(contentText)
                    .setImgUrl(imgUrl)
                    .setShareUrl(shareUrl)
                    .setLauncherResId(launcherResId)
                    .setHiddenPlatforms(hiddenPlatforms)
                    .setShareSdkBackListener(builder)
                    .setSharePlatformsList(platList)
                    .setShareContentCallback(new ShareContentCallback() {
                        @Override
                        public void onShare(Platform platform, Platform.ShareParams sp) {
                            if (shareContentCustomizeCallback != null) {
                                shareContentCustomizeCallback.onShare(platform, sp);
                            }
                        }
                    }));
        }

    }

    /**
     * 先获取ShareParamsBuilder的参数，再调用shareInternal
     */
    public static void share(Context context, ShareParamsBuilder shareParamsBuilder) {
        // Unlike the other entry points this one forwards hiddenPlatforms and listener from the
        // params object rather than passing null.
        ShareParams p = shareParamsBuilder.getParams();
        shareInternal(context, p.title,p.contentText,p.imgUrl, p.shareUrl,
                p.launcherResId, p.platName, p.hiddenPlatforms,
                p.listener, p.customizeCallback);
    }

    public static void show2(Context context, com.evdanix.library.share.selfshare.ShareParamsBuilder shareParamsBuilder) {
        // Bypasses shareInternal: the selfshare builder's params show themselves with the given
        // context.
        shareParamsBuilder.getShareParams().show(context);
    }



    /**
     *快速分享，不要回调监听
     */
    public static void shareQuick(Context context,String title, String contentText, String imgUrl,String shareUrl){
        // launcherResId -1 and a null platform name send this to the platform list branch, with no
        // listener and no customize callback.
        ShareUtils.shareWithListener(context,title, contentText, imgUrl, shareUrl, -1, null, null);
    }

    public static void shareWithListener(Context context,String title, String contentText, String imgUrl,
                                         String shareUrl, int launcherResId, String platName, ShareListener builder) {

        shareWithCallback(context, title, contentText, imgUrl, shareUrl, launcherResId, platName, builder, null);

    }

    public static void shareWithCallback(Context context, String title, String contentText, String imgUrl,
                                         String shareUrl, int launcherResId, String platName,
                                         ShareListener builder, ShareContentCustomizeCallback shareContentCustomizeCallback) {
        // hiddenPlatforms is always null on this path.
        shareInternal(context, title, contentText, imgUrl, shareUrl,
                launcherResId, platName, null, builder, shareContentCustomizeCallback);
    }

    public static ShareListener shareListener;
    /**
     * Narrows ShareResultListener by redeclaring its two callbacks; onSuccess receives the
     * platform, an int and a result map as passed to it.
     */
    public interface ShareListener extends ShareResultListener {
        @Override
        void onSuccess(Platform platform, int i, HashMap<String, Object> hashMap);

        @Override
        void onFailure();
    }


}
