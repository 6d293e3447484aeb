/*
 * Opens a poster's content URL in a WebView under a title bar. The poster travels as a
 * Serializable extra named "poster_data", and the static start used from Java delegates to the
 * shared Launcher, so both build the same intent.
 */
package com.evdanix.posters.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.posters.R
import com.evdanix.posters.model.PosterBean

/**
 * Plain web page of a poster (type 2 posters other than jump type 22): shows the poster's title and
 * loads its content URL.
 */
class PosterWebActivity : AppCompatActivity() {

    /** Opens the web page of a poster. */
    class Launcher {
        fun start(context: Context, posterBean: PosterBean) {
            val intent = Intent(context, PosterWebActivity::class.java)
            intent.putExtra("poster_data", posterBean)
            if (context !is android.app.Activity) {
                // A non-Activity context, such as the application, has no task to start into, so
                // the new activity needs its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    companion object {
        @JvmField
        val webLauncher = Launcher()

        @JvmStatic
        fun start(context: Context, posterBean: PosterBean) {
            webLauncher.start(context, posterBean)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.poster_activity_web)
        val posterBean = intent.getSerializableExtra("poster_data") as? PosterBean
        findViewById<TextView>(R.id.poster_web_title).text = posterBean?.topTitle
        findViewById<android.view.View>(R.id.poster_web_back).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.poster_web_view)
        // With a WebViewClient set, links inside the page load in this WebView instead of opening
        // a browser.
        webView.webViewClient = WebViewClient()
        // A missing bean or content URL leaves the page blank; with no bean, the title is empty
        // too.
        posterBean?.content?.let { webView.loadUrl(it) }
    }
}
