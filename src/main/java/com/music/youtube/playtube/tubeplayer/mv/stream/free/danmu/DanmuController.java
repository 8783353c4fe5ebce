package com.music.youtube.playtube.tubeplayer.mv.stream.free.danmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;

import com.bumptech.glide.g.b.g_2;

import java.util.HashMap;
import java.util.Random;

import master.flame.danmaku.a.f_2;
import master.flame.danmaku.b.a.a.j;
import master.flame.danmaku.b.a.e_2;
import master.flame.danmaku.b.a.l;

/**
 * Builds rolling danmaku with a circular avatar, text and a rounded bubble background.
 */
public class DanmuController {
    private Context context;
    private master.flame.danmaku.b.a.a.c_2 danmakuConfig;
    private f_2 danmakuView;
    private long lastTime;

    private float textSize = 14f;
    private int avatarSize = 36;
    private int paddingHorizontal = 8;
    private int paddingVertical = 8;
    private int cornerRadius = 25;
    private float extraWidth = 6f;

    final private int rollingType = 1;//滚动类型
    private int topType = 2;


    public DanmuController(Context context) {

        this.context = context;

        // Sizes are written in dp/sp and converted to pixels once here, so this must run before
        // initConfig and before any drawing.
        applyDensity();
        initConfig();

    }

    private static Bitmap resizeBitmap(Bitmap bitmap, float width, float height) {

        Matrix matrix = new Matrix();

        matrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
        bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);


