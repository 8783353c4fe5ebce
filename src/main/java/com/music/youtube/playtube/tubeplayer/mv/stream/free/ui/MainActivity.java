/*
 * Holds three list fragments in a ViewPager with tab titles, and handles two toolbar actions. One
 * action flips a shared list-mode value between 0 and 1 and posts it as an event, so the fragments
 * can change their layout. The other opens AboutActivty.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.example.base.act.BaseActivity;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.PrefsHelper;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.R;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.event.EventPoster;

/**
 * The launcher: the New, Popular and Favorite lists in a pager, with the list mode and About
 * actions in the toolbar.
 */
public class MainActivity extends BaseActivity {

    /**
     * The fragment instances are made once per activity. The pager adapter hands out these same
     * objects by position.
     */
    private final Fragment[] fragments = {new NewFragment(), new PopularFragment(), new FavoriteFragment()};
    /**
     * This array runs parallel to fragments, so titles[i] names fragments[i]. Both arrays must
     * keep the same length and order.
     */
    private final int[] titles = {R.string.tab_new, R.string.tab_popular, R.string.tab_favorite};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // The launcher is the top screen: no Up arrow.
        actionBar.setDisplayHomeAsUpEnabled(false);
        ViewPager pager = (ViewPager) findViewById(R.id.main_vp);
        // A limit of 3 with three pages keeps every fragment alive while the user swipes. No list
        // is torn down and rebuilt when its tab goes off screen.
        pager.setOffscreenPageLimit(fragments.length);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The title is resolved when the pager asks for it, so it follows the current
                // locale's strings.
                return getString(titles[position]);
            }
        });
    }

    @Override
    protected void onFirstResume() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_list_mode) {
            // `1 - count` flips 0 to 1 and 1 to 0. This is a clean toggle only while count holds 0
            // or 1.
            PrefsHelper.count = 1 - PrefsHelper.count;
            // The new mode is posted right after the flip, so listeners receive the value that is
            // now stored.
            EventPoster.postModeToggle(PrefsHelper.count);
            return true;
        } else if (item.getItemId() == R.id.action_about) {
            startActivity(new Intent(this, AboutActivty.class));
            return true;
        }
        // Other items, such as the home button, go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
