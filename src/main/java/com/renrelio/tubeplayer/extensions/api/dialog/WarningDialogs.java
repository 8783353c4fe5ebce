/*
 * Builds and shows alert dialogs from string resources. createDialog adds only the parts it is
 * given. showPlayerErrorDialog uses it for a dialog that ends its host activity on either outcome,
 * opening a fixed web page when confirmed.
 */
package com.renrelio.tubeplayer.extensions.api.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.renrelio.tubeplayer.plugin.api.R;

public class WarningDialogs {
    /**
     * Cancelling dismisses the dialog and finishes the activity. OK opens the fixed URL through
     * ACTION_VIEW, then dismisses and finishes. No negative listener is passed, so no cancel
     * button appears.
     */
    public static AlertDialog showPlayerErrorDialog(final Activity activity) {
        return createDialog(activity, R.string.vlc_error_title, R.string
            .vlc_error_message, new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                activity.finish();
            }
        }, new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google" +
                        ".com/store/apps/details?id=com.media.videoplayer.mplayer" +
                        ".playvideo.movieplayer.xplayer.xvideoplayer.player")));
                dialog.dismiss();
                activity.finish();
            }
        }, null);
    }

    /**
     * Each optional part is added only when supplied: a messageId of 0 or below leaves the dialog
     * without a message, and a null listener omits its cancel handler or button. The dialog is
     * shown before it is returned, so call this on the UI thread.
     */
    public static AlertDialog createDialog(Context context, int titleId, int messageId,
        OnCancelListener cancelListener, OnClickListener yesListener, OnClickListener noListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(titleId);
        if (messageId > 0) {
            builder.setMessage(messageId);
        }
        if (cancelListener != null) {
            builder.setCancelable(true).setOnCancelListener(cancelListener);
        }
        if (yesListener != null) {
            builder.setPositiveButton(android.R.string.ok, yesListener);
        }
        if (noListener != null) {
            builder.setNegativeButton(android.R.string.cancel, noListener);
        }
        final AlertDialog ret = builder.create();
        ret.show();
        return ret;
    }
}
