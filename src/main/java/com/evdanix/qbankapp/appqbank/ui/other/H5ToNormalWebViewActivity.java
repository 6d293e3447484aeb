/*
 * Shows one web page inside a titled activity using AgentWeb. initDataBeforeView reads the url,
 * urlType and wx extras and finishes when the url is not valid. initWebView then loads the page
 * into contentLayout, binds a JS bridge only for app-host urls, and sets the right title by
 * urlType. The WebViewClient keeps navigation on app hosts and toggles the share icon. The chrome
 * client hands file picking to FileChooserHelper, whose results return through onActivityResult
 * and the permission callback. Back handling chooses between web history and finishing,
 * onNewIntent rebuilds the page from new extras, and the share dialog and share subscription are
 * tied together.
 */
package com.evdanix.qbankapp.appqbank.ui.other;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import session.UserSession;

import app.callback.ShareCallback;
import app.util.CommonUtils2;

import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.utils.RouteUtils;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.ActivityManagerHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.helper.ApiUrls;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.jsbridge.ReloadEvent;

import web.FileChooserHelper;
import web.WebUtils;

/**
 * Description:  只有一个WebView的 WebView
 */

public class H5ToNormalWebViewActivity extends DActivity implements ActivityFinisher, ShareCallback {

    private TextView titleView;
    private ImageView shareIcon;
    private RelativeLayout contentLayout;
    private RelativeLayout backLayout;
    private View divider;
    private TextView titleRightView;
    private String url;
    private String urlType;

