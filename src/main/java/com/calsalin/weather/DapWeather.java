/*
 * Keeps one lazily built instance, created under double-checked locking on the
 * DapWeatherNotification class, so any Application passed after the first call is ignored. The
 * static init starts LocationManager2 and saves the pid that the activity's loadAd may read back.
 */
package com.calsalin.weather;

import android.app.Application;

import com.calsalin.weather.base.SharedPrefsUtils;
import com.calsalin.weather.location.LocationManager2;
import com.calsalin.weather.notification.DapWeatherNotification;

public class DapWeather {
	private static volatile DapWeather instance;
	private Application application;

	DapWeather(Application application) {
		this.application = application;
	}

	public static DapWeather getInstance(Application application) {
		if (instance == null) {
			synchronized (DapWeatherNotification.class) {
				if (instance == null) {
					instance = new DapWeather(application);
				}
			}
		}
		return instance;
	}

	public static void init(Application app, int pid) {
		LocationManager2.start(app);
		SharedPrefsUtils.setPidResult(app, pid);
	}

}
