/*
 * Shows a poster or ad page in a WebView, in one of two modes chosen by the launching intent: a
 * serialized PosterBean under "poster_data", or the title, content string, jump type and ad id
 * that start() puts in. onCreate inflates the layout and calls setupContent, which reads the
 * extras, sets up the header, share icon and jump button, then hands off to configureWebView to
 * load either a URL from buildAdUrl or the poster's own content URL. The share icon fetches share
 * text on the io scheduler and opens the share dialog on the main thread. The jump button records
 * statistics by poster position, then passes the poster to PosterManager.
 */
package com.evdanix.posters.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.evdanix.library.share.ShareUtils
import com.evdanix.library.share.selfshare.PlatformIcons
import com.evdanix.library.share.selfshare.ShareParamsBuilder
import com.evdanix.library.share.selfshare.SharePlatform
import com.evdanix.posters.R
import com.evdanix.posters.model.KeTangBaseModel
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.model.ShareContentBean
import com.evdanix.posters.net.PosterHelper
import com.evdanix.posters.widget.PosterShadowHelper
import com.evdanix.posters.widget.PosterWebView

import config.AppConfig
import jsbridge.SupportJsBridge
import io.reactivex.android.schedulers.AndroidSchedulers
import app.share.PosterManager
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import util.DensityUtil

import java.util.concurrent.TimeUnit

class PosterHtmlActivity : AppCompatActivity() {
    /**
     * Set only from the "poster_data" extra. When present it wins: the other extras are not read
     * at all, and every later branch treats a non-null value as poster mode.
     */
    private var posterBean: PosterBean? = null
    private var htmlContent: String? = null
    private var title: String? = null
    /**
     * Stays 0 when the extra is missing; only 21 and 19 change anything, both in setupContent.
     */
    private var jumpType = 0
    /**
     * Used both for the page URL in non-poster mode and as the share link in showShareDialog.
     */
    private var appAdManageId = 0

    private var hideButtonTask: HideButtonTask? = null

    /**
     * The second argument is a fixed 6. The work runs on the io scheduler and results arrive on
     * the main thread, so showShareDialog may touch views. A response with null resInfo shows
     * nothing, and errors go to ErrorLogger.
     */
    private fun fetchShareContent() {
        PosterHelper.makeDuiaRequest().getShareContent(AppConfig.getAppType(), 6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        io.reactivex.functions.Consumer { response: KeTangBaseModel<ShareContentBean> ->
                            val content = response.resInfo
                            if (content != null) showShareDialog(content)
                        },
                        ErrorLogger
                )
                .isDisposed
    }

