/*
 * Runs an animated ad reveal. onCreate reads a pid from the "bundle" intent extra, builds a
 * DuNativeAd from it, finds the views, resets them and starts an intro in which two box halves
 * drop in, shake and the lid swings open while stars and halos loop. An AdPlayRunnable is posted
 * 3.5 s after the intro starts. bindAd fills the ad card and plays a looped path animation on it,
 * and buildOutroAnimator fades the effects out and the failure text and retry in. The public
 * static methods take the activity as argument and expose its private fields and methods; the
 * listeners and runnable built here also receive the activity.
 */
package com.seldazo.ad;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.DuAdMediaView;
import com.duapps.ad.DuNativeAd;
import com.duapps.trigger.R;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.seldazo.view.RoundImageView;

import unnamed.AdPlayRunnable;
import unnamed.BlurBackgroundListener;
import unnamed.BlurSizedBackgroundListener;
import unnamed.CacheFillAnimListener;
import unnamed.CardAnimListener;
import unnamed.CloseClickListener;
import unnamed.ImageLoader;
import unnamed.PathAnimationUpdater;
import unnamed.RetryClickListener;
import unnamed.ShowAllAnimListener;
import unnamed.ShowPairAnimListener;
import unnamed.ViewVisibilityAnimListener;

public class DuTriggerADActivity extends Activity{
    /**
     * Bound to the looper of the thread that creates the activity; carries the delayed
     * AdPlayRunnable, and cancelAnimations drops every callback and message on it.
     */
    private Handler mHandler = new Handler(Looper.myLooper());
    /**
     * Stays null when the intent has no "bundle" extra, because onCreate then skips all setup.
     */
    private DuNativeAd mNativeAd;
    private ImageView mBoxTop;
    private ImageView mBoxBottom;
    private ImageView mBoxInside;
    private ImageView mBoxInsideEmpty;
    /**
     * Replaced by a fresh empty set on each resetViews call; startEntranceAnimation adds the intro
     * and its listener to it, and cancelAnimations ends it.
     */
    private AnimatorSet mEntranceSet;
    /**
     * Recreated empty by resetViews and only reachable here through getSecondarySet.
     */
    private AnimatorSet mSecondarySet;
    /**
     * Set by bindAd before the icon is handled; true when the icon URL is null or has no
     * characters.
     */
    private boolean mIconUrlEmpty;
    private TextView mRetry;
    private TextView mFailText;
    private ImageView mSunshine;
    /**
     * Nine stars and seven halos, filled in initViews; the intro and outro chain their animators
     * by explicit indices 0 to 8 and 0 to 6, so changing a count means editing those chains too.
     */
    private View[] mStarViews;
    private View[] mHaloViews;
    /**
     * Pixel offsets read once from dimension resources in initViews and used as keyframe values in
     * the intro.
     */
    private int mBoxBottomTranslationY;
    private int mBoxBottomTranslationX;
    private int mBoxTopTranslationX;
    private int mBoxTopTranslationY;
    /**
     * Display size in pixels, used to start the box halves and end the halos about half a screen
     * away.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private ViewGroup mMediaLayout;
    /**
     * Only the heights of these bitmaps are used, to push start and end positions past the edge by
     * the image's own size.
     */
    private Bitmap mBoxTopBitmap;
    private Bitmap mBoxBottomBitmap;
    private Bitmap mHalo1Bitmap;
    private Bitmap mHalo2Bitmap;
    private Bitmap mHalo3Bitmap;
    /**
     * Recreated by resetViews; bindAd plays the card path animation in it.
     */
    private AnimatorSet mCardSet;
    private ViewGroup mCardLayout;
    private ViewGroup mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duapps_trigger_layout);
        // Without this extra nothing below runs: views stay as inflated and the animator sets stay
        // null, which cancelAnimations checks for.
        Bundle triggerBundle = getIntent().getBundleExtra("bundle");
        if(triggerBundle != null){
            // Bundle.getInt returns 0 when the "pid" key is absent.
            int pid = triggerBundle.getInt("pid");
            mNativeAd = new DuNativeAd(getApplicationContext(), pid);
            // Order matters: initViews ends by calling resetViews, which creates mEntranceSet, and
            // startEntranceAnimation needs that set.
            initViews();
            startEntranceAnimation();
        }
    }

    /**
     * Static accessors give code outside the class access to private state; each one reads the
     * field or calls the method on the instance passed in.
     */
    public static TextView getRetryText(DuTriggerADActivity activity) {
        return activity.mRetry;
    }

    public static AnimatorSet getEntranceSet(DuTriggerADActivity activity) {
        return activity.mEntranceSet;
    }

    public static void stopAnimations(DuTriggerADActivity activity) {
        activity.cancelAnimations();
    }

    public static ImageView getBoxInside(DuTriggerADActivity activity) {
        return activity.mBoxInside;
    }

    public static ImageView getSunshine(DuTriggerADActivity activity){
        return activity.mSunshine;
    }

    public static TextView getFailText(DuTriggerADActivity activity) {
        return activity.mFailText;
    }

    public static ImageView getBoxInsideEmpty(DuTriggerADActivity activity) {
        return activity.mBoxInsideEmpty;
    }

    public static View[] getStarViews(DuTriggerADActivity activity) {
        return activity.mStarViews;
    }

    public static View[] getHaloViews(DuTriggerADActivity activity) {
        return activity.mHaloViews;
    }

    public static int getScreenHeight(DuTriggerADActivity activity) {
        return activity.mScreenHeight;
    }

    public static ImageView getBoxTop(DuTriggerADActivity activity) {
        return activity.mBoxTop;
    }

    public static ImageView getBoxBottom(DuTriggerADActivity activity) {
        return activity.mBoxBottom;
    }

    public static boolean isIconUrlEmpty(DuTriggerADActivity activity) {
        return activity.mIconUrlEmpty;
    }

    public static int getScreenWidth(DuTriggerADActivity activity) {
        return  activity.mScreenWidth;
    }

    public static AnimatorSet getSecondarySet(DuTriggerADActivity activity) {
        return activity.mSecondarySet;
    }

    /**
     * Calls startEntranceAnimation, which adds to the current mEntranceSet; calling resetViewsOf
     * first gives it a fresh set instead of one that already holds an intro and a listener.
     */
    public static void startEntrance(DuTriggerADActivity activity) {
        activity.startEntranceAnimation();
    }

    public static void resetViewsOf(DuTriggerADActivity activity) {
        activity.resetViews();
    }

    /**
     * Builds a new, unstarted outro set on every call.
     */
    public static AnimatorSet getOutroSet(DuTriggerADActivity duTriggerADActivity) {
        return duTriggerADActivity.buildOutroAnimator();
    }

    public static void bindAd(DuTriggerADActivity activity, DuNativeAd duNativeAd) {
        activity.bindAd(duNativeAd);
    }

    public static DuNativeAd getNativeAd(DuTriggerADActivity activity) {
        return activity.mNativeAd;
    }

    public static ViewGroup getCardLayout(DuTriggerADActivity activity) {
        return activity.mCardLayout;
    }

    public static ViewGroup getContainer(DuTriggerADActivity activity){
        return activity.mContainer;
    }

    /**
     * The activity finishes on every pause, so anything that covers or leaves the screen closes
     * it; onDestroy then stops the animations.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    private void initViews() {
        // Raw display size from the default display, in pixels.
        mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // getDimensionPixelOffset truncates the scaled dimension to an int.
        mBoxBottomTranslationY = getResources().getDimensionPixelOffset(R.dimen.trigger_box_bottom_translationyy);
        mBoxBottomTranslationX = getResources().getDimensionPixelOffset(R.dimen.trigger_box_bottom_translationx);
        mBoxTopTranslationX = getResources().getDimensionPixelOffset(R.dimen.trigger_box_top_translationx);
        mBoxTopTranslationY = getResources().getDimensionPixelOffset(R.dimen.trigger_box_top_translationy);
        mBoxTop = (ImageView) findViewById(R.id.box_top);
        mBoxBottom = (ImageView) findViewById(R.id.box_bottom);
        mBoxInside = (ImageView) findViewById(R.id.box_inside);
        mBoxInsideEmpty = (ImageView) findViewById(R.id.box_inside_empty);
        mSunshine = (ImageView) findViewById(R.id.sunshine);
        // The casts assume these drawables are bitmap drawables; any other drawable type throws
        // ClassCastException here.
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.box_top);
        mBoxTopBitmap = drawable.getBitmap();
        BitmapDrawable bottom = (BitmapDrawable) getResources().getDrawable(R.drawable.box_bottom);
        mBoxBottomBitmap = bottom.getBitmap();
        BitmapDrawable halo1 = (BitmapDrawable) getResources().getDrawable(R.drawable.halo1);
        mHalo1Bitmap = halo1.getBitmap();
        BitmapDrawable halo2 = (BitmapDrawable) getResources().getDrawable(R.drawable.halo2);
        mHalo2Bitmap = halo2.getBitmap();
        BitmapDrawable halo3 = (BitmapDrawable) getResources().getDrawable(R.drawable.halo3);
        mHalo3Bitmap = halo3.getBitmap();
        mFailText = (TextView) findViewById(R.id.fail_text);
        mRetry = (TextView) findViewById(R.id.retry);
        mCardLayout = (ViewGroup) findViewById(R.id.trigger_ad_card);
        mContainer = (ViewGroup) findViewById(R.id.container);
        // The retry listener receives this activity instance.
        mRetry.setOnClickListener(new RetryClickListener(this));
        mStarViews = new View[9];
        mStarViews[0] = findViewById(R.id.star1);
        mStarViews[1] = findViewById(R.id.star2);
        mStarViews[2] = findViewById(R.id.star3);
        mStarViews[3] = findViewById(R.id.star4);
        mStarViews[4] = findViewById(R.id.star5);
        mStarViews[5] = findViewById(R.id.star6);
        mStarViews[6] = findViewById(R.id.star7);
        mStarViews[7] = findViewById(R.id.star8);
        mStarViews[8] = findViewById(R.id.star9);
        mHaloViews = new View[7];
        mHaloViews[0] = findViewById(R.id.halo1);
        mHaloViews[1] = findViewById(R.id.halo2);
        mHaloViews[2] = findViewById(R.id.halo3);
        mHaloViews[3] = findViewById(R.id.halo4);
        mHaloViews[4] = findViewById(R.id.halo5);
        mHaloViews[5] = findViewById(R.id.halo6);
        mHaloViews[6] = findViewById(R.id.halo7);
        // Runs last because it needs every view found above and because it creates the three
        // animator sets.
        resetViews();
    }

    private void resetViews() {
        // New sets on each call drop the children and listeners of a previous run; the old sets
        // are not cancelled here.
        mEntranceSet = new AnimatorSet();
        mSecondarySet = new AnimatorSet();
        mCardSet = new AnimatorSet();
        // Restores the properties the intro and outro change: lid translation and rotation, halo
        // translation, star and halo alpha, and box-inside alpha, which the outro fades to 0.
        // Scale and alpha of the box halves are not reset because the intro's first keyframes give
        // those values.
        mBoxTop.setVisibility(View.INVISIBLE);
        mBoxTop.setTranslationX(0);
        mBoxTop.setTranslationY(0);
        mBoxTop.setRotation(0);
        mBoxBottom.setVisibility(View.INVISIBLE);
        mBoxInside.setVisibility(View.INVISIBLE);
        mBoxInside.setAlpha(1.0f);
        mBoxInsideEmpty.setVisibility(View.INVISIBLE);
        mSunshine.setVisibility(View.INVISIBLE);
        mFailText.setVisibility(View.INVISIBLE);
        mRetry.setVisibility(View.INVISIBLE);
        for (View v : mStarViews) {
            v.setVisibility(View.INVISIBLE);
            v.setAlpha(1.0f);
        }
        for (View v : mHaloViews) {
            v.setVisibility(View.INVISIBLE);
            v.setTranslationX(0);
            v.setTranslationY(0);
            v.setAlpha(1.0f);
        }
    }

    private void showRating(DuNativeAd nativeAd) {
        ViewGroup layout = (ViewGroup)findViewById(R.id.star_layout);
        float rating = nativeAd.getRatings();
        // A rating equal to exactly 4.555f hides the whole star row; any other value is drawn.
        if(rating == 4.555f){
            layout.setVisibility(View.INVISIBLE);
        }else{
            ImageView ad_star1 = (ImageView)findViewById(R.id.ad_star1);
            ImageView ad_star2 = (ImageView)findViewById(R.id.ad_star2);
            ImageView ad_star3 = (ImageView)findViewById(R.id.ad_star3);
            ImageView ad_star4 = (ImageView)findViewById(R.id.ad_star4);
            ImageView ad_star5 = (ImageView)findViewById(R.id.ad_star5);
            // Each threshold passed fills one more star; the first that fails gets a full star on
            // an exact whole number, otherwise a half star. For 3.5 the first three stars are full
            // and star 4 is half; for 4.2 four are full and star 5 is half; for 0 star 1 is half.
            // Stars not reached keep their layout image.
            if(rating > 1){
                ad_star1.setImageResource(R.drawable.star_full);
                if(rating > 2){
                    ad_star2.setImageResource(R.drawable.star_full);
                    if(rating > 3){
                        ad_star3.setImageResource(R.drawable.star_full);
                        if(rating > 4){
                            ad_star4.setImageResource(R.drawable.star_full);
                            if(rating == 5){
                                ad_star5.setImageResource(R.drawable.star_full);
                            }else{
                                ad_star5.setImageResource(R.drawable.star_half);
                            }
                        }else if(rating == 4){
                            ad_star4.setImageResource(R.drawable.star_full);
                        }else{
                            ad_star4.setImageResource(R.drawable.star_half);
                        }
                    }else if(rating == 3){
                        ad_star3.setImageResource(R.drawable.star_full);
                    }else{
                        ad_star3.setImageResource(R.drawable.star_half);
                    }
                }else if(rating == 2){
                    ad_star2.setImageResource(R.drawable.star_full);
                }else{
                    ad_star2.setImageResource(R.drawable.star_half);
                }
            }else if(rating == 1){
                ad_star1.setImageResource(R.drawable.star_full);
            }else{
                ad_star1.setImageResource(R.drawable.star_half);
            }
        }
    }

    /**
     * The path goes out from the origin to (xOffset, -yOffset) and curves back to the origin, so
     * the motion ends where it began. With xOffset 100 and yOffset 40, the first control point is
     * (50, -10), the turn point is (100, -40) and the return control point is (25, -20). Integer
     * division truncates these values before they become floats.
     */
    private AnimatorSet buildCardAnimator(){
        AnimatorSet animatorSet = new AnimatorSet();
        int xOffset = getResources().getDimensionPixelOffset(R.dimen.trigger_ad_card_transx);
        int yOffset = getResources().getDimensionPixelOffset(R.dimen.trigger_ad_card_transy);
        Path path = new Path();
        path.moveTo(0, 0);
        path.quadTo(xOffset /2, - yOffset/4, xOffset, -yOffset);
        path.quadTo(xOffset/4, -yOffset/2, 0, 0);
        PathMeasure pathMeasure = new PathMeasure(path,false);
        // The animated value is a distance along the path, from 0 to its full length over one
        // second; PathAnimationUpdater receives the measure together with the activity.
        ValueAnimator animator = ValueAnimator.ofFloat(0f,pathMeasure.getLength());
        animator.setDuration(1000);
        animator.addUpdateListener(new PathAnimationUpdater(this, pathMeasure));
        animatorSet.play(animator);
        return animatorSet;
    }

    private void cancelAnimations() {
        // Passing null removes every pending callback and message, including the AdPlayRunnable
        // posted by startEntranceAnimation.
        mHandler.removeCallbacksAndMessages(null);
        // not created when the activity was started without a bundle
        if (mEntranceSet == null) {
            return;
        }
        // The set is ended before its listeners are removed, so listeners still attached at this
        // point receive the end callback.
        if (mEntranceSet.isRunning()) {
            mEntranceSet.end();
        }
        mEntranceSet.removeAllListeners();
    }

    private void bindAd(final DuNativeAd nativeAd) {
        // Computed first because the icon branch below depends on it and other code can read it
        // through isIconUrlEmpty.
        mIconUrlEmpty = TextUtils.isEmpty(nativeAd.getIconUrl());
        View close = findViewById(R.id.close);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int imageMargin = getResources().getDimensionPixelSize(R.dimen.trigger_ad_content_margin);
        // The image and media view get the screen width minus the margin on both sides and a 1.9:1
        // height. With a 1080 px screen and a 24 px margin that is 1032 by 543 px, since 1032 /
        // 1.9 = 543.2 is truncated. Both views share one params object.
        int contentWidth = screenWidth - imageMargin * 2;
        ImageView imageView = (ImageView) findViewById(R.id.image);
        DuAdMediaView duAdMediaView = (DuAdMediaView)findViewById(R.id.media_view);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(contentWidth, (int) (contentWidth / 1.9));
        imageView.setLayoutParams(layoutParams);
        duAdMediaView.setLayoutParams(layoutParams);
        close.setOnClickListener(new CloseClickListener(this));
        // May be null; the check only guards the background call, and both image listeners below
        // receive it either way.
        final View blurBg = findViewById(R.id.blur_bg);
        if(blurBg != null){
            blurBg.setBackgroundDrawable(new BitmapDrawable());
        }
        RoundImageView icon = (RoundImageView) findViewById(R.id.icon);
        TextView action = (TextView) findViewById(R.id.button);
        TextView title = (TextView) findViewById(R.id.title);
        TextView desc = (TextView) findViewById(R.id.desc);
        action.setText(nativeAd.getCallToAction());
        title.setText(nativeAd.getTitle());
        desc.setText(nativeAd.getShortDesc());
        imageView.setBackgroundResource(R.drawable.trigger_ad_image_bg);
        mMediaLayout = (ViewGroup) findViewById(R.id.media_layout);
        // For channel type 2 the original ad data is cast to com.facebook.ads NativeAd, and an
        // AdChoicesView is added in a right-aligned frame. Each bindAd call adds another frame to
        // mMediaLayout.
        if (nativeAd.getAdChannelType() == 2) {
            NativeAd fNativeAd = (NativeAd) nativeAd.getOrgAdData();
            AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), fNativeAd, true);
            FrameLayout.LayoutParams choiceParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            choiceParams.gravity = Gravity.RIGHT;
            FrameLayout layout = new FrameLayout(getApplicationContext());
            layout.setLayoutParams(choiceParams);
            layout.addView(adChoicesView);
            mMediaLayout.addView(layout);
        }
        // GONE rather than INVISIBLE, so a missing icon takes no layout space.
        if (mIconUrlEmpty) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setBackgroundResource(R.drawable.trigger_ad_icon_bg);
            ImageLoader.getInstance().display(nativeAd.getIconUrl(), icon, new BlurBackgroundListener(this, blurBg));
        }
        // The main image is loaded whether or not an icon exists.
        ImageLoader.getInstance().display(nativeAd.getImageUrl(), imageView, new BlurSizedBackgroundListener(this, blurBg));
        showRating(nativeAd);
        // Relies on mCardSet being a fresh set from resetViews; a reused set would gather another
        // path animator and another listener.
        mCardSet.play(buildCardAnimator());
        mCardSet.addListener(new CardAnimListener(this));
        mCardSet.start();
    }

    /**
     * The intro takes 1000 ms to drop the halves, 800 ms to shake them, and then starts its last
     * group at 1800 ms. That group holds star and halo animators that repeat forever, so the set
     * only ends through end() or cancel(). The runnable therefore fires at 3500 ms while those
     * loops are still running.
     */
    private void startEntranceAnimation() {
        mEntranceSet.play(buildIntroAnimator());
        mEntranceSet.addListener(new CacheFillAnimListener(this));
        mEntranceSet.start();
        mHandler.postDelayed(new AdPlayRunnable(this), 3500);
    }

    @Override
    protected void onDestroy() {
        // Stops the handler and the intro before the activity is torn down.
        cancelAnimations();
        super.onDestroy();
    }

    private AnimatorSet buildIntroAnimator() {
        // The lid fades in from 0.4 to full alpha by 60% of its second and stays there.
        Keyframe kf0 = Keyframe.ofFloat(0f, 0.4f);
        Keyframe kf1 = Keyframe.ofFloat(.6f, 1f);
        Keyframe kf2 = Keyframe.ofFloat(.8f, 1f);
        Keyframe kf3 = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder alphaValuesHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, kf0, kf1, kf2, kf3);
        // The lid starts above its resting spot by half the screen plus its own height, overshoots
        // down by 5% of the screen, bounces up by 5%, then settles at 0. With a 1920 px screen and
        // a 200 px bitmap the keyframes are -1160, 96, -96 and 0.
        kf0 = Keyframe.ofFloat(0f, -mScreenHeight / 2 - mBoxTopBitmap.getHeight());
        kf1 = Keyframe.ofFloat(.6f, (float) (mScreenHeight * 0.05));
        kf2 = Keyframe.ofFloat(.8f, -(float) (mScreenHeight * 0.05));
        kf3 = Keyframe.ofFloat(1f, 0);
        PropertyValuesHolder translationYValuesHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kf0, kf1, kf2, kf3);
        // Width and height swing out of phase (X 0.8, 1.25, 0.9, 1 against Y 1.05, 0.95, 1.05, 1)
        // at the same keyframes as the drop.
        kf0 = Keyframe.ofFloat(0f, .8f);
        kf1 = Keyframe.ofFloat(.6f, 1.25f);
        kf2 = Keyframe.ofFloat(.8f, .9f);
        kf3 = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kf1, kf2, kf3);
        kf0 = Keyframe.ofFloat(0f, 1.05f);
        kf1 = Keyframe.ofFloat(.6f, .95f);
        kf2 = Keyframe.ofFloat(.8f, 1.05f);
        kf3 = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kf1, kf2, kf3);
        ObjectAnimator a11 = ObjectAnimator.ofPropertyValuesHolder(mBoxTop, alphaValuesHolder, translationYValuesHolder, scaleXValuesHolder, scaleYValuesHolder);
        // ShowPairAnimListener is attached to the lid's drop only, not to the bottom half's.
        a11.addListener(new ShowPairAnimListener(this));
        a11.setDuration(1000);
        kf0 = Keyframe.ofFloat(0f, .4f);
        kf1 = Keyframe.ofFloat(.6f, 1f);
        kf2 = Keyframe.ofFloat(.8f, 1f);
        kf3 = Keyframe.ofFloat(1f, 1f);
        alphaValuesHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, kf0, kf1, kf2, kf3);
        // Same drop as the lid, shifted so the bottom half rests at mBoxBottomTranslationY, with
        // the bounce offsets scaled by 1.05. With the numbers above and an offset of 50 the
        // keyframes are -1110, 148.5, -43.5 and 50.
        kf0 = Keyframe.ofFloat(0f, -mScreenHeight / 2 + mBoxBottomTranslationY - mBoxBottomBitmap.getHeight());
        kf1 = Keyframe.ofFloat(.6f, (float) (mScreenHeight * 0.05 + mBoxBottomTranslationY * 1.05));
        kf2 = Keyframe.ofFloat(.8f, -(float) (mScreenHeight * 0.05) + (float) (mBoxBottomTranslationY * 1.05));
        kf3 = Keyframe.ofFloat(1f, mBoxBottomTranslationY);
        translationYValuesHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kf0, kf1, kf2, kf3);
        kf0 = Keyframe.ofFloat(0f, .8f);
        kf1 = Keyframe.ofFloat(.6f, 1.25f);
        kf2 = Keyframe.ofFloat(.8f, .9f);
        kf3 = Keyframe.ofFloat(1f, 1f);
        scaleXValuesHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kf1, kf2, kf3);
        // Unlike the lid, the bottom half starts at its normal height (scale Y 1) rather than
        // 1.05.
        kf0 = Keyframe.ofFloat(0f, 1f);
        kf1 = Keyframe.ofFloat(.6f, .95f);
        kf2 = Keyframe.ofFloat(.8f, 1.05f);
        kf3 = Keyframe.ofFloat(1f, 1f);
        scaleYValuesHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kf1, kf2, kf3);
        ObjectAnimator a12 = ObjectAnimator.ofPropertyValuesHolder(mBoxBottom, alphaValuesHolder, translationYValuesHolder, scaleXValuesHolder, scaleYValuesHolder);
        a12.setDuration(1000);
        // The shake alternates between -mBoxBottomTranslationX and +mBoxBottomTranslationX six
        // times at roughly even steps and returns to 0. The same holder moves both halves, so the
        // lid shakes by the bottom offset as well.
        kf0 = Keyframe.ofFloat(0f, 0);
        kf1 = Keyframe.ofFloat(0.08f, -mBoxBottomTranslationX);
        kf2 = Keyframe.ofFloat(0.25f, mBoxBottomTranslationX);
        kf3 = Keyframe.ofFloat(0.41f, -mBoxBottomTranslationX);
        Keyframe kf4 = Keyframe.ofFloat(0.57f, mBoxBottomTranslationX);
        Keyframe kf5 = Keyframe.ofFloat(0.74f, -mBoxBottomTranslationX);
        Keyframe kf6 = Keyframe.ofFloat(0.91f, mBoxBottomTranslationX);
        Keyframe kf7 = Keyframe.ofFloat(1f, 0);
        PropertyValuesHolder xTranslationHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7);
        ObjectAnimator a20 = ObjectAnimator.ofPropertyValuesHolder(mBoxTop, xTranslationHolder);
        a20.setDuration(800);
        ObjectAnimator a21 = ObjectAnimator.ofPropertyValuesHolder(mBoxBottom, xTranslationHolder);
        a21.setDuration(800);
        // Opening the lid: over 800 ms it slides left by mBoxTopTranslationX, and over 1000 ms it
        // moves by mBoxTopTranslationY and rotates to -35 degrees. It starts from 0 on each axis,
        // which matches where the drop and shake leave it.
        kf0 = Keyframe.ofFloat(0, 0);
        kf1 = Keyframe.ofFloat(1f, -mBoxTopTranslationX);
        PropertyValuesHolder xOffsetHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kf0, kf1);
        ObjectAnimator a30 = ObjectAnimator.ofPropertyValuesHolder(mBoxTop, xOffsetHolder);
        a30.setDuration(800);
        a30.addListener(new ShowAllAnimListener(this));
        kf0 = Keyframe.ofFloat(0, 0);
        kf1 = Keyframe.ofFloat(1f, mBoxTopTranslationY);
        PropertyValuesHolder yOffsetHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kf0, kf1);
        ObjectAnimator a31 = ObjectAnimator.ofPropertyValuesHolder(mBoxTop, yOffsetHolder);
        a31.setDuration(1000);
        kf0 = Keyframe.ofFloat(0, 0);
        kf1 = Keyframe.ofFloat(1f, -35);
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION, kf0, kf1);
        ObjectAnimator a32 = ObjectAnimator.ofPropertyValuesHolder(mBoxTop, rotation);
        a32.setDuration(1000);
        // The sunshine fades from fully transparent to opaque as the lid opens.
        kf0 = Keyframe.ofFloat(0, 0f);
        kf1 = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder alphaKeyHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, kf0, kf1);
        ObjectAnimator sunshine = ObjectAnimator.ofPropertyValuesHolder(mSunshine, alphaKeyHolder);
        sunshine.setDuration(1000);
        // Each star fades to 0.6 over 600 ms and then loops from 0.6 to 1 forever, jumping back to
        // 0.6 at each repeat because the default repeat mode restarts. The (i % 3) * 200 delay
        // staggers the stars into three groups: 0, 3 and 6 start at once, 1, 4 and 7 after 200 ms,
        // and 2, 5 and 8 after 400 ms.
        AnimatorSet[] starFrame = new AnimatorSet[mStarViews.length];
        for (int i = 0; i < mStarViews.length; i++) {
            ObjectAnimator closeAnim = ObjectAnimator.ofFloat(mStarViews[i], View.ALPHA, 0f, 0.6f);
            closeAnim.setStartDelay((i % 3) * 200);
            closeAnim.setDuration(600);
            ObjectAnimator openAnim = ObjectAnimator.ofFloat(mStarViews[i], View.ALPHA, 0.6f, 1f);
            openAnim.setDuration(600);
            openAnim.setRepeatCount(ValueAnimator.INFINITE);
            starFrame[i] = new AnimatorSet();
            starFrame[i].play(closeAnim).before(openAnim);
        }
        // Halos rise by half the screen plus half their bitmap height; a 1920 px screen and an 80
        // px halo give -1000 px. Halos 1 and 2 share these holders but use different delays (0 and
        // 500 ms) and durations (2000 and 2500 ms), so they drift out of step.
        kf0 = Keyframe.ofFloat(0, 0);
        kf1 = Keyframe.ofFloat(1f, -mScreenHeight / 2 - mHalo1Bitmap.getHeight() / 2);
        yOffsetHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kf0, kf1);
        kf0 = Keyframe.ofFloat(0, 0);
        kf1 = Keyframe.ofFloat(1f, getResources().getDimensionPixelOffset(R.dimen.trigger_box_halo1_translationx));
        xOffsetHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kf0, kf1);
        ObjectAnimator haloAnim1 = ObjectAnimator.ofPropertyValuesHolder(mHaloViews[0], yOffsetHolder, xOffsetHolder);
        haloAnim1.setDuration(2000);
        haloAnim1.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator haloAnim2 = ObjectAnimator.ofPropertyValuesHolder(mHaloViews[1], xOffsetHolder, yOffsetHolder);
        haloAnim2.setStartDelay(500);
        haloAnim2.setDuration(2500);
        haloAnim2.setRepeatCount(ValueAnimator.INFINITE);
        // Halos 3 and 4 use the second halo bitmap's height and swing left by the halo1 offset at
        // mid-cycle before returning to 0.
        kf0 = Keyframe.ofFloat(0, 0);
        kf1 = Keyframe.ofFloat(1f, -mScreenHeight / 2 - mHalo2Bitmap.getHeight() / 2);
        yOffsetHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kf0, kf1);
        kf0 = Keyframe.ofFloat(0, 0);
        kf1 = Keyframe.ofFloat(0.5f, -getResources().getDimensionPixelOffset(R.dimen.trigger_box_halo1_translationx));
        kf2 = Keyframe.ofFloat(1f, 0);
        xOffsetHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kf0, kf1, kf2);
        ObjectAnimator haloAnim3 = ObjectAnimator.ofPropertyValuesHolder(mHaloViews[2], yOffsetHolder, xOffsetHolder);
        haloAnim3.setStartDelay(200);
        haloAnim3.setDuration(2200);
        haloAnim3.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator haloAnim4 = ObjectAnimator.ofPropertyValuesHolder(mHaloViews[3], yOffsetHolder, xOffsetHolder);
        haloAnim4.setStartDelay(500);
        haloAnim4.setDuration(2500);
        haloAnim4.setRepeatCount(ValueAnimator.INFINITE);
        // Halo 5 reuses the halo 3 and 4 rise. Its start value halves the halo5 offset in integer
        // arithmetic, so its loop jumps back from the full offset to half of it on each repeat.
        kf0 = Keyframe.ofFloat(0, getResources().getDimensionPixelOffset(R.dimen.trigger_box_halo5_translationx)/2);
        kf1 = Keyframe.ofFloat(0.5f,getResources().getDimensionPixelOffset(R.dimen.trigger_box_halo1_translationx));
        kf2 = Keyframe.ofFloat(1f, getResources().getDimensionPixelOffset(R.dimen.trigger_box_halo5_translationx));
        xOffsetHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kf0, kf1, kf2);
        ObjectAnimator haloAnim5 = ObjectAnimator.ofPropertyValuesHolder(mHaloViews[4], yOffsetHolder, xOffsetHolder);
        haloAnim5.setStartDelay(1000);
        haloAnim5.setDuration(3000);
        haloAnim5.setRepeatCount(ValueAnimator.INFINITE);
        // Halos 6 and 7 use the third halo bitmap's height. Halo 7 starts and ends at the halo6
        // offset, so its repeats have no sideways jump, while halo 6 ends at 0.
        kf0 = Keyframe.ofFloat(0, 0);
        kf1 = Keyframe.ofFloat(1f, -mScreenHeight / 2 - mHalo3Bitmap.getHeight() / 2);
        yOffsetHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kf0, kf1);
        kf0 = Keyframe.ofFloat(0, getResources().getDimensionPixelOffset(R.dimen.trigger_box_halo6_translationx));
        kf1 = Keyframe.ofFloat(0.5f, -getResources().getDimensionPixelOffset(R.dimen.trigger_box_halo1_translationx));
        kf2 = Keyframe.ofFloat(1f, 0);
        xOffsetHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kf0, kf1, kf2);
        ObjectAnimator haloAnim6 = ObjectAnimator.ofPropertyValuesHolder(mHaloViews[5], yOffsetHolder, xOffsetHolder);
        haloAnim6.setStartDelay(100);
        haloAnim6.setDuration(3000);
        haloAnim6.setRepeatCount(ValueAnimator.INFINITE);
        kf0 = Keyframe.ofFloat(0, getResources().getDimensionPixelOffset(R.dimen.trigger_box_halo6_translationx));
        kf1 = Keyframe.ofFloat(0.5f, -getResources().getDimensionPixelOffset(R.dimen.trigger_box_halo1_translationx));
        kf2 = Keyframe.ofFloat(1f, getResources().getDimensionPixelOffset(R.dimen.trigger_box_halo6_translationx));
        xOffsetHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kf0, kf1, kf2);
        ObjectAnimator haloAnim7 = ObjectAnimator.ofPropertyValuesHolder(mHaloViews[6], yOffsetHolder, xOffsetHolder);
        haloAnim7.setStartDelay(300);
        haloAnim7.setDuration(4000);
        haloAnim7.setRepeatCount(ValueAnimator.INFINITE);
        // Order: the two drops run together, then the two shakes after them, then the lid opening,
        // sunshine, star and halo loops all start together once the bottom half's shake ends.
        AnimatorSet set = new AnimatorSet();
        set.play(a11).with(a12).before(a20);
        set.play(a20).with(a21);
        set.play(a30).with(a31).with(a32).with(sunshine).with(starFrame[0]).with(starFrame[1]).with(starFrame[2]).with(starFrame[3]).with(starFrame[4]).with(starFrame[5]).with(starFrame[6]).with(starFrame[7]).with(starFrame[8]).with(haloAnim1).with(haloAnim2).with(haloAnim3).with(haloAnim4).with(haloAnim5).with(haloAnim6).with(haloAnim7).after(a21);
        return set;
    }

    private AnimatorSet buildOutroAnimator() {
        // Every star and halo fades from 1 to 0 over one second, all in parallel with the other
        // outro animators. Only alpha is animated; visibility is left as it is here.
        AnimatorSet[] starFrame = new AnimatorSet[mStarViews.length];
        ObjectAnimator anim;
        for (int i = 0; i < mStarViews.length; i++) {
            anim = ObjectAnimator.ofFloat(mStarViews[i], View.ALPHA, 1f, 0f);
            anim.setDuration(1000);
            starFrame[i] = new AnimatorSet();
            starFrame[i].play(anim);
        }
        AnimatorSet[] haloFrame = new AnimatorSet[mHaloViews.length];
        for (int i = 0; i < mHaloViews.length; i++) {
            anim = ObjectAnimator.ofFloat(mHaloViews[i], View.ALPHA, 1f, 0f);
            anim.setDuration(1000);
            haloFrame[i] = new AnimatorSet();
            haloFrame[i].play(anim);
        }
        // The box inside fades out, which is why resetViews restores its alpha, and
        // ViewVisibilityAnimListener receives this activity.
        ObjectAnimator a1 = ObjectAnimator.ofFloat(mBoxInside, View.ALPHA, 1f, 0f);
        a1.setDuration(1000);
        a1.addListener(new ViewVisibilityAnimListener(this));
        // The failure text and retry button are animated up from alpha 0. resetViews leaves them
        // INVISIBLE, and this animation does not change that visibility.
        ObjectAnimator a3 = ObjectAnimator.ofFloat(mFailText, View.ALPHA, 0f, 1f);
        a3.setDuration(1000);
        ObjectAnimator a4 = ObjectAnimator.ofFloat(mRetry, View.ALPHA, 0f, 1f);
        a4.setDuration(1000);
        ObjectAnimator a5 = ObjectAnimator.ofFloat(mSunshine, View.ALPHA, 1f, 0f);
        a5.setDuration(1000);
        AnimatorSet set = new AnimatorSet();
        set.play(starFrame[0]).with(starFrame[1]).with(starFrame[2]).with(starFrame[3]).with(starFrame[4]).with(starFrame[5]).with(starFrame[6]).with(starFrame[7]).with(starFrame[8]).with(haloFrame[0]).with(haloFrame[1]).with(haloFrame[2]).with(haloFrame[3]).with(haloFrame[4]).with(haloFrame[5]).with(haloFrame[6]).with(a1).with(a3).with(a4).with(a5);
        return set;
    }
}
