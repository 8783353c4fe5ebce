/*
 * Registers an IabBroadcastReceiver for the billing PURCHASES_UPDATED action with a listener that
 * counts its calls, sends that broadcast once and expects exactly one call.
 */
package com.renrelio.tubeplayer.extensions.api.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IabBroadcastReceiverTest {

    @Test
    public void aBroadcastReachesTheListener() {
        final int[] received = {0};
        Context context = RuntimeEnvironment.getApplication();
        context.registerReceiver(new IabBroadcastReceiver(() -> received[0]++),
            new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"));
        context.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        // Robolectric delivers the broadcast on the main looper, so nothing is counted until the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received[0]);
    }
}
