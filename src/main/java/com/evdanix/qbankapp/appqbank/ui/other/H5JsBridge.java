package com.evdanix.qbankapp.appqbank.ui.other;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.evdanix.qbankapp.appqbank.utils.ShareUtils;
import com.evdanix.qbankapp.appqbank.utils.WxMiniProgramLauncher;

import app.callback.ShareCallback;
import config.AppConfig;

/**
 * What the plain web page ({@link H5ToNormalWebViewActivity}, page object {@code supportJs}) asks of
 * the app: share its content, open the WeChat mini program the page was opened with ({@code wx_path},
 * {@code wx_originalId}), and close the page. WebView calls these on a background thread, so each one
 * runs on the UI thread.
 */
public class H5JsBridge {

    /** ShareUtils' type that shares the given content as it is. */
    private static final int SHARE_TYPE_DIRECT = 6;

    private final Activity activity;
    private final ShareCallback shareCallback;
    private final String wxPath;
    private final String wxOriginalId;

    public H5JsBridge(Activity activity, ShareCallback shareCallback, String wxPath, String wxOriginalId) {
        this.activity = activity;
        this.shareCallback = shareCallback;
        this.wxPath = wxPath;
        this.wxOriginalId = wxOriginalId;
    }

    @JavascriptInterface
    public void share(final String content, final String imgUrl, final String shareUrl) {
        activity.runOnUiThread(() -> ShareUtils.share(activity, content, imgUrl, shareUrl, SHARE_TYPE_DIRECT, shareCallback));
    }

    /** 0 opens the released mini program (app 258546), 2 the trial one. */
    @JavascriptInterface
    public void jumpToMiniProgram() {
        if (wxOriginalId == null || wxOriginalId.isEmpty()) {
            return;
        }
        activity.runOnUiThread(() -> WxMiniProgramLauncher.openMiniProgram(activity, wxOriginalId, wxPath,
                AppConfig.getAppId() == 258546 ? 0 : 2));
    }

    @JavascriptInterface
    public void finishPage() {
        activity.runOnUiThread(() -> {
            if (activity instanceof ActivityFinisher) {
                ((ActivityFinisher) activity).finishActivity();
            } else {
                activity.finish();
            }
        });
    }
}
