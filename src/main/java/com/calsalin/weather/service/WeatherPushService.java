/*
 * Runs a background check that decides when to post weather notifications. onCreate opens the
 * database and starts a single-thread scheduler that runs PushTask after 3 seconds and then every
 * 600 seconds. onStartCommand refreshes cached weather when the network is available and restarts
 * the scheduler if it was shut down. Each run resets the per-day push flags in shared preferences
 * when the date changes, then picks today, next-day or temperature-change pushes by time of day,
 * each only while its flag is "0" and its setting is on. loadWeatherData drops every push when
 * notifications are closed, otherwise asks WeatherNotifier to refresh with a type code.
 */
package com.calsalin.weather.service;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.calsalin.weather.base.DatabaseHelper;
import com.calsalin.weather.base.SharedPrefsUtils;
import com.calsalin.weather.base.WeatherCacheStore;
import com.calsalin.weather.base.WeatherLogger;
import com.calsalin.weather.base.WeatherUtils2;
import com.calsalin.weather.notification.WeatherNotifier;

import app.weather.storage.WeatherCache;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 用于判断Push时间，推送天气通知的Service
 */
public class WeatherPushService extends Service {
	private static final String TAG = WeatherPushService.class.getSimpleName();
	public enum PushType {
		TODAY, NEXTDAY, LIFT, NOMAL
	};
	/**
	 * Public and static so other code can read it; onDestroy sets it true, and both onStartCommand
	 * and every PushTask run set it back to false.
	 */
	public static boolean isDestory = false;
	/**
	 * Interval of the fixed-rate push check, in milliseconds (600 s).
	 */
	private long mMsgTime = WeatherUtils2.toMillis(600);// 获取天气逻辑条件的时间间隔

	private Calendar mCalendar;// 获取天的变化
	private DatabaseHelper mDatabaseHelper;
	private SQLiteDatabase mReadableDatabase;
	private ScheduledExecutorService mExecutor;

	private boolean isAllowPush = true;

	/**
	 * Reloaded from shared preferences on each run, so the stored push day, not this field,
	 * decides whether a new day has begun.
	 */
	private String preDay = "";// 如果和当天的天不一样，进行复位

	private class PushTask implements Runnable {

