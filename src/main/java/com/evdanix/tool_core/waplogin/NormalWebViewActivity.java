/*
 * Concrete screen that opens the URL from its intent extras in an AgentWeb view, with a title bar
 * the isShowTitle extra can hide. initDataBeforeView reads the extras, and initView builds the web
 * view and then shows or hides the title bar. The web view client keeps http and https links
 * inside the view and hands other schemes to installed apps. Pages whose URL contains
 * /appointmentShow close the screen on back instead of walking history. AgentWeb's lifecycle
 * follows the activity's pause, resume and destroy.
 */
package com.evdanix.tool_core.waplogin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.evdanix.tool_core.R;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import app.util.CommonUtils2;

public class NormalWebViewActivity extends DActivity {

    private TextView tv_title;
    private TextView tv_title_right;

    private View rl_title_layout;
    private RelativeLayout rl_back;
    private RelativeLayout rl_content;
    private AgentWeb agentWeb;

    private String title;
    /**
     * Defaults to true when the extra is absent, so the title bar shows unless a caller passes
     * false.
     */
    private boolean isShowTitle;
    private String url;

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        tv_title = (TextView) FBIA(R.id.tv_title);
        rl_content = (RelativeLayout) FBIA(R.id.rl_content);
        rl_back = (RelativeLayout) FBIA(R.id.rl_back);
        tv_title_right = (TextView) FBIA(R.id.tv_title_right);
        rl_title_layout = FBIA(R.id.rl_title_layout);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_core_normal_webview;
    }


    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initDataBeforeView() {

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        isShowTitle=getIntent().getBooleanExtra("isShowTitle",true);
        // A missing or invalid url requests finish, but the method carries on without returning.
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
        // GONE removes the title bar from the layout entirely, so the page fills the space it
        // would have taken.
        rl_title_layout.setVisibility(isShowTitle?View.VISIBLE:View.GONE);

    }

    public void initWebView(){
        rl_content.removeAllViews();
        //控件有所不同
        agentWeb = AgentWeb.with(this).setAgentWebParent(rl_content, new RelativeLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView webView, String s) {
                        super.onReceivedTitle(webView, s);
                        // Falls back to the title extra when the page reports no usable title.
                        tv_title.setText(CommonUtils2.isValidString(s) ? s : title);
                    }
                })//设置WebChromeClient类
                .setMainFrameErrorView(R.layout.webview_tool_core_nonet_layout, -1)//参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新
                .setWebViewClient(new WebViewClient() {
                    // Any certificate error cancels the request, so the page with the bad
                    // certificate is not loaded.
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // 证书错误时挂起连接
                        handler.cancel();

                    }

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {

                        // Routes the request-based callback into the string overload so both
                        // callback paths share the scheme check; returning true keeps the WebView
                        // from loading the URL by itself.
                        shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
                        return true;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                        // Any scheme other than http or https, such as mailto:, becomes an
                        // ACTION_VIEW intent that starts only if an installed activity can take
                        // it; the link is consumed either way, so the WebView never tries to load
                        // it.
                        try {
                            //非 http:// 或 https:// 的链接交给系统处理，例如 tel:xxxxxxx
                            if (!s.startsWith("http://") && !s.startsWith("https://")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                                if (isInstall(intent)) {
                                    startActivity(intent);
                                }
                                return true;
                            }
                        } catch (Exception e) {
                            // If building or starting the intent throws, returning false lets the
                            // WebView handle the URL itself.
                            return false;
                        }
                        // Web links load in the same view, keeping navigation inside this screen.
                        webView.loadUrl(s);
                        return true;

                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .closeWebViewClientHelper()
                .createAgentWeb()//创建AgentWeb。
                .ready()//设置 WebSettings。
                .go(url);
        // Settings are adjusted once the view exists: text never renders below size 8, and the
        // right title text is hidden.
        WebSettings settings = agentWeb.getAgentWebSettings().getWebSettings();
        settings.setMinimumFontSize(8);
        tv_title_right.setVisibility(View.GONE);

    }

    /**
     * True when at least one activity resolves the intent under MATCH_DEFAULT_ONLY, meaning one
     * that accepts implicit starts; checking first keeps startActivity from failing for schemes no
     * app handles.
     */
    public boolean isInstall(Intent intent) {
        return getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }


    @Override
    public void onClick(View v) {
        // On /appointmentShow pages the back button closes the screen outright; elsewhere it steps
        // back in history and closes only when none is left. With no valid current URL the click
        // does nothing.
        if (v.getId() == R.id.rl_back) {
            if (agentWeb != null) {
                if (CommonUtils2.isValidString(agentWeb.getWebCreator().getWebView().getUrl())) {
                    if (agentWeb.getWebCreator().getWebView().getUrl().contains("/appointmentShow")) {
                        finish();
                    } else {
                        if (!agentWeb.back()) {
                            finish();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the web view through AgentWeb before the activity goes away.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key on an /appointmentShow page finishes immediately; every other key, and back
        // on any other page, goes to AgentWeb first, which steps back in page history for the back
        // key, before the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (agentWeb != null) {
                if (CommonUtils2.isValidString(agentWeb.getWebCreator().getWebView().getUrl())) {
                    if (agentWeb.getWebCreator().getWebView().getUrl().contains("/appointmentShow")) {
                        finish();
                        return true;
                    }
                }
            }
        }


        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Pauses the web view before the activity itself pauses; onResume mirrors this order.
        agentWeb.getWebLifeCycle().onPause(); // 暂停WebView
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();//恢复WebView继续使用
        super.onResume();
    }

}
