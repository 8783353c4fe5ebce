/*
 * Keeps one draggable icon in an overlay window above other apps, mainly while a home app is in
 * front, and opens the weather activity when the icon is tapped. refreshVisibility, posted to the
 * main thread, and the AppChangeMonitor callbacks decide whether to attach the icon with
 * addFloatView or remove it with hideFloatView, using the overlay permission checks and the
 * home-package check. Dragging moves the window with the finger, snaps it to the nearer side edge
 * and saves the position in shared preferences, which addFloatView reads on the next attach. After
 * each fade-in or snap, the icon dims after three seconds through a shared main-thread handler,
 * and a new press cancels that. release drops the views and window manager, so ensureViews
 * rebuilds them on the next attach.
 */
package com.calsalin.weather.floatdisplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calsalin.weather.DapWeatherActivity;
import com.calsalin.weather.R;
import com.calsalin.weather.base.SharedPrefsUtils;
import com.calsalin.weather.base.WeatherLogger;

import monitor.AppChangeMonitor;
import analytics.Analytics;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to AppChangeMonitor only while the icon may be shown: refreshVisibility registers it,
 * and hideFloatView or release unregister it.
 */
public class FloatHelperManager implements AppChangeMonitor.AppChangeListener {
    private static final String TAG = "FloatHelperMgr";
    /**
     * Lazily created singleton, always built from an application context.
     */
    private static FloatHelperManager instance;
    private Context context;
    /**
     * Reused on each press to read the top of the visible display frame.
     */
    private Rect visibleFrame;
    private FrameLayout floatRoot;
    private FrameLayout slideRoot;
    /**
     * Time in milliseconds of the last press that was accepted, used to drop a second press that
     * comes within the double-tap timeout.
     */
    private long lastTapTime;
    private ImageView floatIcon;
    private FloatSlideView slideView;

    private int screenWidth;
    /**
     * Divides the screen for edge snapping and scales the snap duration.
     */
    private int halfScreenWidth;

    /**
     * True from addView until removeView of floatRoot; drag and snap updates do nothing while it
     * is false.
     */
    private boolean isAttached = false;

    private WindowManager windowManager;
    private ValueAnimator slideAnimator;
    /**
     * Static handler on the main looper; every delayed dim and every refreshVisibility body runs
     * through it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Touch point inside the icon at press time, subtracted from raw screen coordinates so the
     * icon keeps the same offset under the finger.
     */
    private int touchDownX;
    private int touchDownY;
    private int iconSize;

    private WindowManager.LayoutParams floatLayoutParams;
    private WindowManager.LayoutParams slideLayoutParams;
    /**
     * Top of the visible frame at the last press, subtracted from the raw Y when placing the
     * window.
     */
    private int statusBarHeight;
    private ObjectAnimator idleAnimator;
    private ObjectAnimator fadeInAnimator;
    /**
     * The same instance is always posted and removed, so cancelCallback can find a pending dim.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            fadeOutIcon();
        }
    };

    /**
     * Only the icon and its touch listener are made here; the window manager, root layout and
     * window params are created later by ensureViews on the first attach.
     */
    private FloatHelperManager(Context context) {
        this.context = context;
        initialize(context);
    }

