// Stand-in for DanmakuFlameMaster's BaseCacheStuffer: measures and draws one item.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    public abstract static class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        paint.setTextSize(danmaku.textSize);
        danmaku.paintWidth = paint.measureText(danmaku.text.toString()) + 2 * danmaku.padding;
        // Height is textSize plus padding and the text is measured as one line; the real library
        // measures with font metrics and splits lines.
        danmaku.paintHeight = danmaku.textSize + 2 * danmaku.padding;
    }

    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
    }

    public void drawText(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        paint.setColor(danmaku.textColor);
        canvas.drawText(danmaku.text.toString(), left + danmaku.padding, top + danmaku.padding + danmaku.textSize, paint);
    }
}
