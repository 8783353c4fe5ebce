/*
 * Shows a ready ad or, if none is ready, plays the outro animation. When ads may load and the
 * native ad holds a cached ad, that ad is bound to the activity; every other case chains the outro
 * set after the secondary set and starts it.
 */
package unnamed;

import com.seldazo.ad.DuTriggerADActivity;

public class AdPlayRunnable implements Runnable {

    final DuTriggerADActivity activity;

    public AdPlayRunnable(DuTriggerADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        if (AdChecker.canLoadAd(activity) &&
                DuTriggerADActivity.getNativeAd(activity) != null
                && DuTriggerADActivity.getNativeAd(activity).isHasCached()) {
            DuTriggerADActivity.bindAd(activity, DuTriggerADActivity.getNativeAd(activity).getCacheAd());
        } else {
            // This branch only reports "thnc" when loading was allowed, so the report marks a
            // missing or uncached native ad rather than a disallowed load.
            if (AdChecker.canLoadAd(activity)) {
                StatsHelper.report(activity, "thnc");
            }
            DuTriggerADActivity.getSecondarySet(activity).play(DuTriggerADActivity.getOutroSet(activity));
            DuTriggerADActivity.getSecondarySet(activity).addListener(new ClickableAnimListener(this));
            DuTriggerADActivity.getSecondarySet(activity).start();
        }
    }
}
