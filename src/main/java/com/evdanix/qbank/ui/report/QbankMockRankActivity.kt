package com.evdanix.qbank.ui.report

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * Ranking page of a mock exam: the web page of the extra "key_web_url" (the login-free rank URL
 * built by the report), with the mock type ("qbank_mock_type") and classify id ("key_classify_id")
 * kept for the page's own links.
 */
class QbankMockRankActivity : AppCompatActivity() {

    var mockType = 1
    var classifyId: String? = null
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mockType = intent.getIntExtra("qbank_mock_type", 1)
        classifyId = intent.getStringExtra("key_classify_id")
        webView = WebView(this)
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        setContentView(webView)
        val url = intent.getStringExtra("key_web_url")
        if (!url.isNullOrEmpty()) {
            webView.loadUrl(url)
        }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
