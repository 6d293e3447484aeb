/*
 * Draws live pen, highlighter, straight-line and eraser strokes over a document page shown in a
 * DocWebView, and sends them to the classroom client. It also works out how large that page is
 * drawn inside the view. Page data arrives through setWebViewData or setHistoryData. Blank boards
 * are sized at once, while picture pages are first preloaded with Glide, and PicLoadListener then
 * computes the draw size and pushes a page_change to the web view. When drawing is enabled,
 * onTouchEvent copies each touch into a MotionPoint and queues it to a background HandlerThread.
 * TouchHandler there turns points into page-relative fractions, grows the shared Path under a lock
 * on the view, and sends the stroke in batches while drawing and in full when it ends. drawWidth
 * and drawHeight link the two halves: the sizing code writes them and the touch code divides by
 * them.
 */
package com.bokecc.ccdocview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bokecc.ccdocview.model.DocInfo3;
import com.bokecc.ccdocview.model.DrawInfo;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.common.util.LogUtil;
import com.bokecc.sskt.base.doc.LinePoint;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.Logger2;

public class DocView extends ImageView {

	private String TAG = "DocView";

	/** Context */
	private Context context;

	/**
	 * Size of the page area inside the view, centred in it; every stroke point is divided by these
	 * to get a 0..1 fraction.
	 */
	private int drawWidth, drawHeight;
	/**
	 * Source page size: the width and height from the page data, or the decoded image size.
	 */
	private int docHeight, docWidth;

	private DrawInfo dataStore;
	private Canvas canvas;
	/**
	 * When true, a pen stroke (tool 1) is also sent in 100 ms batches while it is being drawn, not
	 * only when it ends.
	 */
	private boolean timelyPaint = true;
	private Paint paint;

	private int pageIndex = -1;
	// 文档id
	private String docId = "WhiteBorad", fileName = "WhiteBorad";
	// 是否是空白板
	private boolean whiteboardMode = true;

	private DocWebView webView;

	/**
	 * Clears the per-page state before a new document is applied; setDocBackground calls it first.
	 */
	public void reset(){
		docReady = false;
		docShape = null;
	}

	private JSONObject pageData;
	private String picUrl;
	/**
	 * Counts Glide failures for the current picUrl; handleWebViewImage sets it back to 0 for each
	 * new page.
	 */
	private int retryCount;
	/** The picture page loaded before the view had a size; it is fitted again in onSizeChanged. */
	private boolean fitPending;
	/**
	 * Only preloads, so nothing is shown here. The listener captures pageData and the historyMode
	 * flag as they are at this call, and that flag chooses whether the result goes to
	 * setDocHistory or sendPageChange.
	 */
	private void getPicSize() {
		Glide.with(context).load(picUrl).listener(new PicLoadListener(pageData, historyMode)).preload();
	}

	private boolean noInterceptor = false;
	/** 是否正在书写 */
	private boolean drawing = false;
	/** 是否正在用手指进行缩放 */
	private boolean gestureAction = false;
	private boolean thumbnailFlag = false;

	/** 当前书写id */
	private String drawId;
	/** 使用的画笔颜色 */
	private String colorValue, defaultColor = "78a7f5";

	// paintTool=1 画笔, paintTool=4 半透明粗笔, paintTool=8 手势
	// paintTool=7 直线, paintTool=2 打字
	private int paintTool = 1, role;

	private Path path;
	private float lastX, lastY, normX, normY, startX, startY, endX, endY;

	/** 是否进行了切换文档 **/
	private boolean docChanged;
	private long lastClickTime;

	/**
	 * Volatile, so the value set by setHistoryData or setWebViewData is the one getPicSize reads
	 * when it builds a listener.
	 */
	private volatile boolean historyMode = false;
	private String lastDocId;

	private TouchHandler touchCallback;
	private Handler handler;
	private HandlerThread handlerThread;

	/** 当前文档 */
	private DocInfo3 doc;
	
