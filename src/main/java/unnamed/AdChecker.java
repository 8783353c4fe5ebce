package unnamed;

import android.content.Context;

import com.duapps.ad.internal.utils.Utils;

/**
 * Ads may only load while the network is up.
 */
public class AdChecker {

    public static boolean canLoadAd(Context context) {
        // Network availability is the only condition checked.
        return Utils.isNetworkAvailable(context);
    }
}
