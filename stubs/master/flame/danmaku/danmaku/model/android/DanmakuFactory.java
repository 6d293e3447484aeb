// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.DanmakuFactory): makes
// danmakus with the context's duration.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    public static final long MIN_DANMAKU_DURATION = 4000;

    private DanmakuContext sLastConfig;

    public BaseDanmaku createDanmaku(int type) {
        return createDanmaku(type, sLastConfig);
    }

    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        // Any type yields a plain BaseDanmaku; the library picks a subclass by type.
        BaseDanmaku danmaku = new BaseDanmaku(type);
        float factor = context == null ? 1f : context.scrollSpeedFactor;
        danmaku.duration = (long) (MIN_DANMAKU_DURATION * factor);
        return danmaku;
    }

    public void notifyDispSizeChanged(DanmakuContext context) {
        sLastConfig = context;
    }
}
