/*
 * A danmaku parser whose parse always returns a new, empty Danmakus collection, so it yields no
 * danmaku items.
 */
package duia.living.sdk.core.dialog

import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

class EmptyDanmakuParser : BaseDanmakuParser() {
    override fun parse(): Danmakus {
        return Danmakus()
    }
}
