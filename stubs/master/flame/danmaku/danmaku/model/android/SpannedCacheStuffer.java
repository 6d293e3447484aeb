// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer): draws
// danmakus whose text is Spanned (the plain drawing keeps the text; spans are not applied).
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends SimpleTextCacheStuffer {
}
