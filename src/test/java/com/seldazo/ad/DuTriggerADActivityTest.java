/*
 * Runs DuTriggerADActivity with a paused Choreographer and a clock moved in 16 ms steps. It checks
 * the box entrance animation, the filled ad card, star ratings per placement, the retry path when
 * no ad fills, and the launch from TriggerIconView. One ReplacementServer serves the ad images for
 * the whole class. open builds each activity with a placement id, where 11095 to 11097 fill and 1
 * does not. await polls for images that download on real threads.
 */
package com.seldazo.ad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.DuAdNetwork;
import com.duapps.trigger.R;
import com.facebook.ads.AdChoicesView;
import com.seldazo.view.TriggerIconView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import replacement.AdInventory;
import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class DuTriggerADActivityTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ReplacementServer.start(0);
        // Points the ad inventory's image base URL at this server for every test in the class.
        System.setProperty(AdInventory.IMAGE_BASE_URL, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the server stops, so later test classes see no URL to a stopped server.
        System.clearProperty(AdInventory.IMAGE_BASE_URL);
        server.stop();
    }

    /** Animation frames run only as the test moves the clock. */
    private static ActivityController<DuTriggerADActivity> open(int pid) {
        ShadowChoreographer.setPaused(true);
        // The ad network is initialised before each activity is built, as setup starts its native
        // ad load.
        DuAdNetwork.init(RuntimeEnvironment.getApplication(), "{}");
        Bundle bundle = new Bundle();
        bundle.putInt("pid", pid);
        // The placement travels as pid inside a bundle extra named bundle, the same shape the
        // TriggerIconView launch produces.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuTriggerADActivity.class)
                .putExtra("bundle", bundle);
        return Robolectric.buildActivity(DuTriggerADActivity.class, intent).setup();
    }

    /** Moves the clock a frame at a time, as the animations expect. */
    private static void idle(long millis) {
        // Fixed 16 ms steps, one frame each, with the last step taking what is left: idle(100)
        // runs six 16 ms steps and one of 4 ms.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - t)));
        }
    }

    /** The images download on real threads: runs the main looper until they are shown. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds 50 ms apart, about five seconds, each sleeping so download threads
        // progress and then running what they posted to the main looper.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean showsBitmap(View view) {
        ImageView image = (ImageView) view;
        return image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap() != null;
    }

    private static int drawableOf(View star) {
        // getCreatedFromResId gives the drawable resource the star image was made from.
        return shadowOf(((ImageView) star).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void touchingTheIconOpensTheScreenForItsPlacement() {
        // The placement comes from the Pid attribute, given as the text 11096 and read back as the
        // int 11096.
        TriggerIconView icon = new TriggerIconView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(
                        com.music.youtube.playtube.tubeplayer.mv.stream.free.R.attr.Pid, "11096").build());
        // A down event alone starts the activity; no up is sent.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DuTriggerADActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(11096, started.getBundleExtra("bundle").getInt("pid"));
    }

    @Test
    public void entranceDropsShakesAndOpensTheBoxWhileTheAdFills() {
        DuTriggerADActivity activity = open(11095).get();
        // After 100 ms the ad is already cached and the closed box shows with the sunshine hidden;
        // at 3000 ms in all the lid has turned to -35 degrees and the open-box views are visible.
        idle(100);
        assertTrue(DuTriggerADActivity.getNativeAd(activity).isHasCached());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.box_top).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.box_bottom).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sunshine).getVisibility());
        idle(2900);
        assertEquals(-35f, activity.findViewById(R.id.box_top).getRotation(), 0.01f);
        for (int id : new int[]{R.id.sunshine, R.id.box_inside, R.id.star1, R.id.star9, R.id.halo1, R.id.halo7}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void filledAdShowsItsCardAndCloseFinishes() throws InterruptedException {
        DuTriggerADActivity activity = open(11096).get();
        List<String> clicked = new ArrayList<>();
        // The listener is replaced to log the title of each clicked ad.
        DuTriggerADActivity.getNativeAd(activity).setMobulaAdListener(new DuAdListener() {
            public void onError(DuNativeAd ad, AdError error) { }
            public void onAdLoaded(DuNativeAd ad) { }
            public void onClick(DuNativeAd ad) { clicked.add(ad.getTitle()); }
        });
        // 4700 ms lets the entrance run out and the filled card appear.
        idle(4700);
        ViewGroup card = (ViewGroup) activity.findViewById(R.id.trigger_ad_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Pocket Chess", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("Chess on the go.", ((TextView) activity.findViewById(R.id.desc)).getText().toString());
        assertEquals("Play", ((TextView) activity.findViewById(R.id.button)).getText().toString());
        assertTrue(card.hasOnClickListeners());
        ViewGroup media = (ViewGroup) activity.findViewById(R.id.media_layout);
        // The AdChoicesView is the first child of the last view in media_layout.
        assertTrue(((ViewGroup) media.getChildAt(media.getChildCount() - 1)).getChildAt(0) instanceof AdChoicesView);
        // Icon and image download on real threads, so these waits poll instead of moving the
        // clock.
        await(() -> showsBitmap(activity.findViewById(R.id.icon)) && showsBitmap(activity.findViewById(R.id.image)));
        View blur = activity.findViewById(R.id.blur_bg);
        await(() -> blur.getBackground() instanceof BitmapDrawable && ((BitmapDrawable) blur.getBackground()).getBitmap() != null);
        View button = activity.findViewById(R.id.button);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and then an up one pixel inside the button's top-left corner, sent to the
            // card, form a tap that must end in exactly one onClick for Pocket Chess.
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, button.getLeft() + 1, button.getTop() + 1, 0));
        }
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("Pocket Chess"), clicked);
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingFillsStarsFromTheLeft() {
        // Each row is a placement followed by the expected drawable of stars 1 to 5; 11096, for
        // example, expects three full stars, then a half, then none.
        int full = R.drawable.star_full, half = R.drawable.star_half, none = 0;
        int[][] expected = {{11095, full, full, full, full, half}, {11096, full, full, full, half, none},
                {11097, full, full, full, full, full}};
        for (int[] row : expected) {
            DuTriggerADActivity activity = open(row[0]).get();
            idle(3600);
            int[] stars = {R.id.ad_star1, R.id.ad_star2, R.id.ad_star3, R.id.ad_star4, R.id.ad_star5};
            for (int i = 0; i < 5; i++) {
                int drawable = drawableOf(activity.findViewById(stars[i]));
                // Any drawable other than full or half maps to 0, so the check does not depend on
                // how an unfilled star is drawn.
                assertEquals("placement " + row[0] + " star " + (i + 1), row[i + 1], drawable == full || drawable == half ? drawable : none);
            }
        }
    }

    @Test
    public void withoutAnAdRetryReplaysTheEntranceAndLeavingFinishes() {
        // Placement 1 gets no ad, which leads to the failure text and retry.
        ActivityController<DuTriggerADActivity> controller = open(1);
        DuTriggerADActivity activity = controller.get();
        idle(3600);
        TextView retry = (TextView) activity.findViewById(R.id.retry);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fail_text).getVisibility());
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Retry is shown but ignores taps at first, and becomes clickable within the next second.
        assertFalse(retry.isClickable());
        idle(1000);
        assertTrue(retry.isClickable());
        // Retry hides the failure text at once, shows the box again after 100 ms, and after
        // another 4600 ms the failed state with its retry is back.
        retry.performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fail_text).getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.box_top).getVisibility());
        idle(4600);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Pausing alone is enough to finish the activity.
        controller.pause();
        assertTrue(activity.isFinishing());
    }
}
