package com.music.youtube.playtube.tubeplayer.mv.stream.free;

import android.app.Application;
import android.content.Context;

import com.example.ad.AdProvider;
import com.example.ad.AdSource;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.likes.LikedVideos;

/**
 * The application: loads the liked videos, starts the ad networks and the weather service, and
 * loads the native ads the screens show.
 */
public class App extends Application {
    private static Context context;

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the calls below, so code they run can already use getContext().
        context = this;
        LikedVideos.getInstance().init(this);
        AdSource.init(this, getString(R.string.admob_app_id), this, getResources().getInteger(R.integer.weather_id));
        AdProvider.getInstance().loadNativeAds(this, getResources().getStringArray(R.array.native_ad_placements), null);
    }
}
