/*
 * Closes the trigger ad activity when the view it is attached to is clicked.
 */
package unnamed;

import android.view.View;

import com.seldazo.ad.DuTriggerADActivity;

/**
 * The card's close button finishes the trigger screen.
 */
public class CloseClickListener implements View.OnClickListener {

    final DuTriggerADActivity activity;

    public CloseClickListener(DuTriggerADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Finishing the activity ends the whole trigger screen, not just the card.
        activity.finish();
    }
}
