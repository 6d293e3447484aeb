/*
 * Shows a web page whose address comes in the "url" extra, with JavaScript and DOM storage on. The
 * title bar follows the page title, and back steps through the page history before closing.
 */
package com.evdanix.cyleria.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.cyleria.R;

/**
 * The class-change (调剂) page: a login-free web page whose address comes in the "url" extra; the
 * title bar shows the page's title.
 */
public class ClassChangeWebActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_activity_web_page);
        final TextView title = findViewById(R.id.tv_web_title);
        findViewById(R.id.iv_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = findViewById(R.id.web_page);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // An empty title keeps the previous text in the bar.
                if (!TextUtils.isEmpty(pageTitle)) {
                    title.setText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url nothing is loaded, and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page's own history first and closes the activity only when there
        // is none; the back icon uses this too.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super, releasing its resources together with the
            // activity.
            webView.destroy();
        }
        super.onDestroy();
    }
}
