/*
 * Binds FavoriteFragment's RecyclerView from the inflated layout and nulls it on unbind;
 * findRequiredViewAsType fails when the id is absent or the view has the wrong type.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.youtube.playtube.tubeplayer.mv.stream.free.R;

public class FavoriteFragment_ViewBinding implements Unbinder {
    private FavoriteFragment target;

    public FavoriteFragment_ViewBinding(FavoriteFragment target, View view) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.fragment_favorite_rv, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FavoriteFragment target = this.target;
        // Calling unbind twice throws, because the first call cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecyclerView = null;
    }
}
