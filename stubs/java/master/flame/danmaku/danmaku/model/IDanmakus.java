// Stand-in for DanmakuFlameMaster's IDanmakus: a set of items.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
    int size();
}
