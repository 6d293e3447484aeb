/*
 * Hosts a web page in an AgentWeb view under a custom title bar, using the url, skuId and extType
 * read from the launching Intent. Link loads, titles and file-chooser requests from the page pass
 * through the two client objects below. A file pick goes from the chrome client into
 * FileChooserHelper, out to another activity, and back through onActivityResult, which answers
 * whichever stored callback is set. The share button runs a JavaScript function chosen by skuId,
 * passes the reply to a builder whose success path returns a saved file, asks for storage
 * permissions and opens a share panel. WebView lifecycle and key events are forwarded to AgentWeb.
 */
package com.evdanix.cyleria.ui.queryresult;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.view.AiTwoBtTitleContentDialog;
import com.evdanix.library.share.ShareUtils;
import com.evdanix.library.share.selfshare.PlatformIcons;
import com.evdanix.library.share.selfshare.SharePlatform;
import com.evdanix.library.share.selfshare.ShareContentCallback;
import com.evdanix.library.share.selfshare.ShareParamsBuilder;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.AppPrefs;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.PermissionHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import config.AppConfig;
import session.UserSession;
import app.util.CommonUtils2;
import util.DensityUtil;
import web.FileChooserHelper;
import web.WebUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class QueryResultWebActivity extends DActivity implements QueryResultView {


    /**
     * Title bar text, set from page titles by both clients and recolored in findView for skuId
     * -333.
     */
    private TextView titleView;
    /**
     * Empty container that initView clears and hands to AgentWeb as the WebView's parent.
     */
    private RelativeLayout contentLayout;
    private ImageView backView;
    private ImageView shareView;
    private AgentWeb agentWeb;
    /**
     * Owns the pending upload callbacks and camera and crop URIs across the round trip to a picker
     * activity; created in initDataBeforeView, so every chooser callback relies on that having
     * run.
     */
    private FileChooserHelper fileChooserHelper;
    /**
     * Chooses in onActivityResult whether a picked or captured image goes to cropping (request
     * 5003) or straight to the page. Nothing shown here sets it to true, so the direct path is the
     * one taken.
     */
    private boolean needCrop = false;
    private ImageView topView;
    private String url;
    /**
     * Read from the Intent with a default of 0. It selects the -333 title styling in findView and
     * which JavaScript ranking function the share button runs.
     */
    private int skuId;
    /**
     * Read from the Intent with a default of 1 and passed only to the RankingShareCpa used for
     * skuId 31.
     */
    private int extType;
    private ImageView warnView;
    /**
     * Passed to LearnRankingShare in the -333 share branch.
     */
    private View rankingShareView;
    private View topSpacerView;

    /**
     * Keeps every navigation inside this WebView. Both overrides return true, so the WebView never
     * loads a link on its own and never passes it to another app.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        // Loads any URL that passes isValidString into the same view. An invalid URL is dropped,
        // because true is still returned.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (CommonUtils2.isValidString(url)) {
                view.loadUrl(url);
            }
            return true;
        }

        // The request-based overload, used on newer platforms. It reduces the request to its URL
        // string and delegates to the overload above, so both paths share one rule. A null request
        // or URL is dropped.
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request == null || request.getUrl() == null) {
                return true;
            } else {
                String url = request.getUrl().toString();
                if (CommonUtils2.isValidString(url)) {
                    shouldOverrideUrlLoading(view, url);
                }
            }
            return true;
        }

        // Writes the page title without truncation. onReceivedTitle writes a shortened one, so
        // whichever of the two runs last decides what the bar shows.
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = view.getTitle();
            if (CommonUtils2.isValidString(title)) {
                titleView.setText(title);
            }
        }

        // Cancels the load on any SSL error instead of proceeding, so the page is not shown and
        // the frame error view may appear.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    };
    /**
     * Routes page file inputs to FileChooserHelper or to a system picker. Each path stores the
     * WebView's callback first, so that onActivityResult can answer it later.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes.length == 0) {
                return true;
            }
            fileChooserHelper.setFilePathCallback(filePathCallback);
            if (acceptTypes[0].contains("video")) {
                fileChooserHelper.chooseVideo();
                return true;
            }
            fileChooserHelper.showImageChooser();
            return true;
        }

        // Single-Uri overload: it stores the callback as the upload message, which
        // onActivityResult answers with a single Uri instead of an array.
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            fileChooserHelper.setUploadMessage(uploadFile);
            if (acceptType.contains("video")) {
                fileChooserHelper.chooseVideo();
                return;
            }
            fileChooserHelper.showImageChooser();
        }


        @Override
        public void openFileChooser(ValueCallback uploadFile, String acceptType) {
            fileChooserHelper.setUploadMessage(uploadFile);
            if (acceptType.contains("video")) {
                fileChooserHelper.chooseVideo();
                return;
            }
            // Unlike the three-argument overload, this path opens a generic document picker for
            // any MIME type. It uses the gallery request code 60, so onActivityResult answers the
            // stored upload callback through the same path as the image picker.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), 60);
        }

        // Overload with no accept type: always opens an image-only content picker. The result
        // comes back under request code 60.
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            fileChooserHelper.setUploadMessage(uploadMsg);
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), 60);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            if (CommonUtils2.isValidString(s) && titleView != null) {
                // Titles longer than 12 characters are cut to their first 12 characters and
                // get "..." appended.
                if (s.length() > 12) {
                    s = s.substring(0, 12) + "...";
                }
                titleView.setText(s);
            }
        }

    };

    /**
     * Sizes the title bar to fit under the status bar. For example, with a 72 px status bar and
     * dp2px giving 132 px for 44 dp, topView becomes 204 px tall and the spacer 72 px. skuId must
     * already be set by initDataBeforeView; at its default of 0 the styling branch is skipped.
     */
    @Override
    public void findView(View view, Bundle savedInstanceState) {
        titleView = (TextView) FBIA(R.id.tv_title);
        contentLayout = (RelativeLayout) FBIA(R.id.rl_content);
        backView = (ImageView) FBIA(R.id.iv_back);
        topView = (ImageView) FBIA(R.id.iv_top);
        topSpacerView = FBIA(R.id.view_top);
        warnView = (ImageView) FBIA(R.id.iv_warn);
        shareView = (ImageView) FBIA(R.id.iv_title_share);
        rankingShareView = FBIA(R.id.ai_ranking_share);
        int height = DensityUtil.getStatusBarHeight(getBaseContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = height + DensityUtil.dp2px(getBaseContext(), 44.0F);
        topView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.height = height;
        topSpacerView.setLayoutParams(layoutParams1);
        // Applies the dark-on-light title style, shows the share and warn icons, and picks the
        // warn icon from the stored notice preference.
        if (skuId == -333) {
            backView.setImageResource(R.drawable.ai_v3_0_title_back_img_black);
            topView.setBackgroundResource(R.drawable.ai_fx_tbg3x);
            shareView.setVisibility(View.VISIBLE);
            shareView.setImageResource(R.drawable.ai_sy_fxq3x);
            // This check reads AppConfig's sku id, not the field from the Intent. The warn icon is
            // hidden when that value is 6, 7 or 46.
            warnView.setVisibility((AppConfig.getSkuId() != 6 && AppConfig.getSkuId() != 7 && AppConfig.getSkuId() != 46) ? View.VISIBLE : View.GONE);
            warnView.setImageResource(AppPrefs.isClassReportRankJpush() ? R.drawable.ai_classreport_warn_on : R.drawable.ai_classreport_warn_off);
            titleView.setTextColor(getResources().getColor(R.color.cl_13110f));
        }

    }

    /**
     * Keeps the layout under the status bar, not behind it, and passes keyboard settings to
     * ImmersionBar. The keyboard mode value is given as a raw number.
     */
    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .fitsSystemWindows(false)
                .navigationBarEnable(false)
                .fullScreen(false)
                .keyboardEnable(true)
                .keyboardMode(16)
                .init();
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_query_result;
    }

    @Override
    public void initDataAfterView() {

    }

    /**
     * Reads the launch extras. url stays null when the extra is absent, and that null is what
     * initView loads. The helper is built here because the chooser callbacks and onActivityResult
     * use it without a null check.
     */
    @Override
    public void initDataBeforeView() {
        url = getIntent().getStringExtra("url");
        skuId = getIntent().getIntExtra("skuId",0);
        extType = getIntent().getIntExtra("extType",1);
        fileChooserHelper = new FileChooserHelper(QueryResultWebActivity.this);
    }

    /**
     * Sends the three icons' clicks to onClick, through a throttled binding.
     */
    @Override
    public void initListener() {
        BindingClickHelper.throttleClick(backView, this);
        BindingClickHelper.throttleClick(shareView, this);
        BindingClickHelper.throttleClick(warnView, this);
    }

    /**
     * Builds the AgentWeb inside contentLayout at full width and height (-1 is MATCH_PARENT) and
     * starts loading url at once. The settings changes after go(url) therefore apply once loading
     * has started.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        contentLayout.removeAllViews();
        agentWeb = AgentWeb.with(QueryResultWebActivity.this)
                .setAgentWebParent(contentLayout, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.ai_webview_nonet_layout, -1)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(url);
        // Hands the WebView settings to PermissionRequestHook with false, one call for each
        // file-access setting, then turns off universal file-URL access directly.
        PermissionRequestHook.hookSetAllowFileAccess(agentWeb.getAgentWebSettings().getWebSettings(), false);
        PermissionRequestHook.hookSetAllowFileAccessFromFileURLs(agentWeb.getAgentWebSettings().getWebSettings(), false);
        agentWeb.getAgentWebSettings().getWebSettings().setAllowUniversalAccessFromFileURLs(false);
        agentWeb.getAgentWebSettings().getWebSettings().setMinimumFontSize(8);
        // Exposes a QueryResultJsBridge to page scripts under the name "supportJs". It is added
        // after the page load has begun.
        agentWeb.getJsInterfaceHolder().addJavaObject("supportJs", new QueryResultJsBridge(this));
    }


    /**
     * Does not call super; only the request codes in the two switches are acted on. Request 50 is
     * the camera, 60 a gallery or content pick, 70 a direct pick that clears its callback after
     * use, and 5003 a crop result.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled request of any listed code calls cancel() on the helper, which lets it
        // settle its pending callback before the method returns.
        if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 50:
                    fileChooserHelper.cancel();
                    break;
                case 60:
                    fileChooserHelper.cancel();
                    break;
                case 70:
                    fileChooserHelper.cancel();
                    break;

                case 5003:
                    fileChooserHelper.cancel();
                    break;
            }
            return;
        }
        switch (requestCode) {
            // The camera result is used only while an array callback is stored; a pending
            // single-Uri upload message alone makes this case return early. The image comes from
            // getCameraUri, not from data, so a null Intent is acceptable here.
            case 50:
                try {
                    if (fileChooserHelper.getFilePathCallback() == null) {
                        return;
                    }
                    if (fileChooserHelper.getCameraUri() != null) {
                        if (needCrop) {
                            fileChooserHelper.cropImage(fileChooserHelper.getCameraUri(), 1, 1, 5003);
                        } else {
                            if (fileChooserHelper.getUploadMessage() != null)
                                fileChooserHelper.getUploadMessage().onReceiveValue(fileChooserHelper.getCameraUri());
                            if (fileChooserHelper.getFilePathCallback() != null)
                                fileChooserHelper.getFilePathCallback().onReceiveValue(new Uri[]{fileChooserHelper.getCameraUri()});
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Delivers the picked Uri to both callback kinds when each is set. Neither callback is
            // cleared here, unlike case 70.
            case 60:
                if (data != null && data.getData() != null) {
                    if (needCrop) {
                        fileChooserHelper.cropImage(data.getData(), 1, 1, 5003);
                    } else {
                        if (fileChooserHelper.getUploadMessage() != null)
                            fileChooserHelper.getUploadMessage().onReceiveValue(data.getData());
                        if (fileChooserHelper.getFilePathCallback() != null)
                            fileChooserHelper.getFilePathCallback().onReceiveValue(new Uri[]{data.getData()});
                    }
                }
                break;
            case 70:
                // Resolves to null unless the result is OK and carries data. The null is still
                // delivered, inside a one-element array or directly, so the page is answered
                // either way.
                Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
                if (fileChooserHelper.getFilePathCallback() != null) {
                    fileChooserHelper.getFilePathCallback().onReceiveValue(new Uri[]{result});
                    // Clearing after delivery keeps a later result from reusing a spent callback.
                    // The array callback wins when both are set.
                    fileChooserHelper.setFilePathCallback(null);
                } else if (fileChooserHelper.getUploadMessage() != null) {
                    fileChooserHelper.getUploadMessage().onReceiveValue(result);
                    fileChooserHelper.setUploadMessage(null);
                }
                break;
            case 5003://裁剪
                // Builds the temporary file path from the helper's image index, then bumps the
                // index so the next crop uses a new file name. For example, index 0 reads
                // temporary0.png and leaves the index at 1.
                String path = getExternalCacheDir() + "/" + "temporary" + fileChooserHelper.getImageIndex() + ".png";
                fileChooserHelper.setImageIndex(fileChooserHelper.getImageIndex() + 1);
                Bitmap bitmap = fileChooserHelper.decodeBitmap(path, 320, 320);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
                // The page receives the crop URI held by the helper, not the decoded bitmap.
                if (fileChooserHelper.getUploadMessage() != null)
                    fileChooserHelper.getUploadMessage().onReceiveValue(fileChooserHelper.getCropUri());
                if (fileChooserHelper.getFilePathCallback() != null)
                    fileChooserHelper.getFilePathCallback().onReceiveValue(new Uri[]{fileChooserHelper.getCropUri()});
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back first steps through the page history. finish() runs only when AgentWeb reports
        // nothing left to go back to.
        if (id == R.id.iv_back) {
            if (agentWeb != null && !agentWeb.back()) {
                finish();
            }
        } else if (R.id.iv_title_share == id) {
            // Each share branch runs a different JavaScript function and passes its string reply
            // to a builder. A success path closes the progress dialog, requests read and write
            // storage permissions, then shares the saved file. An skuId outside the five listed
            // values makes the share icon do nothing.
            if (skuId == 133) {
                agentWeb.getJsAccessEntrace().callJs("window.Hybrid.middleRanking()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.i("robin", value);
                        showProgress();
                        new RankingShareCpa(skuId, QueryResultWebActivity.this, value, new QueryResultCallback() {
                            @Override
                            public void onSuccess(String savePath) {
                                dismissProgress();
                                PermissionHelper.requestPermissions(QueryResultWebActivity.this, new PermissionHelper.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        shareToAllPlatforms(savePath);
                                    }

                                    @Override
                                    public void onDenied(List<String> deniedPermissions) {
                                        ToastUtils.showCenter("权限获取失败");
                                    }
                                }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                            }

                            @Override
                            public void onError() {
                                dismissProgress();
                                ToastUtils.showCenter("分享失败");
                            }
                        });
                    }
                });
            } else if (skuId == 772) {
                agentWeb.getJsAccessEntrace().callJs("window.Hybrid.taxRanking()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.i("robin", value);
                        showProgress();
                        new RankingShareCpa(skuId, QueryResultWebActivity.this, value, new QueryResultCallback() {
                            @Override
                            public void onSuccess(String savePath) {
                                dismissProgress();
                                PermissionHelper.requestPermissions(QueryResultWebActivity.this, new PermissionHelper.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        shareToAllPlatforms(savePath);
                                    }

                                    @Override
                                    public void onDenied(List<String> deniedPermissions) {
                                        ToastUtils.showCenter("权限获取失败");
                                    }
                                }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                            }

                            @Override
                            public void onError() {
                                dismissProgress();
                                ToastUtils.showCenter("分享失败");
                            }
                        });
                    }
                });
            } else if (skuId == 31) {
                agentWeb.getJsAccessEntrace().callJs("window.Hybrid.cpaRanking()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.i("robin", value);
                        showProgress();
                        // Only this branch uses the constructor that also takes extType.
                        new RankingShareCpa(skuId, extType, QueryResultWebActivity.this, value, new QueryResultCallback() {
                            @Override
                            public void onSuccess(String savePath) {
                                dismissProgress();
                                PermissionHelper.requestPermissions(QueryResultWebActivity.this, new PermissionHelper.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        shareToAllPlatforms(savePath);
                                    }

                                    @Override
                                    public void onDenied(List<String> deniedPermissions) {
                                        ToastUtils.showCenter("权限获取失败");
                                    }
                                }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                            }

                            @Override
                            public void onError() {
                                dismissProgress();
                                ToastUtils.showCenter("分享失败");
                            }
                        });
                    }
                });
            }else if (skuId == 8) {
                agentWeb.getJsAccessEntrace().callJs("window.Hybrid.accRanking()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.i("robin", value);
                        showProgress();
                        // This branch builds the image with RankingShareView instead of
                        // RankingShareCpa.
                        new RankingShareView(QueryResultWebActivity.this, value, new QueryResultCallback() {
                            @Override
                            public void onSuccess(String savePath) {
                                dismissProgress();
                                PermissionHelper.requestPermissions(QueryResultWebActivity.this, new PermissionHelper.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        shareToAllPlatforms(savePath);
                                    }

                                    @Override
                                    public void onDenied(List<String> deniedPermissions) {
                                        ToastUtils.showCenter("权限获取失败");
                                    }
                                }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                            }

                            @Override
                            public void onError() {
                                dismissProgress();
                                ToastUtils.showCenter("分享失败");
                            }
                        });
                    }
                });
            }else if (skuId == -333) {
                agentWeb.getJsAccessEntrace().callJs("window.Hybrid.learnRank()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // Only this branch checks for a null reply; it shows a toast and returns
                        // before the progress dialog opens.
                        if(value == null){
                            ToastUtils.showCenter("暂无分享数据");
                            return;
                        }
                        Log.i("robin", value);
                        showProgress();
                        new LearnRankingShare(QueryResultWebActivity.this, rankingShareView, value, new QueryResultCallback() {
                            @Override
                            public void onSuccess(String savePath) {
                                dismissProgress();
                                PermissionHelper.requestPermissions(QueryResultWebActivity.this, new PermissionHelper.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        // The learning ranking shares only to the two WeChat
                                        // targets, not to all four platforms.
                                        shareToWechatPlatforms(savePath);
                                    }

                                    @Override
                                    public void onDenied(List<String> deniedPermissions) {
                                        ToastUtils.showCenter("权限获取失败");
                                    }
                                }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                            }

                            @Override
                            public void onError() {
                                dismissProgress();
                                ToastUtils.showCenter("分享失败");
                            }
                        });
                    }
                });
            }
        }else if (R.id.iv_warn == id) {
            // Opens the dialog that leads to the opposite of the current preference, so the icon
            // toggles the notice on or off.
            if (AppPrefs.isClassReportRankJpush()) {
                showWarnOffDialog(getString(R.string.ai_report_rank_notice_off_content));
            } else {
                showWarnOnDialog(getString(R.string.ai_report_rank_notice_on_content), 24, 29);
            }

        }

    }

    /**
     * 关闭报名排行榜消息提醒
     */
    private void showWarnOffDialog(String msg) {
        // Confirming turns the notice preference off, switches the icon to its off image and
        // informs TormeVelFrameHelper. Cancel does nothing.
        AiTwoBtTitleContentDialog.createDialog(false, false, Gravity.CENTER)
                .setRightListener(new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPrefs.setClassReportRankJpush(false);
                        warnView.setImageResource(R.drawable.ai_classreport_warn_off);
                        TormeVelFrameHelper.getInstance().setClassReportRankNotice();
                    }
                })
                .setLeftListener(new ClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setTitle("温馨提示")
                .setActionLeft("取消")
                .setActionRight("关闭提醒")
                .setRightColor(R.color.cl_e0ba67)
                .setContent(msg)
                .show(getSupportFragmentManager(), "");
    }

    /**
     * 打开报名排行榜消息提醒
     */
    private void showWarnOnDialog(String msg, int start, int end) {

        // Confirming turns the notice on, updates the icon, informs TormeVelFrameHelper and logs
        // an analytics event. The start and end arguments are not read in the body.
        AiTwoBtTitleContentDialog.createDialog(false, false, Gravity.CENTER)
                .setLeftListener(new ClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setRightListener(new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPrefs.setClassReportRankJpush(true);
                        warnView.setImageResource(R.drawable.ai_classreport_warn_on);
                        TormeVelFrameHelper.getInstance().setClassReportRankNotice();
                        MobclickAgent.onEvent(ApplicationHolder.getApplication(),"v5_15_class_reportbank_notice_on");
                    }
                })
                .setTitle("温馨提示")
                .setActionLeft("取消")
                .setActionRight("开启提醒")
                .setRightColor(R.color.cl_e0ba67)
                .setContent(msg)
                .show(getSupportFragmentManager(), "");
    }

    /**
     * Opens the share panel for the saved image with four targets, in this order: WeChat friends,
     * Moments, Weibo, QQ.
     */
    private void shareToAllPlatforms(String filePath) {
        List<SharePlatform> sharePlatformsList = new ArrayList<>();
        sharePlatformsList.add(new SharePlatform("微信好友", PlatformIcons.wechatIcon, Wechat.NAME, null));
        sharePlatformsList.add(new SharePlatform("朋友圈", PlatformIcons.momentsIcon, WechatMoments.NAME, null));
        sharePlatformsList.add(new SharePlatform("微博", PlatformIcons.sinaIcon, SinaWeibo.NAME, null));
        sharePlatformsList.add(new SharePlatform("QQ", PlatformIcons.qqIcon, QQ.NAME, null));

        ShareUtils.show2(QueryResultWebActivity.this, new ShareParamsBuilder()
                .setImagePath(filePath)
                .setSharePlatformsList(sharePlatformsList)
                .setShareContentCallback(new ShareContentCallback() {

                    @Override
                    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                        // Runs off the main thread, so the three-second wait does not block the
                        // UI. completeTasks is called on both the normal and the interrupted path,
                        // so each share attempt reports the task once.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    Thread.sleep(3000);
                                    ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                                }

                            }
                        }.start();
                    }
                }));

    }

    /**
     * Same flow as shareToAllPlatforms, limited to the two WeChat targets.
     */
    private void shareToWechatPlatforms(String filePath) {
        List<SharePlatform> sharePlatformsList = new ArrayList<>();
        sharePlatformsList.add(new SharePlatform("微信好友", PlatformIcons.wechatIcon, Wechat.NAME, null));
        sharePlatformsList.add(new SharePlatform("朋友圈", PlatformIcons.momentsIcon, WechatMoments.NAME, null));

        ShareUtils.show2(QueryResultWebActivity.this, new ShareParamsBuilder()
                .setImagePath(filePath)
                .setSharePlatformsList(sharePlatformsList)
                .setShareContentCallback(new ShareContentCallback() {

                    @Override
                    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    Thread.sleep(3000);
                                    ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                                }

                            }
                        }.start();
                    }
                }));
    }

    /**
     * Clears the web cache and destroys the WebView before super. agentWeb must exist, so initView
     * has to have run.
     */
    @Override
    protected void onDestroy() {
        Log.d("payment", "onDestroy");
        agentWeb.clearWebCache();
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();

    }

    @Override
    public void onPause() {
        // The WebView is paused before the activity's own pause handling, and resumed below before
        // super.onResume.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        Log.d("payment", "onResume");

        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
        WebUtils.onActivityResume();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first, so Back can navigate the page history before the activity
        // handles it.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Forwards every permission result to PermissionRequestHook instead of handling it here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequestHook.hookRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    // Called back from PermissionRequestHook with the original permission result
    final void handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the last grant result decides. For example, permissions [A, B] with results
        // [DENIED, GRANTED] give allowed = true, and an empty array gives false.
        boolean allowed = grantResults.length >= 1 && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {

            // Album and camera requests continue into the helper when allowed. A toast asking for
            // the permission is shown when the request is denied or the helper throws.
            case 10002:
                try {
                    if (allowed) {
                        fileChooserHelper.openAlbum();
                    } else {
                        ToastUtils.showCenter("请允许相册权限");
                    }
                } catch (Exception e) {
                    ToastUtils.showCenter("请允许相册权限");
                }
                break;
            case 10001:
                try {
                    if (allowed) {
                        fileChooserHelper.startPhotoCapture();

                    } else {
                        ToastUtils.showCenter("请允许相机权限");
                    }
                } catch (Exception e) {
                    ToastUtils.showCenter("请允许相机权限");
                }
                break;
            default:
                // Any other code goes to the superclass handler.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onShareImgState(int state) {
        if (shareView != null) {
            shareView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareView.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
                }
            }, 500);

        }
    }

    /**
     * Created lazily on the first showProgress and then reused for every later show.
     */
    ProgressDialog progressDialog;

    /**
     * Tapping outside can close the dialog, because it is made outside-cancelable.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog();
            progressDialog.setOutsideCancelable(true);
        }

        progressDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Must follow showProgress, since the field is null until the first show.
     */
    public void dismissProgress() {
        progressDialog.dismiss();
    }
}
