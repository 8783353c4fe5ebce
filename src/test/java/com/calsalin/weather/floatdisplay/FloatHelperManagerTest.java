/*
 * Runs the floating icon under Robolectric. setUp drops the database, manager and monitor
 * singletons, grants overlay permission and switches the icon on. Each test then reads the overlay
 * windows from the shadow window manager and feeds touch events to the icon, which is the first
 * child of the first window. The stored position, the window's layout params and the next started
 * activity show whether the icon snapped, opened the landing page or hid.
 */
package com.calsalin.weather.floatdisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calsalin.weather.DapWeatherActivity;
import com.calsalin.weather.R;
import com.calsalin.weather.WeatherTests;
import com.calsalin.weather.base.DatabaseHelper;
import com.calsalin.weather.base.SharedPrefsUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import monitor.AppChangeMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatHelperManagerTest {

    private Application app;
    private int iconSize;

    @Before
    public void setUp() throws Exception {
        // Singletons are cleared first so that a manager, database or monitor left over from an
        // earlier test cannot carry its window or state into this one.
        WeatherTests.resetSingletons(DatabaseHelper.class, FloatHelperManager.class,
                AppChangeMonitor.class);
        app = RuntimeEnvironment.getApplication();
        // The icon width in pixels. After a drag toward the right, the icon is expected at screen
        // width minus this value.
        iconSize = app.getResources().getDimensionPixelSize(R.dimen.float_search_window_width);
        ShadowSettings.setCanDrawOverlays(true);
        FloatDisplayController.setFloatSerachWindowIsShow(app, true);
        idle();
    }

    private static void idle() {
        // idleFor moves the main looper's clock forward by half a second, so messages posted with
        // delays up to 500 ms also run, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The overlay windows (the landing page's own window left out). */
    private List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Application.WINDOW_SERVICE);
        List<View> views = new ArrayList<View>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
        // Only TYPE_PHONE windows count as overlays. The landing activity's window has another
        // type, so it is dropped here.
        views.removeIf(view -> ((WindowManager.LayoutParams) view.getLayoutParams()).type
                != WindowManager.LayoutParams.TYPE_PHONE);
        return views;
    }

    private WindowManager.LayoutParams iconParams() {
        return (WindowManager.LayoutParams) windows().get(0).getLayoutParams();
    }

    private void gesture(View icon, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Every gesture goes down at (4,4). A target of (4,4) sends no MOVE and acts as a tap; any
        // other target is a drag that is released at (x,y).
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 4, 4, 0));
        if (x != 4 || y != 4) {
            icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void switchedOnTheIconShowsAtTheStoredPositionAndSnapsToTheNearerEdge() {
        assertEquals(1, windows().size());
        // Before any drag, the icon sits at FloatWindowSize.getWidth on x and at a sixth of
        // getHeight on y.
        assertEquals(FloatWindowSize.getWidth(app), iconParams().x);
        assertEquals(FloatWindowSize.getHeight(app) / 6, iconParams().y);
        View icon = ((ViewGroup) windows().get(0)).getChildAt(0);
        int screenWidth = FloatWindowSize.getScreenWidth(app);

        // Released 10 px right of the middle, the icon ends at the right edge. On a 1080 px screen
        // with a 150 px icon, x would be 1080 - 150 = 930. Released 10 px left of the middle, as
        // in the next drag, x snaps to 0.
        gesture(icon, screenWidth / 2 + 10, 200);
        assertEquals(screenWidth - iconSize, SharedPrefsUtils.getFloatX(app));
        assertEquals(screenWidth - iconSize, iconParams().x);
        // Only x snaps. The stored y matches the window's y and stays positive.
        assertEquals(iconParams().y, SharedPrefsUtils.getFloatY(app));
        assertTrue(iconParams().y > 0);

        gesture(icon, screenWidth / 2 - 10, 100);
        assertEquals(0, SharedPrefsUtils.getFloatX(app));
        assertEquals(0, iconParams().x);
    }

    @Test
    public void aTapOpensTheLandingPageWhichHidesTheIconWhileOpen() {
        gesture(((ViewGroup) windows().get(0)).getChildAt(0), 4, 4);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DapWeatherActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<DapWeatherActivity> landing =
                Robolectric.buildActivity(DapWeatherActivity.class, started).setup();
        idle();
        // While the landing activity is up, no overlay window remains and the shown flag reads
        // false. Destroying the activity brings back exactly one window and sets the flag to true
        // again.
        assertTrue(windows().isEmpty());
        assertFalse(FloatDisplayController.getFloatSearchWindowIsShow(app));
        landing.destroy();
        idle();
        assertEquals(1, windows().size());
        assertTrue(FloatDisplayController.getFloatSearchWindowIsShow(app));
    }

    @Test
    public void onlyTheLauncherCountsAsHome() {
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        FloatHelperManager manager = FloatHelperManager.getInstance(app);
        assertTrue(manager.isHomeTopApp(new String[]{"com.example.launcher"}));
        assertFalse(manager.isHomeTopApp(new String[]{"com.example.other"}));
        // An empty package name also counts as home, alongside the launcher package that the HOME
        // intent resolves to.
        assertTrue(manager.isHomeTopApp(new String[]{""}));
    }
}
