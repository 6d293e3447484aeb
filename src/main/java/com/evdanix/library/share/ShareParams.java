/*
 * Holder of share inputs whose package-private fields ShareUtils.share reads directly;
 * hiddenPlatforms and listener have no setter and can only be assigned from within this package.
 */
package com.evdanix.library.share;

import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class ShareParams {
    String title;
    String contentText;
    String imgUrl;
    String shareUrl;
    /**
     * Passed unchanged into the share config; shareQuick sends -1 here.
     */
    int launcherResId;
    String platName;
    String[] hiddenPlatforms;
    ShareContentCustomizeCallback customizeCallback;
    ShareUtils.ShareListener listener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }


    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLauncherResId(int launcherResId) {
        this.launcherResId = launcherResId;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }



}