        return bitmap;
    }

    private void applyDensity() {

        avatarSize = DensityUtil.dpToPx(avatarSize);
        paddingHorizontal = DensityUtil.dpToPx(paddingHorizontal);
        paddingVertical = DensityUtil.dpToPx(paddingVertical);
        cornerRadius = DensityUtil.dpToPx(cornerRadius);
        textSize = DensityUtil.spToPx(textSize);
        extraWidth = DensityUtil.spToPx(extraWidth);

    }

    private void initConfig() {

        // Allows at most one on-screen item for key 1.
        HashMap<Integer, Integer> maxsLimitInScreen = new HashMap();
        maxsLimitInScreen.put(1, 1);


        HashMap<Integer, Boolean> typeVisibility = new HashMap<>();
        typeVisibility.put(1, true);
        typeVisibility.put(5, true);
        typeVisibility.put(4, true);
        typeVisibility.put(0, true);

        danmakuConfig = master.flame.danmaku.b.a.a.c_2.a();


        danmakuConfig
                .a(0, new float[]{})
                .a(false)
                .b(1.0f)
                .a(1.2f)

                .a(new BubbleStyle(), listener)

                .a(maxsLimitInScreen)
                .b(typeVisibility);
    }

    /**
     * Clears text that is Spanned, replacing it with an empty string.
     */
    private master.flame.danmaku.b.a.a.b_2.a_2 listener = new master.flame.danmaku.b.a.a.b_2.a_2() {

        @Override
        public void a(master.flame.danmaku.b.a.c_2 danmaku, boolean isPlay) {
        }

        @Override
        public void a(master.flame.danmaku.b.a.c_2 danmaku) {
            if (danmaku.b instanceof Spanned) {
                danmaku.b = "";
            }

        }
    };

    /**
     * Does nothing until setDanmakuView supplies a view.
     */
    private void setupDanmaku() {


        if (danmakuView != null) {

            danmakuView.setCallback(new master.flame.danmaku.a.c_2.a_2() {

                @Override
                public void a(e_2 danmakus) {

                }

                @Override
                public void a() {
                    // Invoked from the view callback to call c() on the view.
                    danmakuView.c();
                }

                @Override
                public void a(master.flame.danmaku.b.a.c_2 danmaku) {

                }

                @Override
                public void b() {
                }
            });

        }
        if (danmakuView != null) {
            danmakuView.a(new master.flame.danmaku.b.b.a_2() {

                @Override
                protected l b() {
                    return a();
                }

                protected master.flame.danmaku.b.a.a.e_2 a() {
                    return new master.flame.danmaku.b.a.a.e_2();
                }

            }, danmakuConfig);

            danmakuView.a(true);
        }

    }

    public void hide() {
        if (danmakuView != null && danmakuView.a()) {
            danmakuView.d();
        }
    }

    /**
     * The danmaku is only added after the avatar image loads, so items appear asynchronously and
     * may arrive out of order.
     */
    public void addAvatarDanmaku(Danmu danmu) {
        if (danmakuView != null) {

            Context context = this.context;
            master.flame.danmaku.b.a.c_2 danmaku = danmakuConfig.t.a(rollingType);
            danmaku.v = danmu.userId;
            // Flags the item when the type is exactly "Like"; a null type throws here.
            danmaku.x = danmu.type.equals("Like");
            danmaku.l = paddingHorizontal;
            danmaku.m = 1;
            danmaku.u = true;


            // keep danmaku spaced out: show soon when few are visible, else queue after the last one
            if (danmakuView.getCurrentVisibleDanmakus().a() < 3 && lastTime < danmakuView.getCurrentTime()) {
                // With fewer than 3 visible and no pending item ahead, it shows 1000 ms from now;
                // otherwise 2200 ms after the last scheduled one, so a burst of three spreads over
                // 4400 ms.
                danmaku.a = danmakuView.getCurrentTime() + 1000;
            } else {
                danmaku.a = lastTime + 2200;
            }
            // Remembered so the next call schedules after this one.
            lastTime = danmaku.a;


            danmaku.j = textSize;
            danmaku.e = Color.WHITE;


            danmaku.h = 0;

            final Danmu danmudemo = danmu;
            g_2<Bitmap> target = new g_2<Bitmap>(100, 100) {
                @Override
                public void a(Bitmap resource, com.bumptech.glide.g.a.c_2<? super Bitmap> transition) {
                    AvatarSpan span = new AvatarSpan(context,
                            resizeBitmap(resource, avatarSize, avatarSize));
                    // "avatar" is placeholder text fully covered by the image span.
                    SpannableStringBuilder spannable = new SpannableStringBuilder("avatar");


                    spannable.setSpan(span, 0, "avatar".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannable.append(" ");


                    spannable.append(danmudemo.content);
                    spannable.append(" ");



                    danmaku.b = spannable;

                    danmakuView.a(danmaku);
                }
            };

            // Loads the image into a 100x100 target cropped to a circle.
            com.bumptech.glide.g_2.b(context)
                    .a(danmu.imgUrl)
                    .h()
                    .a(new CropCircleTransformation(context))
                    .a(target);
        }


    }

    /**
     * Setting the view also installs callbacks and prepares it with the config.
     */
    public void setDanmakuView(f_2 danmakuView) {
        this.danmakuView = danmakuView;
        setupDanmaku();
    }


    public void pause() {
        if (danmakuView != null) {
            danmakuView.h();
        }
    }

    public void resume() {
        if (danmakuView != null) {
            danmakuView.g();
        }
    }

    public void start() {
        // Starts only when both state checks on the view return true.
        if (danmakuView != null && danmakuView.a() && danmakuView.b()) {

            danmakuView.e();

        }
    }

    /**
     * After release the view is null, so every other method becomes a no-op until a new view is
     * set.
     */
    public void release() {
        if (danmakuView != null) {
            danmakuView.f();
            danmakuView = null;
        }
    }

    /**
     * Draws a rounded bubble inset by paddingVertical on each side, widened by extraWidth on the
     * right.
     */
    private class BubbleStyle extends j {
        final Paint paint = new Paint();


        @Override
        public void a(master.flame.danmaku.b.a.c_2 danmaku, Canvas canvas, float left, float top) {
            paint.setAntiAlias(true);


            // Picks one of three; two map to the same color, so that color is chosen about two
            // thirds of the time.
            int random = (new Random()).nextInt(3);
            if (random == 0) {
                paint.setColor(-1308622848);//弹幕透明背景色
            } else if (random == 1) {
                paint.setColor(-42349);
            } else {
                paint.setColor(-1308622848);//弹幕透明背景色
            }

            RectF rectF = new RectF(left + paddingVertical,
                    top + paddingVertical,
                    left + danmaku.n - paddingVertical + extraWidth,
                    top + danmaku.o - paddingVertical);


            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);


        }

        @Override
        public void a(master.flame.danmaku.b.a.c_2 danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        }

        @Override
        public void a(master.flame.danmaku.b.a.c_2 danmaku, TextPaint paint, boolean fromWorkerThread) {
            super.a(danmaku, paint, fromWorkerThread);
        }
    }

    /**
     * Image span drawn vertically centered in the line rather than on the baseline.
     */
    public class AvatarSpan extends ImageSpan {
        public AvatarSpan(Context context, Bitmap bitmap) {
            super(context, bitmap);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable d = getDrawable();


            canvas.save();
            // Centers the drawable between top and bottom of the line.
            int transY = (bottom - top - d.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            d.draw(canvas);
            canvas.restore();

        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
                int fontHeight = pfm.bottom - pfm.top;
                int drHeight = rect.bottom - rect.top;
                // Shrinks the reported font metrics to half the font height around the drawable's
                // middle, so the line height follows the avatar size.
                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;

                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }

            // Width is the drawable's right bound.
            return rect.right;
        }
    }

}
