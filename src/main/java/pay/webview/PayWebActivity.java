/*
 * Hosts a payment web page in an AgentWeb view and turns the page's navigations into native
 * actions. The WebViewClient sends each URL down one path: non-http schemes go to an installed
 * app, URLs whose decoded form matches a pattern are parsed as JSON and dispatched through the
 * PayCreater singleton's callBack, and anything else is loaded. A JSON order triggers
 * startPayment, which fetches pay details through PayPresenter and runs a pay task that reports
 * back to handler, where the status and the bookPay flag pick the book or regular success or fail
 * callback. The bookPay and commodityPage fields and flags on PayCreater are shared state: intent
 * extras and page URLs set them, and onDestroy resets the singleton's copies. initViews and
 * onNewIntent read the intent extras and then run findViews before initAgentWeb. Upload requests
 * from the page go through FileChooserHelper and are answered in onActivityResult.
 */
package pay.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import web.FileChooserHelper;
import payutil.MapPayResult;
import com.evdanix.tool_core.helper.ToastUtils;
import web.WebUtils;

import pay.clientZfb.AliPayTask;
import pay.clientZfb.HbAliPayTask;
import pay.clientZfb.PayResult;
import pay.clientZfb.R;
import com.evdanix.tool_core.net.BaseModel;
import pay.clientZfb.paypost.PayDetailsCallBack;
import pay.clientZfb.paypost.PayListEntity;
import pay.clientZfb.paypost.PayPresenter;
import pay.clientZfb.paypost.ZfbSignInfoCallBack;
import pay.clientZfb.paypost.creater.CallBack;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.CommonUtils;

import pay.jsbridge.EventBusUtils;
import pay.jsbridge.PayJsBridge;
import pay.jsbridge.PayPageView;
import pay.jsbridge.ReloadEvent;

import app.util.NetworkUtils2;

public class PayWebActivity extends BasePayActivity implements View.OnClickListener, PayPageView {

    /**
     * Seeded from PayCreater.isBookPay() when the intent is read, then changed by the URLs the
     * page loads; it picks the book or regular callbacks in handler and is passed to
     * findPayDetails, wxWapPayPackage, the login bundle and the back-key dialog choice.
     */
    public boolean bookPay = false;//图书订单支付
    /**
     * True only while the last URL checked matched the commodity test; onClick uses it to pick how
     * the share button behaves.
     */
    public boolean commodityPage = false;


    private RelativeLayout contentLayout;
    private TextView barRight;
    private ImageView shareView;//分享入口
    private FrameLayout robotLayout;//机器人布局
    private LottieAnimationView lottieView;//机器人动画

    private AgentWeb agentWeb;

    /**
     * Comes from the "url" extra and is the first page loaded by initAgentWeb; the coupon-status
     * branch reads it through PayWebActivity.this because the URL-handling method's parameter of
     * the same name hides it.
     */
    private String url, scene;//scene 场景
    private TextView titleView;
    /**
     * Comes from the "urlType" extra; it is compared with "10", "17", "13", "12" and "58", and the
     * coupon-status branch calls equals on it directly, so that branch needs the extra to be
     * present.
     */
    private String urlType;
    private String otherType;
    private String classId;
    private PayPresenter payPresenter;
    /**
     * Created only in initViews, so onNewIntent keeps the same helper and any callback it still
     * holds.
     */
    private FileChooserHelper fileChooser;

