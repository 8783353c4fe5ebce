/*
 * Forwards every received broadcast to a listener as a bare notification; the intent's contents
 * are not passed on, and with a null listener broadcasts are ignored.
 */
package com.renrelio.tubeplayer.extensions.api.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {

    private ReceiveListener listener;

    public IabBroadcastReceiver(ReceiveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.notifyReceived();
        }
    }

    public interface ReceiveListener {

        void notifyReceived();
    }
}
