/*
 * Combines a document web view and a drawing overlay, inflated from one layout, into a single
 * document board widget. It registers itself as the web view's waiting-data and trigger listener,
 * and it passes load states, scrolls and text clicks on to listeners set on this class. Trigger
 * JSON from the page is wrapped in a room message with live time and ids and sent through the
 * shared CCAtlasClient instance. Student permission switches between letting touches reach the
 * overlay and letting the page fire triggers. Every constructor runs initView, so both child views
 * exist before any setter is called.
 */
package com.bokecc.ccdocview;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.bokecc.ccdocview.model.DocInfo2;
import com.bokecc.ccdocview.model.DrawInfo;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.common.util.LogUtil;
import com.example.ccdoclibrary.R;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bokecc.ccdocview.DocDataTriggerListener;
import com.bokecc.ccdocview.WaitingDataListener;
import util.Logger2;
import app.util.NetworkUtils2;

/**
 * 文档画板视图
 */
public class CCDocPaintView extends RelativeLayout implements WaitingDataListener,
        DocDataTriggerListener {
    private int currentDocZoomMode;

    private boolean needPageChange = true;
    /**
     * 文档网页
     */
    private DocWebView webView;
    private DocView docView;
    private RelativeLayout rootView;
    private String docId;
    private int currentPage;
    private int currentPaintTool = 1;
    private DocPageChangeListener docPageChangeListener;
    private DocIdListener docIdListener;
    private Handler handler;

    // 是否可以滚动
    private boolean canScroll;
    // 是否是白板模式
    private boolean whiteBoard;
    /**
     * 文档加载监听器
     */
    private DpLoadListener dpListener;
    private ScrollListener scrollListener;
    private DocSizeChangeListener docSizeChangeListener;
    public volatile boolean busy = false;
    private String cachedData = null;
    private String pendingData = null;
    private boolean forceRedraw = false;
    private DocInfo2 docInfo;

    private TextClickListener textClickListener;

    /**
     * True while pendingData holds a value; the web view asks this through the listener it is
     * given in initView.
     */
    @Override
    public boolean isWaitingData() {
        return pendingData != null;
    }

    public int getCurrentPaintTool() {
        return currentPaintTool;
    }

    /**
     * Keeps a copy here as well as passing the tool on, so the getter answers without asking the
     * drawing view.
     */
    public void setCurrentPaintTool(int currentPaintTool) {
        this.currentPaintTool = currentPaintTool;
        docView.setCurrentPaintTool(currentPaintTool);
    }

    /**
     * Called by the web view as its trigger listener; the raw page JSON goes straight to the
     * static sender.
     */
    @Override
    public void onDocDataTrigger(String jsData) {
        sendDocTrigger(jsData);
    }

    /**
     * 学生权限
     */
    public enum StudentPermission {
        /**
         * 什么权限都没有
         */
        NONE,
        /**
         * 画画权限
         */
        DRWA,
        /**
         * 触发事件权限
         */
        TIGGER
    }

    public void setTextClickListener(TextClickListener textClickListener) {
        this.textClickListener = textClickListener;
    }

    /**
     * 设置学生权限
     *
     * @param per {@link StudentPermission}
     */
    public void setStudentPermisson(StudentPermission per) {
        // NONE turns both off, DRWA lets touches reach the overlay with page triggers off, and
        // TIGGER turns page triggers on with the overlay intercepting; a null permission matches
        // no branch and changes nothing.
        if (per == StudentPermission.NONE) {
            if (docView != null) {
                setNoInterceptor(false);
            }
            if (webView != null) {
                webView.setTiggerEvent(false);
            }
        } else if (per == StudentPermission.DRWA) {
            if (docView != null) {
                setNoInterceptor(true);
            }
            if (webView != null) {
                webView.setTiggerEvent(false);
            }
        } else if (per == StudentPermission.TIGGER) {
            if (docView != null) {
                setNoInterceptor(false);
            }
            if (webView != null) {
                webView.setTiggerEvent(true);
            }
        }
    }

    /**
     * 设置文档网页是否可以滚动
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        // Relies on initView having assigned webView, which every constructor does.
        webView.setCanScroll(canScroll);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setWhiteBoard(boolean whiteBoard) {
        this.whiteBoard = whiteBoard;
    }

    public CCDocPaintView(Context context) {
        super(context);
        initView(context);
    }

    public CCDocPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CCDocPaintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setNeedPageChange(boolean needPageChange) {
        this.needPageChange = needPageChange;
    }

    public void setDocSizeChangeListener(DocSizeChangeListener listener) {
        this.docSizeChangeListener = listener;
    }

    public long getLastClickTime() {
        return docView.getLastClickTime();
    }

    @Override
    public void setBackgroundColor(int color) {
        // The colour goes to the document web view, not to this layout's own background.
        this.webView.setBackgroundColor(color);
    }

    private void initView(Context paramContext) {
        // A no-argument Handler binds to the looper of the thread that builds this view.
        handler = new Handler();
        // Inflating into this view attaches the layout here, and the lookups below depend on it
        // having run first.
        LayoutInflater.from(paramContext).inflate(R.layout.cc_view_docpaint_layout, this);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        webView = (DocWebView) findViewById(R.id.docWebView);
        docView = (DocView) findViewById(R.id.docView);
        docView.setTimelyPaint(false);
        docView.setUseThumbnail(false);
        docView.setDocWebViewSetVisibility(webView);
        docView.setTextClickListener(new DocView.TextClickListener() {
            @Override
            public void onClick() {
                if (CCDocPaintView.this.textClickListener != null) {
                    CCDocPaintView.this.textClickListener.onClick();
                }
            }
        });
        // The forwarder reads dpListener and docId when each event arrives, so a listener set
        // after construction still receives events.
        webView.setOnDpListner(new LoadStateForwarder());
        webView.setWaitingDataListener(this);
        webView.setDocDataTriggerListener(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                // The network check runs on every resource request; when offline, the page is
                // replaced by a blank one.
                if (!NetworkUtils2.isNetworkAvailable(getContext())) {
                    // 无网络时直接显示空白页
                    view.loadUrl("about:blank");
                }
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                // Any load error also replaces the page with a blank one, then logs the code,
                // description and URL to both loggers.
                view.loadUrl("about:blank");
                super.onReceivedError(view, errorCode, description, failingUrl);
                String error = "onReceivedError,description:" + description + ",errorCode"
                        + errorCode + ",failingUrl:" + failingUrl;
                Logger2.log(error);
                LogUtil.e("CCDocPaintView", error);
            }
        });
        webView.setScrollListener(new DocWebView.DocWebViewScrollListener() {
            @Override
            public void onScroll() {
                if (CCDocPaintView.this.scrollListener != null) {
                    CCDocPaintView.this.scrollListener.onScroll();

                }
            }
        });
    }

    public static JSONArray getHistoryDrawData() {
        return null;
    }

    public static void sendDocTrigger(String jsData) {
        // The live start time is parsed before the try block, so a non-numeric value throws to the
        // caller instead of being logged.
        long liveTime = Long.parseLong(CCAtlasClient.getInstance().getLiveTime());
        try {
            // Gives the whole seconds since the live start; a start 90,500 ms ago gives 90.
            long videoTime = (System.currentTimeMillis() - liveTime) / 1000;
            // A payload that is not JSON or has no docId throws here, is logged below, and no
            // message is sent.
            JSONObject jsonTrigger = new JSONObject(jsData);
            String docId = jsonTrigger.getString("docId");
            TextUtils.equals(docId, "whiteBoardStatus");
            JSONObject value = new JSONObject();
            value.put("type", "triggerDone");
            value.put("recordid", "Androidecordid");
            value.put("operation", "trigger");
            value.put("viewerid", CCAtlasClient.getInstance().getUserIdInPusher());
            value.put("role", "talker");
            // The page's trigger object is nested unchanged as data inside value, which sits
            // inside the room-level envelope.
            value.put("data", jsonTrigger);
            String userId = CCAtlasClient.getInstance().getUserIdInPusher();
            String liveId = CCAtlasClient.getInstance().getInteractBean().getLiveId();
            // The message id joins live id, user id and the current millisecond time with
            // underscores, so live L and user U give L_U_ followed by that time.
            value.put("msgid", liveId + "_" + userId + "_" + System.currentTimeMillis());
            value.put("liveid", liveId);
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", "trigger_operate_message");
            jsonObj.put("time", videoTime); // 距开播的秒数
            jsonObj.put("value", value);
            String roomId = CCAtlasClient.getInstance().getRoom().getRoomId();
            jsonObj.put("roomId", roomId);
            jsonObj.put("message_from", "android");
            // The whole envelope goes out as one JSON string through the shared client instance.
            CCAtlasClient.getInstance().sendDocPPTTrigger(jsonObj.toString());
        } catch (Exception e) {
            Logger2.logException(e);
        }

    }

    public enum DocLoadType {
        /**
         * 正在加载中
         */
        CCDocLoadTypeLoading,
        /**
         * 完成加载
         */
        CCDocLoadTypeComplete,
        /**
         * DP加载失败
         */
        CCDocLoadTypeErrorDp,
        /**
         * 图片加载失败
         */
        CCDocLoadTypeErrorImage,
        /**
         * 白板动画加载失败
         */
        CCDocLoadTypeErrorAnimation,
        /**
         * 白板加载失败
         */
        CCDocLoadTypeErrorWB,

        /**
         * 重试失败
         */
        CCDocLoadTypeRetryFail,

        CCDocPageChangeComplete,
        CCDocDrawInTimeComplete,
        CCDocDrawComplete
    }

    /**
     * 文档加载监听器
     */
    public static interface DpLoadListener {
        /**
         * 加载文档的回调方法
         *
         * @param docId     文档ID
         * @param type      加载类别 {@link DocLoadType}
         * @param curPage   当前页码
         * @param totalPage 总页数
         */
        public void onDocLoad(String docId, DocLoadType type, int curPage, int totalPage);
    }

    /**
     * 文档加载监听转发
     */
    private class LoadStateForwarder implements DocWebView.DocWebViewLoadListener {
        @Override
        public void onLoadState(int status, int curPage, int totalPage) {
            // Events are dropped when no listener is set.
            if (dpListener == null) {
                return;
            }
            DocLoadType type;
            // Status codes 1 to 7 map in order to loading, complete, the four error types and
            // retry failure; any other code is dropped, so the last three DocLoadType constants
            // never come from here.
            switch (status) {
                case 1:
                    type = DocLoadType.CCDocLoadTypeLoading;
                    break;
                case 2:
                    type = DocLoadType.CCDocLoadTypeComplete;
                    break;
                case 3:
                    type = DocLoadType.CCDocLoadTypeErrorDp;
                    break;
                case 4:
                    type = DocLoadType.CCDocLoadTypeErrorImage;
                    break;
                case 5:
                    type = DocLoadType.CCDocLoadTypeErrorAnimation;
                    break;
                case 6:
                    type = DocLoadType.CCDocLoadTypeErrorWB;
                    break;
                case 7:
                    type = DocLoadType.CCDocLoadTypeRetryFail;
                    break;
                default:
                    return;
            }
            // The reported id is whatever docId holds at that moment, which is null until setDocId
            // is called.
            dpListener.onDocLoad(docId, type, curPage, totalPage);
        }
    }

    /**
     * 文档转换监听
     */
    public static interface DocIdListener {
    }

    public static interface DocPageChangeListener {
    }

    /**
     * 设置文档准备完整的监听器
     */
    public void setDpListener(DpLoadListener dpListner) {
        this.dpListener = dpListner;
    }

    /**
     * 设置文档页面转换监听
     */
    public void setDocPageChangeListener(DocPageChangeListener docPageChangeListener) {
        this.docPageChangeListener = docPageChangeListener;
    }

    /**
     * 设置文档ID转换监听
     */
    public void setDocIDListener(DocIdListener docIdListener) {
        this.docIdListener = docIdListener;
    }

    /**
     * 获取当前白板的数据
     */
    public Map<Integer, List<DrawInfo.DrawShape>> getCurrentData() {
        return docView.getCurrentData();
    }

    public void setNoInterceptor(boolean noInterceptor) {
        // Only the drawing overlay changes; the log line records each value set.
        docView.setNoInterceptor(noInterceptor);
        Logger2.logWithTag("CCDocPaintView", "setNoInterceptor  one parameter :" + noInterceptor);
    }

    /**
     * 获取文档放大类型
     */
    public int getCurrentDocZoomMode() {
        return currentDocZoomMode;
    }

    /**
     * 获取当前文档页码
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 获取文档ID
     */
    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public DocInfo2 getDocInfo() {
        return docInfo;
    }

    public int getDrawHeight() {
        // These are the overlay's laid-out size, which is 0 before its first layout.
        return docView.getHeight();
    }

    public int getDrawWidth() {
        return docView.getWidth();
    }

    /**
     * 获取总页码
     */
    public int getTotalPage() {
        // Reports 0 pages while docInfo is null.
        if (docInfo == null) {
            return 0;
        } else {
            return docInfo.getPageTotalNum();
        }
    }

    /**
     * 设置画笔颜色
     */
    public void setColor(String color) {
        docView.setColor(color);
    }

    /**
     * 设置画笔大小
     */
    public void setStrokeWidth(float width) {
        docView.setStrokeWidth(width);
    }

    /**
     * 设置文本大小
     */
    public void setTextSize(int paramInt) {
        docView.setTextSize(paramInt);
    }

    public interface ScrollListener {
        /**
         * 文件滚动监听
         */
        void onScroll();
    }

    public static interface DocSizeChangeListener {
    }

    public static interface TextClickListener {
        void onClick();
    }
}
