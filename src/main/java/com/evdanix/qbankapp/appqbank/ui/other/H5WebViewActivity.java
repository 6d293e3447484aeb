/*
 * Shows a web page in an AgentWeb view under a title bar that is set up from the launching
 * Intent's extras. Link taps go through webViewClient: notice links open a new instance of this
 * screen, http(s) links go to HandelUrl, and other schemes go to an external app. HandelUrl looks
 * for a JSON object inside the decoded URL and either acts on it and finishes, or loads the page.
 * The url field holds the last intercepted link, and back handling in onClick and onKeyDown
 * depends on it. Sharing uses the share fields and gets its subscription and loading state back
 * through the ShareCallback methods.
 */
package com.evdanix.qbankapp.appqbank.ui.other;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.utils.RouteUtils;
import com.evdanix.qbankapp.appqbank.utils.ShareUtils;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.ActivityManagerHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressDialog;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import app.callback.ShareCallback;
import app.util.CommonUtils2;
import io.reactivex.disposables.Disposable;
import web.WebUtils;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class H5WebViewActivity extends DActivity implements ShareCallback {
    private AgentWeb agentWeb;
    /**
     * 我要分享
     */
    private boolean isShare;
    /**
     * 是否是即时咨咨
     */
    private boolean isShowZX;
    /**
     * When set and isShare is false, the right title text is shown as a shipping-progress label.
     */
    private boolean isShowJSDZ;
    private int activityId;
    /**
     * 显示的url
     */
    private String url;
    /**
     * 分享的头图url
     */
    private String sharePicUrl;
    /**
     * 显示的标题
     */
    private String title;
    /**
     * 可以分享的标题
     */
    private String shareTitle;
    /**
     * 可以分享的URL
     */
    private String shareUrl;
    /**
     * Passed unchanged to ShareUtils.share. It is -1 when the Intent has no "ShareType" extra;
     * note the capital S in that key.
     */
    private int shareType;
    /**
     * Read from the "urlType" extra and only compared in HandelUrl's status branch.
     */
    private String urlType;
    /**
     * Holds at most one pending share operation. It is replaced in onShareSubscribe and disposed
     * when the loading dialog is dismissed.
     */
    private Disposable shareSubscription;
    private TextView titleView;

    private TextView rightTitleView;
    private RelativeLayout contentLayout;
    private RelativeLayout backLayout;
    private TextView zxView;
    /**
     * 关闭页面是否回到主Activity
     */
    private boolean goMain = true;
    private ImageView shareView;
    /**
     * Created lazily on the first showShareLoading call and reused after that.
     */
    private ProgressDialog shareLoadingDialog;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.aqbank_activity_normal_webview;
    }

    @Override
    public void initDataBeforeView() {
        // url and title change later as the user navigates; the share fields copied below keep the
        // launch values unless filled in later.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // shareUrl is assigned only here, so a share always sends the launch URL, even after the
        // page has navigated elsewhere.
        shareUrl = url;
        shareTitle = title;
        isShare = getIntent().getBooleanExtra("isShare", false);
        shareType = getIntent().getIntExtra("ShareType", -1);
        isShowZX = getIntent().getBooleanExtra("isShowZX", false);
        isShowJSDZ = getIntent().getBooleanExtra("isShowJSDZ", false);
        activityId = getIntent().getIntExtra("activityId", 0);
        urlType = getIntent().getStringExtra("urlType");
        goMain = getIntent().getBooleanExtra("goMain", true);
        sharePicUrl = getIntent().getStringExtra("sharePicUrl");
        // Without a usable url there is nothing to load, so the screen closes at once. This goes
        // through the overridden finish, so the goMain check also runs.
        if (!CommonUtils2.isValidString(url)) {
            finish();
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        titleView = (TextView) FBIA(R.id.tv_title);
        contentLayout = (RelativeLayout) FBIA(R.id.rl_content);
        backLayout = (RelativeLayout) FBIA(R.id.rl_back);
        rightTitleView = (TextView) FBIA(R.id.tv_title_right);
        zxView = (TextView) FBIA(R.id.tv_jpush_zx);
        //分享
        shareView = (ImageView) FBIA(R.id.iv_title_share);
    }

    @Override
    public void initListener() {
        // All four views send their clicks to onClick on this activity, which tells them apart by
        // view id.
        BindingClickHelper.bindClick(backLayout, this);
        BindingClickHelper.bindClick(rightTitleView, this);
        BindingClickHelper.bindClick(shareView, this);
        BindingClickHelper.bindClick(zxView, this);
    }

    /**
     * initWebView uses contentLayout and the title views, so findView must already have run.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initWebView();
    }

    /**
     * Sends every navigation through this activity's own rules, so plain links, notice links and
     * app schemes are handled differently.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        // This overload forwards to the String overload and returns true in every case, so the
        // WebView never loads the link itself. On these API levels the String overload's return
        // value is ignored, and http(s) pages load only through HandelUrl's loadUrl calls.
        @TargetApi(21)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request != null && request.getUrl() != null) {
                final String url = request.getUrl().toString();
                if (CommonUtils2.isValidString(url)) {
                    shouldOverrideUrlLoading(view, url);
                    return true;
                }
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            if (!CommonUtils2.isValidString(url)) {
                return true;
            }
            // Notice-info links open in a fresh H5WebViewActivity that carries the current page
            // title, leaving this page as it was.
            if (url.contains("siteBbs/g-p/noticInfo")) {
                Intent intent = new Intent(H5WebViewActivity.this, H5WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", view.getTitle());
                startActivity(intent);
                return true;
            }
            // Updated before HandelUrl so that onClick, onKeyDown and the title callbacks see the
            // page being opened.
            H5WebViewActivity.this.url = url;
            H5WebViewActivity.this.title = view.getTitle();

            if (url.startsWith("http://") || url.startsWith("https://")) {
                HandelUrl(view, H5WebViewActivity.this.url);
                return false;
            }
            // Non-http schemes (for example tel: or an app scheme) are handed to an external app.
            // This screen finishes only if some app can take the Intent. Returning true stops the
            // WebView from trying to load the scheme.
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // 跳转之前必须要做的检查
                if (CommonUtils2.canHandleIntent(intent)) {
                    startActivity(intent);
                    finish();
                }
                return true;

            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String webTitle = view.getTitle();
            if (CommonUtils2.isValidString(webTitle)) {
                // The loaded page's title replaces the header text whenever the page has one.
                titleView.setText(webTitle);
            }
            // Example: launched with no title extra and finishing on "x/intro.mp4", the header is
            // replaced with the fixed notice text.
            if (!CommonUtils2.isValidString(H5WebViewActivity.this.title) && CommonUtils2.isValidString(url)) {
                if ((url.contains(".mp4") || url.contains(".MP4")))
                    titleView.setText("重要通知");
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书有误时不继续加载
            handler.cancel();
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String receivedTitle) {
            super.onReceivedTitle(view, receivedTitle);
            if (CommonUtils2.isValidString(receivedTitle)) {
                titleView.setText(receivedTitle);
                if (TextUtils.isEmpty(H5WebViewActivity.this.shareTitle)) {
                    H5WebViewActivity.this.shareTitle = receivedTitle;
                }
            } else {
                // If the page reports no usable title, the header falls back to the last title
                // recorded for this screen.
                titleView.setText(H5WebViewActivity.this.title);
            }
            if (!CommonUtils2.isValidString(H5WebViewActivity.this.title) && CommonUtils2.isValidString(H5WebViewActivity.this.url)) {
                // No url variable exists in this scope, so url here is the activity field: the
                // last intercepted link or the launch URL.
                if ((url.contains(".mp4") || url.contains(".MP4")))
                    titleView.setText("重要通知");
            }
        }
    };

    public void initWebView() {
        // Clearing the container first keeps repeated calls from stacking a second WebView. The
        // -1, -1 layout params are MATCH_PARENT in both directions.
        contentLayout.removeAllViews();
        agentWeb = AgentWeb.with(this)//
                .setAgentWebParent(contentLayout, new RelativeLayout.LayoutParams(-1, -1))//
                .useDefaultIndicator()//
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .setMainFrameErrorView(R.layout.webview_tool_core_nonet_layout, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()//
                .go(url);
        // This screen cannot show downloads. Any download shows a toast and closes the screen,
        // which also runs the goMain check in finish.
        agentWeb.getWebCreator().getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                ToastUtils.showCenter("暂不支持展示");
                finish();
            }
        });
        // In share mode only the share icon is visible; the right text is set but hidden. The
        // shipping-progress label appears only when isShare is false.
        if (isShare) {
            shareView.setVisibility(View.VISIBLE);
            rightTitleView.setVisibility(View.GONE);
            rightTitleView.setText("分享");
        } else if (isShowJSDZ) {
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setTextColor(getResources().getColor(R.color.cl_47c88a));
            rightTitleView.setText("寄送进度");
        } else {
            rightTitleView.setVisibility(View.GONE);
        }
        // The consult button is only ever made visible here; nothing in this class hides it.
        if (isShowZX) {
            zxView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // AgentWeb is paused before super.onPause, so page timers and media stop together with the
        // activity.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        /* 左上角返回 */
        if (id == R.id.rl_back) {
            // Links matching these patterns close the screen directly instead of stepping back
            // through WebView history.
            if (url.contains("siteBbs/g-p/noticInfo") || url.contains("/appointmentShow?") || url.contains("co.baifubao.com")
                    || url.contains(".vendor.example/wap/order/list")) {
                finish();
                return;
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                // agentWeb.back() returns false when there is no history to go back to, and then
                // the screen closes.
                boolean isBack = agentWeb.back();
                if (!isBack) {
                    finish();
                }
            } else {
                finish();
            }

            //分享
        } else if (id == R.id.tv_title_right || id == R.id.iv_title_share) {
            if (isShare) {
                share();
            }
        } else if (id == R.id.tv_jpush_zx) {
            // The current SKU id is cast to int before it is passed to the consult route.
            RouteUtils.startConsult(this, "普通消息/链接web页咨询", null, (int) common.CourseHelper.getSkuId(this));
        }
    }

    /**
     * If shareTitle is still empty, the visible header text is used. By then the header usually
     * holds the latest page title.
     */
    private void share() {
        if (!CommonUtils2.isValidString(shareTitle)) {
            shareTitle = titleView.getText().toString();
        }
        ShareUtils.share(this, shareTitle, sharePicUrl, shareUrl, shareType, this);
    }

    @Override
    public void onResume() {
        // WebUtils.notifyResume runs after both AgentWeb and the activity have resumed.
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
        WebUtils.notifyResume();
    }

    @Override
    protected void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    /**
     * Every close path goes through here: back navigation, downloads, HandelUrl and a missing url.
     * After super.finish, scheme 61593 is opened only when no main activity is alive and goMain
     * was not switched off.
     */
    @Override
    public void finish() {
        super.finish();
        if (ActivityManagerHelper.getInstance().isMainActivityAlive() == false && goMain) {
            SchemeHelper.openScheme(61593, null);
        }
    }

    /**
     * Disposes any earlier share request before storing the new one, so only the latest request
     * stays live.
     */
    @Override
    public void onShareSubscribe(Disposable disposable) {
        if (shareSubscription != null) {
            shareSubscription.dispose();
        }
        shareSubscription = disposable;
    }

    /**
     * The dialog is built once. Dismissing it, which includes tapping outside (enabled below),
     * disposes the pending share and clears the field.
     */
    @Override
    public void showShareLoading() {
        if (shareLoadingDialog == null) {
            shareLoadingDialog = new ProgressDialog();
            shareLoadingDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (shareSubscription != null) {
                        shareSubscription.dispose();
                        shareSubscription = null;
                    }
                }
            });
            shareLoadingDialog.setCanceledOnTouchOutside(true);
            shareLoadingDialog.setMessage("加载中...");
        }

        shareLoadingDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void hideShareLoading() {
        // Does nothing if loading was never shown.
        if (shareLoadingDialog != null) {
            shareLoadingDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // For these patterns, back closes the screen and the key event still goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && (url.contains("siteBbs/g-p/noticInfo") || url.contains("/appointmentShow?") || url.contains("co.baifubao.com"))) {
            finish();
            return super.onKeyDown(keyCode, event);
        }

        // On web pages AgentWeb may consume the key (for example to go back in history). If it
        // does not, the event falls through to super.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            if (agentWeb.handleKeyEvent(keyCode, event)) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理url中带回的json字符串
     */
    public void HandelUrl(WebView view, String url) {
        try {
            String decodedUrl = url.replaceAll("%20", "\\+");
            decodedUrl = decodedUrl.replaceAll(":", "%3A");
            decodedUrl = decodedUrl.replaceAll("/", "%2F");
            decodedUrl = URLDecoder.decode(decodedUrl, "utf-8");
            Pattern p;
            Matcher m;
            String regex;
            regex = "\\{.*\\}";
            p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            m = p.matcher(decodedUrl);
            if (m != null && m.find()) {
                JSONObject object = JSON.parseObject(m.group());
                String orderid = object.getString("orderId");
                String outtradeno = object.getString("comId");
                String status = object.getString("status");
                String classId = object.getString("classId");
                //跳转商品详情
                if (CommonUtils2.isValidString(outtradeno)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "duiaapp");
                    bundle.putString("task", "scheme");
                    bundle.putString("taskdata", "commodity");
                    bundle.putString("commodityid", outtradeno);
                    bundle.putString("scene", "goods_list");
                    bundle.putString("position", "r_spxqyzcwz_goodsregister");
                    SchemeHelper.openScheme(61591, bundle);
                } else {
                    // When the JSON has neither comId nor status, the method returns here: it
                    // neither finishes nor loads the URL.
                    if (!CommonUtils2.isValidString(status)) return;
                    if (status.equals("0")) {
                        ToastUtils.showCenter("操作成功！");
                        if (!"12".equals(urlType)) {
                            "13".equals(urlType);
                        }
                    } else if (status.equals("1")) {
                        ToastUtils.showCenter("操作失败！");
                    }
                }
                // Once any JSON payload with a comId or status has been handled, the screen closes
                // instead of showing the page.
                finish();
            } else {
                // URLs with no braces are loaded as they are.
                view.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            view.loadUrl(url);
        }
    }
}
