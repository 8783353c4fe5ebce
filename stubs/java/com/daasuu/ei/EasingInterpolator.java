// Stand-in for EasingInterpolator (a dependency of ShineButton that no registry serves): the quartic ease-out.
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {
    /**
     * ease is ignored: always quartic ease-out, unlike the library.
     */
    public EasingInterpolator(Ease ease) {
    }

    @Override
    public float getInterpolation(float input) {
        float rest = 1 - input;
        return 1 - rest * rest * rest * rest;
    }
}