    private WebViewClient webViewClient = new WebViewClient() {

        // Runs after each page load: it sets the title, then updates the share button, the
        // book-pay flags, commodityPage, the right bar and the robot from the finished URL.
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            Log.i("webview", "onPageFinished");
            String title = webView.getTitle();
            if (CommonUtils.checkString(title)) {
                // Titles over 12 characters are cut: a 20-character title shows its first 12
                // characters followed by "...".
                if (title.length() > 12) {
                    titleView.setText(title.substring(0, 12) + "...");
                } else {
                    titleView.setText(title);
                }
            }
            if (s.contains("") || s.contains("")) {
                shareView.setVisibility(View.VISIBLE);
            } else {
                shareView.setVisibility(View.GONE);
            }

            // The local flag and PayCreater's copy are updated together, so later screens that
            // read PayCreater see the same book-pay state; URLs matching neither test leave both
            // as they were.
            if (s.contains("") || s.contains("/bookorder/book")) {
                bookPay = true;
                PayCreater.getInstance().setBookPay(true);
            } else if (s.contains("") || s.contains("/bookorder/class") || s.contains("/order/list")) {
                bookPay = false;
                PayCreater.getInstance().setBookPay(false);
            }

            if (s.contains("")) {
                commodityPage = true;
            } else {
                commodityPage = false;
            }

            // On the cart page only the text is set and visibility is left alone, so if an earlier
            // page hid the bar it stays hidden until setBarRightVisible shows it.
            if (s.contains("/shopcart")) {
                barRight.setText(getResources().getString(R.string.pay_bar_right_text));
            } else {
                barRight.setVisibility(View.GONE);
            }

            // This order URL sets only the local flag; PayCreater's copy is left unchanged.
            if (s.contains(".payhost.example/PayOrder?")) {
                bookPay = true;
            }
            // PayCreater's callBack is called without a null check here, so it must be set before
            // any page finishes loading.
            if ((s.contains("") || s.contains("payhost.example/live")) && PayCreater.getInstance().callBack.showRobot()) {
                robotLayout.setVisibility(View.VISIBLE);
            } else {
                robotLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            Log.i("webview", "onPageStarted");
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error cancels the load instead of proceeding.
            sslErrorHandler.cancel(); // Android 默认的处理方式
        }

        // Forwards the request URL to the String overload and returns true in every case, so the
        // WebView never loads on its own; the other overload's loadUrl call does the loading, and
        // its false return on an exception is ignored here.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            if (webResourceRequest == null || webResourceRequest.getUrl() == null) {
                return true;
            }
            String url = webResourceRequest.getUrl().toString();
            if (!CommonUtils.checkString(url)) return true;
            shouldOverrideUrlLoading(webView, url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (!CommonUtils.checkString(url)) return true;
            // Confirm-order URLs notify the callBack but keep going through the checks below, so
            // they are still parsed or loaded.
            if (url.contains("payhost.example/order/confirmRoute?") || url.contains("payhost.example/confirmOrder?")) {
                PayCreater.getInstance().callBack.onClickGoodsDetailBuyBtn();
            }

            // The app-download link for the host app is not loaded: the page closes and the
            // callBack jumps to the class screen with an empty Bundle.
            if (url.contains("a.app.qq.com/o/simple.jsp?pkgname=com.example.hostapp")) {
                PayCreater.getInstance().callBack.jumpToClass(new Bundle());
                finish();
                return true;
            }

            try {
                // Non-http schemes are opened with ACTION_VIEW only when isInstall finds an
                // activity for them; either way the URL is consumed, and a parse or launch failure
                // returns false so the WebView handles it.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (isInstall(intent)) {
                        startActivity(intent);
                    }
                    return true;
                }
            } catch (Exception e) {
                return false;
            }

            // If any step below throws, m stays null and the URL is simply loaded.
            Matcher m = null;
            try {
                String url1 = url.replaceAll("%20", "\\+");
                String url2 = url1.replaceAll(":", "");
                String url3 = url2.replaceAll("/", "");
                String url4 = URLDecoder.decode(url3, "utf-8");
                Pattern p = Pattern.compile("", Pattern.CASE_INSENSITIVE);
                m = p.matcher(url4);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The matched text is parsed as a JSON object and the branches below are tried in
            // order; only the first key with a non-empty value acts, so an object carrying both
            // orderId and classId starts a payment and never jumps to the class.
            if (m != null && m.find()) {
                JSONObject obj = JSON.parseObject(m.group());
                String commodityId = obj.getString("");
                String orderId = obj.getString("orderId");
                String bookordersSkuid = obj.getString("bookorder_skuId");
                String coupon_status = obj.getString("status");
                String classID = obj.getString("classId");
                String bdUrl = obj.getString("bdUrl");
                String haimiUrl = obj.getString("haimiUrl");
                String jsonObject = obj.getString("serviceKey");
                String appType = obj.getString("appType");
                String purchPoint = obj.getString("purchPoint");
                String shareUrl = obj.getString("");
                String promotionId = obj.getString("promotionId");
                // May be null; the later branches check it, but openLogin and the appType branch
                // use PayCreater's callBack directly.
                CallBack callBack = PayCreater.getInstance().callBack;
                if (CommonUtils.checkString(commodityId)) {
                    openLogin(commodityId, "", "");
                } else if (CommonUtils.checkString(promotionId)) {
                    String groupId = obj.getString("groupId");
                    openLogin(commodityId, promotionId, groupId);
                } else if (CommonUtils.checkString(bookordersSkuid)) {
                    ToastUtils.show("bookorder_skuId:" + bookordersSkuid, Toast.LENGTH_SHORT);
                } else if (CommonUtils.checkString(orderId)) {
                    String payPrice = obj.getString("");
                    String hbFqSellerPercent = obj.getString("hb_fq_seller_percent");//花呗手续费
                    String voucherNo = obj.getString("voucherNo");//代金券号
                    startPayment(orderId, voucherNo, payPrice, hbFqSellerPercent);
                } else if (CommonUtils.checkString(coupon_status) && callBack != null) {
                    if (coupon_status.equals("0")) {//0表示成功，1表示失败
                        ToastUtils.show(PayWebActivity.this.url.contains(".payhost.example/evaluate") && PayCreater.getInstance().appType == 1 ? "恭喜 课程评价完成 成长值+1" : PayWebActivity.this.urlType.equals("10") ? "" : "", Toast.LENGTH_SHORT);
                        if (PayWebActivity.this.urlType.equals("17") || PayWebActivity.this.urlType.equals("13") || PayWebActivity.this.urlType.equals("12")) {
                            EventBusUtils.post(new ReloadEvent());
                        }
                        Bundle bundle = new Bundle();
                        if (!TextUtils.isEmpty(otherType) && otherType.equals("baoxian")) {
                            bundle.putString("otherType", "baoxian");
                            bundle.putString("classID", classId);
                        }
                        bundle.putString("urlType", urlType);
                        PayCreater.getInstance().callBack.operate(bundle);
                    } else if (coupon_status.equals("1")) {
                        ToastUtils.show("", Toast.LENGTH_SHORT);
                    }
                    finish();
                } else if (CommonUtils.checkString(classID) && callBack != null) {
                    finish();
                    Bundle bundle = new Bundle();
                    bundle.putString("classId", classID);
                    if (PayCreater.getInstance().isSSX) {
                        finish();
                    }
                    callBack.jumpToClass(bundle);
                } else if (CommonUtils.checkString(bdUrl) && callBack != null) {
                    Intent intent = new Intent(PayWebActivity.this, NormalWebViewActivity.class);
                    intent.putExtra("url", bdUrl);
                    startActivity(intent);
                } else if (CommonUtils.checkString(haimiUrl) && callBack != null) {
                    Intent intent = new Intent(PayWebActivity.this, NormalWebViewActivity.class);
                    intent.putExtra("url", haimiUrl);
                    startActivity(intent);
                } else if (CommonUtils.checkString(jsonObject) && callBack != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("serviceKey", jsonObject);
                    bundle.putString("jsonObject", obj.toJSONString());
                    bundle.putString("classId", classID);
                    callBack.jumpToZhichi(bundle);
                    Log.d("payment", "");
                    finish();
                } else if (CommonUtils.checkString(appType)) {
                    if (url.contains("http://booksuccess")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("appType", appType);
                        bundle.putString("purchPoint", purchPoint);
                        callBack.operateBookSuccess(bundle);
                        Log.d("payment", "");
                        finish();
                    }
                } else if (CommonUtils.checkString(shareUrl)) {
                    String title = obj.getString("title");
                    String logo = obj.getString("img");
                    // getInteger returns an Integer that is unboxed to int, so a share object
                    // without a "type" field throws here.
                    int type = obj.getInteger("type");
                    String desc = obj.getString("");
                    payPresenter.sharePurchase(type, title, shareUrl, logo, desc);

                }
            } else {
                // Only URLs that did not match the pattern are loaded; JSON command URLs never
                // reach the WebView.
                webView.loadUrl(url);
            }
            // Cookies are synced for every URL that gets this far, including command URLs that
            // were not loaded.
            WebUtils.syncCookie(PayWebActivity.this, url);
            // Same flag rules as onPageFinished, applied to the requested URL before it loads.
            if (url.contains("") || url.contains("/bookorder/book")) {
                bookPay = true;
                PayCreater.getInstance().setBookPay(true);
            } else if (url.contains("") || url.contains("/bookorder/class") || url.contains("/order/list")) {
                bookPay = false;
                PayCreater.getInstance().setBookPay(false);
            }

            if (url.contains("")) {
                commodityPage = true;
            } else {
                commodityPage = false;
            }
            return true;
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Same 12-character cut as onPageFinished; titleView is checked because a title can
            // arrive before findViews has run.
            if (CommonUtils.checkString(title) && titleView != null) {
                if (title.length() > 12) {
                    titleView.setText(title.substring(0, 12) + "...");
                } else {
                    titleView.setText(title);
                }
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes.length == 0) {
                return true;
            }
            fileChooser.setFilePathCallback(valueCallback);
            if (acceptTypes[0].contains("video")) {
                //录像
                fileChooser.recordVideo();
            } else {
                //拍照
                fileChooser.takePhoto();
            }
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> ValueCallback, String acceptType, String capture) {
            fileChooser.setUploadMessage(ValueCallback);
            if (acceptType.contains("video")) {
                //录像
                fileChooser.recordVideo();
            } else {
                //拍照
                fileChooser.takePhoto();
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            fileChooser.setUploadMessage(uploadMsg);
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
        }

        @Override
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            fileChooser.setUploadMessage(uploadMsg);
            if (acceptType.contains("video")) {
                //录像
                fileChooser.recordVideo();
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), 1);
            }
        }
    };


    /**
     * Receives pay-task results: what 1 carries a pay result and what 2 a check result that is
     * shown as a toast.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    String resultInfo = "";
                    // The pay result arrives either as a Map or as a raw String, and each form is
                    // parsed by its own result class into the same status string.
                    if (msg.obj instanceof Map) {
                        MapPayResult payResult = new MapPayResult((Map) msg.obj);
                        resultInfo = payResult.getResultStatus();
                    } else {
                        PayResult payResult = new PayResult((String) msg.obj);
                        resultInfo = payResult.resultStatus;
                    }

                    String resultStatus = resultInfo;
                    CallBack callBack = PayCreater.getInstance().callBack;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayWebActivity.this, "", Toast.LENGTH_SHORT).show();
                        // The orderId was stored in PayCreater by startPayment; book orders get
                        // payBookSuccess, while other orders refresh the user state first and then
                        // get paySuccess.
                        if (callBack != null) {
                            if (bookPay) {
                                callBack.payBookSuccess(PayCreater.getInstance().orderId);
                            } else {
                                callBack.updateUserState();
                                callBack.paySuccess(PayCreater.getInstance().orderId);
                            }
                        }
                        Log.d("payment", "");
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayWebActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(PayWebActivity.this, "", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PayWebActivity.this, "", Toast.LENGTH_SHORT).show();
                            if (callBack != null) {
                                if (bookPay) {
                                    callBack.payBookFail(PayCreater.getInstance().orderId);
                                } else {
                                    callBack.payFail(PayCreater.getInstance().orderId);
                                }
                            }
                            Log.d("payment", "");
                        }
                    }
                    break;
                }
                case 2: {
                    Toast.makeText(PayWebActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Comes from the "isFinish" extra and becomes true when a FinishPayWebEvent carries a URL.
     */
    private boolean isFinish = false;

    /**
     * Needs the layout set by initViews first; it registers this activity as click listener for
     * back, share, the right bar and the robot.
     */
    private void findViews() {
        robotLayout = (FrameLayout) findViewById(R.id.fl_pay_robot);
        lottieView = (LottieAnimationView) findViewById(R.id.iv_pay_robot);
        titleView = (TextView) findViewById(R.id.tv_title);
        barRight = (TextView) findViewById(R.id.tv_bar_right);
        barRight.setOnClickListener(this);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        findViewById(R.id.iv_back).setOnClickListener(this);
        shareView = (ImageView) findViewById(R.id.iv_title_share);
        shareView.setOnClickListener(this);
        robotLayout.setOnClickListener(this);
    }

    private void initAgentWeb() {
        lottieView.setRenderMode(RenderMode.HARDWARE);
        // A repeat count of -1 keeps the robot animation looping while the page is open.
        lottieView.setRepeatCount(-1);
        lottieView.setRepeatMode(1);
        lottieView.playAnimation();
        // The token cookie is written before the first load, so the initial request already
        // carries it; callBack must be non-null here.
        boolean openCookie = PayCreater.getInstance().callBack.openCookie();
        if (openCookie) {
            WebUtils.setTokenCookie(this, PayCreater.getInstance().callBack.getToken());
        }
        // Clearing the container lets onNewIntent replace the old WebView instead of stacking a
        // second one.
        contentLayout.removeAllViews();
        agentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(contentLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(webViewClient)//setWebViewClient
                .setWebChromeClient(webChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.pm_webview_nonet_layout, -1)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(url);

        // File access, content access and universal access from file URLs are turned off, and a
        // minimum font size of 8 is set; these run after go(url) has started the first load.
        WebViewHooks.setAllowFileAccess(agentWeb.getAgentWebSettings().getWebSettings(), false);
        WebViewHooks.setAllowContentAccess(agentWeb.getAgentWebSettings().getWebSettings(), false);
        agentWeb.getAgentWebSettings().getWebSettings().setAllowUniversalAccessFromFileURLs(false);
        agentWeb.getAgentWebSettings().getWebSettings().setMinimumFontSize(8);

        // Exposes PayJsBridge to page scripts under the name "supportJs", sharing this activity's
        // presenter.
        agentWeb.getJsInterfaceHolder().addJavaObject("supportJs", new PayJsBridge(this, payPresenter));
        agentWeb.getWebCreator().getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // Downloads are not performed; the user only sees a toast.
                ToastUtils.show("暂不支持展示", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 权限申请结果
     */
    final void onRequestPermissionsResult$___twin___(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Only the last grant result is checked: [DENIED, GRANTED] counts as granted, and an empty
        // array counts as denied.
        boolean permission = grantResults.length >= 1 &&
                grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED;
        String lackPermission = "";
        // 10002 starts video capture and 10001 photo capture once granted; a denial or an
        // exception from the helper shows a toast, and other codes go to the superclass.
        switch (requestCode) {
            case 10002:
                try {
                    if (permission) {
                        fileChooser.startVideoCapture();
                    } else {
                        ToastUtils.show(lackPermission, Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    ToastUtils.show(lackPermission, Toast.LENGTH_SHORT);
                }
                break;
            case 10001:
                try {
                    if (permission) {
                        fileChooser.startPhotoCapture();
                    } else {
                        ToastUtils.show(lackPermission, Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    ToastUtils.show(lackPermission, Toast.LENGTH_SHORT);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void initViews() {
        // The layout must be set before findViews; bookPay and the intent extras are read before
        // initAgentWeb because it loads url and installs the clients that read these fields.
        setContentView(R.layout.pm_activity_normal_webview);
        bookPay = PayCreater.getInstance().isBookPay();
        url = getIntent().getStringExtra("url");
        urlType = getIntent().getStringExtra("urlType");
        scene = getIntent().getStringExtra("scene");
        otherType = getIntent().getStringExtra("otherType");
        classId = getIntent().getStringExtra("classID");
        isFinish = getIntent().getBooleanExtra("isFinish", false);
        PayCreater.getInstance().setScene(scene);
        payPresenter = new PayPresenter(this, this);
        fileChooser = new FileChooserHelper(this);
        // The shared cache is cleared for every appType except 30.
        if (PayCreater.getInstance().appType != 30) {
            CommonUtils.clearCache();
        }

        findViews();
        initAgentWeb();
    }

    @Override
    public void reload() {
        if (agentWeb != null) {
            agentWeb.getJsAccessEntrace().quickCallJs("appReload");
        }
    }

    /**
     * Builds the Bundle for callBack.login: a non-empty promotionId selects the promotion path
     * with an optional groupId, otherwise commodityid is sent.
     */
    public void openLogin(String commodityId, String promotionId, String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "hostapp");
        bundle.putString("task", "scheme");
        bundle.putString("taskdata", "commodity");
        bundle.putString("sourcePosition", PayCreater.getInstance().getSourcePosition());
        bundle.putBoolean("isBookPay", PayWebActivity.this.bookPay);
        bundle.putBoolean("isBookShop", PayCreater.getInstance().isBookShop());
        if (CommonUtils.checkString(promotionId)) {
            bundle.putString("promotionId", promotionId);
            if (CommonUtils.checkString(groupId)) {
                bundle.putString("groupId", groupId);
            }
            bundle.putBoolean("isBookPay", PayWebActivity.this.bookPay);
            bundle.putBoolean("isBookShop", PayCreater.getInstance().isBookShop());
        } else {
            bundle.putString("commodityid", commodityId);
        }
        PayCreater.getInstance().callBack.login(bundle);
    }

    public void startPayment(String orderId, String voucherNo, String payPrice, String hbFqSellerPercent) {
        // The orderId is stored before the request so handler can report it once the pay task
        // answers.
        PayCreater.getInstance().setOrderId(orderId);
        payPresenter.findPayDetails(orderId, voucherNo, PayWebActivity.this.bookPay, new PayDetailsCallBack() {
            @Override
            public void callwxPay(String wxPayInfo) {
                payPresenter.wxWapPayPackage(wxPayInfo, PayWebActivity.this.bookPay);
            }

            @Override
            public void successCallZfbPay(PayListEntity payListEntity) {
                // Both payPrice and the fee percentage are needed for the installment pay info and
                // HbAliPayTask; otherwise the regular sign info and AliPayTask are used, and both
                // tasks report to handler.
                if (CommonUtils.checkString(payPrice) && CommonUtils.checkString(hbFqSellerPercent)) {
                    payPresenter.getZFBHbPayInfo(payListEntity.getPayNum(), payPrice, new ZfbSignInfoCallBack() {
                        @Override
                        public void success(String zfbSignInfo) {
                            HbAliPayTask aliPayTask = new HbAliPayTask();
                            aliPayTask.pay(PayWebActivity.this, handler, zfbSignInfo);
                        }
                    });
                } else {
                    payPresenter.getZFBPayInfo(payListEntity.getPayNum(), new ZfbSignInfoCallBack() {
                        @Override
                        public void success(String zfbSignInfo) {
                            AliPayTask aliPayTask = new AliPayTask();
                            aliPayTask.pay(PayWebActivity.this, handler, zfbSignInfo);
                        }
                    });
                }
            }

            @Override
            public void faileCallZfbPay(PayListEntity payListEntity) {
            }

            @Override
            public void postException(BaseModel baseModel) {

            }

            @Override
            public void postErro(Throwable throwable) {

            }
        });
    }

    @Override
    protected void initImmersionBar() {
        // urlType "58" shows the top image and spacer and builds its own immersion bar without
        // fitting system windows; all other types use the base setup.
        if ("58".equals(urlType)) {
            ImageView ivTop = (ImageView) findViewById(R.id.iv_top);
            View viewById = findViewById(R.id.view_top);
            viewById.setVisibility(View.VISIBLE);
            ivTop.setVisibility(View.VISIBLE);
            immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
            immersionBar.fitsSystemWindows(false)
                    .navigationBarEnable(false)
                    .fullScreen(false)
                    .keyboardEnable(true)
                    .keyboardMode(16)
                    .init();
        } else {
            super.initImmersionBar();
        }
    }

    /**
     * 检查是否有应用能处理该intent
     *
     * @return true为有可处理的应用
     */
    public boolean isInstall(Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT; a null or empty
        // result gives false.
        final PackageManager packageManager = getPackageManager();// 获取packagemanager
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);// 查询可处理该intent的Activity
        if (list != null && list.size() > 0)// 判断是否有结果
        {
            return true;
        }
        return false;
    }

    public void setBarRightVisible(final boolean visible) {
        if (barRight != null) {
            // The change is posted to the view's queue, so it runs on the UI thread even when the
            // caller is on another thread.
            barRight.post(new Runnable() {
                @Override
                public void run() {
                    barRight.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A resultCode of 0 cancels the pending chooser for the picker, camera, crop and file
        // request codes.
        if (0 == resultCode) {
            if (requestCode == 50 || requestCode == 60 || requestCode == 5003 || requestCode == 70) {
                fileChooser.cancel();
            }
        } else {
            switch (requestCode) {
                case 60:
                    // A picked image is cropped 1:1, and the crop comes back with code 5003.
                    if (intent == null || intent.getData() == null) {
                        return;
                    }
                    Uri uri = intent.getData();
                    fileChooser.cropImage(uri, 1, 1, 5003);
                    break;
                case 50:
                    try {
                        // The camera photo is cropped only when a Uri-array callback is pending
                        // and the helper holds a camera Uri; otherwise nothing is delivered.
                        if (fileChooser.getFilePathCallback() == null) {
                            return;
                        }
                        Uri originalUri;
                        if (fileChooser.getCameraUri() != null) {
                            originalUri = fileChooser.getCameraUri();
                            fileChooser.cropImage(originalUri, 1, 1, 5003);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5003:
                    // Reads the crop output as "temporary<index>.png" in the external cache and
                    // raises the index, so the next crop uses a new name; the crop Uri is then
                    // sent to whichever callbacks are set.
                    String fileDir = getExternalCacheDir() + "";
                    String picPath = fileDir + "/temporary" + fileChooser.getImageIndex() + ".png";
                    fileChooser.setImageIndex(fileChooser.getImageIndex() + 1);
                    Bitmap b = fileChooser.decodeBitmap(picPath, 320, 320);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    b.compress(Bitmap.CompressFormat.PNG, 70, baos);// 压缩到baos
                    if (fileChooser.getUploadMessage() != null) {
                        fileChooser.getUploadMessage().onReceiveValue(fileChooser.getCropUri());
                    }
                    if (fileChooser.getFilePathCallback() != null) {
                        fileChooser.getFilePathCallback().onReceiveValue(new Uri[]{fileChooser.getCropUri()});
                    }
                    break;
                case 70:
                    Uri result1 = null;
                    // The chosen Uri is sent only on RESULT_OK with data, otherwise null; the
                    // callback is cleared after use so it answers once.
                    if (intent != null && resultCode == RESULT_OK) {
                        result1 = intent.getData();
                    }
                    if (fileChooser.getFilePathCallback() != null) {
                        fileChooser.getFilePathCallback().onReceiveValue(new Uri[]{result1});
                        fileChooser.setFilePathCallback(null);
                    } else if (fileChooser.getUploadMessage() != null) {
                        fileChooser.getUploadMessage().onReceiveValue(result1);
                        fileChooser.setUploadMessage(null);
                    }

                    break;
            }
        }
    }

    //点击事件
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The back icon goes through onKeyDown so it follows the same page-specific rules as the
        // hardware key.
        if (i == R.id.iv_back) {//返回
            onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (i == R.id.iv_title_share) {//分享
            // On commodity pages the page's shareReload script runs; elsewhere the result of
            // commodity_info() goes to the presenter to build the share.
            if (commodityPage) {
                agentWeb.getJsAccessEntrace().quickCallJs("shareReload()");
            } else {
                agentWeb.getJsAccessEntrace().callJs("commodity_info()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        payPresenter.shareCommodityInfo(s);
                    }
                });
            }
        } else if (i == R.id.tv_bar_right) {
            // The label marks the mode: while it shows the edit text, a tap calls Hybrid.edit(0)
            // and switches to the done label, and the next tap calls Hybrid.edit(1) and switches
            // back.
            if (barRight.getText().equals(getResources().getString(R.string.pay_bar_right_text))) {
                agentWeb.getJsAccessEntrace().quickCallJs("Hybrid.edit(0)");
                barRight.setText(getResources().getString(R.string.pay_bar_complete_edit_text));
            } else {
                agentWeb.getJsAccessEntrace().quickCallJs("Hybrid.edit(1)");
                barRight.setText(getResources().getString(R.string.pay_bar_right_text));
            }
        } else if (i == R.id.fl_pay_robot) {
            if (PayCreater.getInstance().callBack == null) {
                return;
            }
            // Both URL matches open the chat robot with the same arguments.
            if (agentWeb.getWebCreator().getWebView().getUrl().contains("")) {
                PayCreater.getInstance().callBack.jumpToChatRobot(31, "");
            } else if (agentWeb.getWebCreator().getWebView().getUrl().contains("payhost.example/live")) {
                PayCreater.getInstance().callBack.jumpToChatRobot(31, "");
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.d("payment", "onDestroy");
        // agentWeb must exist here; after it is destroyed, the singleton's isSpecial, book-shop
        // and book-pay flags are reset so the next pay page starts clear.
        if (PayCreater.getInstance().isClearCache()) {
            agentWeb.clearWebCache();
        }
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
        PayCreater.getInstance().isSpecial = false;
        PayCreater.getInstance().setBookShop(false);
        PayCreater.getInstance().setBookPay(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//post发送普通事件在主线程
    public void onEvent(FinishPayWebEvent finishPayWebEvent) {
        Log.d("payment", "onEvent");
        Log.d("payment", "onEvent--->FinishPayWebEvent  " + finishPayWebEvent.getResult());
        // A non-empty result is loaded in the current WebView; then SJJ_showDialog runs whatever
        // the result was, with 1 when PayCreater.isSpecial is set and 0 otherwise.
        if (CommonUtils.checkString(finishPayWebEvent.getResult())) {
            Log.d("payment", "finishPayWebEvent != null");
            isFinish = true;
            String result = finishPayWebEvent.getResult();
            if (agentWeb != null) {
                Log.d("payment", "agentWeb != null");
                agentWeb.getUrlLoader().loadUrl(result);
            } else {
                Log.d("payment", "");
            }
        } else {
            Log.d("payment", "");
        }
        PayCreater.getInstance().callBack.SJJ_showDialog(this, "3", PayCreater.getInstance().isSpecial ? 1 : 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Rules use the original URL of the current entry; with no URL the key gets default
        // handling.
        String url1 = agentWeb.getWebCreator().getWebView().getOriginalUrl();
        if (url1 == null) {
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The book-shop entry pages call finish() but do not return, so the generic
                // handling below still runs.
                if ((url1.contains("/bookshop/recom?") && url1.contains("tabType=0")) || url1.contains("payhost.example/bookshop?") || url1.contains("payhost.example/bookorder/list")) {
                    finish();
                } else if (PayCreater.getInstance().isSSX && url1.contains("")) {
                    CallBack payCallback = PayCreater.getInstance().callBack;
                    // Going back is allowed only when bookCanBack agrees; the key is consumed
                    // either way.
                    if (payCallback.bookCanBack(this, this)) {
                        if (agentWeb.getWebCreator().getWebView().canGoBack()) {
                            agentWeb.back();
                            return false;
                        } else if (!agentWeb.back()) {
                            finish();
                        }
                    }
                    return false;
                } else if (url1.contains("payhost.example/bookorder/evaluate")) {
                    if (agentWeb != null) {
                        // The evaluate page handles back itself through Hybrid.triggerBack().
                        agentWeb.getJsAccessEntrace().callJs("Hybrid.triggerBack()");
                        return true;
                    }
                } else if ((url1.contains("payhost.example/shopcart") || url1.contains("payhost.example/flashsale")) || url1.contains("payhost.example/bookhot") ||
                        (url1.contains("") && url1.contains("groupId="))) {
                    if (agentWeb != null) {
                        // These pages unwind the whole history to the first entry, or close when
                        // there is none.
                        if (agentWeb.getWebCreator().getWebView().canGoBack()) {
                            while (agentWeb.getWebCreator().getWebView().canGoBack()) {
                                agentWeb.back();
                            }
                        } else {
                            finish();
                        }
                    }
                    return false;
                } else if (PayCreater.getInstance().isBookShop() && !url1.contains("/bookshop") && NetworkUtils2.isConnected(this) &&
                        (url1.contains("") || url1.contains(""))) {
                    // Shows dialog type 2 for book orders and 1 otherwise, then continues to the
                    // generic handling.
                    if (bookPay) {
                        PayCreater.getInstance().callBack.showDialog(this, 2);
                    } else {
                        PayCreater.getInstance().callBack.showDialog(this, 1);
                    }
                } else if (url1.contains("/order/list") || url1.contains("/pay/fail") || url1.contains("/payFail")) {
                    finish();
                    return true;
                } else if (url1.contains("") || url1.contains(".tmall.com")) {
                    agentWeb.back();
                    agentWeb.back();
                    return true;
                } else if (url1.contains("/pay/success") || url1.contains("/paySuccess")) {
                    // After a successful payment the history is unwound to the first page and the
                    // activity stays open.
                    while (agentWeb.getWebCreator().getWebView().canGoBack()) {
                        agentWeb.back();
                    }
                    return true;
                }
                if (agentWeb == null) {
                    return false;
                }
                // Generic rule: close when there is no history, otherwise go back one entry.
                if (!agentWeb.getWebCreator().getWebView().canGoBack()) {
                    finish();
                    return true;
                }
                agentWeb.back();
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReload(ReloadEvent reloadEvent) {//添加粘性事件，重新打开界面也会刷新
        // Reloads the current page's URL; because the subscription is sticky, a sticky ReloadEvent
        // posted earlier is also delivered when this subscriber registers.
        if (reloadEvent != null) {
            if (agentWeb != null && agentWeb.getUrlLoader() != null) {
                agentWeb.getUrlLoader().reload();// 刷新
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed to WebViewHooks rather than handled here.
        WebViewHooks.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @Override
    public void onResume() {
        Log.d("payment", "onResume");
        // After the web view resumes, cookies are synced again for the current original URL before
        // the superclass resumes.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
            String url = agentWeb.getWebCreator().getWebView().getOriginalUrl();
            if (CommonUtils.checkString(url)) {
                WebUtils.syncCookie(this, url);
            }
        }
        super.onResume();
    }


    @Override
    public void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats initViews' intent handling for a reused activity and rebuilds the web view, but
        // keeps the existing fileChooser and does not set the layout again.
        bookPay = PayCreater.getInstance().isBookPay();
        url = intent.getStringExtra("url");
        urlType = intent.getStringExtra("urlType");
        scene = intent.getStringExtra("scene");
        otherType = intent.getStringExtra("otherType");
        classId = intent.getStringExtra("classID");
        isFinish = intent.getBooleanExtra("isFinish", false);
        PayCreater.getInstance().setScene(scene);
        payPresenter = new PayPresenter(this, this);
        if (PayCreater.getInstance().appType != 30) {
            CommonUtils.clearCache();
        }
        findViews();
        initAgentWeb();
    }

}
