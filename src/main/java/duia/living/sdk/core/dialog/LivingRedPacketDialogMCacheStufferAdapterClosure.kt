package duia.living.sdk.core.dialog

import danmaku.DanmakuItem
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer

/**
 * Proxy with empty hooks. Nothing is prepared before drawing and nothing is released afterwards.
 */
class LivingRedPacketDialogMCacheStufferAdapterClosure : BaseCacheStuffer.Proxy() {
    override fun prepareDrawing(danmaku: DanmakuItem, fromCache: Boolean) {}
    override fun releaseResource(danmaku: DanmakuItem) {}

}
