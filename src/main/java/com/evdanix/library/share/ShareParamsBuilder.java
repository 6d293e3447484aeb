/*
 * Fluent builder that creates one ShareParams in its constructor and writes each call straight
 * into it, returning itself so calls chain; ShareUtils.share then reads that object through
 * getParams.
 */
package com.evdanix.library.share;

import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class ShareParamsBuilder {


    ShareParams params;

    /**
     * Returns the same live instance the builder keeps writing to, so later builder calls also
     * change an object already handed out.
     */
    public ShareParams getParams() {
        return params;
    }

    public ShareParamsBuilder() {

        params = new ShareParams();

    }


    public ShareParamsBuilder contentText(String contentText) {
        params.setContentText(contentText);
        return this;
    }


    public ShareParamsBuilder customizeCallback(ShareContentCustomizeCallback customizeCallback) {
        params.setCustomizeCallback(customizeCallback);
        return this;
    }


    public ShareParamsBuilder launcherResId(int launcherResId) {
        params.setLauncherResId(launcherResId);
        return this;
    }


    public ShareParamsBuilder imgUrl(String imgUrl) {
        params.setImgUrl(imgUrl);
        return this;
    }


    public ShareParamsBuilder platName(String platName) {
        params.setPlatName(platName);
        return this;
    }


    public ShareParamsBuilder shareUrl(String shareUrl) {
        params.setShareUrl(shareUrl);
        return this;
    }


    public ShareParamsBuilder title(String title) {
        params.setTitle(title);
        return this;
    }


}
