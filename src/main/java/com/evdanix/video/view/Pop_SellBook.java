/*
 * Shows a bottom-anchored, nearly full-screen dialog with a web page for buying books tied to the
 * user's course sku. onCreateView runs initData, setupWindow, initViews and bindListeners in that
 * order, because each later step reads fields set by an earlier one. initViews fetches the
 * commodity list, builds a login-free wap URL for its first item and loads it in one of two hosts:
 * a plain WebView or an AgentWeb, chosen by userInfo.getWebViewType(). The shared WebViewClient
 * intercepts each navigation and looks for JSON embedded in the URL. Depending on the URL, it
 * starts an order payment, stores a commodity id or finishes the purchase flow. Payment results
 * arrive on payHandler, which loads a success or failure page for the same orderId. isOrderPage
 * decides whether the back key navigates inside the page or closes the dialog.
 */
package com.evdanix.video.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.BookCommodityBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.VideoBookEvent;
import com.evdanix.video.bean.VideoWapLoginFree;
import com.evdanix.video.db.UserVideoInfoDao;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.evdanix.tool_core.net.ACache;
import org.greenrobot.eventbus.EventBus;
import app.video.http.VideoHttpClient;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;

import pay.clientZfb.AliPayTask;
import pay.clientZfb.PayChannel;
import pay.clientZfb.PayResult;
import com.evdanix.tool_core.net.BaseModel;
import pay.clientZfb.paypost.PayDetailsCallBack;
import pay.clientZfb.paypost.PayListEntity;
import pay.clientZfb.paypost.PayPresenter;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;

import app.util3.CommonUtils2;
import app.util3.StringUtils2;
import app.util3.SpUtils;
import app.util3.ToastUtils;
import app.util3.VideoManager;

/**
 * Implements the click and key listeners itself so bindListeners can pass this; all view and user
 * fields are filled during onCreateView and read later by the web callbacks.
 */
public class Pop_SellBook extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {
    /**
     * 当前的上下文
     **/
    private Activity activity;

    /**
     * 当前的window对象
     **/
    private Window window;

    /**
     * 当前界面高度
     **/
    private int dialogHeight;

    /**
     * 父布局文件
     **/
    private View rootView;

    private Button retryButton;
    private TextView title;

    /**
     * Last URL sent to a host by loadUrl, loadCommodity or the success and failure pages; its host
     * is also the cookie domain used in onSaveInstanceState and onResume.
     */
    private String currentUrl = "";

    private WebSettings webSettings;
    private Dialog dialog;
    /**
     * Disk cache under the app's files directory in mySellbook, capped at 1000 * 1000 * 50 =
     * 50,000,000 bytes with Integer.MAX_VALUE as the count limit.
     */
    private ACache aCache;
    /**
     * Subscription of the commodity-list request, disposed in onDestroy.
     */
    private Disposable disposable;
    private UserVideoInfo userInfo;
    /**
     * True while the page shows an order or a paid state; onKey then closes the dialog on back
     * instead of going back in history.
     */
    private boolean isOrderPage = true;

    /**
     * Only one of agentWeb and webView is used, picked by userInfo.getWebViewType() == 1 for
     * webView; every method that loads or shows a page repeats that check.
     */
    public AgentWeb agentWeb;
    private RelativeLayout webContainer;
    public WebView webView;

    //通知服务器已支付请求的订阅
    private Disposable userDisposable;

    /**
     * Set from the payorder JSON and reused by the WeChat callback and by loadSuccessPage and
     * loadFailedPage.
     */
    private String orderId;

    //无网络提示布局
    private RelativeLayout noNetworkLayout;
    //关闭按钮
    private FrameLayout closeView;
    private PayPresenter payPresenter;
    private ProgressBar progressBar;

