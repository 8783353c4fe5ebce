/*
 * Shows the liked videos from the LikedVideos store in a vertical list and starts PlayerService
 * for a tapped video. initView binds the views, reads the current liked items and builds the
 * adapter, and loadData then picks the content or empty state. When an EventLikeChanged arrives on
 * the main thread, the list is read again from the store, handed to the adapter and the state is
 * recomputed, so the screen follows likes made elsewhere.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.base.fragment.BaseFragment;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.R;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.bean.VideoBean;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.event.bean.EventLikeChanged;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.event.bean.EventModeToggle;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.likes.LikedVideos;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.pop.PlayerService;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.ui.adapter.VideoAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriteFragment extends BaseFragment {

    @BindView(R.id.fragment_favorite_rv)
    RecyclerView mRecyclerView;



    private VideoAdapter adapter;

    /**
     * Holds whatever list the store last returned; on each like change it is replaced, not edited.
     */
    private List<VideoBean.items> items = new ArrayList<>();

    Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        items = LikedVideos.getInstance().getLikedItems();

        adapter = new VideoAdapter(getActivity(), items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoBean.items item = (VideoBean.items) v.getTag();
                PlayerService.start(getActivity(), item.getId(),"");
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        super.loadData();

        updateEmptyState();

    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * An empty liked list shows the base class's empty state; one or more items show the content.
     */
    private void updateEmptyState(){
        if (items.size() > 0) {
            setState(STATE_CONTENT);
        } else {
            setState(STATE_EMPTY);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in initView, so initView must have run first or
        // unbinder is still null.
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLikeChanged event) {
        // The list is fetched again rather than edited in place, so the adapter is given the new
        // list through setItems.
        items = LikedVideos.getInstance().getLikedItems();
        if (adapter != null) {
            adapter.setItems(items);
        }

        updateEmptyState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModeToggle event) {
        if (adapter != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

}
