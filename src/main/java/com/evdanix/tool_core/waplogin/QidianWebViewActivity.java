/*
 * Shows the URL from the intent extras in a plain WebView taken from the layout, not an AgentWeb
 * view. initView sets up the client, chrome client and settings, then loads the URL. The client
 * keeps http and https links in the view and hands other schemes to installed apps, while page
 * progress drives the activity's progress indicator. Settings come through the lancet helper,
 * which turns off file access, before JavaScript and built-in zoom are switched on. Neither the
 * back button nor the back key walks page history.
 */
package com.evdanix.tool_core.waplogin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.evdanix.tool_core.R;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import app.util.CommonUtils2;

public class QidianWebViewActivity extends DActivity {

    /**
     * Web view declared in the layout and found in findView; it is the only web view this screen
     * drives, and onDestroy destroys it.
     */
    WebView qd_webview;
    private TextView tv_title;
    private TextView tv_title_right;

    private View rl_title_layout;
    private RelativeLayout rl_back;
    private RelativeLayout rl_content;

    private String title;
    private boolean isShowTitle;
    private String url;

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        tv_title = (TextView) FBIA(R.id.tv_title);
        rl_content = (RelativeLayout) FBIA(R.id.rl_content);
        rl_back = (RelativeLayout) FBIA(R.id.rl_back);
        tv_title_right = (TextView) FBIA(R.id.tv_title_right);
        rl_title_layout = FBIA(R.id.rl_title_layout);
        qd_webview=(WebView) FBIA(R.id.qd_webview);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_core_qidian_webview;
    }


    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initDataBeforeView() {

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // Defaults to true so the title bar shows unless a caller passes false.
        isShowTitle=getIntent().getBooleanExtra("isShowTitle",true);
        // A missing url requests finish without returning from the method.
        if (!CommonUtils2.isValidString(url)) {
            finish();
        }
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(rl_back, this);
        BindingClickHelper.bindClick(tv_title_right, this);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        initWebView();
        rl_title_layout.setVisibility(isShowTitle?View.VISIBLE:View.GONE);

    }

    /**
     * Needs qd_webview from findView; the URL loads last, once the client, chrome client and
     * settings are in place.
     */
    public void initWebView(){
        // The right title text is hidden; it is still bound to onClick, but onClick reacts only to
        // rl_back, so clicks on it do nothing.
        tv_title_right.setVisibility(View.GONE);
        qd_webview.setWebViewClient(new WebViewClient() {

                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                    // Routes the request-based callback into the string overload so both callback
                    // paths share the scheme check; returning true means the view never loads the
                    // URL by itself.
                    shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                    // Non-web schemes open through an installed app if one resolves the intent and
                    // are consumed either way; a thrown exception returns false so the WebView
                    // handles the link.
                    try {
                        //非 http:// 或 https:// 的链接交给系统处理，例如 tel:xxxxxxx
                        if (!s.startsWith("http://") && !s.startsWith("https://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                            if (isInstall(intent)){
                                startActivity(intent);
                            }
                            return true;
                        }
                    } catch (Exception e) {
                        return false;
                    }
                    webView.loadUrl(s);
                    return true;
                }
        });
        qd_webview.setWebChromeClient(new WebChromeClient() {
            // Activity progress runs from 0 to 10000, so the WebView's 0 to 100 value is scaled by
            // 100; for example, 45 percent becomes 4500.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //设置进度
                setProgress(newProgress * 100);
            }
        });

        //设置
        WebSettings settings = QidianWebViewActivity$_lancet.com_evdanix_webview_hook_WebViewHookList_getSettingsProxy(qd_webview);
        //开启js功能
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        //加载url
        qd_webview.loadUrl(url);

    }

    /**
     * True when some activity accepts the implicit intent; checking first keeps startActivity from
     * failing for schemes no app handles.
     */
    public boolean isInstall(Intent intent) {
        return getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }


    @Override
    public void onClick(View v) {
        // Closes the screen without stepping back through page history.
        if (v.getId() == R.id.rl_back) {
          finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (qd_webview != null) {
            // Stops any pending load before destroying the view, guarded in case the view was
            // never found.
            qd_webview.stopLoading();
            qd_webview.destroy();
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // There is no web history handling here, so the back key goes straight to the default
        // activity behaviour.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