    /**
     * Must run after setContentView, since every view here is looked up by id in the inflated
     * layout.
     */
    private fun setupContent() {
        val intent = this.intent
        val bundle = intent.extras
        if (bundle != null) {
            if (bundle.containsKey("poster_data")) {
                // The cast is to a non-null type, so the stored value must be a PosterBean; any
                // other value, or null, throws.
                posterBean = bundle.getSerializable("poster_data") as PosterBean
            } else {
                // Without this key, title stays null and jumpType and appAdManageId stay 0.
                if (bundle.containsKey("poster_html_content")) {
                    htmlContent = bundle.getString("poster_html_content")
                    title = bundle.getString("title")
                    jumpType = bundle.getInt("jumpType")
                    appAdManageId = bundle.getInt("appAdManageId")
                }
            }
        }

        val buttonId = R.id.poster_web_button

        if (posterBean != null) {
            findViewById<TextView>(R.id.poster_web_title)
                    .setText(posterBean!!.topTitle)
            findViewById<ImageView>(R.id.poster_web_share)
                    .visibility = View.GONE
            findViewById<TextView>(buttonId).visibility = View.VISIBLE
            findViewById<TextView>(buttonId).text = posterBean!!.jumpButtonText
            // The colour strings must be in a form Color.parseColor accepts, such as "#FF6600";
            // anything else throws IllegalArgumentException.
            findViewById<TextView>(buttonId)
                    .setTextColor(Color.parseColor(posterBean!!.jumpButtonFontColor))
            // Draws the button as a pill: background from jumpButtonColor, shadow shifted 3 dp
            // down and not sideways, corner radius 50 dp.
            val shadowHelper = PosterShadowHelper()
                    .setBackgroundColor(Color.parseColor(posterBean!!.jumpButtonColor))
                    .setShadowDx(0)
                    .setShadowDy(DensityUtil.dpToPx(this, 3f))
                    .setRadius(DensityUtil.dpToPx(this, 50f))
                    .setShadowRadius(9)
                    .setShadowColor(Color.parseColor("#D8D8D8"))
            shadowHelper.into(findViewById<TextView>(buttonId))
        } else {
            // Non-poster mode: the header shows the passed title and the jump button stays hidden.
            findViewById<TextView>(R.id.poster_web_title).text = title
            findViewById<TextView>(buttonId).visibility = View.GONE
            // Any value other than 21 or 19 leaves the share icon at its layout visibility.
            when (jumpType) {
                21 -> {
                    findViewById<ImageView>(R.id.poster_web_share)
                            .visibility = View.GONE
                }
                19 -> {
                    findViewById<ImageView>(R.id.poster_web_share)
                            .visibility = View.VISIBLE
                }
            }
        }
        // Must follow the extras parsing, because configureWebView picks its URL from posterBean
        // or appAdManageId.
        configureWebView()
        findViewById<ImageView>(R.id.poster_web_back)
                .setOnClickListener { view: View? -> finish() }
        // Only the first tap in each one-second window triggers a request, so rapid taps do not
        // stack share requests and dialogs.
        setThrottledClickListener(
                findViewById<ImageView>(R.id.poster_web_share),
                View.OnClickListener {
                    fetchShareContent()
                })
        findViewById<TextView>(buttonId)
                .setOnClickListener(
                        View.OnClickListener { view: View? ->
                            jumpByPosition()
                            PosterManager.handleJump(this, posterBean)
                        })
        // Created once and kept, so onDestroy can remove it from the button's handler queue.
        if (hideButtonTask == null) {
            hideButtonTask = HideButtonTask(
                    findViewById(R.id.poster_web_button)
            )
        }
        findViewById<PosterWebView>(R.id.poster_web)
                .setMOnScrollChangeListener(
                        object : PosterWebView.OnScrollChangeListener {
                            override fun onScroll(x: Int, y: Int) {
                                // Only poster mode shows the button on scroll. It is visible only
                                // near the top: y = 0 or 1 shows it, y = 2 hides it. In non-poster
                                // mode it stays GONE.
                                if (posterBean != null) {
                                    findViewById<TextView>(R.id.poster_web_button)
                                            .visibility = if (y < 2) View.VISIBLE else View.GONE
                                }
                            }

                            override fun onPageTop(
                                    l: Int, t: Int,
                                    oldl: Int, oldt: Int
                            ) {
                            }

                            override fun onPageEnd(
                                    l: Int, t: Int, oldl: Int,
                                    oldt: Int
                            ) {
                            }
                        }
                )
    }

