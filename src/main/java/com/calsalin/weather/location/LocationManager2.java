/*
 * Boots the weather location features from an Application: start builds the shared instance,
 * starts two background services, registers a broadcast receiver and asks the weather cache for
 * data when a network is up. The static instance is the shared state; getInstance and the static
 * handler both read it and find null until start has run. Observers registered on the instance get
 * the Context passed to publishLocation.
 */
package com.calsalin.weather.location;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.weather.storage.WeatherCache;
import com.calsalin.weather.base.AppConfig;
import com.calsalin.weather.base.WeatherLogger;
import com.calsalin.weather.base.WeatherUtils2;
import com.calsalin.weather.reciver.HandleBroadCastReciver;
import com.calsalin.weather.service.WeatherPushService;

import java.util.Observable;

public class LocationManager2 extends Observable {
    private final static String TAG = LocationManager2.class.getSimpleName();

    public enum ConnectState{
        NOT_CONNECT,
        TRYING_FIRST,
        LOW_POWER,//low power
        NOT_TRACK
    }

    public ConnectState state = ConnectState.NOT_CONNECT;
    public String address;

    /**
     * Returns null until start has assigned the static instance.
     */
    public static LocationManager2 getInstance(){
        return instance;
    }

    /**
     * Messages arriving before start has run return early, because getInstance is still null.
     */
    private static Handler handler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if(getInstance()==null){
                return;
            }
            if(!TextUtils.isEmpty(getInstance().address)){
            }
        }
    };

    /** Max earth side meters**/
    public static double semiMajorAxis = 6378245.0;

    /** Somehow constant, can be computed from de fixed two semi **/
    public static double eccentricitySquared = 0.00669342162296594323;

    /** PI */
    public static double PI = 3.14159265358979324;

    public static LocationManager2 instance;

    private Application application;

    /**
     * Each call replaces the shared instance, so observers added to an earlier instance stop
     * receiving updates, and each call registers one more receiver.
     */
    public static void start(Application application){
        AppConfig.setEnvironment("prod");
        WeatherLogger.logDebug(TAG, "准备开启gps");
        instance = new LocationManager2();
        instance.application=application;
        // A failure to start either service is only printed, so the receiver registration and
        // weather fetch below still run.
        try {
            application.startService(new Intent(application, WeatherPushService.class));
            application.startService(new Intent(application, DapWeatherLocationsService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        registerScreenReceiver(application,  new HandleBroadCastReciver());
        release();
        // With no network, no weather data is requested here.
        if (WeatherUtils2.isNetworkAvailable(application)) {
            WeatherCache.getInstance(application).ensureWeatherData();
        }
    }

    /**
     * The receiver gets screen off and screen on broadcasts plus the app's own custom action.
     */
    private static void registerScreenReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("com.calsalin.weather.broadcast");
        context.registerReceiver(receiver, filter);
    }

    private static void release() {
    }

    public void publishLocation(Context c){
        // notifyObservers does nothing unless the changed flag is set first.
        setChanged();
        notifyObservers(c);
    }
}
