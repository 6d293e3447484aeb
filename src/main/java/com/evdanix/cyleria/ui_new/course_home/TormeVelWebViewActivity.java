/*
 * Hosts one web page in an AgentWeb container, loading the url extra and showing either the page's
 * own title or a fallback title in a header that can be hidden. initDataBeforeView reads the
 * extras and creates the FileChooserHelper, and initWebView depends on both. Page file-input
 * requests are passed to that helper or to a system picker. onActivityResult matches the request
 * code and returns the chosen Uri to whichever upload callback the page registered. Back
 * navigation, web lifecycle events and permission results are forwarded to AgentWeb, the helper or
 * the Lancet hook.
 */
package com.evdanix.cyleria.ui_new.course_home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.evdanix.tool_core.R;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.waplogin.BaseSupportJs;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import app.util.CommonUtils2;

import java.io.ByteArrayOutputStream;

import android.widget.Toast;
import com.evdanix.tool_core.helper.ToastUtils;
import web.FileChooserHelper;
import web.WebUtils;

/**
 * <p>
 * 封装好的webview 页面
 */
public class TormeVelWebViewActivity extends DActivity {
    private TextView tv_title;
    private RelativeLayout rl_content;
    private RelativeLayout rl_back;
    private TextView tv_title_right;

    private AgentWeb agentWeb;
    private View rl_title_layout;
    /**
     * Read from the isShowTitle extra, default true; initView uses it to show or hide the header
     * row.
     */
    private boolean isShowTitle;
    /**
     * Address loaded by the web view; if it is not a valid string, initDataBeforeView finishes the
     * activity.
     */
    private String url;
    /**
     * Fallback header text for when the page's own title is not a valid string; initWebView also
     * uses it to choose the error layout.
     */
    private String title;
    /**
     * Shared by the chooser callbacks and onActivityResult: it holds the pending upload callbacks
     * and the camera and crop Uris between launching a picker and receiving its result.
     */
    private FileChooserHelper utils;
    /**
     * Nothing in this class sets it to true, so camera and album results go straight to the page
     * and skip the 5003 crop step.
     */
    private boolean mShouldCrop = false;


    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_core_normal_webview;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        // rl_content is later emptied and used as the parent of the web view.
        tv_title = (TextView) FBIA(R.id.tv_title);
        rl_content = (RelativeLayout) FBIA(R.id.rl_content);
        rl_back = (RelativeLayout) FBIA(R.id.rl_back);
        tv_title_right = (TextView) FBIA(R.id.tv_title_right);
        rl_title_layout = FBIA(R.id.rl_title_layout);
    }

    @Override
    public void initListener() {
        // Both views send taps to this activity's onClick, which acts only on rl_back.
        BindingClickHelper.bindClick(rl_back, this);
        BindingClickHelper.bindClick(tv_title_right, this);
    }

    @Override
    public void initView(View parentView, Bundle savedInstanceState) {
        // isShowTitle has already been filled in initDataBeforeView by this point.
        initWebView();
        rl_title_layout.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化 webView
     */
    public void initWebView() {
        // Clearing rl_content first means a repeated initWebView call does not stack a second web
        // view on top of the old one.
        rl_content.removeAllViews();
        // The -1, -1 layout params are MATCH_PARENT, so the web view fills rl_content; the chain
        // ends in go(url), which starts loading the page.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(rl_content, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title1) {
                        // The label below prefers the page title title1 when it is a valid string.
                        super.onReceivedTitle(view, title1);
                        tv_title.setText(CommonUtils2.isValidString(title1) ? title1 : title);
                    }

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
                        // The Lollipop-and-later entry point; only the first accept type decides
                        // the chooser, e.g. ["image/png"] goes to showImageChooser and
                        // ["video/mp4"] goes to chooseVideo.
                        String acceptType[] = fileChooserParams.getAcceptTypes();
                        // With no accept types the request is claimed (true), but no chooser opens
                        // and filePathCallback is never stored or answered.
                        if (acceptType.length == 0) {
                            return true;
                        }
                        // The callback is stored before the chooser launches so onActivityResult
                        // can find it when the file comes back.
                        utils.setFilePathCallback(filePathCallback);
                        if (acceptType[0].contains("video")) {
                            utils.chooseVideo();
                        } else {
                            utils.showImageChooser();
                        }
                        return true;
                    }

                    // Older openFileChooser overloads with no @Override; each stores a single-Uri
                    // callback as the upload message rather than as filePathCallback.
                    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                        utils.setUploadMessage(uploadFile);
                        if (acceptType.contains("video")) {
                            utils.chooseVideo();
                        } else {
                            utils.showImageChooser();
                        }

                    }

                    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                        utils.setUploadMessage(valueCallback);
                        //处理选择视频
                        if (acceptType.contains("video")) {
                            utils.chooseVideo();
                        } else {
                            //处理选择文件
                            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                            i.addCategory(Intent.CATEGORY_OPENABLE);
                            i.setType("*/*");
                            startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
                        }
                    }

                    // Request code 1 is also used here and is handled together with code 70 in
                    // onActivityResult.
                    public void openFileChooser(ValueCallback<Uri> valueCallBack) {
                        // This overload has no accept type, so it always asks for images.
                        utils.setUploadMessage(valueCallBack);
                        //处理选择图片
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
                    }


                })
                .setMainFrameErrorView(title.equals("申请延期") ? R.layout.webview_tool_core_nonet_layout_y : R.layout.webview_tool_core_nonet_layout, -1)
                .setWebViewClient(new WebViewClient() {

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // With cancel, a page whose certificate fails is not loaded at all.
                        handler.cancel();//证书异常时取消加载
                    }

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // The String overload's result is ignored; this version always reports the
                        // URL as handled.
                        shouldOverrideUrlLoading(view, request.getUrl().toString());
                        return true;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        try {
                            // Non-http(s) schemes such as tel: are sent to an external app through
                            // ACTION_VIEW and never loaded in the web view. True is returned even
                            // when no app can take them, so such a link then does nothing.
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                // 判断是否有可以打开该链接的应用
                                if (isInstall(intent)) {
                                    startActivity(intent);
                                }
                                return true;
                            }
                        } catch (Exception e) {
                            // An exception, for example from a null url or a failed startActivity,
                            // returns false so the web view handles the URL itself.
                            return false;
                        }
                        // http(s) links load in this same web view and are reported as handled.
                        view.loadUrl(url);
                        return true;
                    }

                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格检查模式
                .closeWebViewClientHelper() //关闭分层
                .createAgentWeb()
                .ready()
                .go(url);
        agentWeb.getAgentWebSettings().getWebSettings().setMinimumFontSize(8);
        // setAllowFileAccessHook ignores its flag and always calls setAllowFileAccess(false).
        TormeVelWebViewLancet.setAllowFileAccessHook(agentWeb.getAgentWebSettings().getWebSettings(), false);
        TormeVelWebViewLancet.webViewPrivacyHook(agentWeb.getAgentWebSettings().getWebSettings(), false);
        agentWeb.getAgentWebSettings().getWebSettings().setAllowUniversalAccessFromFileURLs(false);
         // Exposed to page JavaScript as supportJs. Only the two-argument handleJs acts, and only
         // on type 32.
         agentWeb.getJsInterfaceHolder().addJavaObject("supportJs", new BaseSupportJs() {
            @Override
            protected String handleJs(int type) {
                return null;
            }

            @Override
            protected String handleJs(int type, com.alibaba.fastjson.JSONObject param) {
                Log.e("flutter", "111111111111 type" + type);
                // Type 32 opens the screen SchemeHelper builds for 61552, passes the h5js extra,
                // and closes this activity; all other types return null and do nothing.
                if (type == 32) {
                    Intent intent = SchemeHelper.createSchemeIntent(61552, null);
                    intent.putExtra("h5js", 1);
                    startActivity(intent);
                    finish();
                }
                return null;
            }
        });
        // The right-hand header view is hidden, so in practice only rl_back taps reach onClick.
        tv_title_right.setVisibility(View.GONE);
        // Tapping the title makes the same jump as JS type 32 but also adds projectType 3.
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = SchemeHelper.createSchemeIntent(61552, null);
                intent.putExtra("h5js", 1);
                intent.putExtra("projectType", 3);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * True when at least one activity matches the intent under MATCH_DEFAULT_ONLY, so
     * startActivity is only called when something can receive it.
     */
    public boolean isInstall(Intent intent) {
        return getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // A cancelled result for codes 50, 60, 5003 or 70 goes to utils.cancel and stops here. A
        // cancelled code 1 falls through to the switch instead, where the page is answered with a
        // null Uri.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == 50 || requestCode == 60 || requestCode == 5003 || requestCode == 70) {
                utils.cancel();
                return;
            }
        }
        switch (requestCode) {

            //拍照
            case 50:
                try {
                    // The branch returns only when neither the Lollipop-style callback nor the
                    // legacy upload message is set.
                    if (utils.getFilePathCallback() == null && utils.getUploadMessage() == null) {
                        return;
                    }
                    // With no camera Uri nothing is sent, and the page's callback stays pending.
                    if (utils.getCameraUri() != null) {
                        if (mShouldCrop) {
                            // The photo goes to the crop step, whose result comes back as request
                            // 5003.
                            utils.cropImage(utils.getCameraUri(), 1, 1, 5003);
                        } else {
                            // If both callbacks are set, both are answered, and neither is cleared
                            // here, unlike in the case 1/70 branch.
                            if (utils.getUploadMessage() != null) {
                                utils.getUploadMessage().onReceiveValue(utils.getCameraUri());
                            }
                            if (utils.getFilePathCallback() != null) {
                                utils.getFilePathCallback().onReceiveValue(new Uri[]{utils.getCameraUri()});
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //从文件夹中选择照片
            case 60:
                // A result with no data Uri leaves both callbacks unanswered.
                if (data != null && data.getData() != null) {
                    if (mShouldCrop) {
                        utils.cropImage(data.getData(), 1, 1, 5003);
                    } else {
                        if (utils.getUploadMessage() != null) {
                            utils.getUploadMessage().onReceiveValue(data.getData());
                        }
                        if (utils.getFilePathCallback() != null) {
                            utils.getFilePathCallback().onReceiveValue(new Uri[]{data.getData()});
                        }
                    }
                }
                break;
            //裁剪照片
            case 5003:
                // Each crop reads temporaryN.png from the external cache and then advances N. For
                // example, index 2 reads temporary2.png and leaves 3 for the next crop. A null
                // cache dir becomes the text "null" in the path.
                String imagePath = String.valueOf(getExternalCacheDir()) + "/temporary" + utils.getImageIndex() + ".png";
                utils.setImageIndex(utils.getImageIndex() + 1);
                Bitmap bitmap = utils.decodeBitmap(imagePath, 320, 320);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
                if (utils.getUploadMessage() != null) {
                    utils.getUploadMessage().onReceiveValue(utils.getCropUri());
                }
                if (utils.getFilePathCallback() != null) {
                    utils.getFilePathCallback().onReceiveValue(new Uri[]{utils.getCropUri()});
                }
                break;
            case 1:
            case 70:
                // A Uri is taken only from a RESULT_OK result that has data; otherwise the page
                // still gets a reply, with null, which releases its pending file input.
                Uri uri = null;
                if (data != null && resultCode == RESULT_OK) {
                    uri = data.getData();
                }
                // The newer callback takes priority when both are set, and whichever is answered
                // is cleared so it is never called twice.
                if (utils.getFilePathCallback() != null) {
                    utils.getFilePathCallback().onReceiveValue(new Uri[]{uri});
                    utils.setFilePathCallback(null);
                } else if (utils.getUploadMessage() != null) {
                    utils.getUploadMessage().onReceiveValue(uri);
                    utils.setUploadMessage(null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // On a page whose URL contains /appointmentShow, this finishes at once; elsewhere it steps
        // back in the web history and finishes only when there is no history left. If agentWeb is
        // null or the current URL is not a valid string, the tap does nothing.
        if (view.getId() == R.id.rl_back) {
//返回键
            if (agentWeb != null && CommonUtils2.isValidString(agentWeb.getWebCreator().getWebView().getUrl())) {
                if (agentWeb.getWebCreator().getWebView().getUrl().contains("/appointmentShow")) {
                    finish();
                } else {
                    if (!agentWeb.back()) {
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initDataBeforeView() {
        // initWebView needs url, title and utils, so all three must be set before it runs.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // The title extra is replaced by this fixed string, so the fallback header text and the
        // error-layout choice in initWebView always use it.
        title = "申请延期";
        isShowTitle = getIntent().getBooleanExtra("isShowTitle", true);
        utils = new FileChooserHelper(this);
        if (!CommonUtils2.isValidString(url)) {
            // finish() does not return early, so the lines after it in this method have already
            // run.
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onPause() {
        // agentWeb must exist before any of these lifecycle hooks run, because they use it without
        // a null check.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
        WebUtils.syncCookies();
    }

    @Override
    protected void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    /**
     * 允许通过系统键盘物理返回按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on an /appointmentShow page closes the activity. Otherwise AgentWeb handles the key
        // first, usually walking back through the web history, and the default handling runs only
        // if AgentWeb declines.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (agentWeb != null && CommonUtils2.isValidString(agentWeb.getWebCreator().getWebView().getUrl())) {
                if (agentWeb.getWebCreator().getWebView().getUrl().contains("/appointmentShow")) {
                    finish();
                    return true;
                }
            }
        }

        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result goes through the Lancet hook, which records state for each permission and
        // then calls handlePermissionResult.
        TormeVelWebViewLancet.requestPermissionsResultHook(this, requestCode, permissions, grantResults);
    }

    final void handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the last entry of grantResults decides. For example, [GRANTED, DENIED] counts as
        // refused, and an empty array also counts as refused.
        boolean result = grantResults.length >= 1 && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED;
        String resultLog;
        switch (requestCode) {
            // When granted, 10001 goes on to startPhotoCapture and 10002 to openAlbum. A refusal,
            // or an exception while opening, shows that case's toast.
            case 10001: {
                resultLog = "请允许相机权限";
                try {
                    //判断是否有相机的权限
                    if (result) {
                        utils.startPhotoCapture();
                    } else {
                        ToastUtils.show(resultLog, Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    ToastUtils.show(resultLog, Toast.LENGTH_SHORT);
                }
                break;
            }
            case 10002: {
                resultLog = "请允许相册权限";
                try {
                    //判断是否有相册的权限
                    if (result) {
                        utils.openAlbum();
                    } else {
                        ToastUtils.show(resultLog, Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    ToastUtils.show(resultLog, Toast.LENGTH_SHORT);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }
}
