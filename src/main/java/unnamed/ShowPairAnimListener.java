/*
 * Reveals the top and bottom box views together when the animation starts; only the start callback
 * is overridden.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import com.seldazo.ad.DuTriggerADActivity;

public class ShowPairAnimListener extends SimpleAnimatorListener {

    final DuTriggerADActivity activity;

    public ShowPairAnimListener(DuTriggerADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        DuTriggerADActivity.getBoxTop(activity).setVisibility(View.VISIBLE);
        DuTriggerADActivity.getBoxBottom(activity).setVisibility(View.VISIBLE);
    }
}
