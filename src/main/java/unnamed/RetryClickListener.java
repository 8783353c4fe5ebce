package unnamed;

import android.view.View;

import com.seldazo.ad.DuTriggerADActivity;

/**
 * Retry puts every view back and plays the entrance again, which asks the ad to fill again.
 */
public class RetryClickListener implements View.OnClickListener {

    final DuTriggerADActivity activity;

    public RetryClickListener(DuTriggerADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Views go back to their start state before the entrance plays, so the animation starts
        // from there.
        DuTriggerADActivity.resetViewsOf(activity);
        DuTriggerADActivity.startEntrance(activity);
    }
}
