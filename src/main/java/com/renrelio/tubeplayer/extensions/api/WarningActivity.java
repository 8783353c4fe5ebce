/*
 * Hosts the player error dialog, showing it on creation; the dialog's cancel and OK handlers
 * finish this activity.
 */
package com.renrelio.tubeplayer.extensions.api;

import android.app.Activity;
import android.os.Bundle;

import com.renrelio.tubeplayer.extensions.api.dialog.WarningDialogs;

public class WarningActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WarningDialogs.showPlayerErrorDialog(this);
    }
}
