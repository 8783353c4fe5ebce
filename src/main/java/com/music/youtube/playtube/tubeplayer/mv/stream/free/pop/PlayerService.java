package com.music.youtube.playtube.tubeplayer.mv.stream.free.pop;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.music.youtube.playtube.tubeplayer.mv.stream.free.player.VideoPlayerActivity;

/**
 * Keeps the floating popup that holds the player while the app plays; the player screen borrows
 * the web view from it and hands it back.
 */
public class PlayerService extends Service {
    private static FrameLayout popup;

    /** Plays a video: the popup holds the player, which loads it, and the player screen opens. */
    public static void start(Context context, String videoId, String playlistId) {
        Context app = context.getApplicationContext();
        // The popup and web view are made once; later calls reuse them and only load another
        // video.
        if (popup == null) {
            popup = new FrameLayout(app);
            popup.addView(FloatingPlayer.create(app));
            // Overlay windows use TYPE_APPLICATION_OVERLAY from API 26 and TYPE_PHONE before; both
            // need the draw-over-apps permission.
            int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            // 160dp wide and 16:9 high: at density 2 that is 320 by 180 pixels.
            int size = (int) (app.getResources().getDisplayMetrics().density * 160);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size * 9 / 16, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM | Gravity.END;
            ((WindowManager) app.getSystemService(WINDOW_SERVICE)).addView(popup, params);
            // The running service's onDestroy removes the popup and releases the player.
            app.startService(new Intent(app, PlayerService.class));
        }
        // Hidden while the player screen shows the video.
        popup.setVisibility(View.GONE);
        // Queued until the page has loaded, if it has not yet.
        FloatingPlayer.execute(PlayerScripts.loadVideo(videoId));
        VideoPlayerActivity.launch(context, videoId);
    }

    /** Shows the popup again, once the player screen has put the web view back in it. */
    public static void showPopup() {
        if (popup != null) {
            popup.setVisibility(View.VISIBLE);
            FloatingPlayer.execute(PlayerScripts.defaultScript());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popup != null) {
            // Detaches the web view before the window goes; release then destroys it.
            popup.removeAllViews();
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(popup);
            popup = null;
        }
        FloatingPlayer.release();
    }
}
