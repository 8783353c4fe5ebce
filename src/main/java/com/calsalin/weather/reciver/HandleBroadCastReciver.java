/*
 * Handles notification broadcasts. When the intent has a non-empty jump event and its "cancel"
 * extra is absent or 0, the event goes as an integer to the DapWeatherNotification listener, the
 * click is logged and DapWeatherActivity opens with that event. Any non-null intent then cancels
 * the foreign notification named by package. Every broadcast ends by starting WeatherPushService
 * and, while DapWeatherLocationsService.isDestory is false, the location service.
 */
package com.calsalin.weather.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calsalin.weather.DapWeatherActivity;
import com.calsalin.weather.base.SharedPrefsUtils;
import com.calsalin.weather.base.WeatherLogger;
import com.calsalin.weather.location.DapWeatherLocationsService;
import com.calsalin.weather.notification.DapWeatherNotification;
import com.calsalin.weather.notification.WeatherNotifier;
import com.calsalin.weather.service.WeatherPushService;
import analytics.Analytics;

/**
 * 处理Notification的广播，Notification的点击事件，让WeatherNotification对应的页面显示，Notification消失事件
 * 
 */
public class HandleBroadCastReciver extends BroadcastReceiver {
	private static final String TAG = HandleBroadCastReciver.class
			.getSimpleName();
	/**
	 * Set at the start of each onReceive so that dismissNotification, which takes no context, can
	 * use it.
	 */
	private Context mContext;

	/**
	 * Starts the location service only while DapWeatherLocationsService.isDestory is false; when it is
	 * true, only a log line is written.
	 */
	private void startLocationService(Context context) {
		try {
			if (!DapWeatherLocationsService.isDestory) {

				WeatherLogger.logDebug(TAG, "开启locationservice");
				context.startService(new Intent(context,
						DapWeatherLocationsService.class));
			} else {
				WeatherLogger.logDebug(TAG, "Service在运行");
			}
		} catch (Exception e) {
			e.printStackTrace();
			WeatherLogger.logError(TAG, e.getMessage().toString());
		}
	}

	/**
	 * 消除Notification的状态
	 */
	private void dismissNotification(Intent intent) {
		SharedPrefsUtils.getPushCancelTime(mContext);
		if (intent != null) {
			String pkg = intent.getStringExtra("notification_pkg");
			// Nothing is cancelled when the notification_pkg extra is missing or empty.
			if (!TextUtils.isEmpty(pkg)) {
				WeatherNotifier.getInstance(mContext)
						.cancelForeignNotification(mContext, pkg);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;

		if (intent != null) {
			// A missing cancel extra counts as 0, a click; any other value skips the click path
			// but still dismisses.
			int canceled = intent.getIntExtra("cancel", 0);
			String event = intent
					.getStringExtra(DapWeatherActivity.jumpExtraKey);
			if (!TextUtils.isEmpty(event)) {
				if (canceled == 0) {
					WeatherLogger.logDebug(TAG, "添加通知栏回调");
					DapWeatherNotification.getInstance(context);
					DapWeatherNotification.WeatherNotificationListener listener = DapWeatherNotification.mWeatherListener;

					if (listener != null) {

						// The event must be an integer string such as "1" for parseInt to succeed.
						listener.onClick(Integer.parseInt(event));

					} else {
						WeatherLogger.logError(TAG,
								"weatherlistener onclick is null");
					}
					Analytics.logClick(context, event);
					Intent intentStart = new Intent(context,
							DapWeatherActivity.class);

					// NEW_TASK lets a receiver start an activity from a non-Activity context;
					// SINGLE_TOP reuses an instance already on top.
					intentStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);

					intentStart.putExtra(DapWeatherActivity.jumpExtraKey, event);

					WeatherLogger.logDebug(TAG, "启动落地页");

					context.startActivity(intentStart);

				}
			}
			dismissNotification(intent);
		}

		// Runs for every broadcast, so any notification action restarts the push service.
		try {

			WeatherLogger.logDebug(TAG, "msgService被关闭了，开启");
			context.startService(new Intent(context, WeatherPushService.class));

			startLocationService(context);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
