/*
 * Top-level lock-screen view that hosts one SceneView and relays the host's lifecycle and monitor
 * data into it and into ScreenConfig's shared static fields. Construction registers a weather
 * broadcast receiver, starts SwitcherService and loads the font once per process. onStart copies
 * settings from its bundle, builds the scene the first time and feeds it weather, either from the
 * stored cache or from the bundle. onActivity must come before onStart for the scene to receive
 * the activity, and onStart must have built the scene before onResume. onDestroy unregisters the
 * receiver, stops both services and releases the shared caches.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.common.ContextHolder;
import com.evrotia.goscreenlock.theme.scene.getjar.common.ResourceCache;
import com.evrotia.goscreenlock.theme.scene.getjar.smstool.SmsToolManager;
import com.evrotia.goscreenlock.theme.scene.getjar.switcher.handler.SwitcherService;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.common.TemperatureConverter;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.util.WeatherDataBean;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.util.WeatherInfoProvider;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.util.WeatherService;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.util.WeatherPrefs;

import java.util.Locale;

public class RootView extends FrameLayout {
	/**
	 * Static, so the last activity passed to onActivity is shared by every RootView until
	 * onDestroy.
	 */
	private static Activity hostActivity = null;
	private SceneView contentView;
	/**
	 * Static, so the font asset is read once and shared by every RootView.
	 */
	public static Typeface fontTypeface;
	private BroadcastReceiver weatherReceiver;

	public RootView(final Context context) {
		super(context);
		initialize(context);
	}

	public RootView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	private void initialize(final Context context) {
		ContextHolder.init(context);
		weatherReceiver = new WeatherReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evrotia.goscreenlock.theme.scene.getjar.weatherdfilter");
		// Must be matched by a single onDestroy call, since unregistering the same receiver twice
		// throws.
		getContext().registerReceiver(weatherReceiver, filter);

		Intent intent = new Intent();
		intent.setClass(getContext(), SwitcherService.class);
		context.startService(intent);

		if (fontTypeface == null) {
			fontTypeface = Typeface.createFromAsset(getContext()
					.getAssets(), "fonts/deltabq.otf");
		}
	}

	int lockBackground = 0;

	public void setBG(final int id) {
	}

	/**
	 * Expects a "type" string. Call and sms counts and battery values go straight into
	 * ScreenConfig, and weather is converted by showWeather. Every bundle, whatever its type, is
	 * then handed to the scene as preview data.
	 */
	public void onMonitor(final Bundle bundle) {
		final String type = bundle.getString("type");
		if (type.equals("call")) {
			ScreenConfig.callCount = bundle.getInt("param");
		} else if (type.equals("sms")) {
			ScreenConfig.smsCount = bundle.getInt("param");
		} else if (type.equals("weather")) {
			showWeather(bundle);
		} else if (type.equals("batterystate")) {
			ScreenConfig.batteryState = bundle.getInt("param");
		} else if (type.equals("batterylevel")) {
			ScreenConfig.batteryLevel = bundle.getInt("param");
		}
		if (contentView != null) {
			contentView.setPreviewData(bundle);
		}
	}

	public void onStart(final Bundle bundle) {
		if (bundle != null) {
			ScreenConfig.displayDate = bundle.getBoolean("isdisplaydate");
			ScreenConfig.dateFormat = bundle.getString("dateformat");
			ScreenConfig.lockSound = bundle.getBoolean("islocksound");
			ScreenConfig.unlockSound = bundle.getBoolean("isunlocksound");
			ScreenConfig.vibrate = bundle.getBoolean("isquake");
			ScreenConfig.time24 = bundle.getInt("istime24");

			ScreenConfig.callCount = bundle.getInt("call");
			ScreenConfig.smsCount = bundle.getInt("sms");

			lockBackground = bundle.getInt("lockbg");
			ScreenConfig.fullScreen = bundle.getBoolean("isfullscreen");
			ScreenConfig.batteryState = bundle.getInt("batterystate");
			ScreenConfig.batteryLevel = bundle.getInt("batterylevel");
			// 设置主题屏高、宽
			ScreenConfig.initScreenMetrics(getContext());
			boolean isWeatherServiceOpend = bundle
					.getBoolean("isweatherserviceopened");
			setBG(R.drawable.bg);
			// The scene is built only once, on the first onStart with a bundle, using whichever
			// activity onActivity last stored.
			if (null == contentView) {
				contentView = new SceneView(getContext(), hostActivity);
				addView(contentView, new FrameLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
						Gravity.LEFT | Gravity.TOP));
				contentView.showMainPage();
			}

			// When the bundle says the weather service is not yet open, the view shows cached
			// weather itself and then starts WeatherService; otherwise the bundle carries the
			// weather directly.
			if (!isWeatherServiceOpend) {
				WeatherInfoProvider infoProvider = new WeatherInfoProvider(
						getContext());
				WeatherDataBean weatherData = infoProvider.load();
				// 若weatherData为空，则不更新天气数据
				if (null != weatherData) {
					Bundle data = new Bundle();
					String cityName = weatherData.getmCityName();
					int type = weatherData.getmWeatherType();
					float curr = weatherData.getmWeatherCurrT();
					float high = weatherData.getmWeatherHighT();
					float low = weatherData.getmWeatherLowT();
					String unit = "°F";
					// 按温度单位设置转换为摄氏度
					int unitId = WeatherPrefs.getTempScale(getContext());
					// unitId 2 forces Celsius; unitId 0 means Celsius unless the default locale
					// language is English; any other value keeps Fahrenheit. For example, unitId 0
					// on a French locale converts all three temperatures.
					if (unitId == 2 || (unitId == 0 && !Locale.getDefault().getLanguage().equalsIgnoreCase("en"))) {
						curr = TemperatureConverter.fahrenheitToCelsius(curr);
						high = TemperatureConverter.fahrenheitToCelsius(high);
						low = TemperatureConverter.fahrenheitToCelsius(low);
						unit = "°C";
					}
					Log.d("ddd", "curr =" + curr + "high = " + high + " low = " + low + "unit : " + unit);

					data.putBoolean("issucced", true);
					data.putString("msg", "");
					data.putString("cityname", cityName);
					data.putInt("type", type);
					data.putFloat("curr", curr);
					data.putFloat("high", high);
					data.putFloat("low", low);
					data.putString("unit", unit);
					boolean isDlTemp = false;
					boolean isAutoChange = false;
					byte[] preivewByte = weatherData.getWeatherPreByteArray();
					if (null != preivewByte) {
						data.putByteArray("preivew", preivewByte);
					}
					isDlTemp = WeatherPrefs.getAutoLocate(getContext()) == 1;
					int storeFlag = WeatherPrefs.getStoredFlag(getContext());
					isAutoChange = (storeFlag > 0);
					// With auto-locate on, cached data is shown only while the stored flag is 0 or
					// less; otherwise it is shown only if the cached city's id matches the data's
					// city id, ignoring case.
					if (isDlTemp) {
						if (!isAutoChange) {
							pushWeather(data);
						}
					} else {
						String cityId = weatherData.getmCityId();
						if (null != WeatherPrefs.getCachedCity(getContext()) && WeatherPrefs.getCachedCity(getContext()).getCityId().equalsIgnoreCase(cityId)) {
							pushWeather(data);
						}
					}
				}

				// Started whether or not cached data existed.
				Intent intent = new Intent();
				intent.setClass(getContext(), WeatherService.class);
				getContext().startService(intent);
			} else {
				showWeather(bundle);
			}
		}
	}

	public void onResume() {
		ScreenConfig.resumed = true;
		// No null check: contentView exists only after onStart has received a non-null bundle.
		contentView.onShow();
	}

	public void onPause() {
		ScreenConfig.resumed = false;
		// Requests a non-forced weather refresh whenever the lock screen is paused.
		reflushWeatherInfo(false);
		if (contentView != null) {
			contentView.reset();
		}
	}

	public void onStop() {
		ScreenConfig.resumed = false;
	}

	public void onDestroy() {
		Log.e("dly", "root onDestroy");
		ScreenConfig.resumed = false;
		getContext().unregisterReceiver(weatherReceiver);
		// Clears the activity shared by all instances, not just this one's.
		hostActivity = null;

		Intent intent = new Intent();
		intent.setClass(getContext(), WeatherService.class);
		getContext().stopService(intent);

		intent = new Intent();
		intent.setClass(getContext(), SwitcherService.class);
		getContext().stopService(intent);

		if (null != contentView) {
			// The scene is reset before being destroyed, the same reset onPause performs.
			contentView.reset();
			contentView.destroy();
		}

		ResourceCache.getInstance().release();

		SmsToolManager.getInstance().release();
		removeAllViews();
	}

	/**
	 * Maps the monitor bundle's keys (weathertype, currtemperature and so on) onto the keys the
	 * scene reads and applies the same unit rule as onStart. Unlike onStart, it adds no success
	 * flag, message or preview bytes.
	 */
	private void showWeather(final Bundle bundle) {
		Bundle data = new Bundle();
		String cityName = bundle.getString("cityname");
		int type = bundle.getInt("weathertype");
		float curr = bundle.getFloat("currtemperature");
		float high = bundle.getFloat("hightemperature");
		float low = bundle.getFloat("lowtemperature");
		String unit = "°F";
		// 按温度单位设置转换为摄氏度
		int unitId = WeatherPrefs.getTempScale(getContext());
		if (unitId == 2 || (unitId == 0 && !Locale.getDefault().getLanguage().equalsIgnoreCase("en"))) {
			curr = TemperatureConverter.fahrenheitToCelsius(curr);
			high = TemperatureConverter.fahrenheitToCelsius(high);
			low = TemperatureConverter.fahrenheitToCelsius(low);
			unit = "°C";
		}

		data.putString("cityname", cityName);
		data.putInt("type", type);
		data.putFloat("curr", curr);
		data.putFloat("high", high);
		data.putFloat("low", low);
		data.putString("unit", unit);
		pushWeather(data);
	}

	final void pushWeather(final Bundle data) {
		// Weather arriving before onStart has built the scene is dropped, not queued.
		if (null != contentView) {
			contentView.setWeatherData(data);
		}
	}

	public void onActivity(Activity activity) {
		hostActivity = activity;
	}

	/**
	 * Broadcasts a refresh request carrying isForceGetData under weather_isforce_reflush; whatever
	 * listens for that action decides what to do with it.
	 */
	public void reflushWeatherInfo(boolean isForceGetData) {
		Intent intent = new Intent("com.evrotia.goscreenlock.theme.scene.getjar.weatherreflush");
		Bundle bundle = new Bundle();
		bundle.putBoolean("weather_isforce_reflush", isForceGetData);
		intent.putExtras(bundle);
		getContext().sendBroadcast(intent);
	}
}
