// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.BaseCacheStuffer): how a
// danmaku's text is measured and drawn, with a Proxy told before and after a danmaku is drawn.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    public static abstract class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    protected Proxy mProxy;

    public void setProxy(Proxy proxy) {
        mProxy = proxy;
    }

    public Proxy getProxy() {
        return mProxy;
    }

    public float measureWidth(BaseDanmaku danmaku, Paint paint) {
        return danmaku.text == null ? 0 : paint.measureText(danmaku.text, 0, danmaku.text.length());
    }

    /**
     * Unlike the library, whose stuffers also draw strokes or shadows for the danmaku style, and
     * underlines or borders, this stub draws only the plain text on one line.
     */
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, Paint paint) {
        if (mProxy != null) {
            mProxy.prepareDrawing(danmaku, false);
        }
        if (danmaku.text != null) {
            canvas.drawText(danmaku.text, 0, danmaku.text.length(), left, top - paint.ascent(), paint);
        }
    }

    public void releaseResource(BaseDanmaku danmaku) {
        if (mProxy != null) {
            mProxy.releaseResource(danmaku);
        }
    }
}
