package com.music.youtube.playtube.tubeplayer.mv.stream.free.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.music.youtube.playtube.tubeplayer.mv.stream.free.event.EventPoster;

import java.util.ArrayList;
import java.util.List;

/**
 * The one web view that plays the videos: it shows assets/player.html, which embeds the video
 * player and reports its state through the "PlayerHost" interface.
 */
public class FloatingPlayer {
    /**
     * Static and shared: the web view outlives any screen that shows it.
     */
    private static WebView webView;
    private static boolean pageLoaded;
    private static final List<String> pending = new ArrayList<>();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    static WebView create(Context context) {
        if (webView == null) {
            // The application context, so the view does not keep an activity alive.
            webView = new WebView(context.getApplicationContext());
            webView.getSettings().setJavaScriptEnabled(true);
            // Lets the page start videos without a user tap.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            // The page sees this object as PlayerHost; only its @JavascriptInterface methods are
            // callable.
            webView.addJavascriptInterface(new PlayerHost(), "PlayerHost");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Scripts queued before the load run now, in the order they were added.
                    pageLoaded = true;
                    for (String script : pending) {
                        view.evaluateJavascript(script, null);
                    }
                    pending.clear();
                }
            });
            webView.loadUrl("file:///android_asset/player.html");
        }
        return webView;
    }

    /** Ends the player, with the popup that held it. */
    static void release() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        // Reset so that after a new create, scripts wait for the new page.
        pageLoaded = false;
        pending.clear();
    }

    public static WebView getWebView() {
        return webView;
    }

    /** Runs a script in the page, or once it has loaded. */
    public static void execute(String script) {
        // pageLoaded true implies webView is non-null, since release clears both. WebView needs
        // this on the main thread.
        if (pageLoaded) {
            webView.evaluateJavascript(script, null);
        } else {
            pending.add(script);
        }
    }

    public static class PlayerHost {
        /** The embedded player's state: 0 ended, 1 playing, 2 paused; others are not passed on. */
        @JavascriptInterface
        public void onStateChange(int state) {
            // Runs on a web view background thread, not the main thread.
            if (state >= 0 && state <= 2) {
                EventPoster.postPlayerStatus(state);
            }
        }
    }
}
