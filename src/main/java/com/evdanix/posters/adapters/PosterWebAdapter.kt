/*
 * Hosts one full-width WebView as the only row of a RecyclerView and loads the URL given to the
 * constructor. Binding sets up the view's settings, starts the load and attaches two clients that
 * drive the progress bar: onPageStarted shows it at 0, onProgressChanged moves it, and
 * onPageFinished hides it.
 */
package com.evdanix.posters.adapters

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.posters.R

class PosterWebAdapter(private val url: String): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * There is always exactly one row, so the url is never tied to a position.
     */
    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ViewHolder)?.update(url)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A null parent discards the XML root layout params; the init block below restores full
        // width and wrap-content height.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.poster_item_web, null)
        return ViewHolder(itemView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val webView: WebView = itemView.findViewById(R.id.web_view)
        private val processBar: ProgressBar = itemView.findViewById(R.id.poster_web_progress)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        fun update(url: String) {
            // Settings are applied again on every bind, so a rebound holder resets them. Pages are
            // fetched without the HTTP cache, DOM storage is on and file access is off.
            webView.settings.javaScriptEnabled = true
            webView.settings.setSupportZoom(false)
            webView.settings.builtInZoomControls = false
            webView.settings.useWideViewPort = true
            webView.settings.allowFileAccess = false
            webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            webView.settings.loadWithOverviewMode = true
            webView.settings.setAppCacheEnabled(true)
            webView.settings.domStorageEnabled = true
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

            webView.loadUrl(url)
            webView.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    processBar.progress = newProgress
                }
            }
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    processBar.visibility = View.GONE
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Resetting to 0 here keeps a reload from starting with the previous page's
                    // bar already full.
                    processBar.visibility = View.VISIBLE
                    processBar.progress = 0
                }
            }
        }

    }
}
