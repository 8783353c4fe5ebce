// Stand-in for DanmakuFlameMaster's DanmakuView: keeps the added items, shows each for a few seconds from its time.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Keeps all added items in one list and draws them in onDraw, each crossing right to left over
 * duration() from its time; the real view drives its frames from a DrawHandler on a separate
 * thread.
 */
public class DanmakuView extends View implements IDanmakuView {
    /** How long an item takes to cross the view at speed factor 1. */
    public static final long DURATION = 3800;

    private final List<BaseDanmaku> items = new ArrayList<>();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private boolean prepared, started, paused, shown = true;
    /** The clock: time played up to the last pause, plus the time since startedAt while running. */
    private long played, startedAt;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        IDanmakus initial = parser.getDanmakus();
        if (initial instanceof Danmakus) {
            for (BaseDanmaku item : ((Danmakus) initial).getCollection()) addDanmaku(item);
        }
        post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) callback.prepared();
            }
        });
    }

    /**
     * Ignores the flag in this stub; the real view turns its drawing cache on or off.
     */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void start() {
        played = 0;
        startedAt = SystemClock.uptimeMillis();
        started = true;
        paused = false;
        invalidate();
    }

    @Override
    public void pause() {
        if (started && !paused) {
            played = getCurrentTime();
            paused = true;
        }
    }

    @Override
    public void resume() {
        if (started && paused) {
            startedAt = SystemClock.uptimeMillis();
            paused = false;
            invalidate();
        }
    }

    @Override
    public void show() {
        shown = true;
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        shown = false;
        setVisibility(INVISIBLE);
    }

    /**
     * Only clears state here; the real release also stops the DrawHandler's thread.
     */
    @Override
    public void release() {
        items.clear();
        prepared = started = false;
        callback = null;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (config != null && config.cacheProxy != null) config.cacheProxy.prepareDrawing(item, false);
        cacheStuffer().measure(item, paint, false);
        items.add(item);
        invalidate();
    }

    @Override
    public IDanmakus getCurrentVisibleDanmakus() {
        Danmakus visible = new Danmakus();
        if (!shown) return visible;
        long now = getCurrentTime();
        long duration = duration();
        for (BaseDanmaku item : items) {
            if (item.time <= now && now < item.time + duration) visible.addItem(item);
        }
        return visible;
    }

    @Override
    public long getCurrentTime() {
        if (!started) return 0;
        return paused ? played : played + SystemClock.uptimeMillis() - startedAt;
    }

    /** How long one danmaku stays on screen at the configured speed. */
    private long duration() {
        return (long) (DURATION / (config == null ? 1f : config.scrollSpeedFactor));
    }

    private BaseCacheStuffer cacheStuffer() {
        return config == null ? new SpannedCacheStuffer() : config.cacheStuffer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = getCurrentTime();
        long duration = duration();
        float top = 0;
        for (BaseDanmaku item : ((Danmakus) getCurrentVisibleDanmakus()).getCollection()) {
            float left = getWidth() - (getWidth() + item.paintWidth) * (now - item.time) / duration;
            cacheStuffer().drawBackground(item, canvas, left, top);
            cacheStuffer().drawText(item, canvas, left, top, paint);
            top = (top + item.paintHeight) % Math.max(1, getHeight() - item.paintHeight);
        }
        if (started && !paused && shown) postInvalidateOnAnimation();
    }
}
