/*
 * Runs the app's launcher activity inside Robolectric against the replacement server and saves
 * what it shows. main starts the server and passes its URL and the PNG path to the test through
 * system properties, so these must be set before JUnitCore runs the class. run() then points the
 * API at the server, waits for the list to fill, prints the visible text and draws the decor view
 * into a bitmap. The process exit code is 0 only when the run succeeded.
 */
package com.music.youtube.playtube.tubeplayer.mv.stream.free;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.music.youtube.playtube.tubeplayer.mv.stream.free.api.ApiFactory;
import com.music.youtube.playtube.tubeplayer.mv.stream.free.ui.MainActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import replacement.AdInventory;
import replacement.ReplacementServer;

/**
 * The start command (not a test): runs the app in Robolectric from its launcher activity against
 * the replacement server on a free loopback port, prints the visible text and writes a PNG of the
 * screen (first argument, target/screen.png by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) throws Exception {
        ReplacementServer server = ReplacementServer.start(0);
        System.setProperty("start.baseUrl", server.baseUrl());
        System.setProperty(AdInventory.IMAGE_BASE_URL, server.baseUrl());
        System.setProperty("weather.baseUrl", server.baseUrl());
        System.setProperty("start.png", args.length > 0 ? args[0] : "target/screen.png");
        // Running the class through JUnitCore gives run() the Robolectric Android environment,
        // which a plain main method lacks.
        boolean ok = new JUnitCore().run(AppStart.class).wasSuccessful();
        server.stop();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The host must be set before the activity is created, so that the activity's first
        // requests go to the replacement server.
        ApiFactory.host = System.getProperty("start.baseUrl");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_new_rv);
        // Polls at most 100 rounds, each advancing the looper 100 ms and sleeping 50 ms of real
        // time, until the list holds five items. If that never happens it carries on anyway.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The real sleep lets network threads finish; the looper advance then delivers their
        // results to the views.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View screen = main.getWindow().getDecorView();
        print(screen);
        // NATIVE graphics mode makes draw produce real pixels; the bitmap is sized to the decor
        // view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(System.getProperty("start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + System.getProperty("start.png"));
    }

    /**
     * Depth-first walk that prints non-empty text. It returns at the first view that is not shown,
     * so whole hidden subtrees are skipped.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
