/*
 * Common base for native ad adapters. It stores the placement id, the listener and a Logger tagged
 * with the concrete subclass's simple name. The Context is accepted but not kept, so subclasses
 * store their own copy.
 */
package com.example.ad.nativead;

import android.content.Context;

import com.example.ad.util.Logger;

public abstract class NativeAdBase implements NativeAdInterface {

    protected NativeAdListener listener;
    protected String placementId;

    protected Logger logger = new Logger(getClass().getSimpleName());

    public NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    /**
     * Returns this, so construction can chain straight into setListener(l).load().
     */
    public NativeAdBase setListener(NativeAdListener listener) {
        this.listener = listener;
        return this;
    }
}
