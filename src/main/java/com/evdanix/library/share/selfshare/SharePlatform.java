/*
 * Serializable description of one share target: the ShareSDK platform name that ShareHelper
 * dispatches to, a platform string, an icon resource and drawable, a self-callback flag, and
 * optional success and failure toast texts. The shorter constructors chain into the full one with
 * selfCallBack false and both texts empty, so the default toasts apply. The no-argument
 * constructor leaves the texts null, which ShareHelper's isEmpty checks treat the same way.
 */
package com.evdanix.library.share.selfshare;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class SharePlatform implements Serializable {
    /**
     * Null or empty makes ShareHelper show the platform grid with hidden platforms; otherwise the
     * name must match an installed platform or the share is skipped.
     */
    private String platName;
    private String platform;
    private int platform_icon;
    private Drawable drawable;
    /**
     * Only stored and exposed here; ShareHelper does not read it.
     */
    private boolean selfCallBack;
    /**
     * Package-private, so code in the same package can set these texts directly as well as through
     * the setters.
     */
    String shareSuccess;
    String shareFaile;

    public SharePlatform() {
    }

    /**
     * @param platform      平台
     * @param platform_icon 分享图标
     * @param platName      分享平台名称
     * @param drawable      平台图标
     */
    public SharePlatform(String platform, int platform_icon, String platName, Drawable drawable) {
        this(platform, platform_icon, platName, drawable, false);
    }

    public SharePlatform(String platform, int platform_icon, String platName, Drawable drawable, boolean selfCallBack) {
        this(platform, platform_icon, platName, drawable, selfCallBack, "", "");

    }

    public SharePlatform(String platform, int platform_icon, String platName, Drawable drawable, boolean selfCallBack, String shareSuccess, String shareFaile) {
        this.platform = platform;
        this.platform_icon = platform_icon;
        this.drawable = drawable;
        this.platName = platName;
        this.selfCallBack = selfCallBack;
        this.shareSuccess = shareSuccess;
        this.shareFaile = shareFaile;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getPlatName() {
        return platName;
    }

    public String getPlatform() {
        return platform;
    }

    public int getPlatform_icon() {
        return platform_icon;
    }

    public String getShareFaile() {
        return shareFaile;
    }

    public String getShareSuccess() {
        return shareSuccess;
    }

    public boolean isSelfCallBack() {
        return selfCallBack;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlatform_icon(int platform_icon) {
        this.platform_icon = platform_icon;
    }

    public void setSelfCallBack(boolean selfCallBack) {
        this.selfCallBack = selfCallBack;
    }

    public void setShareFaile(String shareFaile) {
        this.shareFaile = shareFaile;
    }

    public void setShareSuccess(String shareSuccess) {
        this.shareSuccess = shareSuccess;
    }
}
