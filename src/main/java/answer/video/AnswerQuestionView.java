package answer.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import id.BaseVideoPage;

/**
 * A web page under the player (a navigator entry of classify 2): its URL, plus the current
 * lecture's id as {@link #urlSuffix}.
 */
public class AnswerQuestionView extends BaseVideoPage {

    /** Query part naming the lecture being played, set by the player before each reload. */
    public static String urlSuffix = "";

    private WebView webView;
    private String url = "";

    public AnswerQuestionView(Context context) {
        super(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View createView() {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public String getUrl() {
        return url;
    }

    public void reload() {
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url + urlSuffix);
        }
    }
}