    /**
     * Shared by both hosts: initWebView sets it on webView and initAgentWeb passes it to AgentWeb.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            //如果是自己的webview
            if (userInfo.getWebViewType() == 1) {
                webView.setVisibility(View.VISIBLE);
            } else {
                webContainer.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // On a main page error the page view is hidden and the no-network layout shown. The
            // retry button reverses this.
            if (request != null && !request.isForMainFrame()) {
                return;
            }
            view.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }

        /**
         * https证书错误时取消加载
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (handler != null) {
                // Cancelling aborts the load, so pages with certificate errors are never shown.
                handler.cancel();
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true keeps the WebView from loading the URL itself; a missing or empty URL
            // is simply dropped.
            if (request == null || request.getUrl() == null) {
                return true;
            }
            String url = request.getUrl().toString();
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            // Both callback versions end in the String overload, so one routine handles every
            // intercepted navigation.
            return shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("Pop_sellBook", "url shou:" + url);
            String urlStr = null;
            // Everything below is in one try block: a bad encoding or bad JSON is only logged, and
            // the method still returns true, so that URL is not loaded.
            try {
                // The URL is partly re-encoded before decoding: ':' and '/' come back unchanged,
                // while '%20' becomes a plus, and the plus then decodes to a
                // space. Decoding exposes any percent-encoded JSON braces the page put in the URL.
                urlStr = URLDecoder.decode(url.replace("%20", "+").replace(":", "%3A").replace("/", "%2F"),
                        "utf-8");
                Log.e("Pop_sellBook", "urlStr" + urlStr);
                // Reaching the paid-success page tells the server the book was bought and marks
                // the order page, so back then closes the dialog.
                if (urlStr.contains("/bookOrder/paySuccess")) {//图书支付成功页
                    isOrderPage = true;
                    notifyBookPaid();
                } else if (!urlStr.contains(".learnhub.example/mobile/autoLogin")
                        && !urlStr.contains(".learnhub.example/wap/redirect")
                        && !urlStr.contains(".learnhub.example/b/")) {
                    isOrderPage = false;
                }
                Matcher matcher = Pattern.compile("\\{.*\\}", Pattern.CASE_INSENSITIVE).matcher(urlStr);
                boolean suc = matcher.find();
                //http://payorder{"orderId":...,"appType":...,"productType":...,"userId":...}
                if (suc) {
                    String s = matcher.group();
                    JSONObject jsStr = JSON.parseObject(s);
                    // Order link: the pay details for orderId are fetched, then either an Alipay
                    // task is started from the program name, price and pay number, or a WeChat wap
                    // payment is requested.
                    if (urlStr.contains("http://payorder")) {
                        orderId = jsStr.getString("orderId");
                        if (StringUtils2.isNotBlank(orderId)) {
                            // A new presenter is made for each order and kept in the field so the
                            // callwxPay callback can reach it.
                            payPresenter = new PayPresenter(activity, null);
                            payPresenter.findPayDetails(orderId, null, true, new PayDetailsCallBack() {
                                @Override
                                public void successCallZfbPay(PayListEntity payListEntity) {
                                    // payHandler is passed into the task; in payHandler, what 1
                                    // reads msg.obj as a pay result string.
                                    new AliPayTask(activity,
                                            PayChannel.duia, payHandler, getResources().getString(R.string.private_seller),
                                            getResources().getString(R.string.public_zfb),
                                            "" + payListEntity.getProgramName(),
                                            "" + payListEntity.getProgramName(),
                                            "" + payListEntity.getPrice(), "" + payListEntity.getPayNum(),
                                            VideoHttpClient.getPayNotifyUrl());
                                }

                                @Override
                                public void faileCallZfbPay(PayListEntity payListEntity) {

                                }

                                @Override
                                public void postException(BaseModel baseModel) {

                                }

                                @Override
                                public void postErro(Throwable e) {

                                }

                                @Override
                                public void callwxPay(String key) {
                                    payPresenter.wxWapPayPackage(orderId, true);
                                }
                            });
                        }
                    } else if (urlStr.contains("http://comdetail/")) {
                        String comId = jsStr.getString("comId");
                        if (StringUtils2.isNotBlank(comId) && userInfo.getUserId() <= 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("task", "finish");
                            SpUtils.putString(activity, "videoBookComId", comId);
                            VideoManager.getInstance().broadcastWithExtras(1, null, null, "", 0, "", 0);
                        }
                    } else if (urlStr.contains("http://booksuccess")) {
                        String appType = jsStr.getString("appType");
                        if (StringUtils2.isNotBlank(appType)) {
                            isOrderPage = true;
                            VideoManager.getInstance().broadcastWithExtras(13, null, null, null, userInfo.rskuId, null, 0);
                            EventBus.getDefault().post(new VideoBookEvent(8));
                            dismiss();
                            VideoPlayActivity.getInstance().finish();
                        }
                    }

                } else {
                    // A URL without JSON is loaded through loadUrl with the original, undecoded
                    // string, so currentUrl follows ordinary navigation.
                    loadUrl(url);
                }
            } catch (Exception e) {
                Log.e("Pop_sellBook", "e:" + e.toString());
            }
            // Always true: every navigation is either handled above or reloaded through loadUrl.
            return true;
        }

    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar follows page progress and hides at 100; onPageStarted resets it to 0 and
            // shows it.
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is cast to String, so the sender has to put the raw pay result
                    // string there.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 付款状态
                    String resultStatus = payResult.resultStatus;
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast(activity, "支付成功", Toast.LENGTH_SHORT);
                        // On success the guide page for the same orderId replaces the current
                        // page.
                        loadSuccessPage();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToast(activity, "支付结果确认中", Toast.LENGTH_SHORT);
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtils.showToast(activity, "支付取消", Toast.LENGTH_SHORT);
                            MobclickAgent.onEvent(activity, "pay_exception", buildParams("支付宝支付", "支付取消"));
                        } else {
                            ToastUtils.showToast(activity, "支付失败", Toast.LENGTH_SHORT);
                            MobclickAgent.onEvent(activity, "pay_exception", buildParams("支付宝支付", "支付失败"));
                            loadFailedPage();
                        }
                    }
                    break;
                case 2:
                    // what 2 only shows msg.obj as a check result toast.
                    ToastUtils.showToast(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化数据
     **/
    private void initData() {
        // activity must be set first, since the cache, the user lookup and inflation all use it;
        // getDialog() already holds the dialog here because DialogFragment creates it before
        // onCreateView.
        activity = getActivity();
        aCache = ACache.get(new File(activity.getFilesDir(), "mySellbook"), 1000 * 1000 * 50, Integer.MAX_VALUE);
        // Read once here; buildWapUrl reads the user again before building each URL.
        userInfo = UserVideoInfoDao.getInstence().getUser(activity);
        window = getDialog().getWindow();
        dialog = getDialog();
        // Inflated without a parent and returned from onCreateView as the dialog's content.
        rootView = View.inflate(activity, R.layout.video_pop_sellbook, null);
    }

