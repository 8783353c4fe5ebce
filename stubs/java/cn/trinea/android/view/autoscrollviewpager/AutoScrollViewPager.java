/*
 * Advances the pager one page per interval through a reposted runnable, stopping at the last page
 * unless cycling, and cancels on detach.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Stand-in for AutoScrollViewPager: a ViewPager that moves to the next page every interval,
 * wrapping to the first page when cycling.
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 1500;
    private boolean cycle;

    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int next = getCurrentItem() + 1;
            if (adapter == null || (next >= adapter.getCount() && !cycle)) {
                return;
            }
            setCurrentItem(next >= adapter.getCount() ? 0 : next);
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void startAutoScroll() {
        removeCallbacks(scroll);
        postDelayed(scroll, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scroll);
        super.onDetachedFromWindow();
    }
}
