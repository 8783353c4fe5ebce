/*
 * Calls fill on the native ad at the start of an animation, unless there is nothing to fill.
 */
package unnamed;

import android.animation.Animator;

import com.duapps.ad.base.LogHelper;
import com.seldazo.ad.DuTriggerADActivity;

public class CacheFillAnimListener extends SimpleAnimatorListener {

    final DuTriggerADActivity activity;

    public CacheFillAnimListener(DuTriggerADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The fill is skipped when ads may not load, when no native ad exists, or when an ad is
        // already cached; AdPlayRunnable reads the same cached flag to choose between binding and
        // the outro.
        if (!AdChecker.canLoadAd(activity)
                || DuTriggerADActivity.getNativeAd(activity) == null
                || DuTriggerADActivity.getNativeAd(activity).isHasCached()) {
            return;
        }

        LogHelper.d("DuTriggerADActivity", "fill");
        DuTriggerADActivity.getNativeAd(activity).fill();
    }
}
