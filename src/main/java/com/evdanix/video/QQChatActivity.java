/*
 * Shows a web page whose URL comes from the qqUrl intent extra, inside a WebView with a title bar
 * and a no-network panel. initOperation uses webView, context, url and noNetworkLayout, so
 * initViews and initResources must have run before it. Page callbacks show and dismiss a progress
 * dialog, copy the page title into the bar, and switch to the no-network panel on load errors.
 * There, a retry button reloads the URL once the network is available. Lifecycle methods forward
 * pause and resume to the WebView and an analytics agent, and the WebView is destroyed with the
 * activity.
 */
package com.evdanix.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.video.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import app.util3.CommonUtils2;
import app.util3.ToastUtils;

public class QQChatActivity extends BaseActivity {

    private WebView webView;

    private ImageView rightImage;
    private TextView titleView;
    private TextView rightTitleView;
    private LinearLayout backLayout;
    private RelativeLayout rightLayout;
    private Button retryButton;
    private RelativeLayout noNetworkLayout;
    private Context context;
    private String url;

    @Override
    public void initOperation() {
        webView.setWebChromeClient(new WebChromeClient());
        WebViewProxy.getSettingsProxy(webView).setJavaScriptEnabled(true);
        // This passes true, but WebViewProxy.setAllowFileAccessProxy always writes false.
        // getSettingsProxy also turns file access off on each call.
        WebViewProxy.setAllowFileAccessProxy(WebViewProxy.getSettingsProxy(webView), true);
        WebViewProxy.getSettingsProxy(webView).setDefaultTextEncodingName("UTF-8");
        WebViewProxy.getSettingsProxy(webView).setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The cache mode is chosen once, from the network state at setup. When offline,
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy even if it has expired.
        if (CommonUtils2.isNetworkAvailable(context)) {
            WebViewProxy.getSettingsProxy(webView).setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // 断网使用缓存
            WebViewProxy.getSettingsProxy(webView).setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar title is replaced with the loaded page's own title.
                titleView.setText(webView.getTitle());
                dismissProgressDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start shows the progress dialog and makes the WebView visible again,
                // which undoes the hiding done in onReceivedError.
                showProgressDialog(null);
                webView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the no-network panel takes the WebView's place, and the WebView
                // is pointed at a bundled blank asset page.
                noNetworkLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                webView.loadUrl("file:///android_asset/empty_html.html");
            }
        });
    }

    @Override
    public void initResources() {
        context = this;
        String url = getIntent().getStringExtra("qqUrl");
        // Kept in a field so that both the first load and the retry button load the same URL.
        this.url = url;
    }

    @Override
    public void initViews() {
        webView = (WebView) findViewById(R.id.web_qqchat);
        rightImage = (ImageView) findViewById(R.id.iv_bar_right);
        titleView = (TextView) findViewById(R.id.bar_title);
        rightTitleView = (TextView) findViewById(R.id.tv_bar_right);
        backLayout = (LinearLayout) findViewById(R.id.action_bar_back);
        rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        rightTitleView.setVisibility(View.GONE);
        retryButton = (Button) findViewById(R.id.againbutton);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.nonetwork_layout);
        rightLayout.setVisibility(View.GONE);



    }

    @Override
    public void initLayout() {
        setContentView(R.layout.video_activity_qqchat);
    }

    @Override
    public void initListener() {
        backLayout.setOnClickListener(this);
        // The next call replaces this listener, so clicks on the retry button reach the anonymous
        // listener below, not onClick.
        retryButton.setOnClickListener(this);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads only when the network is available. Otherwise it shows a toast and
                // leaves the no-network panel visible.
                if (CommonUtils2.isNetworkAvailable(context)) {
                    noNetworkLayout.setVisibility(View.GONE);
                    webView.loadUrl(url);
                } else {
                    ToastUtils.showToast(context, getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy, and the field is cleared, so nothing may
        // use webView after this point.
        webView.destroy();
        webView=null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume mirror each other. The analytics page ends and the WebView pauses with
        // onPause, and both start again with onResume.
        MobclickAgent.onPageEnd("WebTeacherActivity");
        MobclickAgent.onPause(this);
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        webView.onResume();
        MobclickAgent.onPageStart("WebTeacherActivity");
        MobclickAgent.onResume(this);
    }
}
