/*
 * Checks that WarningActivity opens an alert showing the vlc_error_title and vlc_error_message
 * strings. Its positive button must open a Play Store details page with ACTION_VIEW and finish,
 * and cancelling must finish without starting anything. open finds the dialog shown during setup,
 * checks its texts and returns it.
 */
package com.renrelio.tubeplayer.extensions.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.renrelio.tubeplayer.plugin.api.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WarningActivityTest {

    private AlertDialog open(WarningActivity activity) {
        // The dialog must already be showing once setupActivity returns.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.vlc_error_title), title.getText().toString());
        assertEquals(activity.getString(R.string.vlc_error_message), message.getText().toString());
        return dialog;
    }

    @Test
    public void okOpensTheStorePageAndFinishes() {
        WarningActivity activity = Robolectric.setupActivity(WarningActivity.class);
        open(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog clicks and cancels are handled through messages on the main looper, so it is
        // idled before results are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.getDataString().startsWith("http://play.google.com/store/apps/details?id="));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelFinishes() {
        WarningActivity activity = Robolectric.setupActivity(WarningActivity.class);
        open(activity).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
