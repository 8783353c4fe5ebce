/*
 * Makes the sunshine, both box-inside views, and every star and halo view visible when the
 * animation starts; the end of the animation changes nothing here.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import com.seldazo.ad.DuTriggerADActivity;

public class ShowAllAnimListener extends SimpleAnimatorListener {
    final DuTriggerADActivity activity;

    public ShowAllAnimListener(DuTriggerADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        DuTriggerADActivity.getSunshine(activity).setVisibility(View.VISIBLE);
        DuTriggerADActivity.getBoxInside(activity).setVisibility(View.VISIBLE);
        DuTriggerADActivity.getBoxInsideEmpty(activity).setVisibility(View.VISIBLE);
        View[] views = DuTriggerADActivity.getStarViews(activity);
        for (View v : views)
            v.setVisibility(View.VISIBLE);
        // ViewVisibilityAnimListener later hides the sunshine and stars again but leaves the halos
        // visible.
        View[] halos = DuTriggerADActivity.getHaloViews(activity);
        for (View v : halos)
            v.setVisibility(View.VISIBLE);
    }
}
