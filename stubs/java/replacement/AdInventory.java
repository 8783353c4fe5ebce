package replacement;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in support for the ad-network stand-ins: the one shared ad inventory
 * (stubs/resources/ad_inventory.json) they fill from, per network and placement.
 */
public final class AdInventory {

    /** Setting: the base URL that the inventory's image paths resolve against; unset keeps them relative. */
    public static final String IMAGE_BASE_URL = "ads.imageBaseUrl";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static JSONObject inventory;

    private AdInventory() {}

    /** One listed ad. */
    public static final class Entry {
        public final String title;
        public final String body;
        public final String callToAction;
        public final String iconUrl;
        public final String imageUrl;
        public final float rating;
        public final int channelType;

        Entry(JSONObject ad) {
            title = ad.optString("title");
            body = ad.optString("body");
            callToAction = ad.optString("action");
            iconUrl = url(ad.optString("icon"));
            imageUrl = url(ad.optString("image"));
            rating = (float) ad.optDouble("rating", 0);
            channelType = ad.optInt("channel", 1);
        }
    }

    /** The ad listed for a network ("facebook", "google", "du") and placement; null is no fill. */
    public static synchronized Entry find(String network, String placement) {
        JSONObject ads = section(network);
        JSONObject ad = ads == null ? null : ads.optJSONObject(placement);
        return ad == null ? null : new Entry(ad);
    }

    /** What the inventory lists under a network or "offerwall" (placement to list), or null. */
    public static synchronized JSONObject section(String network) {
        if (inventory == null) {
            try (InputStream in = AdInventory.class.getResourceAsStream("/ad_inventory.json")) {
                inventory = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("ad inventory unreadable", e);
            }
        }
        return inventory.optJSONObject(network);
    }

    private static String url(String path) {
        String base = System.getProperty(IMAGE_BASE_URL);
        return path.isEmpty() || base == null ? path : base + path;
    }

    /** Runs a network callback later on the main thread, as the real SDKs answer. */
    public static void post(Runnable callback) {
        MAIN.post(callback);
    }

    /** Opens the plain full-screen view of an interstitial ad; its button is the ad's click. */
    public static Dialog showInterstitial(Context context, Entry ad, View.OnClickListener click,
                                          DialogInterface.OnDismissListener dismiss) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(ad.title);
        TextView body = new TextView(context);
        body.setText(ad.body);
        Button action = new Button(context);
        action.setText(ad.callToAction);
        action.setOnClickListener(click);
        layout.addView(title);
        layout.addView(body);
        layout.addView(action);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(dismiss);
        dialog.show();
        return dialog;
    }
}
