// Stand-in for DanmakuFlameMaster's DanmakuFactory: makes items (all scroll right to left here).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    /**
     * The type is ignored here, while the library builds the kind of item the type asks for.
     */
    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku();
    }
}