		@Override
		public void run() {
			isDestory = false;
			mCalendar.setTime(new Date(System.currentTimeMillis()));
			int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
			int minute = mCalendar.get(Calendar.MINUTE);

			String curDay = WeatherUtils2.formatDay(String
					.valueOf(System.currentTimeMillis() / 1000));

			preDay = SharedPrefsUtils.getPushDay(getApplicationContext());

			// On the first run of a new day all three flags go back to "0", so each push type
			// becomes eligible again.
			if (!preDay.equals(curDay)) {
				SharedPrefsUtils.setPushDay(getApplicationContext(), curDay);
				preDay = curDay;
				WeatherLogger.logDebug(TAG, "新的一天，重置push");
				SharedPrefsUtils.setPushToday(getApplicationContext(), "0");
				SharedPrefsUtils.setPushNextDay(getApplicationContext(), "0");
				SharedPrefsUtils.setPushLift(getApplicationContext(), "0");
				SharedPrefsUtils.setDayIsNew(getApplicationContext(), true);

				// Opens the database here if onCreate could not, since the cleanup below needs
				// mReadableDatabase.
				initSqlite();

				long cutoffTime = WeatherUtils2.getCutoffTime();

				if (!"".equals(preDay) && cutoffTime > 0) {
					WeatherLogger.logDebug(TAG, "新的一天，清空前一天的数据库");
					WeatherCacheStore
							.deleteExpiredLocations(mReadableDatabase,
									cutoffTime);
					WeatherCacheStore
							.deleteExpiredForecasts(mReadableDatabase,
									cutoffTime);
					WeatherCacheStore.deleteExpiredConditions(
							mReadableDatabase, cutoffTime);
				}
			} else {
				SharedPrefsUtils.setDayIsNew(getApplicationContext(), false);

			}

			String curTime = WeatherUtils2
					.formatHourMinute(String.valueOf(System
							.currentTimeMillis()));

			float needTime = 0;
			try {
				// Turns the formatted time into a number: a string such as "08:45" becomes 8.45,
				// so the windows below compare hour.minute values; a parse failure leaves 0, which
				// falls outside every window.
				needTime = Float.parseFloat(curTime.replace(":",
						"."));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			WeatherLogger.logDebug(TAG, "hour:" + hour + "minute:" + minute
					+ ",needTime:" + needTime);
			// All pushes are limited to 7:00 through 23:00.
			if (needTime <= 23 && needTime >= 7) {

				// Today's weather goes out from 7:30 to 12:00, as 7.30 <= needTime <= 12.
				if (needTime <= 12 && needTime >= 7.30) {

					WeatherLogger.logDebug(
							TAG,
							"准备Push当日天气:"
									+ SharedPrefsUtils
											.isPushTodayTomorrowWeather(getApplicationContext())
									+ ",is0:"
									+ SharedPrefsUtils
											.getPushToday(getApplicationContext()));
					if (SharedPrefsUtils
							.isPushTodayTomorrowWeather(getApplicationContext())
							&& "0".equals(SharedPrefsUtils
									.getPushToday(getApplicationContext()))) {
						loadWeatherData(PushType.TODAY);
						WeatherLogger.logDebug(TAG, "notification_去拉取 当日 天气");
					}
				}

				if (needTime >= 12) {

					// 20.3 stands for 20:30, so next-day weather goes out from 20:30 up to the 23
					// bound above; for example 21:15 gives 21.15.
					if (needTime >= 20.3f) {

						WeatherLogger.logDebug(
								TAG,
								"准备Push次日天气:"
										+ SharedPrefsUtils
												.isPushTodayTomorrowWeather(getApplicationContext())
										+ ",is0:"
										+ SharedPrefsUtils
												.getPushNextDay(getApplicationContext()));
						if (SharedPrefsUtils
								.isPushTodayTomorrowWeather(getApplicationContext())
								&& "0".equals(SharedPrefsUtils
										.getPushNextDay(getApplicationContext()))) {
							loadWeatherData(PushType.NEXTDAY);

							WeatherLogger.logDebug(TAG, "notification_去拉取 明日 天气");
						}
					}

					WeatherLogger.logDebug(
							TAG,
							"push升降温:"
									+ SharedPrefsUtils
											.isPushElevatingTemperature(getApplicationContext())
									+ ",is0:"
									+ SharedPrefsUtils
											.getPushLift(getApplicationContext()));

					// Temperature-change pushes run from 13:00 until just before 20:30, so they
					// never share a run with the next-day push.
					if (SharedPrefsUtils
							.isPushElevatingTemperature(getApplicationContext())
							&& needTime >= 13 && needTime < 20.3f
							&& "0".equals(SharedPrefsUtils
									.getPushLift(getApplicationContext()))) {

						loadWeatherData(PushType.LIFT);

						WeatherLogger.logDebug(TAG, "notification_去拉取 升降温 天气");

					}
				}
			}

		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		WeatherLogger.logDebug(TAG, "启动了MsgService_oncreate");

		mCalendar = Calendar.getInstance();
		initSqlite();
		initExecutor();

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestory = true;

		// shutdownNow interrupts a running PushTask; clearing the field makes onStartCommand's
		// null check build a new scheduler.
		if ((mExecutor != null) && !mExecutor.isShutdown()) {
			mExecutor.shutdownNow();
			mExecutor = null;
		}
	}

	private void initExecutor() {
		// Any earlier scheduler is shut down first so only one PushTask schedule runs per service.
		if (mExecutor != null) {
			mExecutor.shutdown();
			mExecutor = null;
		}
		mExecutor = Executors.newSingleThreadScheduledExecutor();
		// The first check runs 3 seconds after scheduling, then every mMsgTime milliseconds.
		mExecutor.scheduleAtFixedRate(new PushTask(), WeatherUtils2.toMillis(3), mMsgTime,
				TimeUnit.MILLISECONDS);
	}

	private void initSqlite() {
		// Opens the database once; after a failure the field stays null and the next call tries
		// again.
		if (mReadableDatabase == null) {
			try {
				mDatabaseHelper = DatabaseHelper
						.getInstance(getApplicationContext());
				mReadableDatabase = mDatabaseHelper
						.getReadableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void loadWeatherData(PushType type) {
		// Closed notifications suppress every push type, and NOMAL has no branch, so it posts
		// nothing.
		if (SharedPrefsUtils.isNotificationClosed(getApplicationContext())) {
			return;
		} else {

			if (type == PushType.TODAY) {// 当日
				pushTodayWeather();
			} else if (type == PushType.NEXTDAY) {// 次日

				pushNextDayWeather();

			} else if (type == PushType.LIFT) {// 升降温
				pushLiftWeather();
			}
		}
	}

	// 1为当日天气，2为升降温，3为次日天气
	private void pushLiftWeather() {
		WeatherLogger.logDebug(TAG, "notification_pushLiftWeather");
		WeatherNotifier.getInstance(getApplicationContext()).refreshNotification("2");
	}

	// 1为当日天气，2为升降温，3为次日天气
	private void pushNextDayWeather() {
		WeatherLogger.logDebug(TAG, "notification_pushNextDayWeather");
		WeatherNotifier.getInstance(getApplicationContext()).refreshNotification("3");
	}

	// 1为当日天气，2为升降温，3为次日天气
	private void pushTodayWeather() {
		WeatherLogger.logDebug(TAG, "notification_pushTodayWeather");
		WeatherNotifier.getInstance(getApplicationContext()).refreshNotification("1");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		WeatherLogger.logDebug(TAG, "启动了MsgService");
		if (WeatherUtils2.isNetworkAvailable(getApplicationContext())) {
			WeatherCache.getInstance(getApplicationContext()).ensureWeatherData();
		}
		isDestory = false;
		// Rebuilds the scheduler only when none exists or it was shut down, so repeated starts
		// don't stack schedules.
		if ((mExecutor == null) || mExecutor.isShutdown()) {
			initExecutor();
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
