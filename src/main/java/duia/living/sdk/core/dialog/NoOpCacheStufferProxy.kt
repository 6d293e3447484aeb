/*
 * Supplies a danmaku cache stuffer proxy whose drawing-preparation and resource-release hooks do
 * nothing.
 */
package duia.living.sdk.core.dialog

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer

class NoOpCacheStufferProxy : BaseCacheStuffer.Proxy() {
    override fun prepareDrawing(danmaku: BaseDanmaku, fromCache: Boolean) {}
    override fun releaseResource(danmaku: BaseDanmaku) {}

}
