package unnamed;

import android.animation.Animator;
import android.view.View;

import com.seldazo.ad.DuTriggerADActivity;

/**
 * Shows the ad card as its animation starts; once it has arrived, clicks on the card go to the ad.
 */
public class CardAnimListener extends SimpleAnimatorListener {

    final DuTriggerADActivity activity;

    public CardAnimListener(DuTriggerADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The card is made visible at the start, so it can be seen while it moves.
        DuTriggerADActivity.getCardLayout(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Registration waits for the end, so touches during the animation do not reach the ad.
        DuTriggerADActivity.getNativeAd(activity).registerViewForInteraction(DuTriggerADActivity.getCardLayout(activity));
    }
}
