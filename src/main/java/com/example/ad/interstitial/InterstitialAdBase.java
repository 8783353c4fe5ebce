/*
 * Holds the state that every interstitial adapter shares: context, placement id, the optional
 * listener and a main-thread Handler. Subclasses implement load and show. showLoadingDialog puts
 * up a cancelable dialog, closes it after one second and calls show from the dismiss listener, so
 * the ad appears after either the timeout or a user cancel. A Throwable while building or showing
 * the dialog goes to the listener as onAdFailed.
 */
package com.example.ad.interstitial;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.example.ad.R;
import dialog.LoadingDialog;
import com.example.ad.util.Logger;

public abstract class InterstitialAdBase{
    protected InterstitialListener listener;
    protected Logger logger = new Logger(getClass().getSimpleName());
    /**
     * Only the three-argument constructor sets this; the two-argument one leaves it false.
     */
    private boolean loadingEnabled;
    protected Context context;

    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whichever thread
     * called showLoadingDialog.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected String placementId;

    public InterstitialAdBase(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public InterstitialAdBase(Context context, String placementId, boolean showLoading) {
        this.context = context;
        this.placementId = placementId;
        this.loadingEnabled = showLoading;
    }

    public abstract void load();

    public abstract void show();

    // Shows a loading dialog for one second; the ad is shown once it is dismissed.
    public void showLoadingDialog() {
        try {
            final LoadingDialog dialog = new LoadingDialog(context, R.style.loadingdialog);
            // Cancelable, so a back press dismisses early, and the dismiss listener still calls
            // show.
            dialog.setCancelable(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    show();
                }
            });
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            // If the user already dismissed the dialog, isShowing is false when this runs and
            // dismiss is skipped, so show fires once per dialog, not twice.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, 1000);
        } catch (Throwable t) {
            if (listener != null) {
                // The Throwable itself is passed as the error object.
                listener.onAdFailed(this, t);
            }
        }
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }
}
