/*
 * Fluent builder that fills the ShareConfig returned by ShareConfig.getInstance with text, URLs,
 * image sources, platform lists and callbacks for ShareHelper.shareWithBuilder. Every setter
 * writes straight into that one object and returns this for chaining; getShareParams returns the
 * same object rather than a copy.
 */
package com.evdanix.library.share.selfshare;

import java.util.List;

public class ShareParamsBuilder {
    ShareConfig shareParams = null;

    public ShareParamsBuilder() {
        // reset runs before getInstance; swapping the two would give the builder the config
        // obtained before resetting.
        ShareConfig.reset();
        shareParams = ShareConfig.getInstance();
    }

    public ShareConfig getShareParams() {
        return shareParams;
    }

    public ShareParamsBuilder setContentText(String contentText) {
        shareParams.setContentText(contentText);
        return this;
    }

    /**
     * Platform names to hide from the grid; ShareHelper ignores them when a specific SharePlatform
     * name is targeted.
     */
    public ShareParamsBuilder setHiddenPlatforms(String... platforms) {
        shareParams.setHiddenPlatforms(platforms);
        return this;
    }

    public ShareParamsBuilder setShareContentCallback(ShareContentCallback shareContentCallback) {
        shareParams.setShareContentCustomizeCallback(shareContentCallback);
        return this;
    }

    /**
     * ShareHelper treats 0 and -1 as no icon, while needsPermission counts only positive ids.
     */
    public ShareParamsBuilder setLauncherResId(int launcherResId) {
        shareParams.setLauncherResId(launcherResId);
        return this;
    }

    public ShareParamsBuilder setImagePath(String imagePath) {
        shareParams.setImagePath(imagePath);
        return this;
    }

    public ShareParamsBuilder setImgUrl(String imgUrl) {
        shareParams.setImgUrl(imgUrl);
        return this;
    }

    public ShareParamsBuilder setSharePlatformsList(List<SharePlatform> sharePlatformsList) {
        shareParams.setSharePlatformsList(sharePlatformsList);
        return this;
    }

    public ShareParamsBuilder setShareSdkBackListener(ShareResultListener shareSdkBackListener) {
        shareParams.setShareSdkBackListener(shareSdkBackListener);
        return this;
    }

    public ShareParamsBuilder setShareSelfCallBack(ShareSelfCallback shareSelfCallBack) {
        shareParams.setShareSelfCallBack(shareSelfCallBack);
        return this;
    }

    public ShareParamsBuilder setShareUrl(String shareUrl) {
        shareParams.setShareUrl(shareUrl);
        return this;
    }

    public ShareParamsBuilder setTitle(String title) {
        shareParams.setTitle(title);
        return this;
    }
}