    private fun configureWebView() {
        val webView = findViewById<PosterWebView>(R.id.poster_web)
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        // Together with loadWithOverviewMode, the page is laid out at its viewport width and
        // zoomed out to fit the screen.
        settings.useWideViewPort = true
        // Every load goes to the network and ignores the HTTP cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.loadWithOverviewMode = true
        settings.setAppCacheEnabled(true)
        settings.domStorageEnabled = true
        // Page JavaScript reaches the bridge as window.supportJs; this relies on javaScriptEnabled
        // above.
        webView.addJavascriptInterface(SupportJsBridge(this), "supportJs")

        // Under compatibility mode the WebView decides which http subresources an https page may
        // load.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        if (posterBean != null) {
            // displayType 1 builds an ad URL from the poster's id, and 2 treats the poster's
            // content as a URL. Any other value loads nothing.
            when (posterBean!!.displayType) {
                1 -> findViewById<PosterWebView>(R.id.poster_web)
                        .loadUrl(buildAdUrl(posterBean!!.appAdManageId))
                2 -> findViewById<PosterWebView>(R.id.poster_web)
                        .loadUrl(posterBean!!.content)
            }
        } else {
            // A missing id is 0 here, so the URL ends in "0".
            findViewById<PosterWebView>(R.id.poster_web)
                    .loadUrl(buildAdUrl(appAdManageId))
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView?, progress: Int) {
                super.onProgressChanged(webView, progress)
                // The bar follows the WebView's load progress from 0 to 100.
                findViewById<ProgressBar>(R.id.poster_web_progress).progress = progress
            }
        }
        webView.webViewClient = object : WebViewClient() {
            // Each navigation shows the bar again from 0, and onPageFinished hides it.
            override fun onPageStarted(
                webView: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(webView, url, favicon)
                findViewById<ProgressBar>(R.id.poster_web_progress).visibility =
                    View.VISIBLE
                findViewById<ProgressBar>(R.id.poster_web_progress).progress = 0
            }

            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                findViewById<ProgressBar>(R.id.poster_web_progress).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Position -2 and -1 each select their own statistics call, and every other position uses the
     * ad-position call. All three pass the poster id and 1. Does nothing without a poster.
     */
    private fun jumpByPosition() {
        if (posterBean != null) {
            when (posterBean!!.position) {
                -2 -> PosterManager.sendStartupStatistics(this, posterBean!!.id, 1)
                -1 -> PosterManager.sendNoticeStatistics(this, posterBean!!.id, 1)
                else -> PosterManager.sendAdPositionStatistics(this, posterBean!!.id, 1)
            }
        }
    }

    private fun setThrottledClickListener(
        view: View,
        onClickListener: View.OnClickListener
    ) {
        // RxView installs its own click listener on the view; throttleFirst lets the first click
        // through and drops the rest for one second.
        RxView.clicks(view)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(ClickForwarder(onClickListener, view))
                .isDisposed
    }

    private fun showShareDialog(it: ShareContentBean) {
        val url = buildAdUrl(appAdManageId)
        val platforms: MutableList<SharePlatform> = java.util.ArrayList()
        platforms.add(SharePlatform(
                "微信好友", PlatformIcons.wechatIcon, Wechat.NAME, null
        ))
        platforms.add(SharePlatform(
                "朋友圈", PlatformIcons.momentsIcon, WechatMoments.NAME, null
        ))
        platforms.add(SharePlatform(
                "QQ", PlatformIcons.qqIcon, QQ.NAME, null
        ))
        platforms.add(SharePlatform(
                "QQ空间", PlatformIcons.qzoneIcon, QZone.NAME, null
        ))
        // Title and text come from the fetched content, while the link comes from the
        // appAdManageId field, not from a poster's id. The image URL and launcher icon are fixed.
        ShareUtils.show2(
                this, ShareParamsBuilder()
                .setContentText(it.txContent)
                .setTitle(it.txTitle)
                .setShareUrl(url)
                .setImgUrl("https://tu.vendor.example/app/icon/app_icon.png")
                .setLauncherResId(R.drawable.v3_0_ic_share_launcher)
        )
    }

    /**
     * Picks a base URL by environment code and appends the id. Three codes are listed, and any
     * other code falls back to the same base as 258546. For example, id 42 gives the chosen base
     * followed by "42".
     */
    private fun buildAdUrl(appAdManageId: Int): String {
        val schema: String?

        when (AppConfig.getEnvironment()) {
            127474 -> {
                schema = "http://advert.api.test.vendor.example/app/ad/shareAd/"
            }
            193010 -> {
                schema = "http://advert.api.rd.vendor.example/app/ad/shareAd/"
            }
            258546 -> {
                schema = "https://advert.api.vendor.example/app/ad/shareAd/"
            }
            else -> {
                schema = "https://advert.api.vendor.example/app/ad/shareAd/"
            }
        }

        return StringBuilder(schema).append(appAdManageId).toString()
    }

    //- life cycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupContent looks up views.
        setContentView(R.layout.poster_activity_html)
        setupContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending HideButtonTask so it cannot run against a destroyed activity.
        if (hideButtonTask != null) {
            findViewById<TextView>(R.id.poster_web_button)
                    .handler.removeCallbacks(hideButtonTask!!)
        }
    }

    /**
     * The keys must match those read in setupContent. No "poster_data" is put, so this launch
     * always opens non-poster mode.
     */
    companion object launcher {
        fun start(
            context: Context,
            jumpType: Int,
            title: String,
            htmlContent: String,
            appAdManageId: Int
        ) {
            val intent =
                Intent(context, PosterHtmlActivity::class.java)
            val bundle =
                Bundle()
            bundle.putString("title", title)
            bundle.putString("poster_html_content", htmlContent)
            bundle.putInt("jumpType", jumpType)
            bundle.putInt("appAdManageId", appAdManageId)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * When run, it shows the view again and clears its scheduled flag.
     */
    private class HideButtonTask(private val view: View) : Runnable {
        private var scheduled = false
        override fun run() {
            view.visibility = View.VISIBLE
            scheduled = false
        }

    }

    /**
     * Drops the emitted click value and calls the wrapped listener with the view captured at
     * construction.
     */
    private class ClickForwarder(private val listener: View.OnClickListener, private val view: View) : io.reactivex.functions.Consumer<Any?> {
        override fun accept(value: Any?) {
            listener.onClick(view)
        }

    }

    /**
     * Prints the stack trace of any error from the share request.
     */
    private object ErrorLogger : io.reactivex.functions.Consumer<Throwable>  {
        override fun accept(throwable: Throwable?) {
            throwable!!.printStackTrace()
        }


    }
}
