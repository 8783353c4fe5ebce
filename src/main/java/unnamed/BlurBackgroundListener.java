/*
 * Turns a loaded bitmap into a blurred background for a target view. Only the completion callback
 * does any work: it resizes the view to a square whose side is the screen width and sets the
 * blurred bitmap as its background. The start and failure callbacks leave the view as it is.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

import imageloader.ImageLoadingListener;

import com.duapps.trigger.R;
import com.seldazo.ad.DuTriggerADActivity;

public class BlurBackgroundListener implements ImageLoadingListener {

    final DuTriggerADActivity activity;
    final View targetView;

    public BlurBackgroundListener(DuTriggerADActivity activity, View targetView) {
        this.activity = activity;
        this.targetView = targetView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, int failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        try {
            // A null bitmap leaves the view's size and background untouched.
            if (loadedImage != null) {
                // The width is used for both sides, so on a 1080-pixel-wide screen the view
                // becomes 1080 by 1080.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        DuTriggerADActivity.getScreenWidth(activity),
                        DuTriggerADActivity.getScreenWidth(activity)
                );
                targetView.setLayoutParams(params);
                // The blur radius comes from a dimension resource, which getDimensionPixelOffset
                // converts to whole pixels.
                targetView.setBackgroundDrawable(
                        new BitmapDrawable(
                                activity.getResources(),
                                BlurHelper.blur(
                                        loadedImage, activity.getResources()
                                        .getDimensionPixelOffset(R.dimen.trigger_ad_card_blur_radius)
                                )
                        ));
            }
        } catch (Exception e) {
            // ignore failures while applying the background
        }
    }
}
