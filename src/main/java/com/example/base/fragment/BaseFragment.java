/*
 * Gives list fragments a shared frame. onCreateView wraps the subclass layout in a FrameLayout
 * with a hidden ControlView above it, then runs initView and initListeners. loadData runs at most
 * once through loadOnce: eager fragments load in onViewCreated, while lazy ones wait until they
 * are visible and their views exist. setState then switches the overlay between loading, error,
 * empty and hidden. The fragment stays registered on the EventBus from onCreate to onDestroy.
 */
package com.example.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.base.act.ControlView;
import com.example.base.bean.EventBean;
import com.example.base.util.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the list fragments: the layout under a ControlView for the loading, error and empty
 * states, EventBus registration, and loadData once the fragment is first shown (lazy) or once its
 * views exist.
 */
public abstract class BaseFragment extends Fragment {
    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_EMPTY = 3;

    protected Context context;
    /**
     * The tag comes from getClass(), so it is the runtime subclass's simple name, not
     * BaseFragment.
     */
    protected AppLogger logger = new AppLogger(getClass().getSimpleName());
    private ControlView controlView;
    /**
     * Only loadOnce sets this, and nothing here resets it, so a fragment whose views are rebuilt
     * does not load again by itself.
     */
    private boolean loaded = false;

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void initListeners();

    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * Shows the loading state; subclasses call super first and then fetch their data.
     */
    protected void loadData() {
        setState(STATE_LOADING);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(context);
        // The root is passed with attachToRoot false so the layout's own layout params are used,
        // and the view is then added by hand.
        View view = inflater.inflate(getLayoutId(), root, false);
        root.addView(view);
        // Added after the content, so the overlay draws on top of it inside the FrameLayout.
        controlView = new ControlView(context);
        controlView.setVisibility(View.GONE);
        root.addView(controlView);
        initView(view, savedInstanceState);
        initListeners();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Eager fragments always load here. A lazy fragment loads here only if it is already
        // visible; otherwise setUserVisibleHint loads it later.
        if (!isLazyLoad() || getUserVisibleHint()) {
            loadOnce();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the views exist; in that case onViewCreated does the load
        // instead, so a load is not started with no views to fill.
        if (isVisibleToUser && getView() != null) {
            loadOnce();
        }
    }

    private void loadOnce() {
        if (!loaded) {
            loaded = true;
            loadData();
        }
    }

    /**
     * 0 content, 1 loading, 2 error (a tap on it loads again), 3 empty.
     */
    protected void setState(int state) {
        // Before onCreateView there is no overlay, so calls made that early are ignored.
        if (controlView == null) {
            return;
        }
        if (state == STATE_LOADING) {
            controlView.showLoading();
        } else if (state == STATE_ERROR) {
            controlView.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry calls loadData directly and skips loadOnce, so each tap on the error
                    // starts another load.
                    loadData();
                }
            });
        } else if (state == STATE_EMPTY) {
            controlView.showEmpty();
        } else {
            // STATE_CONTENT and any unknown value both hide the overlay.
            controlView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
    }
}
