// Stand-in for AgentWeb (com.just.agentweb.AgentWeb): builds a WebView inside the given parent (with a
// progress bar and an error view), loads the URL in it and offers the page's lifecycle, settings, URL
// loader, JS calls, JS interface objects and back navigation.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.util.Map;

public final class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final Activity activity;
    private final FrameLayout webParentLayout;
    private final WebView webView;
    private final ProgressBar indicator;
    private final int errorLayoutRes;
    private final int errorClickViewId;
    /**
     * Only stored and returned by getSecurityType here; the library uses it to decide how strictly
     * JavaScript interface objects are checked, which this stub never does.
     */
    private final SecurityType securityType;
    private View errorView;
    private boolean mainFrameFailed;

    private final WebCreator webCreator = new WebCreator() {
        @Override
        public WebView getWebView() {
            return webView;
        }

        @Override
        public FrameLayout getWebParentLayout() {
            return webParentLayout;
        }
    };

    private final WebLifeCycle webLifeCycle = new WebLifeCycle() {
        @Override
        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        @Override
        public void onPause() {
            webView.onPause();
        }

        @Override
        public void onDestroy() {
            webView.stopLoading();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    };

    private final IAgentWebSettings agentWebSettings = new IAgentWebSettings() {
        @Override
        public WebSettings getWebSettings() {
            return webView.getSettings();
        }
    };

    private final IUrlLoader urlLoader = new IUrlLoader() {
        @Override
        public void loadUrl(String url) {
            webView.loadUrl(url);
        }

        @Override
        public void loadUrl(String url, Map<String, String> headers) {
            webView.loadUrl(url, headers);
        }

        @Override
        public void reload() {
            hideErrorView();
            webView.reload();
        }

        @Override
        public void stopLoading() {
            webView.stopLoading();
        }

        @Override
        public void loadData(String data, String mimeType, String encoding) {
            webView.loadData(data, mimeType, encoding);
        }

        @Override
        public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    };

    private final JsAccessEntrace jsAccessEntrace = new JsAccessEntrace() {
        @Override
        public void callJs(String js, ValueCallback<String> callback) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(js, callback);
            } else {
                webView.loadUrl(js);
            }
        }

        @Override
        public void callJs(String js) {
            callJs(js, null);
        }

        @Override
        public void quickCallJs(String method, ValueCallback<String> callback, String... params) {
            StringBuilder sb = new StringBuilder();
            sb.append("javascript:").append(method);
            if (params == null || params.length == 0) {
                sb.append("()");
            } else {
                sb.append("(");
                for (int i = 0; i < params.length; i++) {
                    if (i > 0) {
                        sb.append(",");
                    }
                    sb.append("\"").append(params[i]).append("\"");
                }
                sb.append(")");
            }
            callJs(sb.toString(), callback);
        }

        @Override
        public void quickCallJs(String method, String... params) {
            quickCallJs(method, null, params);
        }

        @Override
        public void quickCallJs(String method) {
            quickCallJs(method, (String[]) null);
        }
    };

    private final JsInterfaceHolder jsInterfaceHolder = new JsInterfaceHolder() {
        @SuppressLint("JavascriptInterface")
        @Override
        public JsInterfaceHolder addJavaObject(String name, Object o) {
            webView.addJavascriptInterface(o, name);
            return this;
        }

        @Override
        public JsInterfaceHolder addJavaObjects(Map<String, Object> maps) {
            for (Map.Entry<String, Object> entry : maps.entrySet()) {
                addJavaObject(entry.getKey(), entry.getValue());
            }
            return this;
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    private AgentWeb(CommonBuilder builder) {
        this.activity = builder.activity;
        this.errorLayoutRes = builder.errorLayoutRes;
        this.errorClickViewId = builder.errorClickViewId;
        this.securityType = builder.securityType;
        webParentLayout = new FrameLayout(activity);
        webView = new WebView(activity);
        webParentLayout.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.useIndicator) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            int height = (int) (2 * activity.getResources().getDisplayMetrics().density);
            webParentLayout.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            indicator = null;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");

        WebViewClient client = builder.webViewClient != null ? builder.webViewClient : new WebViewClient();
        client.agentWeb = this;
        webView.setWebViewClient(client);
        WebChromeClient chromeClient = builder.webChromeClient != null ? builder.webChromeClient : new WebChromeClient();
        chromeClient.agentWeb = this;
        webView.setWebChromeClient(chromeClient);

        if (builder.parent != null) {
            if (builder.layoutParams != null) {
                builder.parent.addView(webParentLayout, builder.layoutParams);
            } else {
                builder.parent.addView(webParentLayout);
            }
        }
    }

    public static AgentBuilder with(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity can not be null .");
        }
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireActivity());
    }

    // ------------------------------------------------------------------ page events

    void onPageStarted() {
        mainFrameFailed = false;
        if (indicator != null) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setProgress(0);
        }
    }

    void onPageFinished() {
        if (indicator != null) {
            indicator.setVisibility(View.GONE);
        }
        if (!mainFrameFailed) {
            hideErrorView();
        }
    }

    void onProgress(int progress) {
        if (indicator != null) {
            indicator.setProgress(progress);
            indicator.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    void onMainFrameError() {
        mainFrameFailed = true;
        // With no error layout set (0, the builder default, or -1) nothing is shown here, whereas
        // the library falls back to a built-in error page.
        if (errorLayoutRes == 0 || errorLayoutRes == -1) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(errorLayoutRes, webParentLayout, false);
            View clickView = errorClickViewId == -1 ? errorView : errorView.findViewById(errorClickViewId);
            if (clickView != null) {
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        urlLoader.reload();
                    }
                });
            }
            webParentLayout.addView(errorView);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    // ------------------------------------------------------------------ API

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public IAgentWebSettings getAgentWebSettings() {
        return agentWebSettings;
    }

    public IUrlLoader getUrlLoader() {
        return urlLoader;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return jsAccessEntrace;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public SecurityType getSecurityType() {
        return securityType;
    }

    /** Goes back in the page history; false when there is none. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return back();
        }
        return false;
    }

    public AgentWeb clearWebCache() {
        webView.clearCache(true);
        return this;
    }

    public void destroy() {
        webLifeCycle.onDestroy();
    }

    // ------------------------------------------------------------------ builders

    public static final class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup v, ViewGroup.LayoutParams lp) {
            return new IndicatorBuilder(new CommonBuilder(activity, v, lp));
        }
    }

    public static final class IndicatorBuilder {
        private final CommonBuilder builder;

        IndicatorBuilder(CommonBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder useDefaultIndicator() {
            builder.useIndicator = true;
            return builder;
        }

        /**
         * The colour is ignored in this stub, which always draws the platform's horizontal
         * progress bar; the library tints its indicator with it.
         */
        public CommonBuilder useDefaultIndicator(int color) {
            return useDefaultIndicator();
        }

        /**
         * Colour and height are both ignored here; the stub's bar is always 2 dp high, where the
         * library uses the given height.
         */
        public CommonBuilder useDefaultIndicator(int color, int heightDp) {
            return useDefaultIndicator();
        }

        public CommonBuilder closeIndicator() {
            builder.useIndicator = false;
            return builder;
        }
    }

    public static final class CommonBuilder {
        private final Activity activity;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams layoutParams;
        private boolean useIndicator;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private int errorLayoutRes;
        private int errorClickViewId = -1;

        CommonBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.activity = activity;
            this.parent = parent;
            this.layoutParams = layoutParams;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            this.securityType = type;
            return this;
        }

        public CommonBuilder setMainFrameErrorView(int errorLayout, int clickViewId) {
            this.errorLayoutRes = errorLayout;
            this.errorClickViewId = clickViewId;
            return this;
        }

        /**
         * A no-op here, unlike the library, where it turns off its default WebViewClient helper.
         */
        public CommonBuilder closeWebViewClientHelper() {
            return this;
        }

        /**
         * A no-op here; in the library it sets how links with URL schemes the page cannot handle
         * are treated.
         */
        public CommonBuilder interceptUnkownUrl() {
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;
        private boolean ready;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /**
         * Only a flag in this stub, since all set-up already ran in the AgentWeb constructor; in
         * the library ready() is where settings and interfaces are prepared.
         */
        public PreAgentWeb ready() {
            ready = true;
            return this;
        }

        public AgentWeb go(String url) {
            if (!ready) {
                ready();
            }
            if (url != null && !url.isEmpty()) {
                agentWeb.getUrlLoader().loadUrl(url);
            }
            return agentWeb;
        }

        public AgentWeb get() {
            return agentWeb;
        }
    }
}
