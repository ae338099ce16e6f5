/*
 * Builds a vertical status block with a date line, a weather row with the city name, and then
 * three columns for temperature and condition, current time, and battery percentage, separated by
 * thin white dividers. A TimeTickReceiver registered for ACTION_TIME_TICK is given this panel, and
 * showMainPage also calls updateTime. Weather arrives as a Bundle in onDataReceived, which passes
 * the condition type to the SceneView callback for its icon. The battery text is refreshed from
 * ScreenConfig.batteryLevel by showMainPage, onShow and theme events. destroy unregisters the
 * receiver and drops the callback, so no weather data may arrive after it runs.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.util.PackageChecker;

import java.util.Calendar;
import java.util.Locale;

public final class StatusPanel extends LinearLayout implements ThemeEventListener, MonitorListener,
		GuideController {
	TextView dateText;
	TextView cityText;
	TextView tempText;
	TextView weatherText;
	TextView timeText;
	TextView batteryText;
	/**
	 * Registered in the constructor and unregistered in destroy; set to null once unregistered.
	 */
	TimeTickReceiver timeReceiver;
	View divider1;
	View divider2;
	int weatherType = 2;
	/**
	 * Last temperature received, rounded to a whole number for display.
	 */
	float currentTemp;
	String tempUnit = null;
	/**
	 * Receives the weather type in onDataReceived; nulled in destroy.
	 */
	SceneView callback;

	public StatusPanel(Context context, SceneView thecaller) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);

		callback = thecaller;

		timeReceiver = new TimeTickReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		// The receiver stays registered on this context until destroy runs.
		context.registerReceiver(timeReceiver, filter);


		LinearLayout.LayoutParams dateParams =
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		dateParams.gravity = Gravity.CENTER_HORIZONTAL;
		dateText = new TextView(getContext());
		dateText.setTextColor(Color.WHITE);
		dateText.setTypeface(RootView.fontTypeface);
		dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleSize(42));
		// Placeholder shown until the first updateTime replaces it.
		dateText.setText("THURS , AUG 24， 2014");
		addView(dateText, dateParams);

		LinearLayout.LayoutParams rowParams =
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rowParams.gravity = Gravity.CENTER_HORIZONTAL;
		LinearLayout weatherLayout = new LinearLayout(getContext());
		weatherLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(weatherLayout, rowParams);

		LinearLayout.LayoutParams iconParams =
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconParams.gravity = Gravity.CENTER_VERTICAL;
		ImageView weatherImage = new ImageView(getContext());
		weatherImage.setBackgroundResource(R.drawable.scene_07);
		weatherLayout.addView(weatherImage, iconParams);

		cityText = new TextView(getContext());
		cityText.setTextColor(Color.WHITE);
		cityText.setTypeface(RootView.fontTypeface);
		cityText.setSingleLine();
		// A long city name stays on one line of at most 280 scaled pixels and is cut with an
		// ellipsis at the end.
		cityText.setMaxWidth(DisplayUtil.scalePixels(280));
		cityText.setEllipsize(TextUtils.TruncateAt.END);
		cityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleSize(34));
		cityText.setText(" Unknown");
		weatherLayout.addView(cityText, rowParams);

		LinearLayout.LayoutParams columnsParams =
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Pushes the three columns down below the date and weather rows.
		columnsParams.topMargin = DisplayUtil.scaleSize(100);
		LinearLayout subItem = new LinearLayout(getContext());
		subItem.setOrientation(LinearLayout.HORIZONTAL);
		addView(subItem, columnsParams);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);

		// Each column gets a third of the screen width. The first two give up about 2 scaled
		// pixels so the two dividers fit: on a 1080-pixel screen where 2 scales to 2, that is 358
		// + 2 + 358 + 2 + 360 = 1080.
		LinearLayout.LayoutParams weatherColumnParams =
				new LinearLayout.LayoutParams(ScreenConfig.screenWidth * 1 / 3 - DisplayUtil.scaleSize(2),
						LayoutParams.WRAP_CONTENT);
		weatherColumnParams.gravity = Gravity.LEFT;
		LinearLayout weatherSub = new LinearLayout(getContext());
		weatherSub.setOrientation(LinearLayout.VERTICAL);
		subItem.addView(weatherSub, weatherColumnParams);
		LinearLayout.LayoutParams tempParams =
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tempParams.gravity = Gravity.CENTER_HORIZONTAL;
		tempText = new TextView(getContext());
		tempText.setTextColor(Color.WHITE);
		tempText.setTypeface(RootView.fontTypeface);
		tempText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleSize(40));
		tempText.setText("N/A");
		weatherSub.addView(tempText, tempParams);
		LinearLayout.LayoutParams weatherTextParams =
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		weatherTextParams.gravity = Gravity.CENTER_HORIZONTAL;
		weatherText = new TextView(getContext());
		weatherText.setTextColor(Color.WHITE);
		weatherText.setTypeface(RootView.fontTypeface);
		weatherText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleSize(28));
		weatherText.setText("N／A");
		weatherSub.addView(weatherText, weatherTextParams);
		// Both dividers share these params: 2 scaled pixels wide and 70 scaled-Y pixels tall,
		// centred vertically.
		LinearLayout.LayoutParams dividerParams =
				new LinearLayout.LayoutParams(DisplayUtil.scalePixels(2), (int) (70 * ScreenConfig.scaleY));
		dividerParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		divider1 = new View(getContext());
		divider1.setBackgroundColor(Color.WHITE);
		subItem.addView(divider1, dividerParams);

		LinearLayout.LayoutParams timeColumnParams =
				new LinearLayout.LayoutParams(ScreenConfig.screenWidth * 1 / 3 - DisplayUtil.scalePixels(2),
						LayoutParams.WRAP_CONTENT);
		timeColumnParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		LinearLayout timeSub = new LinearLayout(getContext());
		timeSub.setOrientation(LinearLayout.VERTICAL);
		subItem.addView(timeSub, timeColumnParams);
		LinearLayout.LayoutParams timeParams =
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeParams.gravity = Gravity.CENTER_HORIZONTAL;
		timeText = new TextView(getContext());
		timeText.setTextColor(Color.WHITE);
		timeText.setTypeface(RootView.fontTypeface);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleSize(40));
		timeText.setText("00:00");
		timeSub.addView(timeText, timeParams);
		// The NOW label under the time gets separate params, also centred horizontally.
		timeParams =
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeParams.gravity = Gravity.CENTER_HORIZONTAL;
		TextView timeLabel = new TextView(getContext());
		timeLabel.setTextColor(Color.WHITE);
		timeLabel.setTypeface(RootView.fontTypeface);
		timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleSize(28));
		timeLabel.setText("NOW");
		timeSub.addView(timeLabel, timeParams);
		divider2 = new View(getContext());
		divider2.setBackgroundColor(Color.WHITE);
		subItem.addView(divider2, dividerParams);

		LinearLayout.LayoutParams batteryColumnParams =
				new LinearLayout.LayoutParams(ScreenConfig.screenWidth * 1 / 3, LayoutParams.WRAP_CONTENT);
		batteryColumnParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		LinearLayout batterySub = new LinearLayout(getContext());
		batterySub.setOrientation(LinearLayout.VERTICAL);
		subItem.addView(batterySub, batteryColumnParams);
		LinearLayout.LayoutParams batteryParams =
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		batteryParams.gravity = Gravity.CENTER_HORIZONTAL;
		batteryText = new TextView(getContext());
		batteryText.setTextColor(Color.WHITE);
		batteryText.setTypeface(RootView.fontTypeface);
		batteryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleSize(40));
		batteryText.setText("?%");
		batterySub.addView(batteryText, batteryParams);
		LinearLayout.LayoutParams batteryLabelParams =
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		batteryLabelParams.gravity = Gravity.CENTER_HORIZONTAL;
		TextView batteryLabel = new TextView(getContext());
		batteryLabel.setTextColor(Color.WHITE);
		batteryLabel.setTypeface(RootView.fontTypeface);
		batteryLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleSize(28));
		batteryLabel.setText("BATTERY");
		batterySub.addView(batteryLabel, batteryLabelParams);
	}

	/**
	 * Reads the clock in the default time zone and writes timeText, then dateText. Minutes are
	 * always two digits, so 9:05 never shows as 9:5.
	 */
	final void updateTime() {
		Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int date = calendar.get(Calendar.DAY_OF_MONTH);
		String tempHour = "" + hour;
		String tempMinute = "" + minute;
		// Pads minutes below 10, so minute 7 becomes "07".
		if (minute < 10) {
			tempMinute = "0" + minute;
		}
		// Any time24 other than 1 gives 12-hour time with no leading zero: 0:05 shows as
		// 12:05 and 15:07 as 3:07.
		if (ScreenConfig.time24 != 1) {
			if (hour == 0) {
				tempHour = "12";
			}
			if (hour < 12) {
				timeText.setText(tempHour + ":" + tempMinute);
			} else if (hour == 12) {
				timeText.setText(tempHour + ":" + tempMinute);
			} else {
				timeText.setText((hour - 12) + ":" + tempMinute);
			}
		} else {
			// In 24-hour mode the hour is padded too, so 7:05 shows as 07:05.
			if (hour < 10) {
				tempHour = "0" + hour;
			}
			timeText.setText(tempHour + ":" + tempMinute);
		}
		// Date
		if (dateText != null) {
			// The numeric path uses ScreenConfig.dateFormat unless it is null, empty, "Default" or
			// "default". As long as useNumericDate still returns true, the fallback pattern here
			// is yyyy-MM-dd, which gives text such as "Thu , 2014-08-21".
			if (PackageChecker.useNumericDate(getContext())) {
				dateText.setText(getWeekday()
						+ " , " + PackageChecker.formatDate(ScreenConfig.dateFormat != null
								&& !ScreenConfig.dateFormat.equals("") && !ScreenConfig.dateFormat.equals("Default")
								&& !ScreenConfig.dateFormat.equals("default") ? ScreenConfig.dateFormat
								: !PackageChecker.useNumericDate(getContext()) ? "MM dd , yyyy" : "yyyy-MM-dd", getContext()));
			} else {
				// Calendar.MONTH counts from 0, so August is index 7; month_of_short needs twelve
				// entries starting with January.
				String monthNames[] = getResources().getStringArray(R.array.month_of_short);
				dateText.setText(getWeekday() + " , " + monthNames[month]
						+ " " + date + " , " + year);
			}
		}
	}

	/**
	 * The weekday text comes from PackageChecker.formatDate with the pattern EE.
	 */
	private String getWeekday() {
		return PackageChecker.formatDate("EE", getContext());
	}

	/**
	 * Refreshes both time and battery; onShow below refreshes only the battery.
	 */
	@Override
	public final void showMainPage() {
		updateTime();
		updateBattery();
	}

	@Override
	public final void onShow() {
		updateBattery();
	}

	@Override
	public final void reset() {

	}

	@Override
	public final void destroy() {
		// The null check makes a second destroy skip unregistering, which would otherwise throw
		// IllegalArgumentException for a receiver that is no longer registered.
		if (timeReceiver != null) {
			getContext().unregisterReceiver(timeReceiver);
			timeReceiver = null;
		}
		// After this, onDataReceived would fail on the null callback.
		callback = null;
		removeAllViews();
	}

	/**
	 * Expects the keys unit, curr, cityname and type. Missing strings print as "null", and a
	 * missing number reads as 0.
	 */
	@Override
	public final void onDataReceived(Bundle info) {
		tempUnit = info.getString("unit");
		currentTemp = info.getFloat("curr");
		cityText.setText(" "+ info.getString("cityname"));
		// Rounds to a whole number before appending the unit, e.g. 21.5 with unit C shows "22 C".
		tempText.setText("" + Math.round(currentTemp) + " " + tempUnit);
		int type = info.getInt("type");
		// The callback gets the raw type before the switch, even for values the switch ignores.
		callback.setWeatherIcon(type);
		switch (type) {
		case 1:
			weatherText.setText(getContext().getResources().getString(R.string.weather_unknow));
			break;
		case 2:
			weatherText.setText(getContext().getResources().getString(R.string.weather_sunny));
			break;
		case 3:
			weatherText.setText(getContext().getResources().getString(R.string.weather_cloudy));
			break;
		case 4:
			weatherText.setText(getContext().getResources().getString(R.string.weather_overcast));
			break;
		case 5:
			weatherText.setText(getContext().getResources().getString(R.string.weather_snowy));
			break;
		case 6:
			weatherText.setText(getContext().getResources().getString(R.string.weather_fog));
			break;
		case 7:
			weatherText.setText(getContext().getResources().getString(R.string.weather_rainy));
			break;
		case 8:
			weatherText.setText(getContext().getResources().getString(R.string.weather_thunderstorm));
			break;
		// A type outside 1 to 8, including a missing 0, leaves the previous condition text in
		// place.
		default:
			break;
		}
	}

	/**
	 * The level is printed as it is, with no range check, followed by a percent sign.
	 */
	private void updateBattery() {
			// The percentage shown comes from ScreenConfig.batteryLevel.
			batteryText.setText(ScreenConfig.batteryLevel + "%");
	}

	/**
	 * Any theme event refreshes the battery text, whatever the bundle holds.
	 */
	@Override
	public final void onThemeEvent(Bundle data) {
		updateBattery();
	}
}
