/*
 * Keeps the retry text unclickable while the animation set started by AdPlayRunnable runs, and
 * restores clickability when it ends; the activity is reached through that runnable.
 */
package unnamed;

import android.animation.Animator;

import com.seldazo.ad.DuTriggerADActivity;

class ClickableAnimListener extends SimpleAnimatorListener {
    final AdPlayRunnable owner;

    ClickableAnimListener(AdPlayRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        DuTriggerADActivity.getRetryText(owner.activity).setClickable(true);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        DuTriggerADActivity.getRetryText(owner.activity).setClickable(false);
    }
}
