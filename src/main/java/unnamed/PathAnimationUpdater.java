/*
 * Moves the ad card along a path while it fades in, grows and straightens. The animated value is a
 * distance along the path. The fraction value/length drives alpha and scale, the point at that
 * distance drives the translation, and the rotation falls from 16 degrees to 0. For example, with
 * a length of 200 and a value of 50, the fraction is 0.25, giving alpha and scale 0.25 and a
 * rotation of 12 degrees.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.PathMeasure;

import com.seldazo.ad.DuTriggerADActivity;

public class PathAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

    final DuTriggerADActivity activity;
    final PathMeasure pathMeasure;

    public PathAnimationUpdater(DuTriggerADActivity activity, PathMeasure measure) {
        this.activity = activity;
        pathMeasure = measure;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        float fraction = value / pathMeasure.getLength();
        float[] point = new float[2];
        pathMeasure.getPosTan(value, point, null);
        DuTriggerADActivity.getCardLayout(activity).setAlpha(fraction);
        DuTriggerADActivity.getCardLayout(activity).setScaleX(fraction);
        DuTriggerADActivity.getCardLayout(activity).setScaleY(fraction);
        DuTriggerADActivity.getCardLayout(activity).setTranslationX(point[0]);
        // The y coordinate is negated, so the card moves up as the path's y grows.
        DuTriggerADActivity.getCardLayout(activity).setTranslationY(-point[1]);
        DuTriggerADActivity.getCardLayout(activity).setRotation((1 - fraction)
                * 16.0F);
    }
}
