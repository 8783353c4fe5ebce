// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer: the stuffer for styled text.
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}