    private void setupWindow() {
        // Full screen height minus the status bar plus 5 dp. For example, a 1920 px screen with a
        // 60 px status bar at density 3 gives 1920 - 60 + 15 = 1875 px.
        dialogHeight = CommonUtils2.getScreenHeight(activity) - CommonUtils2.getStatusBarHeight(activity)
                + CommonUtils2.dp2px(activity, 5.0F);
        // ColorDrawable(0) is fully transparent, so the default dialog background doesn't show
        // around the layout.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
        window.setGravity(Gravity.BOTTOM);
    }

    private void initAgentWeb() {
        // Any earlier instance is dropped and a new one is built inside webContainer.
        if (agentWeb != null) agentWeb = null;
        // go(currentUrl) runs while currentUrl is still empty; the real page is loaded later by
        // loadCommodity through getUrlLoader().
        agentWeb = AgentWeb.with(activity)
                .setAgentWebParent(webContainer, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .closeWebViewClientHelper()//关闭默认的WebViewClient辅助设置
                .createAgentWeb()
                .ready()
                .go(currentUrl);
    }

    /**
     * 初始化view对象
     */
    private void initViews() {
        // All these ids must exist in video_pop_sellbook, or the later setVisibility and
        // setOnClickListener calls get null.
        closeView = rootView.findViewById(R.id.fl_sellbookclose);
        progressBar = rootView.findViewById(R.id.progress_bar);
        webContainer = rootView.findViewById(R.id.rl_sellbook_webview);
        webView = rootView.findViewById(R.id.sellbook_web);
        noNetworkLayout = rootView.findViewById(R.id.nonetwork_layout);
        retryButton = rootView.findViewById(R.id.againbutton);
        title = rootView.findViewById(R.id.tv_sellbooktitle);
        //webview的显示隐藏
        if (userInfo.getWebViewType() == 1) {//如果支持自定义的webview
            webView.setVisibility(View.VISIBLE);
            webContainer.setVisibility(View.GONE);
            initWebView();
        } else {
            //agenWeb
            webView.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
            initAgentWeb();
        }
        // When offline, only the no-network layout is shown; the retry button calls loadCommodity
        // once a network is available.
        if (CommonUtils2.isNetworkAvailable(activity))
            loadCommodity();
        else noNetworkLayout.setVisibility(View.VISIBLE);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        if (webView != null) {
            webSettings = webView.getSettings();
            // JavaScript and DOM storage are enabled for the shop pages; both clients are set here
            // so progress and URL handling match the AgentWeb path.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setUseWideViewPort(true);
            webView.setWebChromeClient(webChromeClient);
            webView.setWebViewClient(webViewClient);
        }
    }

    /**
     * 绑定事件
     **/
    private void bindListeners() {
        // Must run after initViews, because it uses the views that initViews found.
        closeView.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        // A key listener on the dialog receives the back key before the dialog's own handling,
        // which onKey relies on.
        dialog.setOnKeyListener(this);
    }

    /**
     * 加载网页
     **/
    public void loadUrl(String url) {
        Log.e("Pop_sellBook", "setWebLoadUrl" + url);
        // Stored before loading so the cookie domain follows the page now shown.
        currentUrl = url;
        //如果是我们自己的专属webview
        if (userInfo.getWebViewType() == 1) {
            webView.loadUrl(url);
        } else {//agentweb
            agentWeb.getUrlLoader().loadUrl(url);
        }
    }

    /**
     * 通知服务器已支付过
     **/
    public void notifyBookPaid() {
        // Reports the purchase with userId and rskuId; the response state and any error are only
        // logged.
        Observable<BaseModle<String>> ob = VideoHttpClient.getKetangApi(activity).startUpArea(userInfo.getUserId(), userInfo.getRskuId());
        Observer<BaseModle<String>> observer = new Observer<BaseModle<String>>() {
            @Override
            public void onNext(BaseModle<String> videoModle) {
                Log.e("Pop_SellBook", "startUpArea onNext:" + videoModle.getState());
            }

            @Override
            public void onSubscribe(Disposable d) {
                userDisposable = d;
            }

            @Override
            public void onError(Throwable e) {
                Log.e("Pop_SellBook", "startUpArea onError:" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        };
        // The request runs on an io thread and the observer is called on the main thread.
        ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_sellbookclose) {
            dismiss();
        } else if (v.getId() == R.id.againbutton) {
            // Retry does nothing while still offline, and the no-network layout stays visible.
            if (CommonUtils2.isNetworkAvailable(activity)) {
                // Retry fetches the commodity list again, rebuilding the wap URL instead of
                // reloading the last page.
                loadCommodity();
                if (userInfo.getWebViewType() == 1) {
                    webView.setVisibility(View.VISIBLE);
                    webContainer.setVisibility(View.GONE);
                } else {
                    webView.setVisibility(View.GONE);
                    webContainer.setVisibility(View.VISIBLE);
                    // For AgentWeb the inner WebView is the view onReceivedError hid, so it is
                    // shown again along with its container.
                    agentWeb.getWebCreator().getWebView().setVisibility(View.VISIBLE);
                }
                noNetworkLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog without a title, using the MyDialog2 theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog2);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fixed order: data, then window size, then views and loading, then listeners.
        initData();
        setupWindow();
        initViews();
        bindListeners();
        Log.e("Pop_SellBook", "onCreateView");
        return rootView;
    }

    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the comId stored by the commodity-detail link and disposes the commodity request.
        SpUtils.putString(activity, "videoBookComId", "");
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Time in milliseconds of the last back event that was handled.
     */
    private long lastKeyTime = 0;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back key events can reach this listener more than once per press; the 500 ms window
        // below lets only the first through.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;//如果不是返回键直接往下传递按键
        }
        long curKeyTime = System.currentTimeMillis();
        // Example: a back event handled at t = 1000 sets lastKeyTime; another at t = 1080 is 80 ms
        // later, at most 500, so false passes it on unhandled.
        if (curKeyTime - lastKeyTime <= 500) {
            return false;
        }
        lastKeyTime = curKeyTime;
        // Off the order page and outside the /b/ paths, back goes through page history and keeps
        // the dialog open. The plain WebView goes back only if it can, but still consumes the key.
        if (!isOrderPage) {
            if (userInfo.getWebViewType() == 1) {
                if (webView != null && !webView.getUrl().contains(".learnhub.example/b/")) {
                    Log.e("Pop_sellBook", "setWebLoadUrlonkey" + webView.getUrl());
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                    return true;
                }
            } else {
                if (agentWeb != null && !agentWeb.getWebCreator().getWebView().getUrl().contains(".learnhub.example/b/")) {
                    Log.e("Pop_sellBook", "setWebLoadUrlonkey" + agentWeb.getWebCreator().getWebView().getUrl());
                    agentWeb.back();
                    return true;
                }
            }
        }
        // On the order page or on a /b/ page, back closes the dialog.
        dismiss();
        return true;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Cookies are restored only for user ids above 1, and only once after each save, because
        // the iscookies flag is cleared right away.
        if (userInfo.getUserId() > 1) {
            SharedPreferences shareForCookie = activity.getSharedPreferences("cookie", 0);
            boolean iscookies = shareForCookie.getBoolean("iscookies", false);
            if (iscookies) {
                iscookies = false;
                shareForCookie.edit().putBoolean("iscookies", iscookies).apply();
                String cookie = shareForCookie.getString("cookies", "");
                if (!TextUtils.isEmpty(cookie)) {
                    // The saved string is split on ';' and each part is split at its first '='.
                    // For example, "a=1; b=2=3" gives "a=1" and " b=2=3", each set on the host of
                    // currentUrl.
                    String[] cookies = cookie.split(";");
                    for (int i = 0; i < cookies.length; i++) {
                        int firstIndex = cookies[i].indexOf("=");
                        String front = cookies[i].substring(0, firstIndex);
                        String behind = cookies[i].substring(firstIndex + 1);
                        String cookieString = front + "=" + behind;
                        Log.i("cookie", cookieString);
                        CookieManager.getInstance().setCookie(getHost(currentUrl), cookieString);
                    }
                }
            }

        }
        Log.e("Pop_SellBook", "onResume" + rootView.getVisibility() + " userInfo:" + userInfo.getWebViewType());
    }

    private String getHost(String url) {
        String host = "";
        host = url.replace("http://", "");
        host = host.replace("https://", "");
        if (host.contains("/")) {
            host = host.substring(0, host.indexOf('/'));
        }
        return host;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copies the cookies of the current host into preferences and sets iscookies, so the next
        // onResume writes them back into CookieManager; commit writes synchronously.
        super.onSaveInstanceState(outState);
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(getHost(currentUrl));
        SharedPreferences shareForCookie = activity.getSharedPreferences("cookie", 0);
        SharedPreferences.Editor editor = shareForCookie.edit();
        editor.putString("cookies", cookies);
        editor.putBoolean("iscookies", true);
        editor.commit();
    }

    private void loadCommodity() {
        // Asks for the book commodities of the user's rskuId; only the first entry is used.
        Observable<BaseModle<BookCommodityBean>> ob = VideoHttpClient.getKetangApi(activity).getBookCommodityList(userInfo.getRskuId());
        Observer<BaseModle<BookCommodityBean>> observer = new Observer<BaseModle<BookCommodityBean>>() {
            @Override
            public void onNext(BaseModle<BookCommodityBean> sellBookCommodityBeanBaseModel) {
                try {
                    if (sellBookCommodityBeanBaseModel != null && sellBookCommodityBeanBaseModel.getResInfo() != null
                            && sellBookCommodityBeanBaseModel.getResInfo().getBookCommodityList() != null
                            && sellBookCommodityBeanBaseModel.getResInfo().getBookCommodityList().size() >= 1) {
                        // The list holds commodity ids as integers; the first one becomes the
                        // comId of the wap URL.
                        int comId = sellBookCommodityBeanBaseModel.getResInfo().getBookCommodityList().get(0);
                        Log.e("Pop_SellBook", "commitConsult comId:" + comId);
                        currentUrl = buildWapUrl(String.valueOf(comId));
                        Log.e("Pop_SellBook", "commitConsult loadUrl:" + currentUrl);
                        if (userInfo.getWebViewType() == 1) {
                            webView.loadUrl(currentUrl);
                        } else {
                            agentWeb.getUrlLoader().loadUrl(currentUrl);
                        }
                    } else {
                        // An empty or missing list shows a notice and closes the dialog.
                        ToastUtils.showToast(activity, "图书商品正在整理，敬请期待", Toast.LENGTH_SHORT);
                        dismiss();
                    }
                } catch (Exception e) {
                    // An exception here is only logged, and the dialog stays open with whatever
                    // page it had.
                    Log.e("Pop_SellBook", "commitConsult Exception:" + e.toString());
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed request is only logged; the no-network layout is not shown for it.
                Log.e("Pop_SellBook", "commitConsult exception:" + e.toString());
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposable = d;
            }
        };
        ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 拼装图书商品的免登录wap地址，出错时返回空串
     */
    public String buildWapUrl(String comId) {
        String wapUrl = "";
        try {
            // Reads the user again so the URL uses the current ids, then fills a login-free
            // request with appType, comId and 1 for XnNum.
            userInfo = UserVideoInfoDao.getInstence().getUser(activity);
            int appType = VideoManager.getInstance().getBookAppType();
            VideoWapLoginFree loginFree = new VideoWapLoginFree();
            loginFree.setAppType(appType);
            loginFree.setComId(comId);
            loginFree.setXnNum(1);
            String sku;
            // rskuId is used when positive, otherwise skuId; for example, rskuId 0 and skuId 7
            // give sku "7".
            if (userInfo.getRskuId() > 0) {
                sku = String.valueOf(userInfo.getRskuId());
            } else {
                sku = String.valueOf(userInfo.getSkuId());
            }
            loginFree.setSku(sku);
            // Page code "43" selects the commodity page; any exception leaves wapUrl as "".
            wapUrl = WapJumpUtils.getWapUrl("43", loginFree);
        } catch (Exception e) {
            Log.e("getBookDetails", "getBookDetails:" + e.toString());
        }
        return wapUrl;
    }

    /**
     * 拼装错误统计上传数据
     */
    public Map<String, String> buildParams(String sku, String payT) {
        // Stores sku and param under the keys "sku" and "param"; payHandler passes the pay method
        // label as sku and the outcome as param.
        String lessonSku = sku;
        String payType = payT;
        Map<String, String> map = new HashMap<String, String>();
        map.put("sku", lessonSku);
        map.put("param", payType);
        return map;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            //在每个add事务前增加一个remove事务，防止连续的add
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载支付宝支付失败页面
     */
    public void loadFailedPage() {
        // The failure page uses code "45" with the current orderId and is loaded through loadUrl,
        // which also updates currentUrl.
        WapLoginFree loginFree = new VideoWapLoginFree();
        loginFree.setAppType(VideoManager.getInstance().getBookAppType());
        if (userInfo.getUserId() > 0) {
            String userName = userInfo.getUserId() + "";
            String password = userInfo.getPassword();
        }
        loginFree.setOrderId(orderId);
        currentUrl = WapJumpUtils.getWapUrl("45", loginFree);
        loadUrl(currentUrl);
    }

    /**
     * 加载支付成功引导页
     */
    public void loadSuccessPage() {
        // The success guide page uses code "44" with the same orderId and host choice as the
        // failure page.
        WapLoginFree loginFree = new VideoWapLoginFree();
        loginFree.setAppType(VideoManager.getInstance().getBookAppType());
        if (userInfo.getUserId() > 0) {
            String userName = userInfo.getUserId() + "";
            String password = userInfo.getPassword();
        }
        loginFree.setOrderId(orderId);
        currentUrl = WapJumpUtils.getWapUrl("44", loginFree);
        loadUrl(currentUrl);
    }

}
