/*
 * Shows a weather landing screen: current conditions, a short daily forecast and the city name,
 * plus one native ad card. onCreate binds the views, starts the ad load and then the weather load.
 * With saved coordinates and a network, the weather load fetches online through nested callbacks
 * (location, current conditions, forecast); with no network, or when that call throws, it reads
 * the local database. Either path, when it has data, ends in showCurrentCondition and showForecast
 * and stores the condition whose mobile link the jump layouts open. The ad listener re-parents
 * adLayout into a wrapper picked by channel type. The float search window is turned off here and
 * restored in onDestroy.
 */
package com.calsalin.weather;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.weather.storage.WeatherCache;

import dialog.LoadingDialog;

import adapter.ForecastAdapter;

import com.calsalin.weather.base.AppConfig;
import com.calsalin.weather.base.DatabaseHelper;
import com.calsalin.weather.base.SharedPrefsUtils;
import com.calsalin.weather.base.WeatherCacheStore;
import com.calsalin.weather.base.WeatherLogger;
import com.calsalin.weather.base.WeatherUtils2;
import com.calsalin.weather.bean.currentconditions.CurrentCondition;
import com.calsalin.weather.bean.currentconditions.CurrentConditionsTemperature;
import com.calsalin.weather.bean.currentconditions.CurrentConditionsTemperatureMetric;
import com.calsalin.weather.bean.currentconditions.CurrentConditionsWind;
import com.calsalin.weather.bean.forecasts.Forecast;
import com.calsalin.weather.bean.forecasts.ForecastsDailyForecasts;
import com.calsalin.weather.bean.locations.Location;
import com.calsalin.weather.floatdisplay.FloatDisplayController;
import com.calsalin.weather.view.MyHorizontalListView;
import com.calsalin.weather.view.MyScrollView;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdChoicesView;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuAdMediaView;
import com.duapps.ad.DuClickCallback;
import com.duapps.ad.DuNativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import analytics.Analytics;

import imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DapWeatherActivity extends Activity implements
		android.view.View.OnClickListener {
	private static final String TAG = DapWeatherActivity.class.getSimpleName();

	/**
	 * Intent extra read in onNewIntent; any non-empty value makes the activity report a show and
	 * reload both the weather and the ad.
	 */
	public static String jumpExtraKey = "junp_this";

	private TextView temperatureText;
	private ImageView windIcon;
	private TextView windText;
	private TextView windSpeedText;
	private TextView humidityText;
	private TextView weatherText;
	private ImageView weatherIcon;
	private MyHorizontalListView forecastList;

	private RelativeLayout mainLayout;
	private TextView humidityTitleText;

	private TextView cityText;

	private ImageView loadingView;

	private RelativeLayout jumpLayout;

	/**
	 * Last condition shown, whether from the network or the cache; onClick does nothing until it
	 * is set.
	 */
	private CurrentCondition currentCondition;

	private ObjectAnimator loadingAnimator;

	private TextView windSpeedLineText;

	private ImageView rainIcon;

	/**
	 * Measured once in initViews; screenWidth chooses the ad card margins in showCurrentCondition.
	 */
	private int screenWidth, screenHeight;

	private LinearLayout marginLayout;

	/**
	 * Readable database opened in onCreate; it stays null if opening threw, and is then passed as
	 * null to the cache queries.
	 */
	private SQLiteDatabase database;
	private TextView adButtonText;
	private TextView adTitleText;
	private TextView adDescText;
	private ImageView adCardImage;
	private ImageView adIconView;

	private DuAdMediaView adMediaView;
	private LinearLayout adChoicesContainer;

	private RelativeLayout adLayout;
	private LinearLayout sourceJumpLayout;
	private MyScrollView scrollView;
	/**
	 * Float window flag as read from preferences; onDestroy writes it back after
	 * initFloatSearchWindow has switched the window off.
	 */
	private boolean isfloatSearchWindowShow;
	private LoadingDialog loadingDialog;

	/**
	 * Starting value only: loadAd replaces it with a fixed id or the saved one before any ad is
	 * requested.
	 */
	private int adPlacementId = 137065;
	DuNativeAd nativeAd;

	ImageLoader imageLoader;
	NativeContentAdView contentAdView;
	NativeAppInstallAdView appInstallAdView;

	/**
	 * Fills the shared ad card views from each loaded ad; click and error events are only logged.
	 */
	DuAdListener adListener = new DuAdListener() {

		@Override
		public void onAdLoaded(final DuNativeAd ad) {

			WeatherLogger.logDebug(TAG, "onAdLoaded : " + ad.getTitle());

			// The ad can arrive off the main thread, so every view change is posted to the UI
			// thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Earlier wrapper views are emptied and adLayout put back in their place, so it
					// can be re-parented after a reload.
					if (appInstallAdView != null) {
						appInstallAdView.removeAllViews();
						replaceView(appInstallAdView, adLayout);
					}
					if (contentAdView != null) {
						contentAdView.removeAllViews();
						replaceView(contentAdView, adLayout);
					}

					adLayout.setVisibility(View.VISIBLE);
					adTitleText.setText(ad.getTitle());
					imageLoader.displayImage(ad.getIconUrl(), adIconView);
					// An ad without an image clears the card image, so the previous ad's picture
					// doesn't stay behind.
					if (TextUtils.isEmpty(ad.getImageUrl())) {
						adCardImage.setImageBitmap(null);
					} else {
						imageLoader.displayImage(ad.getImageUrl(), adCardImage);
					}

					adDescText.setText(ad.getShortDesc());
					adButtonText.setText(ad.getCallToAction());
					// Cleared on every load so that choice views from earlier ads don't pile up.
					adChoicesContainer.removeAllViews();
					// Channel 4 wraps adLayout in an app-install view and 5 in a content view. Any
					// other channel registers adLayout itself, and of those only 2 swaps the card
					// image for the media view and adds a choices view.
					int channelType = ad.getAdChannelType();
					if (channelType == 4) {
						if (appInstallAdView == null) {
							appInstallAdView = new NativeAppInstallAdView(
									DapWeatherActivity.this);
						}
						appInstallAdView.setHeadlineView(adTitleText);
						appInstallAdView.setIconView(adIconView);
						appInstallAdView.setBodyView(adDescText);
						appInstallAdView.setImageView(adCardImage);

						appInstallAdView.setCallToActionView(adButtonText);
						// replaceView first puts the wrapper in adLayout's slot with adLayout's
						// params. Only once adLayout is detached can it become the wrapper's
						// child, because Android rejects adding a view that still has a parent.
						replaceView(adLayout, appInstallAdView);
						appInstallAdView.addView(adLayout,
								new FrameLayout.LayoutParams(
										FrameLayout.LayoutParams.WRAP_CONTENT,
										FrameLayout.LayoutParams.WRAP_CONTENT));

						if (nativeAd != null) {
							nativeAd.registerViewForInteraction(appInstallAdView);
						}
					} else if (channelType == 5) {

						if (contentAdView == null) {
							contentAdView = new NativeContentAdView(
									DapWeatherActivity.this);
						}

						contentAdView.setHeadlineView(adTitleText);
						contentAdView.setLogoView(adIconView);
						contentAdView.setBodyView(adDescText);
						contentAdView.setCallToActionView(adButtonText);
						replaceView(adLayout, contentAdView);
						contentAdView.addView(adLayout,
								new FrameLayout.LayoutParams(
										FrameLayout.LayoutParams.WRAP_CONTENT,
										FrameLayout.LayoutParams.WRAP_CONTENT));

						if (nativeAd != null) {
							nativeAd.registerViewForInteraction(contentAdView);
						}
					} else {
						if (channelType == 2) {
							DuAdChoicesView adChoicesView = new DuAdChoicesView(
									DapWeatherActivity.this, ad, true);
							adChoicesContainer.addView(adChoicesView);

							adCardImage.setVisibility(View.GONE);
							adMediaView.setVisibility(View.VISIBLE);
							adMediaView.setAutoPlay(true);
							adMediaView.setNativeAd(ad.getRealSource());
						} else {
							adCardImage.setVisibility(View.VISIBLE);
							adMediaView.setVisibility(View.GONE);
						}

						if (nativeAd != null) {
							nativeAd.registerViewForInteraction(adLayout);
						}
					}

				}
			});

		}

		@Override
		public void onClick(DuNativeAd ad) {
			WeatherLogger.logDebug(TAG, "onClick : click ad");
		}

		@Override
		public void onError(DuNativeAd ad, AdError error) {
			WeatherLogger.logDebug(TAG, "onError : " + error.getErrorCode());
		}

	};

	/**
	 * Writes one condition into the views; source goes to analytics as 1 for cached data and 2 for
	 * online data.
	 */
	private void showCurrentCondition(CurrentCondition currentCondition,
			int source) {

		Analytics.reportWeatherSource(this, Analytics.PageId.LANDING_PAGE, source);

		CurrentConditionsTemperature temperature = currentCondition
				.getTemperature();
		if (temperature != null) {
			CurrentConditionsTemperatureMetric metric = temperature.getMetric();
			if (metric != null && temperatureText != null) {
				// The converted value gets a degree sign, so a converted 21 shows as "21°".
				temperatureText.setText(String
						.valueOf(WeatherUtils2.convertTemperature(metric.getValue())
								+ "°"));

			}
		}

		CurrentConditionsWind wind = currentCondition.getWind();
		if (wind != null) {
			// Only wind itself is null-checked; speed, its metric and the direction are assumed
			// present whenever wind is.
			int speed = wind.getSpeed().getMetric().getValue();

			String english = wind.getDirection().getEnglish();

			windText.setText(english);

			// The north-pointing icon is set and then rotated for the direction text, with
			// duration 0 so it turns at once.
			windIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.wind_n));
			windIcon.animate()
					.rotation(WeatherUtils2.getWindRotation(english))
					.setDuration(0);
			// The metric speed is converted with WeatherUtils2.toMph and given an "mph" suffix.
			windSpeedText.setText(String
					.valueOf(WeatherUtils2.toMph(speed))
					+ "mph");
		}

		humidityText.setText(String.valueOf(currentCondition
				.getRelativeHumidity()) + "%");

		weatherText.setText(currentCondition.getWeatherText());

		Bitmap bitmap = WeatherUtils2.getWeatherIconBitmap(this,
				currentCondition.getWeatherIcon());
		if (bitmap != null) {
			weatherIcon.setImageBitmap(bitmap);
		}

		// Background colour follows the condition's day or night flag.
		if (currentCondition.getIsDayTime()) {
			mainLayout.setBackgroundColor(getResources().getColor(
					R.color.weather_act_day_bg_color));
		} else {
			mainLayout.setBackgroundColor(getResources().getColor(
					R.color.weather_act_night_bg_color));
		}
		// These labels and icons appear only after a condition has been shown.
		humidityTitleText.setVisibility(View.VISIBLE);

		rainIcon.setVisibility(View.VISIBLE);

		windSpeedLineText.setVisibility(View.VISIBLE);
		// At 1074 px wide or more, the ad card gets an 18 dp top margin and 10 dp side margins and
		// the margin layout is shown. Narrower screens hide the margin layout and leave the card's
		// params unchanged.
		if (screenWidth >= 1074) {
			ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = WeatherUtils2.dpToPx(this, 18.0f);
			layoutParams.leftMargin = WeatherUtils2.dpToPx(this, 10.0f);
			layoutParams.rightMargin = WeatherUtils2.dpToPx(this, 10.0f);
			// A card wrapped for an app-install or content ad takes them on its wrapper.
			(adLayout.getParent() instanceof FrameLayout ? (View) adLayout.getParent() : adLayout)
					.setLayoutParams(layoutParams);
			marginLayout.setVisibility(View.VISIBLE);
		} else {
			marginLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows at most six days, because only non-null entries at indexes 0 to 5 are kept. With ten
	 * entries and index 2 null, the adapter gets indexes 0, 1, 3, 4 and 5. A null forecast or an
	 * empty array leaves the current adapter in place.
	 */
	private void showForecast(Forecast forecast, int source) {
		if (forecast != null) {
			ForecastsDailyForecasts[] dailyForecasts = forecast
					.getDailyForecasts();
			if (dailyForecasts != null && dailyForecasts.length > 0) {
				List<ForecastsDailyForecasts> forecastsDailyForecasts = new ArrayList<ForecastsDailyForecasts>();

				for (int i = 0; i < dailyForecasts.length; i++) {
					if (dailyForecasts[i] != null && i <= 5) {
						forecastsDailyForecasts.add(dailyForecasts[i]);
					}
				}

				forecastList.setAdapter(new ForecastAdapter(this,
						forecastsDailyForecasts));
			}
		}
	}

	/**
	 * Creates the dialog on first use, then reuses it and changes only its text.
	 */
	private void showDialog(String message) {
		if (loadingDialog == null) {
			loadingDialog = createLoadingDialog();
		}
		loadingDialog.setLoadingText(message);
		loadingDialog.show();
	}

	/** Puts replacement where current sits in the layout, with current's layout params. */
	private void replaceView(View current, View replacement) {
		// A current view with no parent leaves the layout untouched. The index is read before
		// removal, so replacement lands exactly where current was.
		ViewGroup parent = (ViewGroup) current.getParent();
		if (parent != null) {
			int index = parent.indexOfChild(current);
			parent.removeView(current);
			parent.addView(replacement, index, current.getLayoutParams());
		}
	}

	private void initFloatSearchWindow() {

		// The stored flag is read before the window is switched off, so onDestroy can restore it;
		// each call from onNewIntent reads it again.
		isfloatSearchWindowShow = SharedPrefsUtils.isFloatWindowShown(this);
		WeatherLogger.logDebug(TAG, "isfloatSearchWindowShow_oncreate:"
				+ isfloatSearchWindowShow);
		FloatDisplayController.setFloatSerachWindowIsShow(
				getApplicationContext(), false);

	}

	/**
	 * Binds adLayout, picks the placement id and starts a single native ad request. An id of 0
	 * stops here with no ad object, so nativeAd stays null and onNewIntent skips reloading the ad.
	 */
	private void loadAd() {
		adLayout = (RelativeLayout) findViewById(R.id.dap_weather_layout_weather_ad);

		WeatherLogger.logDebug(TAG, "you set cacheSize is 1");
		imageLoader = ImageLoader.getInstance();

		// With AppConfig.usePidFromPrefs off a fixed id is used; otherwise it is the pid saved by
		// DapWeather.init.
		if (!AppConfig.usePidFromPrefs) {
			adPlacementId = 11095;
		} else {
			adPlacementId = SharedPrefsUtils.getPidResult(this);
		}
		WeatherLogger.logDebug(TAG, "Pid:" + adPlacementId);

		if (adPlacementId == 0) {
			return;
		}
		nativeAd = new DuNativeAd(this,
				adPlacementId, 1);
		if (nativeAd == null) {
			return;
		}
		nativeAd.setMobulaAdListener(adListener);

		// The loading dialog shows before an ad click is processed and is dismissed when
		// processing finishes; both steps are posted to the UI thread.
		nativeAd.setProcessClickCallback(new DuClickCallback() {

			@Override
			public void onPreClick() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showDialog("onPreClick");
					}
				});

			}

			@Override
			public void onFinish() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dismissDialog();
					}
				});

			}
		});

		// The listener and click callback are attached before load, so a result has a handler when
		// it arrives.
		nativeAd.load();
	}

	/**
	 * Must run after setContentView, since every lookup searches the inflated layout; an id
	 * missing from it leaves a null field.
	 */
	private void initViews() {

		screenWidth = WeatherUtils2.getScreenWidth(this);
		screenHeight = WeatherUtils2.getScreenHeight(this);

		temperatureText = (TextView) findViewById(R.id.dap_weather_layout_weather_temp_text_tv);
		windIcon = (ImageView) findViewById(R.id.dap_weather_layout_wind_iv);
		windText = (TextView) findViewById(R.id.dap_weather_layout_wind_text_tv);
		windSpeedLineText = (TextView) findViewById(R.id.dap_weather_layout_windgs_text_line_tv);
		windSpeedText = (TextView) findViewById(R.id.dap_weather_layout_windgs_text_tv);
		humidityText = (TextView) findViewById(R.id.dap_weather_layout_relativeHumidity_text_tv);
		weatherText = (TextView) findViewById(R.id.dap_weather_layout_weather_text_tv);
		weatherIcon = (ImageView) findViewById(R.id.dap_weather_layout_weather_icon_iv);
		rainIcon = (ImageView) findViewById(R.id.dap_weather_layout_rain_iv);
		forecastList = (MyHorizontalListView) findViewById(R.id.dap_weather_layout_weather_listview);
		mainLayout = (RelativeLayout) findViewById(R.id.dap_weather_layout_main_rl);
		humidityTitleText = (TextView) findViewById(R.id.dap_weather_layout_relativeHumidity_titile_tv);
		cityText = (TextView) findViewById(R.id.dap_weather_layout_city_tv);

		loadingView = (ImageView) findViewById(R.id.dap_weather_layout_load_iv);
		jumpLayout = (RelativeLayout) findViewById(R.id.dap_weather_layout_jump_rl);
		marginLayout = (LinearLayout) findViewById(R.id.dap_weather_layout_margin_ll);

		scrollView = (MyScrollView) findViewById(R.id.dap_weather_layout_sl);

		adButtonText = (TextView) findViewById(R.id.dap_weather_ad_btn_tv);
		adTitleText = (TextView) findViewById(R.id.dap_weather_ad_title_tv);
		adDescText = (TextView) findViewById(R.id.dap_weather_ad_desc_tv);
		adCardImage = (ImageView) findViewById(R.id.dap_weather_ad_card_iv);
		adIconView = (ImageView) findViewById(R.id.dap_weather_ad_icon_iv);

		adChoicesContainer = (LinearLayout) findViewById(R.id.card_ad_choices_container);
		adMediaView = (DuAdMediaView) findViewById(R.id.card_media_view);

		jumpLayout.setOnClickListener(this);

		sourceJumpLayout = (LinearLayout) findViewById(R.id.dap_weather_ad_source_jump_ll);
		sourceJumpLayout.setOnClickListener(this);

		// Any touch while the source jump layout is hidden reveals it; returning false lets the
		// scroll view still handle the gesture.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (sourceJumpLayout != null && !sourceJumpLayout.isShown()) {
					sourceJumpLayout.setVisibility(View.VISIBLE);
				}

				return false;
			}
		});
	}

	/**
	 * Starts the spinner, then loads weather for the saved coordinates. Missing coordinates are
	 * only logged and the spinner keeps running; with no network the cache is used directly.
	 */
	private void loadWeatherData() {
		loadingView.setVisibility(View.VISIBLE);
		cityText.setVisibility(View.GONE);
		startLoadingAnimation();
		String latitude = SharedPrefsUtils.getLatitude(this);
		String longitude = SharedPrefsUtils.getLongitude(this);
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {

			if (WeatherUtils2.isNetworkAvailable(this)) {

				WeatherLogger.logDebug(TAG, "有网络，拿线上数据");

				try {

					// Each step uses only the first list element and starts the next fetch from
					// inside its own callback: location, then current conditions for the location
					// key, then the daily forecast for that key with "10". A null or empty result
					// at any step ends the chain without touching the views.
					WeatherCache.getInstance(this).fetchLocation(latitude,
							longitude, new WeatherCache.ListCallback() {
								@Override
								public void onResult(List locations) {
									if (locations != null
											&& locations.size() > 0) {
										final Location location = (Location) locations
												.get(0);
										if (location != null) {
											final String key = location.getKey();
											WeatherLogger.logDebug(TAG, "key:"
													+ key);
											if (!TextUtils.isEmpty(key)) {
												// The location key is saved before current
												// conditions are requested.
												SharedPrefsUtils.setLocationKey(
														DapWeatherActivity.this,
														key);
												WeatherCache
														.getInstance(
																DapWeatherActivity.this)
														.fetchCurrentConditions(
																key,
																new WeatherCache.ListCallback() {
																	@Override
																	public void onResult(
																			List list) {
																		if (list != null
																				&& list.size() > 0) {
																			final CurrentCondition currentCondition = (CurrentCondition) list
																					.get(0);
																			if (currentCondition != null) {
																				WeatherCache
																						.getInstance(
																								DapWeatherActivity.this)
																						.fetchDailyForecast(
																								key,
																								"10",
																								new WeatherCache.ResultCallback<Forecast>() {
																									@Override
																									public void onResult(
																											Forecast forecast) {
																										if (forecast != null) {
																											WeatherLogger
																													.logDebug(
																															TAG,
																															"update_view");
																											// The views change only after the forecast arrives,
																											// so condition and forecast are shown together; the
																											// city uses the localized name, falling back to the
																											// English one.
																											loadingView
																													.setVisibility(View.GONE);
																											cityText.setVisibility(View.VISIBLE);
																											stopLoadingAnimation();
																											String localizedName = location
																													.getLocalizedName();
																											if (!TextUtils
																													.isEmpty(localizedName)) {
																												cityText.setText(localizedName);
																											} else {
																												String englishName = location
																														.getEnglishName();
																												if (!TextUtils
																														.isEmpty(englishName)) {
																													cityText.setText(englishName);
																												}
																											}
																											// Stored so that onClick can open this condition's
																											// mobile link.
																											DapWeatherActivity.this.currentCondition = currentCondition;
																											showCurrentCondition(
																													currentCondition,
																													2);
																											showForecast(
																													forecast,
																													2);
																										}
																									}
																								});
																			}
																		}
																	}
																});
											}
										}
									}
								}
							});
				} catch (Exception e) {
					// Only exceptions thrown out of the fetchLocation call land here. The spinner
					// view is hidden, the error is reported, and the cached data is shown instead.
					e.printStackTrace();
					WeatherLogger.logError(TAG,
							"天气加载失败:" + e.getMessage());
					loadingView.setVisibility(View.GONE);
					Analytics.reportError(DapWeatherActivity.this,
							Analytics.PageId.LANDING_PAGE,
							e.getMessage());

					loadCachedData();
				}
			} else {
				WeatherLogger.logDebug(TAG, "没有网络，拿数据库数据");

				loadCachedData();
			}
		} else {
			WeatherLogger.logDebug(TAG, "经纬度是空");
		}
	}

	private void startLoadingAnimation() {
		// One full turn every 3000 ms, repeated until stopLoadingAnimation ends it; an earlier
		// one still turning is ended first.
		stopLoadingAnimation();
		loadingAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0f,
				360f);
		loadingAnimator.setDuration(3000);
		loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		loadingAnimator.start();
	}

	private void stopLoadingAnimation() {
		// end() moves the animator to its final value. Skipping the call when nothing is running
		// makes it harmless to call often, as startLoadingAnimation and onDestroy do.
		if (loadingAnimator != null && loadingAnimator.isRunning()) {
			loadingAnimator.end();
		}
	}

	/**
	 * Reads the cached location, condition and forecast. Weather is shown, reported as source 1,
	 * only when both a condition and a forecast exist. The spinner stops only when the first
	 * location has a localized or English name, so cached weather without a named location leaves
	 * it running.
	 */
	private void loadCachedData() {
		List<Location> locations = WeatherCacheStore
				.queryLocations(this, database);
		List<CurrentCondition> currentConditions = WeatherCacheStore
				.queryCurrentConditions(this, database);

		CurrentCondition currentCondition = null;
		Forecast forecast = WeatherCacheStore
				.queryForecast(this, database);
		if (currentConditions != null && currentConditions.size() > 0) {
			currentCondition = currentConditions.get(0);
		} else {
			WeatherLogger.logDebug(TAG, "数据库中没有currentCondition数据");
		}
		if (forecast == null) {
			WeatherLogger.logDebug(TAG, "数据库中没有forecastData数据");
		}
		if (forecast != null && currentCondition != null) {
			this.currentCondition = currentCondition;
			showCurrentCondition(currentCondition, 1);
			showForecast(forecast, 1);
		}

		if (locations != null && locations.size() > 0) {
			Location location = locations.get(0);
			if (location != null) {
				String localizedName = location.getLocalizedName();
				if (!TextUtils.isEmpty(localizedName)) {
					cityText.setText(localizedName);

					if (loadingView != null) {
						loadingView.setVisibility(View.GONE);
					}
					cityText.setVisibility(View.VISIBLE);
					stopLoadingAnimation();
				} else {
					String englishName = locations.get(0).getEnglishName();
					if (!TextUtils.isEmpty(englishName)) {
						cityText.setText(englishName);

						if (loadingView != null) {
							loadingView.setVisibility(View.GONE);
						}
						cityText.setVisibility(View.VISIBLE);
						stopLoadingAnimation();

					}
				}
			}
		}
	}

	/**
	 * Cancelling the dialog is only logged, and only when debug logging is on.
	 */
	private LoadingDialog createLoadingDialog() {
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (WeatherLogger.isDebugEnabled()) {
					WeatherLogger.logDebug(TAG,
							"User Canceled Dialog.");
				}
			}
		});

		return dialog;
	}

	protected void dismissDialog() {
		// Does nothing once the activity is finishing or before the dialog has been created.
		if (!isFinishing() && loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Both jump layouts open the current condition's mobile link; nothing happens before a
		// condition is shown or when the link is empty. The click is reported only when the
		// browser opens, and a failure shows a toast.
		if (v.getId() == R.id.dap_weather_layout_jump_rl
				|| v.getId() == R.id.dap_weather_ad_source_jump_ll) {
			if (currentCondition != null) {
				String url = currentCondition.getMobileLink();
				if (!TextUtils.isEmpty(url)) {
					WeatherLogger.logDebug(TAG, "jump_url:" + url);

					try {
						WeatherUtils2.openBrowser(this, url);
						Analytics.reportClick(this,
								Analytics.PageId.LANDING_PAGE);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this, getString(R.string.no_browser),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires this call before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dap_weahter_layout);

		// If opening fails, database stays null and the screen still loads.
		try {
			database = DatabaseHelper.getInstance(this)
					.getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}

		WeatherLogger.logDebug(TAG, "onCreate，直接进入");
		Analytics.reportShow(this, Analytics.PageId.LANDING_PAGE);

		// Views are bound before the ad listener and the weather load write to them, and the float
		// window is switched off last.
		initViews();
		loadAd();
		loadWeatherData();
		initFloatSearchWindow();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the spinner, dismisses any dialog, then writes the saved float window flag back to
		// the controller.
		stopLoadingAnimation();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		WeatherLogger.logDebug(TAG, "isfloatSearchWindowShow:"
				+ isfloatSearchWindowShow);
		FloatDisplayController.setFloatSerachWindowIsShow(
				getApplicationContext(), isfloatSearchWindowShow);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only an intent with a non-empty jump extra reloads the weather and, when an ad object
		// exists, requests a new ad.
		String jumpThis = intent.getStringExtra(jumpExtraKey);
		if (!TextUtils.isEmpty(jumpThis)) {
			WeatherLogger.logDebug(TAG, "onNewIntent,点击了通知栏");
			Analytics.reportShow(this, Analytics.PageId.LANDING_PAGE);
			loadWeatherData();
			if (nativeAd != null) {
				nativeAd.load();
			}

		}

		// Runs for every new intent: it reads the stored flag again and switches the float window
		// off again.
		initFloatSearchWindow();

	}
}
