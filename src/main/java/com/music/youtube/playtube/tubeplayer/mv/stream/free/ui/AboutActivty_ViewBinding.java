/*
 * Binds the about screen's version text view into AboutActivty and clears it again on unbind, so
 * each binding must be made once and unbound once.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.youtube.playtube.tubeplayer.mv.stream.free.R;

public class AboutActivty_ViewBinding implements Unbinder {
    private AboutActivty target;

    public AboutActivty_ViewBinding(AboutActivty target, View view) {
        this.target = target;
        target.mVersionTv = Utils.findRequiredViewAsType(view, R.id.version_tv, "field 'mVersionTv'", TextView.class);

    }

    @Override
    public void unbind() {
        AboutActivty target = this.target;
        // A second unbind finds target already null and throws, rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mVersionTv = null;
    }
}
