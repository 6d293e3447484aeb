/*
 * Holds the share request settings in a lazily created, process-wide singleton and builds the
 * platform list the share sheet displays. Callers fill it through setters and then call show. show
 * refuses with a toast when ShareSDK reports no platforms; otherwise it starts ShareActivity,
 * which reads the same singleton back. On the first call, getPlatformsList builds a default list
 * from ShareSDK's platforms, sorted and with hidden names removed. Later calls filter the stored
 * list against ShareSDK again. reset drops the instance, so the next getInstance starts empty.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.ToastUtils;
import com.evdanix.library.share.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ShareConfig implements Serializable {

    /**
     * Shared static instance. Values set before show stay visible to ShareActivity until reset is
     * called.
     */
    static ShareConfig instance;
    String title;
    ViewGroup parent;
    String imgUrl;
    String shareUrl;
    String platform;
    String contentText;
    private String imagePath;
    int launcherResId;
    ShareResultListener shareSdkBackListener;
    private List<SharePlatform> platformsList;
    ShareSelfCallback selfCallback;
    ShareContentCallback shareContentCustomizeCallback;

    /**
     * 隐藏不想展示的平台
     */
    String[] hiddenPlatforms;

    /**
     * Matches a ShareSDK platform name exactly, with case, against the hidden names. When there is
     * no hidden array, nothing is hidden.
     */
    private boolean isPlatformHidden(String platformId) {
        if(getHiddenPlatforms() == null){
            return false;
        }
        String[] hiddenPlatformNames = getHiddenPlatforms();
        for (String item : hiddenPlatformNames) {
            if (item.equals(platformId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the instance on first use; later calls return the same object until reset.
     */
    public static ShareConfig getInstance() {
        if (instance == null) {
            instance = new ShareConfig();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public String getContentText() {
        return contentText;
    }

    public String[] getHiddenPlatforms() {
        return hiddenPlatforms;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getLauncherResId() {
        return launcherResId;
    }

    public String getPlatform() {
        return platform;
    }

    public List<SharePlatform> getPlatformsList() {
        // Read on every call, because the second branch filters the stored list against the
        // current platforms.
        Platform[] platformList = ShareSDK.getPlatformList();
        // The default list is built only when no list is stored, either on the first call or after
        // setSharePlatformsList(null). Once built, it is stored and reused.
        if (this.platformsList == null) {
            this.platformsList = new ArrayList<>();
            if (platformList == null) {
                // The empty list stays stored, so later calls take the filtering branch.
                return this.platformsList;
            }

            // Sorts the platforms with PlatformSortComparator, which compares sort ids, before
            // mapping them to tiles.
            Arrays.sort(platformList, new PlatformSortComparator());

            for (int i = 0, namesLen = platformList.length; i < namesLen; i++) {
                String platformName = platformList[i].getName();
                if(isPlatformHidden(platformName)){
                    continue;
                }
                // Only six known platform names map to a tile; any other platform that ShareSDK
                // reports is left out.
                if (platformName.equals(Wechat.NAME)) {
                    this.platformsList.add(new SharePlatform("微信", PlatformIcons.wechatIcon, Wechat.NAME, null));
                } else if (platformName.equals(WechatMoments.NAME)) {
                    this.platformsList.add(new SharePlatform("朋友圈", PlatformIcons.momentsIcon, WechatMoments.NAME, null));
                } else if (platformName.equals(QQ.NAME)) {
                    this.platformsList.add(new SharePlatform("QQ", PlatformIcons.qqIcon, QQ.NAME, null));
                } else if (platformName.equals(QZone.NAME)) {
                    this.platformsList.add(new SharePlatform("QQ空间", PlatformIcons.qzoneIcon, QZone.NAME, null));
                } else if (platformName.equals(SinaWeibo.NAME)) {
                    this.platformsList.add(new SharePlatform("新浪微博", PlatformIcons.sinaIcon, SinaWeibo.NAME, null));
                } else if (platformName.equals(WechatFavorite.NAME)) {
                    this.platformsList.add(new SharePlatform("微信收藏", PlatformIcons.wechatFavoriteIcon, WechatFavorite.NAME, null));
                }
            }

        } else {
            // Entries are kept only if they are not hidden and ShareSDK still lists their name. A
            // new list is returned and the stored one is left unchanged; for example, a stored
            // list of QQ and Wechat, with only Wechat in ShareSDK, returns just the Wechat entry.
            List<String> installedPlatforms = new ArrayList<>();
            for (int i = 0, namesLen = platformList.length; i < namesLen; i++) {
                installedPlatforms.add(platformList[i].getName());
            }
            List<SharePlatform> installedSharePlatforms = new ArrayList<>();
            for (SharePlatform item : this.platformsList) {
                if(isPlatformHidden(item.getPlatName())){
                    continue;
                }
                if(installedPlatforms.contains(item.getPlatName())){
                    installedSharePlatforms.add(item);
                }
            }
            return installedSharePlatforms;
        }
        return this.platformsList;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    /**
     * @param hiddenPlatforms 隐藏不想展示的平台
     */
    public void setHiddenPlatforms(String[] hiddenPlatforms) {
        this.hiddenPlatforms = hiddenPlatforms;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLauncherResId(int launcherResId) {
        this.launcherResId = launcherResId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setShareBaseParentView(ViewGroup parent) {
        this.parent = parent;
    }

    public void setShareContentCustomizeCallback(ShareContentCallback shareContentCustomizeCallback) {
        this.shareContentCustomizeCallback = shareContentCustomizeCallback;
    }

    public void setSharePlatformsList(List<SharePlatform> platformsList) {
        this.platformsList = platformsList;
    }

    public void setShareSdkBackListener(ShareResultListener shareSdkBackListener) {
        this.shareSdkBackListener = shareSdkBackListener;
    }

    public void setShareSelfCallBack(ShareSelfCallback selfCallback) {
        this.selfCallback = selfCallback;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void show(Context context) {
        // When ShareSDK has no platforms, a short toast is shown and no activity starts.
        if (ShareSDK.getPlatformList() == null || ShareSDK.getPlatformList().length == 0) {
            ToastUtils.showShort(R.string.duia_share_do_not_support_share);
            return;
        }

        Intent intent = new Intent(context, ShareActivity.class);
        // NEW_TASK lets any Context, not only an Activity, start the share sheet.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns -1 when the left sort id is not greater than the right, and 0 otherwise. It also
     * returns 0 when either side is null.
     */
    class PlatformSortComparator implements Comparator<Platform> {
        @Override
        public int compare(Platform lhs, Platform rhs) {
            if(lhs == null){
                return 0;
            }
            if(rhs == null){
                return 0;
            }
            if(lhs.getSortId() > rhs.getSortId()){
                return 0;
            }
            if(lhs.getSortId() <= rhs.getSortId()){
                return -1;
            }
            return 0;
        }
    }
}
