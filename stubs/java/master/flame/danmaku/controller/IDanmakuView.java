// Stand-in for DanmakuFlameMaster's IDanmakuView (the renderer is not served): the members the app calls.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

    void setCallback(DrawHandler.Callback callback);

    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    void enableDanmakuDrawingCache(boolean enable);

    boolean isPrepared();

    boolean isPaused();

    void start();

    void pause();

    void resume();

    void show();

    void hide();

    void release();

    void addDanmaku(BaseDanmaku item);

    IDanmakus getCurrentVisibleDanmakus();

    long getCurrentTime();
}
