package com.evdanix.library.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Whether the client app of a share platform is on the device, as the share SDK's platform reports
 * it.
 */
public class ShareAppChecker {

    public static boolean isWechatInstalled(Context context) {
        return isClientValid(Wechat.NAME);
    }

    public static boolean isQQInstalled(Context context) {
        return isClientValid(QQ.NAME);
    }

    public static boolean isSinaWeiboInstalled(Context context) {
        return isClientValid(SinaWeibo.NAME);
    }

    private static boolean isClientValid(String name) {
        Platform platform = ShareSDK.getPlatform(name);
        return platform != null && platform.isClientValid();
    }
}
