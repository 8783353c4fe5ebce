package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for Facebook Audience Network's AdChoicesView: a plain "AdChoices" label. */
public class AdChoicesView extends TextView {

    /**
     * Text only here; Facebook's view shows the AdChoices icon.
     */
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