    /**
     * Double-checked locking on the class; only the first caller's context is used, reduced to its
     * application context so no activity is held. Later contexts are ignored.
     */
    public static FloatHelperManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatHelperManager.class) {
                if (instance == null) {
                    instance = new FloatHelperManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static boolean isAtLeastLollipopMr1() {
        return Build.VERSION.SDK_INT >= 22;
    }

    /**
     * On API 21+ it takes the first running app process and returns its package list only if that
     * process has foreground importance; on older APIs it returns the top activity's package of
     * the first running task as a one-element array. Returns null when no candidate passes these
     * checks.
     */
    public static String[] getTopPackageNames(Context context) {
        ActivityManager tm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String[] topPackageName = null;
        if (Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = tm.getRunningAppProcesses();
            if ((appProcesses != null) && (!appProcesses.isEmpty())) {
                ActivityManager.RunningAppProcessInfo info = appProcesses.get(0);
                if (info != null) {
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        if ((info.pkgList != null) && (info.pkgList.length > 0)) {
                            topPackageName = info.pkgList;
                        } else {
                            WeatherLogger.logDebug(TAG, "L top running info null or empty pkgList for process:%s"
                                    + info.processName);
                        }
                    } else {
                        WeatherLogger.logDebug(TAG, "L top running process:%s importance not IMPORTANCE_FOREGROUND"
                                + info.processName);
                    }
                } else {
                    WeatherLogger.logDebug(TAG, "L top running null");
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = tm.getRunningTasks(1);
            if ((runningTaskInfos != null) && (!runningTaskInfos.isEmpty())) {
                ActivityManager.RunningTaskInfo info = runningTaskInfos.get(0);
                if (info != null) {
                    ComponentName componentName = info.topActivity;
                    if (null != componentName) {
                        String name = componentName.getPackageName();
                        WeatherLogger.logError(TAG, "top running %s" + name);
                        topPackageName = new String[]{name};
                    } else {
                        WeatherLogger.logDebug(TAG, "top running null topActivity");
                    }
                } else {
                    WeatherLogger.logDebug(TAG, "top running first taskInfo is null");
                }
            } else {
                WeatherLogger.logDebug(TAG, "top running taskList empty");
            }
        }
        return topPackageName;
    }

    /**
     * Resolves the activities for a MAIN intent with the HOME category under MATCH_DEFAULT_ONLY
     * and collects their package names; a package with several such activities appears once per
     * activity. Returns null for a null context or package manager, for no matches, or on any
     * exception.
     */
    public static List getHomePackageNames(Context context) {
        List home = null;
        if (context == null) {
            return null;
        }
        PackageManager pkgManager = context.getPackageManager();
        if (pkgManager == null) {
            return null;
        }
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            List<ResolveInfo> resolveInfos = pkgManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if ((resolveInfos == null) || (resolveInfos.size() <= 0)) {
                return null;
            }
            home = new ArrayList();
            for (ResolveInfo res : resolveInfos) {
                if (res != null) {
                    ActivityInfo activityInfo = res.activityInfo;
                    if (activityInfo != null) {
                        home.add(activityInfo.packageName);
                    }
                }
            }
        } catch (Exception e) {
            home = null;
        }
        return home;
    }

    /**
     * Counts as true whenever the build property is present, whatever its value; false when it is
     * absent or reading the properties throws IOException.
     */
    public static boolean isEmuiDevice() {
        boolean isEmui = false;
        try {
            BuildProperties systemProperties = BuildProperties.getInstance();
            if (systemProperties != null) {
                String temp = systemProperties.getProperty("ro.build.hw_emui_api_level", null);
                isEmui = temp != null;
            }
        } catch (IOException e) {
            if (WeatherLogger.isDebugEnabled()) {
                WeatherLogger.logError(TAG, "check is emui exception : " + e.toString());
            }
        }
        return isEmui;
    }

    /**
     * Calls Settings.canDrawOverlays by reflection on API 23+; below 23, or when the reflective
     * call throws, the result stays false.
     */
    public static boolean canDrawOverlays(Context context) {
        Boolean result = false;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                result = (Boolean) Settings.class.getDeclaredMethod("canDrawOverlays",
                        new Class[]{Context.class}).invoke(null, new Object[]{context});
            } catch (Exception e) {
                if (WeatherLogger.isDebugEnabled()) {
                    WeatherLogger.logError(TAG, "Check canDrawOverlays exception : " + e.toString());
                }
            }
        }
        return result;
    }

    private void showIfHidden() {
        if (!isAttached) {
            addFloatView();
        }
    }

    /**
     * On API 19 to 22 it calls AppOpsManager.checkOp by reflection with the calling uid and this
     * package, and only mode 0 (allowed) counts as granted. On API 23+ it defers to
     * canDrawOverlays. Below 19, or when reflection throws, it returns true.
     */
    public static boolean hasFloatPermission(Context context) {
        boolean canDrawOverlays = true;
        if ((Build.VERSION.SDK_INT >= 19) && (Build.VERSION.SDK_INT < 23)) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            try {
                Method method = AppOpsManager.class.getDeclaredMethod("checkOp",
                        new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                if (method != null) {
                    // 24 is the app op for drawing over other apps
                    Object obj = method.invoke(appOpsManager, new Object[]{Integer.valueOf(24),
                            Integer.valueOf(Binder.getCallingUid()), context.getPackageName()});
                    int result = ((Integer) obj).intValue();
                    canDrawOverlays = result == 0;
                }
            } catch (Exception e) {
                if (WeatherLogger.isDebugEnabled()) {
                    WeatherLogger.logError(TAG, "check emui float window permission exception : " + e
                            .toString());
                }
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            canDrawOverlays = canDrawOverlays(context);
        }
        return canDrawOverlays;
    }

    /**
     * Rebuilds any missing view, window manager or params first, then places the window at the
     * saved coordinates.
     */
    private void addFloatView() {
        if ((floatIcon == null) || (windowManager == null) || (floatLayoutParams == null) || (visibleFrame ==
                null) || (floatRoot == null)) {
            ensureViews();
        }
        floatLayoutParams.x = SharedPrefsUtils.getFloatX(context);
        floatLayoutParams.y = SharedPrefsUtils.getFloatY(context);
        // Removing a root that still has a parent prevents addView from failing on a view that is
        // already attached.
        if (floatRoot != null && floatRoot.getParent() != null) {
            windowManager.removeView(floatRoot);
        }
        windowManager.addView(floatRoot, floatLayoutParams);
        fadeInIcon();
        isAttached = true;
    }

    /**
     * Runs from the constructor and again from ensureViews after release has cleared the icon, so
     * each new icon gets its own touch listener; e.g. a width of 1080 gives halfScreenWidth 540.
     */
    private void initialize(Context context) {
        screenWidth = FloatWindowSize.getScreenWidth(context);
        halfScreenWidth = screenWidth >> 1;

        floatIcon = new ImageView(context);
        floatIcon.setImageResource(R.drawable.weather_enter_iv);
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.float_search_window_width);
        setupTouchListener();
    }

    /**
     * Unregisters from app changes when the display setting is off. When attached, it stops
     * fade-in, snap and dim first. On API 22+ the window is removed and released only when the
     * icon may no longer be shown (no permission or setting off); otherwise it stays attached.
     * Below 22 the window is always removed, and release follows only when the icon may no longer
     * be shown.
     */
    private void hideFloatView() {
        if (!FloatDisplayController.getFloatSearchWindowIsShow(context)) {
            AppChangeMonitor.getInstance(context).removeListener(this);
        }
        if (isAttached) {
            cancelFadeIn();
            cancelSlideAnimation();
            cancelFadeOut();
            boolean isCanShow = canShowFloatWindow() && FloatDisplayController.getFloatSearchWindowIsShow(context);
            if (isAtLeastLollipopMr1()) {
                if (!isCanShow) {
                    if (floatRoot != null) {
                        windowManager.removeView(floatRoot);
                        isAttached = false;
                    }
                    release();
                }
            } else {
                if (floatRoot != null) {
                    windowManager.removeView(floatRoot);
                    isAttached = false;
                }
                if (!isCanShow) {
                    release();
                }
            }
        }
    }

    /**
     * Creates each missing piece on its own, so a partial state left by release is completed
     * rather than rebuilt from scratch.
     */
    private void ensureViews() {
        if (windowManager == null) {
            windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        }

        {
            if (null == floatIcon) {
                // After release the icon is null, so initialize makes a new one and attaches a
                // fresh touch listener before it is sized to iconSize.
                initialize(context);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager
                        .LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                layoutParams.height = iconSize;
                layoutParams.width = iconSize;
                floatIcon.setLayoutParams(layoutParams);
            }
            if (floatRoot == null) {
                floatRoot = new FrameLayout(context);
                floatRoot.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                        .WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                floatRoot.addView(floatIcon);
            }
            if (null == floatLayoutParams) {
                floatLayoutParams = new WindowManager.LayoutParams();
                floatLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                floatLayoutParams.format = PixelFormat.RGBA_8888;
                // Not focusable and not touch-modal, so touches outside the icon's window go to
                // the windows behind it and the keyboard is left alone.
                floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager
                        .LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams
                        .FLAG_ALT_FOCUSABLE_IM;
                // Left-top gravity makes x and y plain offsets from the top-left corner, which the
                // drag and snap code write directly.
                floatLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

                floatLayoutParams.width = iconSize;
                floatLayoutParams.height = iconSize;
            }
            if (null == visibleFrame) {
                visibleFrame = new Rect();
            }
        }
    }

    private void setupTouchListener() {
        floatIcon.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture flag, reset on each accepted press, that tells a drag from a tap on
            // release.
            boolean moved = false;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A second tap within the double-tap timeout is not consumed
                        if (System.currentTimeMillis() - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                            return false;
                        }
                        // Only presses that pass the double-tap check update the timestamp.
                        lastTapTime = System.currentTimeMillis();

                        touchDownX = (int) event.getX();
                        touchDownY = (int) event.getY();
                        // Read at each press, so the status bar offset follows the current visible
                        // frame.
                        floatIcon.getWindowVisibleDisplayFrame(visibleFrame);
                        statusBarHeight = visibleFrame.top;
                        moved = false;

                        // A press cancels any pending or running dim and restores full opacity
                        // while the finger is down.
                        cancelFadeOut();
                        floatIcon.setAlpha(1f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        if (moved) {
                            // Snap the icon to the nearest horizontal screen edge
                            int currentX = (int) event.getRawX() - touchDownX;
                            // Example with width 1080, icon 120 and half 540: a release at x 600
                            // targets 960, and at x 300 targets 0.
                            int targetX = currentX >= halfScreenWidth ? screenWidth - iconSize : 0;
                            // The target is stored before the animation runs, so the next attach
                            // uses the snapped edge even if the snap is cancelled.
                            SharedPrefsUtils.setFloatX(context, targetX);
                            SharedPrefsUtils.setFloatY(context, floatLayoutParams.y);
                            animateIconTo(currentX, targetX);
                        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                            // A press the system cancelled is no tap; the icon dims again.
                            scheduleFadeOut();
                        } else {
                            // An up or outside event without a drag counts as a tap.
                            expandToApp();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves that arrive after the window was removed, for example after a tap
                        // expanded to the app, are ignored.
                        if (!isAttached) {
                            break;
                        }
                        // Until the finger passes the touch slop on either axis the gesture stays
                        // a tap; once moved is set, every later move repositions the window, even
                        // inside the slop.
                        if (!moved && (Math.abs(event.getX() - touchDownX) <= ViewConfiguration.get(context)
                                .getScaledTouchSlop() && Math.abs(event.getY() - touchDownY) <= ViewConfiguration
                                .get(context).getScaledTouchSlop())) {
                            break;
                        }
                        // The window position is the raw screen position minus the press offset,
                        // and Y also minus statusBarHeight.
                        floatLayoutParams.x = (int) (event.getRawX() - touchDownX);
                        floatLayoutParams.y = (int) (event.getRawY() - touchDownY - statusBarHeight);
                        moved = true;
                        windowManager.updateViewLayout(floatRoot, floatLayoutParams);
                }
                // Every event handled past the double-tap check is consumed, so the gesture keeps
                // coming to this listener.
                return true;
            }
        });
    }


    private void expandToApp() {
        // Hides the icon first; windowManager is fetched again because release may have cleared
        // it.
        hideFloatView();
        if (windowManager == null) {
            windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        }
        slideView = new FloatSlideView(context);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager
                .LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        layoutParams.height = FloatWindowSize.getScreenHeight(context);
        layoutParams.width = FloatWindowSize.getScreenHeight(context);
        slideView.setLayoutParams(layoutParams);

        slideRoot = new FrameLayout(context);
        slideRoot.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                .MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        slideLayoutParams = new WindowManager.LayoutParams();
        slideLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        slideLayoutParams.format = PixelFormat.RGBA_8888;
        slideLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager
                .LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        slideLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        slideLayoutParams.width = FloatWindowSize.getScreenHeight(context);
        slideLayoutParams.height = FloatWindowSize.getScreenHeight(context);
        slideLayoutParams.x = SharedPrefsUtils.getFloatX(context);
        slideLayoutParams.y = SharedPrefsUtils.getFloatY(context);

        ValueAnimator slideAnimator = ValueAnimator.ofInt(0, FloatWindowSize.getScreenHeight(context));
        slideAnimator.setDuration(400);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                slideView.setAlpha((int) animation.getAnimatedValue() / (float) FloatWindowSize
                        .getScreenHeight(context));
                slideView.setHeight((Integer) animation.getAnimatedValue());

            }
        });
        // Reports the show event, then starts the weather activity with FLAG_ACTIVITY_NEW_TASK,
        // which is needed because the context is the application context and not an activity.
        Analytics.reportShow(context, Analytics.PageId.SUSPENSION);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, DapWeatherActivity.class);
        context.startActivity(intent);

    }


    /**
     * Acts only while the snap is running. cancel() runs the listener's cancel and end callbacks
     * before the listeners are removed, which re-enables the icon and schedules a dim;
     * hideFloatView then clears that dim with cancelFadeOut.
     */
    private void cancelSlideAnimation() {
        if (slideAnimator == null || !slideAnimator.isRunning()) {
            return;
        }
        slideAnimator.cancel();
        slideAnimator.removeAllUpdateListeners();
        slideAnimator.removeAllListeners();
        slideAnimator = null;
    }

    private void fadeInIcon() {
        // Fades in from fully clear to opaque over 150 ms and schedules the dim when it ends.
        fadeInAnimator = ObjectAnimator.ofFloat(floatIcon, View.ALPHA, 0, 1);
        fadeInAnimator.setDuration(150);
        fadeInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scheduleFadeOut();
            }
        });
        fadeInAnimator.start();
    }

    /**
     * Listeners are removed before cancel, so a cancelled fade-in does not schedule a dim.
     */
    private void cancelFadeIn() {
        if ((fadeInAnimator != null) && (fadeInAnimator.isRunning())) {
            fadeInAnimator.removeAllListeners();
            fadeInAnimator.removeAllUpdateListeners();
            fadeInAnimator.cancel();
            fadeInAnimator = null;
        }
    }

    /**
     * Cancelling first keeps at most one dim pending and stops one already running; the dim starts
     * 3000 ms later.
     */
    private void scheduleFadeOut() {
        cancelFadeOut();
        postDelayedCallback(hideRunnable, 3000L);
    }

    /**
     * Removes the pending dim and stops a running one, leaving the alpha where it stopped.
     */
    private void cancelFadeOut() {
        cancelCallback(hideRunnable);
        if ((idleAnimator != null) && (idleAnimator.isRunning())) {
            idleAnimator.removeAllListeners();
            idleAnimator.removeAllUpdateListeners();
            idleAnimator.cancel();
            idleAnimator = null;
        }
    }

    private void fadeOutIcon() {
        // Dims to 0.44 alpha over 500 ms instead of hiding, so the icon stays visible and can
        // still be touched.
        idleAnimator = ObjectAnimator.ofFloat(floatIcon, View.ALPHA, 1, 0.44F);
        idleAnimator.setDuration(500);
        idleAnimator.start();
    }

    /**
     * Slides the window's x from the release point to the edge. The duration is 300 ms per half
     * screen width of distance, in integer math: with half 540, going from 600 to 960 takes
     * 360*300/540 = 200 ms, and equal points take 0 ms.
     */
    private void animateIconTo(int currentX, final int targetX) {
        cancelSlideAnimation();

        slideAnimator = ValueAnimator.ofInt(currentX, targetX);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Skips updates once the window is removed or released, since updateViewLayout
                // would fail on a view that is no longer attached.
                if ((floatRoot == null) || (!isAttached)) {
                    return;
                }
                floatLayoutParams.x = (Integer) animation.getAnimatedValue();
                windowManager.updateViewLayout(floatRoot, floatLayoutParams);
            }
        });
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // A disabled view does not pass presses to its touch listener, so a new drag
                // cannot start in the middle of a slide.
                floatIcon.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                floatIcon.setEnabled(true);
                scheduleFadeOut();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Only re-enables here; the end callback still follows a cancel and schedules the
                // dim.
                floatIcon.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        slideAnimator.setDuration(Math.abs(currentX - targetX) * 300 / halfScreenWidth);
        slideAnimator.start();
    }

    /**
     * Clears the icon, root, params, frame and window manager so the next addFloatView rebuilds
     * them through ensureViews, and stops app-change callbacks. It does not remove the window
     * itself; callers detach floatRoot first.
     */
    private void release() {
        if (null != floatIcon) {
            floatIcon.setOnTouchListener(null);
            floatIcon = null;
        }
        windowManager = null;
        floatLayoutParams = null;
        floatRoot = null;
        visibleFrame = null;

        AppChangeMonitor.getInstance(context).removeListener(this);
    }


    /**
     * Runs on the main thread, so views and the window manager are touched only there. When the
     * setting is on and the permission checks pass, it re-registers for app changes and attaches
     * the icon if needed; otherwise it hides it.
     */
    public void refreshVisibility() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (FloatDisplayController.getFloatSearchWindowIsShow(context) && FloatHelperManager.getInstance
                        (context).canShowFloatWindow()) {
                    AppChangeMonitor.getInstance(context).removeListener(FloatHelperManager.this);
                    AppChangeMonitor.getInstance(context).addListener(FloatHelperManager.this);
                    showIfHidden();
                } else {
                    hideFloatView();
                }
            }
        });
    }


    /**
     * Thin wrappers over the shared static main-thread handler.
     */
    public void cancelCallback(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    public void postDelayedCallback(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    @Override
    public void onAppListEmpty(String[] appList) {

    }

    @Override
    public void onAppChanged(String[] appList) {

        WeatherLogger.logDebug(TAG, "" +
                "enter App");
        if (isHomeTopApp(appList)) {
            showIfHidden();
        } else {
            hideFloatView();
        }
    }

    /**
     * Requires overlay permission on API 23+ and is true below 23; on EMUI devices it also
     * requires hasFloatPermission, which on API 23+ repeats the same overlay check.
     */
    public boolean canShowFloatWindow() {
        boolean canShow = Build.VERSION.SDK_INT >= 23 ? canDrawOverlays(this.context.getApplicationContext()) : true;
        canShow = FloatHelperManager.isEmuiDevice() ? canShow && FloatHelperManager.hasFloatPermission(this.context)
                : canShow;
        return canShow;
    }

    /**
     * A null list is filled from getTopPackageNames. The result is true when that still gives null
     * or an empty first entry, or when the display setting is off. Otherwise it is true only if
     * the first package is among the home packages, and false when the home list can't be read.
     */
    public boolean isHomeTopApp(String[] appList) {
        if (appList == null) {
            appList = FloatHelperManager.getTopPackageNames(this.context);
        }
        if ((appList == null) || (TextUtils.isEmpty(appList[0]))) {
            return true;
        }
        if (!FloatDisplayController.getFloatSearchWindowIsShow(this.context)) {
            return true;
        }
        List homeApps = FloatHelperManager.getHomePackageNames(this.context);

        if ((homeApps == null) || (!homeApps.contains(appList[0]))) {
            return false;
        }
        return true;
    }

}
