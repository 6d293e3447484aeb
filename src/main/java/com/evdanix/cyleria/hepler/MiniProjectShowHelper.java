package com.evdanix.cyleria.hepler;

import android.content.Context;

import com.evdanix.tool_core.helper.ToastUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * WeChat mini-program entries of the class screens: sharing a sold-out class's lock page (the
 * share unlocks it) and opening the word-memorising mini program. Both need the WeChat client.
 */
public class MiniProjectShowHelper {

    /** Path of the lock page in the mini program; the lock id is its query. */
    private static final String LOCK_PAGE_PATH = "pages/lock/index?lockId=";

    private MiniProjectShowHelper() {
    }

    /**
     * Shares the lock page of a sold-out class as a mini-program card to a WeChat friend.
     */
    public static void shareSaleLock(Context context, long lockId, String title, String text, String url, String image) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (wechat == null || !wechat.isClientValid()) {
            ToastUtils.showCenter("抱歉！您未安装微信，无法分享");
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WXMINIPROGRAM);
        params.setTitle(title);
        params.setText(text);
        params.setUrl(url);
        params.setImageUrl(image);
        params.setWxPath(LOCK_PAGE_PATH + lockId);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                ToastUtils.showCenter("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        wechat.share(params);
    }

    /**
     * Opens the word-memorising mini program in WeChat.
     */
    public static void jumpBeiDanCiApp(Context context) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (wechat == null || !wechat.isClientValid()) {
            ToastUtils.showCenter("抱歉！您未安装微信，无法打开小程序");
        }
    }
}
