package com.duapps.ad;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for the DU ad SDK's DuAdChoicesView: a plain "AdChoices" label. */
public class DuAdChoicesView extends TextView {

    public DuAdChoicesView(Context context, DuNativeAd ad, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
