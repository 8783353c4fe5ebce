/*
 * Gives every screen a shared shell layout that holds a content frame and a ControlView overlay,
 * inflates the subclass layout into that frame and wires an optional toolbar as the action bar.
 * onCreate runs the subclass hooks in a fixed order: createFragment/showFragment, then initData,
 * initView and afterCreate. onFirstResume runs once, on the first onResume. When EventBus is
 * enabled, the activity registers in onCreate and unregisters in onDestroy. The storage-directory
 * overrides fall back to an internal folder when external storage gives null.
 */
package com.example.base.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.base.R;
import com.example.base.bean.EventBean;
import com.example.base.util.AppLogger;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Tagged with the runtime subclass's simple name, so each screen logs under its own name.
     */
    public AppLogger logger = new AppLogger(getClass().getSimpleName());
    protected Toolbar toolbar;
    protected ControlView controlView;
    protected FrameLayout contentFl;

    protected ActionBar actionBar;
    private TextView titleTv;
    private TextView rightTv;
    private ImageView rightIv;
    /**
     * Set after the first onResume so that onFirstResume runs only once per activity instance.
     */
    private boolean initialized = false;


    protected void initData(Bundle savedInstanceState) {

    }

    protected void showFragment(Fragment fragment) {
        if (fragment == null) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Uses add rather than replace, so each call stacks another fragment in the content frame
        // on top of any inflated layout.
        ft.add(R.id.m_act_base_content_fl, fragment);
        ft.commit();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public File getExternalCacheDir() {
        // When external storage is unavailable, a "newSDCard" folder under the internal cache
        // directory is returned instead, and it is created if missing.
        if (super.getExternalCacheDir() == null) {
            // 外部存储不可用时改用内部缓存目录

            File dir = new File(this.getCacheDir(), "newSDCard");

            if (!dir.exists()) {
                dir.mkdirs();
            }

            return dir;
        } else {
            return super.getExternalCacheDir();
        }
    }

    @Override
    public File getExternalFilesDir(String type) {
        // The fallback path ignores the type argument, so every type maps to the same "newSDCard"
        // folder under the internal files directory.
        if (super.getExternalFilesDir(type) == null) {
            // 外部存储不可用时改用内部文件目录

            File dir = new File(this.getFilesDir(), "newSDCard");

            if (!dir.exists()) {
                dir.mkdirs();
            }

            return dir;
        } else {
            return super.getExternalFilesDir(type);
        }
    }

    protected View rootView;

    protected void afterCreate() {

    }

    protected abstract void onFirstResume();

    protected boolean isEventBusEnabled() {
        return true;
    }

    protected Fragment createFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state stops a recreated activity from restoring old
        // fragments, which would otherwise sit alongside the fresh one that createFragment adds
        // below.
        if (savedInstanceState != null) {
            // 不恢复已保存的Fragment
            savedInstanceState.remove("android:support:fragments");
        }

        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.base_act, null);
        setContentView(rootView);
        contentFl = (FrameLayout) findViewById(R.id.m_act_base_content_fl);
        controlView = (ControlView) findViewById(R.id.m_act_base_control_fl);
        // A subclass returning 0 gets only the shell, with an empty content frame and the control
        // overlay.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            contentFl.addView(LayoutInflater.from(this).inflate(layoutId, null));
        }
        // 初始化titleBar
        titleTv = (TextView) findViewById(R.id.layout_title_title_tv);
        // These title views exist only if the inflated layouts contain them; findViewById yields
        // null otherwise, hence the toolbar check below.
        toolbar = (Toolbar) findViewById(R.id.layout_title_toolbar);
        rightTv = (TextView) findViewById(R.id.layout_title_right_tv);
        rightIv = (ImageView) findViewById(R.id.layout_title_right_iv);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // May still come from the theme when there is no toolbar, or be null, so it is configured
        // only when present.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");

            actionBar.setHomeAsUpIndicator(R.drawable.base_title_back);
        }
        // The same isEventBusEnabled value must hold in onDestroy so that register and unregister
        // stay paired; the onEvent method below gives EventBus a subscriber method to find.
        if (isEventBusEnabled())
            EventBus.getDefault().register(this);
        // The fragment is attached before initData and initView, so those hooks can rely on it
        // being committed to the transaction.
        showFragment(createFragment());

        initData(savedInstanceState);
        initView();
        afterCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isEventBusEnabled())
            EventBus.getDefault().unregister(this);
    }

    /**
     * Default no-op subscriber; subclasses override it to receive EventBean posts on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!initialized) {
            onFirstResume();
            initialized = true;
        }
    }

    /**
     * 设置toolbar显示或隐藏
     */
    public void setToolbarVisible(boolean visible) {
        // Requires the layout to contain layout_title_toolbar; otherwise toolbar is null here.
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
