/*
 * Builds one forecast-day column for the strip that owns it: a vertical stack holding a round
 * background with a weekday label and a weather icon inside it, and a temperature range line under
 * the circle. The owning strip supplies the column's left margin through its sideMargin field.
 * Later, for one day of parsed weather data, bindWeather picks the icon, converts and formats the
 * range, and upper-cases the day name. The GuideController callbacks do nothing here.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.common.TemperatureConverter;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.util.WeatherDataBean;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.util.WeatherPrefs;

import java.util.Locale;

final class ForecastDayView extends LinearLayout implements GuideController {
	/**
	 * Owning strip, read in the constructor for its sideMargin; the strip's field initializers
	 * have already run when it builds its day columns, so the margin is ready.
	 */
	final ForecastStripView parent;
	private TextView rangeText;
	private View iconView;
	private TextView weekLabel;

	public ForecastDayView(ForecastStripView parent, Context context) {
		super(context);
		this.parent = parent;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.leftMargin = parent.sideMargin;

		LinearLayout futureLayout = new LinearLayout(context);
		futureLayout.setOrientation(LinearLayout.VERTICAL);
		addView(futureLayout, layoutParams);

		// Both sides of the circle scale by scaleY, so its shape keeps its proportion whatever the
		// horizontal scale; the numbers match the strip's today circle.
		layoutParams = new LinearLayout.LayoutParams((int) (149 * ScreenConfig.scaleY),
				(int) (151 * ScreenConfig.scaleY));
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        
		LinearLayout futureDayLayout = new LinearLayout(context);
		futureDayLayout.setOrientation(LinearLayout.VERTICAL);
		futureDayLayout.setBackgroundResource(R.drawable.circlebg_future);
		futureLayout.addView(futureDayLayout, layoutParams);

		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = (int) (25 * ScreenConfig.scaleY);
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

		this.weekLabel = new TextView(context);
		this.weekLabel.setText("Week");
		this.weekLabel.setTextColor(Color.WHITE);
		this.weekLabel.setTypeface(RootView.fontTypeface);
		this.weekLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DisplayUtil.scaleY(26));
		futureDayLayout.addView(this.weekLabel, layoutParams);

		// Shows the not-available icon until bindWeather picks one.
		this.iconView = new View(context);
		this.iconView.setBackgroundResource(R.drawable.na);
		layoutParams = new LinearLayout.LayoutParams((int) (68 * ScreenConfig.scaleY),
				(int) (73 * ScreenConfig.scaleY));
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		futureDayLayout.addView(this.iconView, layoutParams);

		this.rangeText = new TextView(context);
		this.rangeText.setTextColor(Color.WHITE);
		this.rangeText.setTypeface(RootView.fontTypeface);
		this.rangeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DisplayUtil.scaleY(30));
		// Placeholder until bindWeather runs; rangeText sits in futureLayout under the circle, not
		// inside it.
		this.rangeText.setText("----");
		this.rangeText.setGravity(Gravity.CENTER_HORIZONTAL);
		futureLayout.addView(this.rangeText);
	}

	public void bindWeather(WeatherDataBean weather) {
		// Any type outside 2 to 8, such as 0 or 1, falls to the not-available icon.
		switch (weather.getmWeatherType()) {
		case 2: // sun
			this.iconView.setBackgroundResource(R.drawable.sun);
			break;
		case 3: // cloudy
		case 4: // overcast
			this.iconView.setBackgroundResource(R.drawable.cloudy);
			break;
		case 5: // snow
			this.iconView.setBackgroundResource(R.drawable.snow);
			break;
		case 6: // fog
			this.iconView.setBackgroundResource(R.drawable.fog);
			break;
		case 7: // rain
			this.iconView.setBackgroundResource(R.drawable.rain);
			break;
		case 8: // thunder
			this.iconView.setBackgroundResource(R.drawable.thunder);
			break;
		default:
			this.iconView.setBackgroundResource(R.drawable.na);
			break;
		}

		// Fahrenheit by default; Celsius when the unit setting is 2, or when it is 0 and the
		// default locale language is not English.
		String unit = "°F";
		// Example: with low 50.4 and high 68.5 left in Fahrenheit, the range line reads 50/69°F,
		// low first.
		float currentTemp = weather.getmWeatherCurrT();
		float highTemp = weather.getmWeatherHighT();
		float lowTemp = weather.getmWeatherLowT();
		// The unit setting is read again on every bind, so a changed setting shows on the next
		// data delivery.
		int unitId = WeatherPrefs.getTempScale(getContext());
		if (unitId == 2 || (unitId == 0 && !Locale.getDefault().getLanguage().equalsIgnoreCase("en"))) {
			TemperatureConverter.fahrenheitToCelsius(currentTemp);
			highTemp = TemperatureConverter.fahrenheitToCelsius(highTemp);
			lowTemp = TemperatureConverter.fahrenheitToCelsius(lowTemp);
			unit = "°C";
		}
		// 10000 or above marks missing data
		if (weather.getmWeatherLowT() >= 10000.0F
				|| weather.getmWeatherHighT() >= 10000.0F) {
			// The check reads the raw getters, so the 10000 marker is tested before any Celsius
			// conversion; one missing bound blanks the whole range.
			rangeText.setText("");
		} else {
			// Math.round rounds half up: 21.5 shows as 22, and -13.6 as -14.
			rangeText.setText(Math.round(lowTemp)+ "/" + Math.round(highTemp) + unit);
		}
		// The day text is shown upper-cased by the default locale's rules.
		String day = weather.getWeekDate();
		this.weekLabel.setText("" + day.toUpperCase());
	}

	/**
	 * The guide callbacks are no-ops for a single day column.
	 */
	@Override
	public void showMainPage() {

	}

	@Override
	public void onShow() {

	}

	@Override
	public void reset() {

	}

	@Override
	public void destroy() {

	}
}
