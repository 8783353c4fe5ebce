/*
 * Switches the screen to a failure state around an animation. At its start the fail text, retry
 * text and empty box become visible. At its end the entrance set is ended and the sunshine and
 * stars are hidden.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import com.seldazo.ad.DuTriggerADActivity;

public class ViewVisibilityAnimListener extends SimpleAnimatorListener {

    final DuTriggerADActivity activity;

    public ViewVisibilityAnimListener(DuTriggerADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // end() jumps the entrance animations to their final values instead of leaving them
        // partway through.
        DuTriggerADActivity.getEntranceSet(activity).end();
        DuTriggerADActivity.getSunshine(activity).setVisibility(View.INVISIBLE);
        View[] views = DuTriggerADActivity.getStarViews(activity);
        for (View v : views)
            v.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        DuTriggerADActivity.getFailText(activity).setVisibility(View.VISIBLE);
        DuTriggerADActivity.getRetryText(activity).setVisibility(View.VISIBLE);
        DuTriggerADActivity.getBoxInsideEmpty(activity).setVisibility(View.VISIBLE);
    }
}
