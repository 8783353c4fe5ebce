/*
 * Shows the installed version name in a text view, read from the package manager when the view is
 * set up. The base activity supplies the layout id, and this class adds an Up action that closes
 * the screen.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free.ui;

import android.content.pm.PackageManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.base.act.BaseActivity;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.R;

/**
 * Shows the app's version name.
 */
public class AboutActivty extends BaseActivity {

    @BindView(R.id.version_tv)
    TextView mVersionTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        // Binding has to run before the try block, because mVersionTv stays null until ButterKnife
        // fills it.
        ButterKnife.bind(this);
        try {
            // Flag 0 asks for no extra package details, since only versionName is needed. The
            // package is this app itself.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            mVersionTv.setText(getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the text view keeps whatever text the layout gives it, and only
            // the message is logged.
            logger.log("version: " + e.getMessage());
        }
    }

    @Override
    protected void onFirstResume() {
    }

    /**
     * About is opened from the launcher, so Up goes back to it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
