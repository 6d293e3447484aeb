/*
 * Abstract screen that shows one web page in an AgentWeb view and lets subclasses steer it through
 * three hooks. The URL and fallback title arrive as intent extras. initView builds the AgentWeb
 * inside rl_content and registers a supportJs bridge, so page scripts reach dealWithJs. Every
 * navigation request goes through webViewClient, which decides whether the view loads the link.
 * The on-screen back button and the back key both first ask back with the current page URL, and
 * the AgentWeb lifecycle follows onPause, onResume and onDestroy.
 */
package com.evdanix.tool_core.waplogin;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evdanix.tool_core.R;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import app.util.CommonUtils2;

public abstract class BaseWebViewActivity extends DActivity {


    private TextView tv_title;
    private TextView tv_title_right;
    private ImageView iv_title_right;

    private ImageView iv_back;
    private FrameLayout fl_wback;
    private RelativeLayout rl_content;
    /**
     * Null until initView builds it; public so subclasses can drive the page, and the lifecycle
     * and back handlers null-check it.
     */
    public AgentWeb agentWeb;

    private String title;
    private String url;

    /**
     * Called with each URL the page tries to open; return true to have the view load it, false to
     * drop that navigation and keep the current page.
     */
    protected abstract boolean webViewClient(String webResourceRequest);

    /**
     * Given the URL currently shown; returning false makes the back button and back key do
     * nothing, while true lets them go back in history or close the screen.
     */
    protected abstract boolean back(String backUrl);

    /**
     * Receives every bridge call from page scripts; objData is null when the script sent no data.
     */
    protected abstract void dealWithJs(int type, JSONObject objData);

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        tv_title = (TextView) FBIA(R.id.tv_title);
        tv_title_right = (TextView) FBIA(R.id.tv_title_right);
        iv_back = (ImageView) FBIA(R.id.iv_back);
        fl_wback = (FrameLayout) FBIA(R.id.fl_wback);
        iv_title_right = (ImageView) FBIA(R.id.iv_title_right);
        rl_content = (RelativeLayout) FBIA(R.id.rl_content);
    }


    @Override
    public int getCreateViewLayoutId() {
        return R.layout.tc_activity_basewebview;
    }

    public TextView getRightTv(){
        return tv_title_right;
    }

    public ImageView getRightIv(){
        return iv_title_right;
    }


    @Override
    public void initDataAfterView() {

        url = getIntent().getStringExtra("url");
        Log.e("BaseWebViewActivity", "url:" + url);
        title = getIntent().getStringExtra("title");
        // Without a valid url extra the screen finishes and returns before loadUrl is reached.
        if (!CommonUtils2.isValidString(url)) {
            finish();
            return;
        }
        agentWeb.getUrlLoader().loadUrl(url);

    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(fl_wback, this);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Clears the container first so the AgentWeb view is the only child of rl_content.
        rl_content.removeAllViews();
        //控件有所不同
        agentWeb = AgentWeb.with(this).setAgentWebParent(rl_content, new RelativeLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {

                        // Funnels the request-based callback into the string overload so both
                        // callback paths share the same webViewClient check; returning true stops
                        // the WebView from loading the URL on its own.
                        shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
                        return true;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                        Log.e("BaseWebViewActivity", "shouldOverrideUrlLoading url:" + s);
                        // The navigation is always consumed here, so the page changes only when
                        // the subclass hook approves and explicitly loads the URL.
                        boolean shouldLoad = webViewClient(s);
                        if(shouldLoad){
                            webView.loadUrl(s);
                        }
                        return true;
                    }
                }).setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView webView, String s) {
                        super.onReceivedTitle(webView, s);
                        // Shows the page title passed through setTitle when the page reports one,
                        // else the title extra; for example, an empty page title leaves the extra
                        // on screen.
                        tv_title.setText(CommonUtils2.isValidString(s) ? setTitle(s, title) : title);
                    }
                })//设置WebChromeClient类
                .setMainFrameErrorView(R.layout.webview_tool_core_nonet_layout, -1)//参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .closeWebViewClientHelper()
                .createAgentWeb()//创建AgentWeb。
                .ready()//设置 WebSettings。
                .go(url);

        // Exposes the bridge to page scripts under the name supportJs; both overloads forward to
        // dealWithJs and hand an empty string back to the script.
        agentWeb.getJsInterfaceHolder().addJavaObject("supportJs", new BaseSupportJs() {
            @Override
            protected String handleJs(int type) {
                dealWithJs(type, null);
                return "";
            }

            @Override
            protected String handleJs(int type, JSONObject data) {
                dealWithJs(type, data);
                return "";
            }
        });

    }

    /**
     * Hook for subclasses to reshape the page title; t is the title extra, and this default
     * ignores it and keeps the page title.
     */
    public String setTitle(String title, String t) {
        return title;
    }


    @Override
    public void onClick(View v) {
        // When back allows it, agentWeb.back() walks page history and the screen finishes only
        // when there is nothing left to go back to; if the web view was never built the screen
        // simply finishes.
        if (v.getId() == R.id.fl_wback) {
            if (agentWeb != null) {
                if (back(agentWeb.getWebCreator().getWebView().getUrl())) {
                    if (!agentWeb.back()) {
                        finish();
                    }
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down the web view before the activity itself is destroyed.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A false back result consumes the key so nothing happens; otherwise AgentWeb first tries
        // to step back in page history, and only if it cannot does the default activity handling
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (agentWeb != null) {
                if (!back(agentWeb.getWebCreator().getWebView().getUrl())) {
                    return true;
                } else {
                    if (agentWeb.handleKeyEvent(keyCode, event)) {
                        return true;
                    }
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        // The web view pauses and resumes before super, guarded because agentWeb may not be built
        // yet.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause(); // 暂停WebView

        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();//恢复WebView继续使用
        }
        super.onResume();
    }

}