	private DrawInfo.DrawShape docShape;
	private boolean docReady;

	/**
	 * Field initializers run before this body, so strokeWidth is already 1.5 when it is applied to
	 * the paint.
	 */
	public DocView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		canvas = new Canvas();
		dataStore = new DrawInfo(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setFilterBitmap(true);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// strokeWidth是动态变化的
		paint.setStrokeWidth(strokeWidth);

	}

	private boolean fitWidth;
	private SizeChangeListener sizeChangeListener;

	public interface SizeChangeListener {
		void onSizeChanged(int w, int h, int dw, int dh);
	}

	/**
	 * Gives both the web view and this view the same layout size, so strokes and page line up. It
	 * then reports the new size together with docSize.
	 */
	private void applyLayoutSize(int w, int h) {
		try {
			if (webView != null) {
				webView.getLayoutParams().width = w;
				webView.getLayoutParams().height = h;
				webView.setLayoutParams(webView.getLayoutParams());
			}
			// Before the view has layout params this throws; the catch logs the error and skips
			// the listener.
			ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
			layoutParams.width = w;
			layoutParams.height = h;
			this.setLayoutParams(layoutParams);

			if (sizeChangeListener != null){
				sizeChangeListener.onSizeChanged(w, h, docSize.width, docSize.height);
			}
		} catch (Exception e){
			Logger2.warn(TAG, e);
			LogUtil.e(TAG, "mDocWebView cannot be null");
		}
	}

	public Map<Integer, List<DrawInfo.DrawShape>> getCurrentData() {
		return dataStore.getPages(docId);
	}

	public int getDocHeight() {
		return docHeight;
	}

	public int getDocWidth() {
		return docWidth;
	}

	public long getLastClickTime() {
		return lastClickTime;
	}

	/** 本地可以处理接口回调 */
	protected interface TextClickListener {
		void onClick();		
	}

	private TextClickListener textClickListener;

	private final class DocSize {
		int width;
		int height;
	}

