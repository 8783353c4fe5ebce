/*
 * Feeds live scrolling danmaku comments, each led by a round user avatar, into a
 * DanmakuFlameMaster view. The constructor converts the size fields to pixels and builds one
 * shared DanmakuContext with a bubble-background cache stuffer. setDanmakuView then attaches the
 * view, prepares it with an empty parser and starts it once it is prepared. addAvatarDanmaku
 * schedules each comment's time, loads the avatar through Glide and adds the danmaku only after
 * the bitmap arrives; the other public methods pause, hide, show, resume or release the attached
 * view, and each does nothing while no view is attached.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmuController {
    private Context context;
    private DanmakuContext danmakuConfig;
    private IDanmakuView danmakuView;
    /**
     * Display time of the most recently scheduled danmaku, in the view's milliseconds; it moves
     * forward even if the avatar load never completes.
     */
    private long lastTime;

    /**
     * The sizes below start in dp or sp and become pixels in applyDensity; BubbleStyle and
     * addAvatarDanmaku read them only afterwards.
     */
    private float textSize = 14f;
    private int avatarSize = 36;
    private int paddingHorizontal = 8;
    private int paddingVertical = 8;
    private int cornerRadius = 25;
    private float extraWidth = 6f;

    /**
     * Danmaku type passed to the factory for every comment; the maximum-lines map puts its
     * one-line limit on the same value 1.
     */
    final private int rollingType = 1;//滚动类型
    private int topType = 2;


    public DanmuController(Context context) {

        this.context = context;

        applyDensity();
        initConfig();

    }

    /**
     * Scales the whole bitmap by target over actual size on each axis, with filtering on; a
     * 100x100 input with a 108 px target gets a factor of 1.08 each way.
     */
    private static Bitmap resizeBitmap(Bitmap bitmap, float width, float height) {

        Matrix matrix = new Matrix();

        matrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
        bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);


        return bitmap;
    }

    /**
     * Converts each size in place, so it must run only once, because a second call would scale the
     * pixel values again; for example, 25 dp at density 1.5 becomes 38 px.
     */
    private void applyDensity() {

        avatarSize = DensityUtil.dpToPx(avatarSize);
        paddingHorizontal = DensityUtil.dpToPx(paddingHorizontal);
        paddingVertical = DensityUtil.dpToPx(paddingVertical);
        cornerRadius = DensityUtil.dpToPx(cornerRadius);
        textSize = DensityUtil.spToPx(textSize);
        extraWidth = DensityUtil.spToPx(extraWidth);

    }

    private void initConfig() {

        // Type 1, the type every comment here is created with, is held to a single line on screen.
        HashMap<Integer, Integer> maxsLimitInScreen = new HashMap();
        maxsLimitInScreen.put(1, 1);


        // Overlap prevention is switched on for the listed type keys, including 1.
        HashMap<Integer, Boolean> overlapPrevented = new HashMap<>();
        overlapPrevented.put(1, true);
        overlapPrevented.put(5, true);
        overlapPrevented.put(4, true);
        overlapPrevented.put(0, true);

        danmakuConfig = DanmakuContext.create();


        // Merging of identical comments is off, so repeated texts all show; text is drawn at 1.2
        // times its size, BubbleStyle paints each bubble and listener frees spanned text.
        danmakuConfig
                .setDanmakuStyle(0, new float[]{})
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.0f)
                .setScaleTextSize(1.2f)

                .setCacheStuffer(new BubbleStyle(), listener)

                .setMaximumLines(maxsLimitInScreen)
                .preventOverlapping(overlapPrevented);
    }

    private BaseCacheStuffer.Proxy listener = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean isPlay) {
        }

        // Once the library is done with a danmaku, spanned text is replaced by an empty string,
        // which drops the reference to the avatar span and its bitmap.
        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            if (danmaku.text instanceof Spanned) {
                danmaku.text = "";
            }

        }
    };

    /**
     * Registers the callback before prepare so that prepared() can start playback, then prepares
     * with a parser that yields an empty Danmakus, so all content arrives later through
     * addDanmaku.
     */
    private void setupDanmaku() {


        if (danmakuView != null) {

            danmakuView.setCallback(new DrawHandler.Callback() {

                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void prepared() {
                    // Invoked from the view callback to call start() on the view.
                    danmakuView.start();
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void drawingFinished() {
                }
            });

        }
        if (danmakuView != null) {
            danmakuView.prepare(new BaseDanmakuParser() {

                @Override
                protected IDanmakus parse() {
                    return createDanmakus();
                }

                protected Danmakus createDanmakus() {
                    return new Danmakus();
                }

            }, danmakuConfig);

            danmakuView.enableDanmakuDrawingCache(true);
        }

    }

    /**
     * Pauses playback, but only after preparation has finished; before that the call is ignored.
     */
    public void hide() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    /**
     * danmu.type must be non-null, because equals is called on it; nothing happens while no view
     * is attached.
     */
    public void addAvatarDanmaku(Danmu danmu) {
        if (danmakuView != null) {

            BaseDanmaku danmaku = danmakuConfig.mDanmakuFactory.createDanmaku(rollingType);
            danmaku.userId = danmu.userId;
            danmaku.isGuest = danmu.type.equals("Like");
            danmaku.padding = paddingHorizontal;
            danmaku.priority = 1;
            danmaku.isLive = true;


            // keep danmaku spaced out: show soon when few are visible, else queue after the last one
            if (danmakuView.getCurrentVisibleDanmakus().size() < 3 && lastTime < danmakuView.getCurrentTime()) {
                // For example, at view time 5000 with two comments visible and lastTime 4000, the
                // comment shows at 6000.
                danmaku.time = danmakuView.getCurrentTime() + 1000;
            } else {
                // For example, a second call at view time 5000 finds lastTime 6000 and gets 8200,
                // so queued comments sit 2200 ms apart.
                danmaku.time = lastTime + 2200;
            }
            lastTime = danmaku.time;


            danmaku.textSize = textSize;
            danmaku.textColor = Color.WHITE;


            danmaku.textShadowColor = 0;

            // Glide is asked for a 100x100 bitmap, which is cropped to a circle and then rescaled
            // to avatarSize; the danmaku is built and added only in onResourceReady, so a failed
            // load leaves it unshown.
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>(100, 100) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                    AvatarSpan span = new AvatarSpan(context,
                            resizeBitmap(resource, avatarSize, avatarSize));
                    // The placeholder text "avatar" is fully covered by the image span, so the
                    // word itself is never drawn; the spaces separate the image from the comment
                    // and pad the end.
                    SpannableStringBuilder spannable = new SpannableStringBuilder("avatar");


                    spannable.setSpan(span, 0, "avatar".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannable.append(" ");


                    spannable.append(danmu.content);
                    spannable.append(" ");



                    danmaku.text = spannable;

                    danmakuView.addDanmaku(danmaku);
                }
            };

            Glide.with(context)
                    .load(danmu.imgUrl)
                    .asBitmap()
                    .transform(new CropCircleTransformation(context))
                    .into(target);
        }


    }

    /**
     * Attaching a view also prepares it; a second call prepares the new view with the same config.
     */
    public void setDanmakuView(IDanmakuView danmakuView) {
        this.danmakuView = danmakuView;
        setupDanmaku();
    }


    /**
     * Hides the view without pausing its timeline, while hide() above pauses it.
     */
    public void pause() {
        if (danmakuView != null) {
            danmakuView.hide();
        }
    }

    public void resume() {
        if (danmakuView != null) {
            danmakuView.show();
        }
    }

    /**
     * Resumes only a prepared view that is currently paused, so it undoes hide() but not pause().
     */
    public void start() {
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {

            danmakuView.resume();

        }
    }

    /**
     * After release the field is null, so every public method here does nothing until
     * setDanmakuView is called again.
     */
    public void release() {
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }

    /**
     * Draws each danmaku's background as a rounded rectangle, inset by paddingVertical on all
     * sides and widened by extraWidth on the right; stroke drawing is suppressed, and measuring is
     * left to SpannedCacheStuffer.
     */
    private class BubbleStyle extends SpannedCacheStuffer {
        final Paint paint = new Paint();


        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            paint.setAntiAlias(true);


            // Outcomes 0 and 2 choose the same color, so the other color comes up about one time
            // in three, chosen afresh each time the background is painted.
            int random = (new Random()).nextInt(3);
            if (random == 0) {
                paint.setColor(-1308622848);//弹幕透明背景色
            } else if (random == 1) {
                paint.setColor(-42349);
            } else {
                paint.setColor(-1308622848);//弹幕透明背景色
            }

            // For example, paintWidth 200, paintHeight 60, padding 12 and extraWidth 9 at left 0
            // and top 0 give the rectangle from 12,12 to 197,48.
            RectF rectF = new RectF(left + paddingVertical,
                    top + paddingVertical,
                    left + danmaku.paintWidth - paddingVertical + extraWidth,
                    top + danmaku.paintHeight - paddingVertical);


            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);


        }

        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        }

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            super.measure(danmaku, paint, fromWorkerThread);
        }
    }

    /**
     * Image span that centers its avatar vertically within the line and reserves line height for
     * it.
     */
    public class AvatarSpan extends ImageSpan {
        public AvatarSpan(Context context, Bitmap bitmap) {
            super(context, bitmap);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable d = getDrawable();


            canvas.save();
            // Centers the drawable between top and bottom; top 0, bottom 40 and a 36 px drawable
            // give transY 2.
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
                // Ascent and descent are set so the line spans the drawable's height around the
                // baseline: a 36 px drawable and font height 20 give top 13 and bottom 23, so
                // ascent is -23 and descent is 13, making a 36 px line.
                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;

                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }

            // The width reported to the layout is the right edge of the drawable's bounds.
            return rect.right;
        }
    }

}
