// Stand-in for the CC live SDK: a plain stand-in that lets the live room run; it plays no video and joins no room.
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/** Document (PPT) area: an image view and a web view; the stand-in shows no document, only the whiteboard. */
public class DocView extends RelativeLayout {
    public enum ScaleType { FIT_XY, CROP_CENTER, CENTER_INSIDE }

    private final ImageView imageView;
    private final DocWebView webView;
    private boolean scrollable = true;
    private DocWebView.DocViewEventListener docViewListener;

    public DocView(Context context) {
        this(context, null);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new DocWebView(context);
        imageView = new ImageView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() { return imageView; }

    public DocWebView getWebView() { return webView; }

    public void setScrollable(boolean scrollable) { this.scrollable = scrollable; }

    public void setDocViewListener(DocWebView.DocViewEventListener listener) { this.docViewListener = listener; }

    /** Sizes the document view: width and height in pixels; the flags say whether it may scroll and zoom. */
    public void setDocLayoutParams(int width, int height, boolean scrollable, boolean zoomable) {
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new android.view.ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        setLayoutParams(lp);
        this.scrollable = scrollable;
    }

    /**
     * The room's document area is ready: the stand-in room has no document, so the whiteboard is
     * shown and reported loaded (index 8) to the listener, as the SDK does.
     */
    public void showWhiteboard() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (docViewListener != null) {
                    docViewListener.docLoadCompleteFailedWithIndex(8);
                }
            }
        });
    }

    /** Frees the document page. */
    public void release() {
        if (webView != null) {
            webView.release();
        }
    }

    public void clearDrawInfo() {
    }
}
