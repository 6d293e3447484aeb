/*
 * Shows a web page inside an AgentWeb container with a back button and a title bar. The two
 * companion starters put either a serialized PosterBean or a URL and title into the intent.
 * onCreate turns those extras into webUrl and pageTitle, builds the AgentWeb with its own chrome
 * and navigation clients, and loads webUrl. It then turns off file access in the web settings,
 * exposes a JavaScript bridge and replaces downloads with a toast. The title shown comes from the
 * extras when given, otherwise from the page.
 */
package com.evdanix.posters.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.posters.R
import com.evdanix.posters.model.PosterBean
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebViewClient
import app.util.CommonUtils2
import jsbridge.SupportJsBridge
import util.StringUtils
import java.net.URLDecoder
import java.util.regex.Matcher
import java.util.regex.Pattern

class PosterAgentWebActivity : AppCompatActivity() {

    private var posterBean: PosterBean? = null
    private var webUrl: String? = null
    private var pageTitle: String? = null
    private lateinit var agentBuilder: AgentWeb.CommonBuilder
    private val webViewClient: WebViewClient = PosterWebViewClient()

    companion object {
        // Passes the bean under the "poster_data" key, which onCreate checks before "web_url".
        fun start(context: Context, posterBean: PosterBean) {
            val intent = Intent(context, PosterAgentWebActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("poster_data", posterBean)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        fun startWithUrl(context: Context, url: String? = null, title: String? = null) {
            val intent = Intent(context, PosterAgentWebActivity::class.java)
            val bundle = Bundle()
            // A blank url or title is left out of the bundle, so onCreate then finds no "web_url"
            // key and leaves webUrl null.
            if (!StringUtils.isEmpty(url)) {
                bundle.putString("web_url", url)
            }
            if (!StringUtils.isEmpty(title)) {
                bundle.putString("web_title", title)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.poster_activiy_agent_web)

        // parse intent parameters
        val bundle = intent.extras
        if (null != bundle) {
            if (bundle.containsKey("poster_data")) {
                // The extra must be a PosterBean or the cast throws; its topTitle becomes the bar
                // title and its content the base URL.
                posterBean = bundle.getSerializable("poster_data") as PosterBean
                pageTitle = posterBean!!.topTitle
                webUrl = if (null != posterBean!!.displayType
                    && posterBean!!.displayType == 2) {
                    // Only for displayType 2 with jumpType 22 are query parameters appended; sep
                    // keeps the query well formed whether or not content already has a "?".
                    if (posterBean!!.jumpType == 22) {
                        val sep = if (posterBean!!.content?.contains("?") == true) "&" else "?"
                        if (posterBean!!.jumpButtonText!!.contains("+"))  {
                            val strings : List<String> = posterBean!!.jumpButtonText!!.split("+")
                            posterBean!!.content + sep + "os=2&btnText1="+Uri.encode(strings[0]) + "&btnText2="+Uri.encode(strings[1])
                        } else  {
                            posterBean!!.content + sep + "os=2&btnText1="+Uri.encode(posterBean!!.jumpButtonText)
                        }
                    } else {
                        posterBean!!.content
                    }
                } else {
                    posterBean!!.content
                }
            } else if (bundle.containsKey("web_url")) {
                webUrl = bundle.getString("web_url")
                if (webUrl != null && !webUrl!!.contains("www.xiaohongshu.com")) {
                    webUrl += if (webUrl!!.contains("?")) "&os=2" else "?os=2"
                }
                if (bundle.containsKey("web_title")) {
                    pageTitle = bundle.getString("web_title")
                }
            }
        }


        // back action
        findViewById<ImageView>(R.id.poster_web_back).setOnClickListener { finish() }

        // web container
        findViewById<RelativeLayout>(R.id.rl_content).removeAllViews()
        // The content layout is emptied first so the AgentWeb view is its only child, filling the
        // parent.
        agentBuilder =
            AgentWeb.with(this).setAgentWebParent(findViewById(R.id.rl_content), RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
       val agentWeb = agentBuilder.setWebChromeClient(object : com.just.agentweb.WebChromeClient() {
            override fun onReceivedTitle(view: android.webkit.WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A title passed in the extras is kept; the page's own title is used only when
                // none was given.
                if (StringUtils.isEmpty(pageTitle)) {
                    pageTitle = title
                }
                findViewById<TextView>(R.id.poster_web_title).text = pageTitle
            }
        }).setWebViewClient(object : com.just.agentweb.WebViewClient() {
           @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
           override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
               // Delegates to the String overload and always returns true, so the WebView never
               // navigates by itself; any load happens through loadUrl there.
               if (null != request && null!= request.url) {
                   val url = request.url.toString()
                   if (!CommonUtils2.isValidString(url)) {
                       return true
                   }
                   shouldOverrideUrlLoading(view, url)
               }
               return true
           }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                if (!CommonUtils2.isValidString(url)) {
                    return true
                }
                try {
                    // Non-http(s) schemes open in an external app when one can handle them and are
                    // never loaded in the page; a parse or start failure returns false and lets
                    // the WebView handle the URL itself.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        if (CommonUtils2.canHandleIntent(intent)) {
                            startActivity(intent)
                        }
                        return true
                    }
                } catch (e: Exception) {
                    return false
                }
                // URLs whose decoded form contains a {...} block are not loaded
                var wm: Matcher? = null
                try {
                    var decoded = url
                    decoded = decoded.replace("%20".toRegex(), "\\+")
                    decoded = decoded.replace(":".toRegex(), "%3A")
                    decoded = decoded.replace("/".toRegex(), "%2F")
                    decoded = URLDecoder.decode(decoded, "utf-8")
                    wm = Pattern.compile("\\{.*\\}", Pattern.CASE_INSENSITIVE).matcher(decoded)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // If decoding threw, wm stays null and the URL is loaded without the brace check.
                if (wm == null || !wm!!.find()) {
                    view?.loadUrl(url)
                }
                return true
            }
        }).setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .closeWebViewClientHelper()
            .createAgentWeb()
            .ready()
            .go(webUrl)


        // File access and file-URL access are switched off only after the WebView has been created
        // and told to load.
        WebSettingsHelper.setAllowFileAccess(agentWeb.getAgentWebSettings().getWebSettings(), false)
        WebSettingsHelper.setAllowFileAccessFromFileURLs(agentWeb.getAgentWebSettings().getWebSettings(), false)

        agentWeb.agentWebSettings.webSettings.allowUniversalAccessFromFileURLs = false
        agentWeb.agentWebSettings.webSettings.minimumFontSize = 8

        // Page JavaScript reaches SupportJsBridge as "supportJs"; posterBean is null when the
        // activity was started by URL.
        agentWeb.jsInterfaceHolder.addJavaObject("supportJs", SupportJsBridge(this,posterBean))

        agentWeb.getWebCreator().getWebView().setDownloadListener(UnsupportedDownloadListener)



    }



}
