// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer).
package master.flame.danmaku.danmaku.model.android;

public class SimpleTextCacheStuffer extends BaseCacheStuffer {
}