	/**
	 * Custom size used by sizeMode 1 and as the fallback when the view has no size yet.
	 */
	private DocSize docSize = new DocSize();

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		log("======onDraw=======");
		try {
			if (eraserMode)
				return;
			synchronized (this) {
			if (path != null) {
				// The line tool rebuilds the path from start to the latest end on each frame.
				// sendStroke sets startX to -1, which stops a sent line from being redrawn.
				if (paintTool == 7) {
					if (startX >= 0) {
						path.reset();
						path.moveTo(startX, startY);
						path.lineTo(endX, endY);
					}

				}
				canvas.drawPath(path, paint);
			}
			}
		} catch (Exception e) {
			Logger2.warn(TAG, e);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (fitPending && w > 0 && h > 0) {
			fitPending = false;
			getPicSize();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (handlerThread != null) {
			handlerThread.quit();
			handlerThread = null;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger2.debug(TAG,"onTouchEvent:isNoInterceptor:"+noInterceptor);
		lastClickTime = System.currentTimeMillis();
		if (noInterceptor) {
			// Returning false during a pinch leaves the event unconsumed, so a parent can handle
			// the zoom.
			if (gestureAction){
				return false;
			}
			if (paintTool == 8){
				// 手势，不做改变
				return super.onTouchEvent(event);
			}
			// Other tool numbers are consumed without drawing anything.
			if (paintTool == 1 || paintTool == 4 || paintTool == 7 || paintTool == 2) {
				postTouchEvent(event);
			}
			return true;
		} else {
			if (!gestureAction){
				if(path != null){
					synchronized (this) {
						path.reset();
					}
				}	
			}
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Expects "#RRGGBB". For "#e33423", colorValue becomes "14890019", the hex part read as a
	 * decimal string. An 8-digit value starting at 8 or above overflows int and throws
	 * NumberFormatException.
	 */
	public void setColor(String value) {
		log("setColor color:" + value);
		colorValue = String.valueOf(Integer.parseInt(value.substring(1), 16));
		paint.setColor(Color.parseColor(value));
		updatePaintStyle();
	}

	public void setCurrentPaintTool(int status) {
		paintTool = status;
		updatePaintStyle();
	}

	/**
	 * Records which document and page the strokes belong to and picks whiteboard mode: doc modes 1
	 * and 2 are documents, otherwise a url of "#" means a blank board.
	 */
	public void setDocBackground(DocInfo3 docInfo) {
		// 每次重置核心信息
		reset();

		log( "--setDocBackground————");
		drawing = false;
		doc = docInfo;
		pageIndex = docInfo.getPageIndex();
		docId = docInfo.getDocId();
		fileName = docInfo.getFileName();
		// docChanged stays true for each page of a newly selected document until another call.
		// handleResourceReady only resizes the layout when it is true.
		docChanged = !TextUtils.equals(lastDocId, docId);
		lastDocId = docId;
		if ((docInfo.getDocMode() == 1) || (docInfo.getDocMode() == 2)) {
			whiteboardMode = false;
			log("docMode" + docInfo.getDocMode());
		} else if ("#".equals(docInfo.getUrl())) {
			whiteboardMode = true;
			log("whiteboard mode");
		} else {// 图片文档
			log("pic mode");
			whiteboardMode = false;
		}
	}

	public void setDocWebViewSetVisibility(DocWebView v) {
		this.webView = v;
	}

	private boolean eraserMode = false;

	/**
	 * 是否是橡皮
	 * 
	 * @param isEraser
	 */
	public void setEraser(boolean isEraser) {
		log( "setEraser isEraser:" + isEraser);
		// Eraser mode also makes onDraw skip the preview and makes sendStroke send an eraser
		// stroke instead of a line.
		eraserMode = isEraser;
		if (isEraser) {
			// The eraser size scales with the width the page is drawn at: a 1000-wide page gives 5.
			// Integer division makes it 0 below 200.
			eraserSize = drawWidth / 200;
		}
	}

	/**
	 * 手势缩放时不做画板处理
	 */
	public void setGestureAction(boolean isGesture) {
		log( "setGestureAction isGesture=" + isGesture);
		gestureAction = isGesture;
	}

	private int sizeMode;

	/**
	 * Applies a page from history: a blank board is sized and passed to setDocHistory, and
	 * anything else is loaded as a picture.
	 */
	public void setHistoryData(JSONObject value) {
		try {
			log("==setHistoryData==");
			historyMode = true;

			// getString and getInt throw JSONException if url or mode is missing; the catch logs
			// it and nothing is applied.
			String value_url = value.getString("url");
			int v_width = value.optInt("width");
			int v_height = value.optInt("height");
			int v_mode = value.getInt("mode");

			// Gives a first fit from the stated size; a picture page fits again later from its
			// decoded image.
			calculateSize(v_width, v_height);

			if (v_mode == 0 && value_url.equals("#")) {// 0==url =#,空白文档
				if (sizeMode == 0){
					drawWidth = getWidth();
					drawHeight = getHeight();
					value.put("width", drawWidth);
					value.put("height", drawHeight);
				} else {
					// 重置为docSize
					resetToDocSize();
					value.put("width", docSize.width);
					value.put("height", docSize.height);
				}

				JSONObject pageChange = new JSONObject();
				pageChange.put("action", "page_change");
				pageChange.put("value", value);
				pageChange.put("time",System.currentTimeMillis());
				webView.setDocHistory(value);
			} else {
				handleWebViewImage(value,true);
			}
		} catch (Exception e) {
			Logger2.warn(TAG + "-exception-", e);
		}

	}

	public void setNoInterceptor(boolean isNoInterceptor) {
		this.noInterceptor = isNoInterceptor;
		log("setNoInterceptor  one parameter :" + isNoInterceptor);
	}

	/**
	 * Role 0 gets a fixed colour and every other role gets defaultColor. Both set colorValue the
	 * same way setColor does.
	 */
	public void setRolePaint(int role) {
		this.role = role;

		String colorStr;

		if (role == 0) {
			colorValue = String.valueOf(Integer.parseInt("e33423", 16));

			colorStr = "#e33423";
			paint.setColor(Color.parseColor(colorStr));
		} else if (role == 1) {
			colorValue = String.valueOf(Integer.parseInt(defaultColor, 16));
			colorStr = "#" + defaultColor;
			paint.setColor(Color.parseColor(colorStr));
		} else {
			colorValue = String.valueOf(Integer.parseInt(defaultColor, 16));

			colorStr = "#" + defaultColor;
			paint.setColor(Color.parseColor(colorStr));
		}
		updatePaintStyle();
	}

	public void setSizeChangeListener(SizeChangeListener sizeChangeListener){
		this.sizeChangeListener = sizeChangeListener;
	}

	private float eraserSize, strokeWidth = 1.5F;

	/**
	 * The highlighter (tool 4) draws three times as wide, so 2.0 becomes 6.0. Alpha is not changed
	 * here.
	 */
	public void setStrokeWidth(float value) {
		log("setStrokeWidth:" + value);
		strokeWidth = value;
		if (paintTool == 4)
			paint.setStrokeWidth(value * 3);
		else
			paint.setStrokeWidth(value);
	}

	public void setTextClickListener(TextClickListener listener) {
		textClickListener = listener;
	}

	protected void setTextSize(int size) {
		textSize = size;
	}

	public void setTimelyPaint(boolean timely) {
		this.timelyPaint = timely;
	}

	private boolean useThumbnail = true;

	public void setUseThumbnail(boolean useThumbnail) {
		this.useThumbnail = useThumbnail;
	}

	/**
	 * Applies a live page change. Mode 0 with url "#" is a blank board sized and sent at once; any
	 * other url, or mode 1 or 2, goes through the picture loader.
	 */
	public void setWebViewData(JSONObject wbView) {
		log("--setWebViewData==");
		try{
			historyMode = false;
			// optString gives "" for a missing url, which is not "#", so that page is treated as a
			// picture.
			String value_url = wbView.optString("url");
			int v_width = wbView.optInt("width");
			int v_height = wbView.optInt("height");

			calculateSize(v_width,v_height);
			int v_mode = wbView.optInt("mode");
			if (v_mode == 0) {// 0==url =#,空白文档
				if (value_url.equals("#")) {
					log("---webview data whiteboard---");
					if (sizeMode == 0){
						// 使用控件宽高
						drawWidth = getWidth();
						drawHeight = getHeight();
						wbView.put("width", drawWidth);
						wbView.put("height", drawHeight);
					} else {
						// 使用自定义宽高
						resetToDocSize();
						wbView.put("width", docSize.width);
						wbView.put("height", docSize.height);
					}
					JSONObject pageChange = new JSONObject();
					pageChange.put("action", "page_change");
					pageChange.put("value", wbView);
					pageChange.put("time",System.currentTimeMillis());
					webView.sendPageChange(pageChange, thumbnailFlag);
				} else {
					log("--webview data is pic---");

					handleWebViewImage(wbView, false);
				}
			} else {
				log("---webview data---" + (v_mode == 2?"Speed  document":"Non-speed document" ) + v_mode);
				// 1,非极速文档。2,极速文档。
				handleWebViewImage(wbView, false);
			}
			// Posted so the visibility and scale changes run on the main thread after this call
			// returns.
			post(new Runnable() {
				@Override
				public void run() {
					webView.setVisibility(View.VISIBLE);
					setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
			});
		} catch (JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * Fits the page inside the view and keeps its aspect ratio. For a 1600×900 page in a 1080×1920
	 * view, the view ratio 0.5625 is below 1.78, so drawWidth is 1080 and drawHeight is
	 * (int)(1080/1.78) = 607.
	 */
	private void calculateSize(int v_width, int v_height) {
		fitPending = false;
		docWidth = v_width;
		docHeight = v_height;

		// 比例
		float docRatio = (float)(docWidth * 1.0 / docHeight);
		// 宽高比
		float viewRatio = (float)(getWidth() * 1.0 / getHeight());
		// If the stated height is 0 (optInt's default), docRatio is infinite or NaN. The test is
		// then false and drawHeight ends as 0. A view with no size yet gives 0×0.
		if (viewRatio >= docRatio){
			// 图片较长，要填充屏幕
			drawHeight = getHeight();
			drawWidth = (int) (drawHeight * docRatio);
		} else {
			// 图片较宽，要填充屏幕
			drawWidth = getWidth();
			drawHeight = (int) (drawWidth / docRatio);
		}
		log("---calculateSize--originalWidth:"+docWidth+"  originalHeight:"+docHeight+"; drawWidth:"+drawWidth+"  drawHeight:"+drawHeight);
	}

	/**
	 * Makes the custom docSize the page size and draw size and resizes both views to it.
	 */
	private void resetToDocSize(){
		docWidth = docSize.width;
		docHeight = docSize.height;
		drawWidth = docWidth;
		drawHeight = docHeight;
		applyLayoutSize(drawWidth, drawHeight);
	}

	private void log(String log) {
		Logger2.debug(TAG, log);
	}

	/**
	 * Maps the tool to the type code passed with a finished stroke: 4→13, 7→11, 2→5, anything else
	 * 2.
	 */
	private int getPusherType() {
		if (paintTool == 4) {
			return 13;
		} else if (paintTool == 7) {
			return 11;
		} else if (paintTool == 2) {
			return 5;
		} else {
			return 2;
		}
	}

	/**
	 * Creates the touch thread on first use, or again after detach, so stroke work stays off the
	 * main thread.
	 */
	private void postTouchEvent(MotionEvent event) {
		if (handlerThread == null) {
			handlerThread = new HandlerThread("handlerThread");
			handlerThread.start();
			touchCallback = new TouchHandler();
			handler = new Handler(handlerThread.getLooper(), new TouchHandler());
		}
		Message msg = Message.obtain();
		msg.what = 0;
		// The values are copied because the framework recycles a MotionEvent after dispatch, so
		// the event itself cannot be read later on the other thread.
		MotionPoint motionPoint = new MotionPoint(event.getAction(),event.getX(),event.getY());
		msg.obj = motionPoint;
		handler.sendMessage(msg);
	}

	/**
	 * The highlighter is drawn three times wider at alpha 125 of 255; every other tool is drawn
	 * opaque at strokeWidth.
	 */
	private void updatePaintStyle() {
		if (paintTool == 4) {
			paint.setStrokeWidth(strokeWidth * 3);
			paint.setAlpha(125);
		} else {
			paint.setStrokeWidth(strokeWidth);
			paint.setAlpha(255);
		}
	}

	/**
	 * Marks the page change as in progress and starts the image load. The size and page_change are
	 * sent later from PicLoadListener.
	 */
	public void handleWebViewImage(JSONObject webViewData, boolean isHistory) {
		try {
			log( "-----handleWebViewImage---");
			webView.setPageChangeComplete(false);
			String imageData = webViewData.optString("url");
			// Every url ends up https: "http:" is swapped, and a value with no scheme, such as one
			// starting with "//", gets "https:" put in front.
			if (imageData.startsWith("http:")){
				imageData = imageData.replace("http:", "https:");
			} else if (!imageData.startsWith("https:")){
				imageData = "https:" + imageData;
			}
			retryCount = 0;
			picUrl = imageData;
			pageData = webViewData;
			getPicSize();
		} catch (Exception e) {
			Logger2.warn(TAG, e);
		}
	}

	private int textSize = 10;
	/**
	 * Runs on the touch thread. what 0 carries a MotionPoint, and what 2 is the batch timer that
	 * startStroke starts and sendStroke stops.
	 */
	private class TouchHandler implements Handler.Callback {

		private long downTime;

		@Override
		public boolean handleMessage(Message msg) {
			// While a pen stroke is active, sends the points gathered so far, then keeps only the
			// last point so the next batch joins on without a gap.
			if (msg.what == 2){
				try {
					if (drawing && (paintTool == 1)) {
						if (linePoints != null && linePoints.size() > 0) {
							LinePoint point = linePoints.get(linePoints.size()-1);
							CCAtlasClient.getInstance().sendLine(fileName, pageIndex, docId, drawWidth, drawHeight, colorValue, strokeWidth, linePoints, drawId);
							linePoints.clear();
							if (point != null){
								linePoints.add(point);
							}
						}
					}
				} catch (Exception e) {
					Logger2.warn(TAG + "-exception-", e);
				}
				// Schedules itself again every 100 ms whatever the state; only removeMessages in
				// sendStroke ends the loop.
				handler.sendEmptyMessageDelayed(2, 100);
			} else {
				MotionPoint msgObj = (MotionPoint)msg.obj;
				float x = msgObj.getX();
				float y = msgObj.getY();
				// Offsets of the centred page. In a 1080×1920 view with a 1080×607 page,
				// heightVari is 656, so a touch at (540, 960) maps to about (0.5, 0.50).
				int heightVari = (getHeight() - drawHeight) / 2;
				int bottom = heightVari + drawHeight;
				int widthVari = (getWidth() - drawWidth) / 2;
				int right = widthVari + drawWidth;
				// A touch outside the page ends the current stroke as if the finger were lifted;
				// the text tool ignores it.
				if (x < widthVari || x > right || y < heightVari || y > bottom){
					// 越界了
					if (paintTool == 2){
						return true;
					}
					sendStroke(x,y,widthVari,heightVari);
				} else {
					int action = msgObj.getAction() & MotionEvent.ACTION_MASK;
					switch (action) {
						case MotionEvent.ACTION_DOWN:
							startStroke(msgObj, heightVari, bottom, widthVari, right, x, y);
							break;
						case MotionEvent.ACTION_MOVE:
							if (paintTool == 2) {// 文本框，不做处理
								break;
							} else {
								if (drawing) {
									// The quad curve goes to the midpoint of the last and new
									// point, which smooths the preview. The point sent is the raw
									// touch as a fraction of the page.
									if (paintTool == 1 || paintTool == 4) {
										synchronized (DocView.this) {
											path.quadTo(lastX, lastY, (lastX + x) / 2,
													(lastY + y) / 2);
										}
										LinePoint touchPoint = new LinePoint(drawId, (x - widthVari) / drawWidth, (y - heightVari) / drawHeight);
										linePoints.add(touchPoint);
										lastX = x;
										lastY = y;
									} else if (paintTool == 7) {// 画直线的
										endX = x;
										endY = y;
									}
								} else {
									if (path != null) {
										synchronized (DocView.this) {
											path.reset();
										}
									}
								}
								// 在主线程刷新
								post(new InvalidateRunnable());
							}
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							sendStroke(x,y,widthVari,heightVari);
							break;
						default:
							break;
					}
				}
			}

			return true;
		}

		private ArrayList<LinePoint> linePoints;

		/**
		 * Clears the preview. If a stroke is active, it sends the stroke for the current mode,
		 * then clears drawing and stops the batch timer. The text tool returns early and leaves
		 * drawing set.
		 */
		private void sendStroke(float x, float y, int widthVari, int heightVari){
			if (path != null){
				synchronized (DocView.this) {
					path.reset();
				}
			}
			if (!drawing){
				return;
			}

			if (eraserMode){
				CCAtlasClient.getInstance().sendEraser(fileName, pageIndex, docId, drawWidth, drawHeight, colorValue, eraserSize, linePoints, drawId);
			} else if (paintTool == 7){
				// Setting startX to -1 stops onDraw from rebuilding the finished line.
				startX = -1;
				LinePoint touchPoint =  new LinePoint(drawId, (x - widthVari) / drawWidth, (y - heightVari) / drawHeight);
				linePoints.add(touchPoint);
				CCAtlasClient.getInstance().sendLine(getPusherType(), fileName, pageIndex, docId, drawWidth, drawHeight, colorValue, strokeWidth,
						linePoints, drawId);
			} else if (paintTool == 2){
				normX = (x - widthVari) / drawWidth;
				normY = (y - heightVari) / drawHeight;
				// Counts as a tap only if the finger stayed within the touch slop of the down
				// point and lifted within 300 ms; the listener then runs on the main thread.
				int scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
				boolean canDialog = Math.abs(x - lastX) <= scaledTouchSlop
						&& Math.abs(y - lastY) <= scaledTouchSlop;
				if (canDialog && SystemClock.uptimeMillis() - downTime < 300){
					post(new Runnable() {

						@Override
						public void run() {
							if (textClickListener != null) {
								textClickListener.onClick();
							}
						}
					});

				}
				return;
			} else {
				CCAtlasClient.getInstance().sendLine(getPusherType(), fileName, pageIndex, docId, drawWidth, drawHeight, colorValue, strokeWidth,
						linePoints, drawId);
			}
			drawing = false;
			handler.removeMessages(2);
		}

		/**
		 * Starts a stroke. drawId joins the user id and the current millis so each stroke has its
		 * own id. The text tool only records the press time.
		 */
		private void startStroke(MotionPoint msgObj, int heightVari, int bottom, int widthVari, int right, float x, float y){
			startX = x;
			startY = y;
			lastX = x;
			lastY = y;
			drawId = CCAtlasClient.getInstance().getUserIdInPusher() + System.currentTimeMillis();
			if (paintTool == 2) {
				downTime = SystemClock.uptimeMillis();
				drawing = true;
			} else {
				synchronized (DocView.this) {
					if (path == null) {
						path = new Path();
					}
					path.reset();
					path.moveTo(x, y);
				}
				LinePoint touchPoint = new LinePoint(drawId, (x - widthVari) / drawWidth,
						(y - heightVari) / drawHeight);
				linePoints = new ArrayList<LinePoint>();
				linePoints.add(touchPoint);
				drawing = true;

				log("currentDrawId:"+drawId+"  onTouchEvent: [ " +
						widthVari + "-" + heightVari + "-" + right + "-" + bottom + " ]");
				// Sends the first batch-timer message at once; each later one comes from the
				// message loop itself.
				if (timelyPaint) {
					Message pointMsg = Message.obtain();
					pointMsg.obj = msgObj;
					pointMsg.what = 2;
					handler.sendMessage(pointMsg);
				}
			}
		}

	}

	/**
	 * Lets the touch thread ask for a redraw, since invalidate is posted to the main thread.
	 */
	private class InvalidateRunnable implements Runnable {

		@Override
		public void run() {
			invalidate();
		}
	}

	/**
	 * Handles a Glide result for one page. It keeps its own pageData and history flag, so a later
	 * page does not change which data it sends.
	 */
	private class PicLoadListener implements RequestListener{

		private final JSONObject pageData;
		private final boolean isHistory;

		PicLoadListener(JSONObject pageData, boolean isHistory) {
			this.pageData = pageData;
			this.isHistory = isHistory;
		}

		@Override
		public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
			return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
		}

		@Override
		public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
			log("--onLoadFailed--pic download error");
			// retryCount goes 0→1→2→3, so there are three retries (four tries in all) before the
			// web view is told the load failed.
			if(retryCount <= 2) {
				retryCount++;
				log("--onLoadFailed--retry" + retryCount + "time");
				getPicSize();
			}else {
				webView.onPicLoadFailed();
			}
			return false;
		}

		/**
		 * Refits the page from the image's real size and may resize the layout. It writes the size
		 * into pageData and delivers it as history or as a live page_change.
		 */
		public boolean handleResourceReady(Drawable drawable, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
			try {
				log("=webview ==onResourceReady===");
				int intrinsicWidth = drawable.getIntrinsicWidth();
				int intrinsicHeight = drawable.getIntrinsicHeight();
				docWidth = intrinsicWidth;
				docHeight = intrinsicHeight;
				int width = getWidth();
				int height = getHeight();
				// Without a size yet the page is fitted again when the view gets one.
				fitPending = width == 0 || height == 0;
				// With no view size yet, width and height come from docSize, and onSizeChanged
				// loads the page again later.
				if (fitPending){
					// 可能没有添加到window上，这里去用docSize的值
					width = docSize.width;
					height = docSize.height;
				}
				// This repeats the fit-inside calculation from calculateSize, using the decoded
				// image size. If the view is not laid out yet, the sizes come from docSize until
				// onSizeChanged loads the page again.
				float docRatio = (float) (intrinsicWidth * 1.0 / intrinsicHeight);
				float viewRatio = (float) (width * 1.0 / height);
				if (viewRatio >= docRatio){
					drawHeight = height;
					drawWidth = (int) (drawHeight * docRatio);
				} else {
					drawWidth = width;
					drawHeight = (int) (drawWidth / docRatio);
				}
				log("---calculateSize--originalWidth:"+docWidth+"  originalHeight:"+docHeight+"; drawWidth:"+drawWidth+"  drawHeight:"+drawHeight);

				// 如果是自定义大小，只有切换文档的时候，才会去重置控件的尺寸
				if (sizeMode == 1 && docChanged){
					// 自定义大小
					viewRatio = (float) (docSize.width * 1.0 / docSize.height);
					// sizeMode 1 fits the image inside docSize and resizes the views, but only
					// when the document changed.
					if (viewRatio >= docRatio){
						drawHeight = docSize.height;
						drawWidth = (int) (drawHeight * docRatio);
					} else {
						drawWidth = docSize.width;
						drawHeight = (int) (drawWidth / docRatio);
					}
					applyLayoutSize(drawWidth, drawHeight);
				} else if (fitWidth && docChanged){
					float currentRatio = (float) (drawWidth * 1.0 / drawHeight);
					// 只有切换了文档才重置尺寸
					drawWidth = width;
					drawHeight = (int) (drawWidth / currentRatio);
					applyLayoutSize(drawWidth, drawHeight);
				}

				// With thumbnails the web view gets the draw size; otherwise it gets the image's
				// own pixel size.
				if (useThumbnail){
					pageData.put("width",drawWidth);
					pageData.put("height",drawHeight);
				} else {
					pageData.put("width",docWidth);
					pageData.put("height",docHeight);
				}

				JSONObject pageChange = new JSONObject();
				pageChange.put("action", "page_change");
				pageChange.put("value", pageData);
				pageChange.put("time",System.currentTimeMillis());
				if (isHistory){
					webView.setDocHistory(pageData);
				} else {
					webView.sendPageChange(pageChange, thumbnailFlag);
				}
			} catch (Exception e) {
				Logger2.warn(TAG,e);
			}
			return false;
		}
	}

	/**
	 * Holds the action and coordinates copied from a MotionEvent for the touch thread.
	 */
	private class MotionPoint implements Serializable {

		private int action;
		private float x;
		private float y;

		public MotionPoint(int action, float x, float y){
			this.action = action;
			this.x = x;
			this.y = y;
		}

		public int getAction() {
			return action;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public void setAction(int action) {
			this.action = action;
		}

		public void setX(float x) {
			this.x = x;
		}

		public void setY(float y) {
			this.y = y;
		}
	}

}