    private FileChooserHelper fileChooser;
    private AgentWeb agentWeb;
    /**
     * When true, both back paths finish at once instead of walking web history.
     */
    private boolean forceFinish = false;//强制结束
    /**
     * Holds the current share work; onShareSubscribe disposes the previous one, and dismissing the
     * share dialog disposes this one.
     */
    private Disposable shareSubscription;
    private ProgressDialog shareProgressDialog;
    /**
     * This and wxOriginalId are only handed to the H5JsBridge, and only when the url is an app
     * host.
     */
    private String wxPath;
    private String wxOriginalId;

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        titleView = (TextView) FBIA(R.id.tv_title);
        contentLayout = (RelativeLayout) FBIA(R.id.rl_content);
        backLayout = (RelativeLayout) FBIA(R.id.rl_back);
        shareIcon = (ImageView) FBIA(R.id.iv_title_share);
        titleRightView = (TextView) FBIA(R.id.tv_title_right);
        divider = FBIA(R.id.line);
    }

    /**
     * After finishing, if no main activity is alive, SchemeHelper opens scheme 61593 with no
     * bundle.
     */
    @Override
    public void finish() {
        super.finish();
        if (!ActivityManagerHelper.getInstance().isMainActivityAlive()) {
            SchemeHelper.openScheme(61593, null);
        }
    }

    @Override
    public void finishActivity() {
        // Goes through finish() so the main-activity check above also applies to closes requested
        // through ActivityFinisher.
        finish();
    }

    /**
     * 获取布局文件id,由子类实现
     *
     * @return
     */
    @Override
    public int getCreateViewLayoutId() {
        return R.layout.aqbank_activity_normal_webview;
    }

    @Override
    public void hideShareLoading() {
        // The dialog is created lazily in showShareLoading, so it may not exist yet.
        if (shareProgressDialog != null) {
            shareProgressDialog.dismiss();
        }
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initDataBeforeView() {
        // The four extras may be null; only url is checked here.
        url = getIntent().getStringExtra("url");
        urlType = getIntent().getStringExtra("urlType");
        wxPath = getIntent().getStringExtra("wx_path");
        wxOriginalId = getIntent().getStringExtra("wx_originalId");

        if (!CommonUtils2.isValidString(url)) {
            // finish() returns normally, so the file chooser below is still created.
            finish();
        }

        // One helper is shared by the chrome client, onActivityResult and the permission result.
        fileChooser = new FileChooserHelper(this);
    }

    /**
     * 标题栏监听
     */
    @Override
    public void initListener() {
        // All three views report to onClick, which tells them apart by id.
        BindingClickHelper.bindClick(backLayout, this);
        BindingClickHelper.bindClick(shareIcon, this);
        BindingClickHelper.bindClick(titleRightView, this);
    }

    /**
     * 初始化View
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initWebView();
    }

    public void initWebView() {
        // Clearing the parent first matters when onNewIntent calls this again, so the old WebView
        // is removed before the new one is attached.
        contentLayout.removeAllViews();
        //加载 WebView
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentLayout, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.webview_tool_core_nonet_layout, -1)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(url);

        //最小字号
        agentWeb.getAgentWebSettings().getWebSettings().setMinimumFontSize(8);

        //绑定js交互对象
        if (ApiUrls.isAppHost(url)) agentWeb.getJsInterfaceHolder().addJavaObject("supportJs", new H5JsBridge(this, this, wxPath, wxOriginalId));

        //判断进入H5页面的跳转链接为哪个模块，展示不同的顶部文案
        if ("53".equals(urlType)) {//金牌助教邀请记录
            // For type 53 the right title becomes visible with the invite-record label that
            // onClick acts on.
            titleRightView.setVisibility(View.VISIBLE);
            titleRightView.setText("邀请记录");
        } else if ("54".equals(urlType)) {// 合伙人规则
            // For type 54 the right title is blue and the divider under the bar is hidden.
            titleRightView.setTextColor(Color.parseColor("#1F85ED"));
            titleRightView.setVisibility(View.VISIBLE);
            titleRightView.setText("合伙人规则");
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * This is a field initialiser, so it exists before initWebView hands it to the builder.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true with no load blocks empty and non-app-host urls, so the page never
            // leaves app hosts; allowed urls are loaded here by hand.
            if (!CommonUtils2.isValidString(url) || !ApiUrls.isAppHost(url)) {
                return true;
            }

            // The share icon shows only when the url contains the course path "/c/" on the school
            // host, and hides otherwise.
            if (url.contains(".school.example/c/")) {
                shareIcon.setVisibility(View.VISIBLE);
            } else {
                shareIcon.setVisibility(View.GONE);
            }

            view.loadUrl(url);
            return true;
        }

        @TargetApi(21)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // On API 21+ the request url is unwrapped and passed to the string overload; true is
            // always returned, so every load goes through view.loadUrl there.
            if (request == null || request.getUrl() == null) {
                return true;
            }

            String url = request.getUrl().toString();
            if (!CommonUtils2.isValidString(url)) {
                return true;
            }

            shouldOverrideUrlLoading(view, url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load instead of continuing.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            //web页面加载结束之后 自动修改 加载中的title
            String title = view.getTitle();
            // An empty title keeps the previous text rather than blanking the bar.
            if (CommonUtils2.isValidString(title)) {
                titleView.setText(title);
            }

            // This repeats the share check after load because the first go(url) does not pass
            // through shouldOverrideUrlLoading.
            if (url.contains(".school.example/c/")) {
                shareIcon.setVisibility(View.VISIBLE);
            } else {
                shareIcon.setVisibility(View.GONE);
            }
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Unlike onPageFinished, this sets whatever title arrives, even an empty one.
            titleView.setText(title);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture) {
            // This older callback form takes a single Uri and uses the helper's own chooser.
            fileChooser.setUploadMessage(uploadMsgs);
            // 上传照片页面
            fileChooser.showChooser();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // This opens the system picker for images with request code 1, answered in case 1 of
            // onActivityResult.
            fileChooser.setUploadMessage(uploadMsg);
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
        }

        @Override
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            // Any MIME type is allowed here, with the same request code 1.
            fileChooser.setUploadMessage(valueCallback);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(intent, "File Browser"),
                    1);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that filePathCallback will be answered later,
            // through onActivityResult.
            fileChooser.setFilePathCallback(filePathCallback);
            fileChooser.showChooser();
            return true;
        }
    };

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Cancelled results call fileChooser.cancel() only for the chooser codes 50, 60, 5003 and
        // 1; other cancelled codes are ignored, and super is never called.
        if (resultCode == Activity.RESULT_CANCELED) {
            // 选择相机/相册，没有点回调空文件
            if (requestCode == 50 || requestCode == 60 || requestCode == 5003 || requestCode == 1)
                fileChooser.cancel();
            return;
        }
        switch (requestCode) {
            case 1:
                if (fileChooser.getUploadMessage() != null) {
                    // A null intent sends null; the message is then cleared so it is answered only
                    // once.
                    fileChooser.getUploadMessage().onReceiveValue(intent == null ? null : intent.getData());
                    fileChooser.setUploadMessage(null);
                }
                break;
            //requestCode为5003执行裁剪成功后，返回文件结果
            case 5003:
                //处理裁剪后获得的图片
                String imagePath = String.valueOf(getExternalCacheDir()) + "/temporary" + fileChooser.getImageIndex() + ".png";
                // The index is bumped after building the path, so index 0 reads temporary0.png and
                // leaves 1 for the next crop.
                fileChooser.setImageIndex(fileChooser.getImageIndex() + 1);
                // The cropped file is decoded within 320x320 and then compressed to PNG in memory.
                Bitmap bitmap = fileChooser.decodeBitmap(imagePath, 320, 320);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
                // Each callback kind that is set receives the crop Uri.
                if (fileChooser.getUploadMessage() != null) {
                    //处理返回数据
                    fileChooser.getUploadMessage().onReceiveValue(fileChooser.getCropUri());
                }
                if (fileChooser.getFilePathCallback() != null) {
                    //处理返回数据
                    fileChooser.getFilePathCallback().onReceiveValue(new Uri[]{fileChooser.getCropUri()});
                }
                break;
            case 50:  //拍照的回调
                try {
                    // The camera result goes on only when a Uri[] callback is waiting; otherwise
                    // it returns without a crop.
                    if(fileChooser.getFilePathCallback()==null){
                        return;
                    }
                    if (fileChooser.getCameraUri() != null) {
                        // The photo is cropped 1:1, and the crop result returns as 5003.
                        fileChooser.cropImage(fileChooser.getCameraUri(), 1, 1, 5003); //打开裁剪程序
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure cancels the chooser so the page is answered.
                    fileChooser.cancel();
                }
                break;
            case 60:    //相册的回调
                // An album pick is cropped the same way, using the returned data Uri.
                if (intent != null && intent.getData() != null) {
                    fileChooser.cropImage(intent.getData(), 1, 1, 5003);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_back) {
            String url = agentWeb.getWebCreator().getWebView().getUrl();
            // A null url becomes empty so the contains checks below cannot throw.
            if (url == null) {
                url = "";
            }
            // Order matters: agentWeb.back() runs only if the checks before it fail, and it may
            // step back in history. The page finishes when back() returns false, and on commodity
            // pages it finishes even after back() returns true.
            if (forceFinish || (CommonUtils2.isValidString(url) && url.contains(".school.example/wap/order/list"))//订单页面,返回时finish当前页面&
                    || url.contains(".school.example/pay/fail") || url.contains(".school.example/pay/success") ||//支付成功\失败页面
                    !agentWeb.back() || url.contains(".school.example/wap/commodity")//课程详情，返回时finish当前页面
            ) {
                finish();
            }
        } else if (i == R.id.iv_title_share) {
        } else if (i == R.id.tv_title_right) {
            if ("53".equals(urlType)) {
                //金牌助教邀请页面，登陆判断
                if (UserSession.isLogin()) {
                    // This path is taken when the user is logged in; otherwise a login bundle is
                    // built and scheme 61591 is opened.
                    RouteUtils.toInviteRecord(this);
                } else {
                    //未登录打开登录注册页面
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "studyapp");
                    bundle.putString("task", "finish");
                    bundle.putString("from_location", "from_partner_invitation");
                    bundle.putString("scene", "my_index");
                    bundle.putString("position", "r_xsydzc_homeregister");
                    SchemeHelper.openScheme(61591, bundle);
                }
            } else if ("54".equals(urlType)) {
                //合伙人规则页面 只需要规则弹窗
                agentWeb.getJsAccessEntrace().quickCallJs("window.Hybrid.ruleShow");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The web lifecycle is destroyed before super.onDestroy().
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the system back key is handled here, and only once the WebView exists; anything
        // else goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && agentWeb != null && agentWeb.getWebCreator() != null && agentWeb.getWebCreator().getWebView() != null) {
            String url = agentWeb.getWebCreator().getWebView().getUrl();
            //判断是否有强制结束标志
            if (forceFinish || !CommonUtils2.isValidString(url)) {
                finish();
                return true;
            }

            if (url.contains(".school.example/wap/order/list")//订单页面,返回时finish当前页面&
                    || url.contains(".school.example/pay/fail") //支付失败页面
                    || url.contains(".school.example/pay/success")//支付成功页面
            ) {
                finish();
                return true;
            }

            // Otherwise AgentWeb may consume the key by going back in history; if it does not,
            // super handles it. Unlike the title-bar button, commodity pages get no special case
            // here.
            if (agentWeb.handleKeyEvent(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // All four extras are replaced and the old web lifecycle destroyed before rebuilding; the
        // new url is not rechecked here.
        url = intent.getStringExtra("url");
        urlType = intent.getStringExtra("urlType");
        wxPath = intent.getStringExtra("wx_path");
        wxOriginalId = intent.getStringExtra("wx_originalId");
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        initWebView();
    }

    @Override
    public void onPause() {
        // The web lifecycle pauses before the activity's own onPause and resumes before onResume.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    /**
     * Being sticky, a ReloadEvent posted before this object registers is still delivered on the
     * main thread once it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReload(ReloadEvent e) {
        if (e != null) {
            if (agentWeb != null && agentWeb.getUrlLoader() != null)
                agentWeb.getUrlLoader().reload(); //刷新
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // All results are handed to RequestPermissionsProxy's hook with this activity.
        RequestPermissionsProxy.onRequestPermissionsResultHook(this, requestCode, permissions, grantResults);
    }

    /**
     * For code 1 only the last grant result counts: [GRANTED, DENIED] gives false, and an empty
     * array leaves flag false, so nothing happens. Other codes go to super.
     */
    final void onRequestPermissionsResult$___twin___(int requestCode, @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                boolean flag = false;
                //申请权限之后返回数据
                if (grantResults.length >= 1)
                    flag = grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED;
                if (flag) {
                    fileChooser.onPermissionGranted();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
        WebUtils.onPageResume();
    }

    @Override
    public void onShareSubscribe(Disposable disposable) {
        // Disposing first means only one share subscription is live at a time.
        if (shareSubscription != null) {
            shareSubscription.dispose();
        }

        shareSubscription = disposable;
    }

    @Override
    public void showShareLoading() {
        // The dialog is built once and reused; it can be closed by tapping outside, and dismissing
        // it by any means disposes the share subscription.
        if (shareProgressDialog == null) {
            shareProgressDialog = new ProgressDialog();
            shareProgressDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (shareSubscription != null) {
                        shareSubscription.dispose();
                        shareSubscription = null;
                    }
                }
            });
            shareProgressDialog.setOutsideCancelable(true);
            shareProgressDialog.setMessage("加载中...");
        }

        shareProgressDialog.show(getSupportFragmentManager(), null);
    }
}
