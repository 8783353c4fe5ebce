/*
 * Binds NewFragment's RecyclerView and SmartRefreshLayout from the inflated layout and nulls both
 * on unbind, after which the fragment's reply handlers see a null refresh layout.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.youtube.playtube.tubeplayer.mv.stream.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewFragment_ViewBinding implements Unbinder {
    private NewFragment target;

    public NewFragment_ViewBinding(NewFragment target, View view) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view is of another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.fragment_new_rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(view, R.id.fragment_new_srl, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);

    }

    @Override
    public void unbind() {
        NewFragment target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecyclerView = null;
        target.mSmartRefreshLayout = null;
    }
}
