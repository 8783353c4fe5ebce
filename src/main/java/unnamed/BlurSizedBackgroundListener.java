/*
 * Sets a blurred, full-screen background on a target view, but only when the activity's icon URL
 * is empty. On completion the view is sized to the screen width by the screen height. Its
 * background becomes the bitmap returned by BlurHelper.blurScaled. The start and failure callbacks
 * do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

import imageloader.ImageLoadingListener;

import com.duapps.trigger.R;
import com.seldazo.ad.DuTriggerADActivity;

// 背景为无图标的模糊图片
public class BlurSizedBackgroundListener implements ImageLoadingListener {

    final DuTriggerADActivity activity;
    final View targetView;

    public BlurSizedBackgroundListener(DuTriggerADActivity activity, View targetView) {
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
            // If an icon URL is present or no bitmap arrived, the callback returns without
            // touching the view.
            if (loadedImage != null
                    && DuTriggerADActivity.isIconUrlEmpty(activity)) {
                // Unlike BlurBackgroundListener, both screen dimensions are used, so a 1080 by
                // 1920 screen gives a 1080 by 1920 view instead of a square.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        DuTriggerADActivity.getScreenWidth(activity),
                        DuTriggerADActivity.getScreenHeight(activity)
                );
                targetView.setLayoutParams(params);
                // The radius is the same dimension resource the square variant uses, in whole
                // pixels.
                targetView.setBackgroundDrawable(
                        new BitmapDrawable(
                                activity.getResources(),
                                BlurHelper.blurScaled(loadedImage,
                                        activity.getResources()
                                                .getDimensionPixelOffset(R.dimen.trigger_ad_card_blur_radius)
                                )
                        ));
            }
        } catch (Exception e) {
            // ignore failures while applying the background
        }
    }
}
