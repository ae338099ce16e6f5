/*
 * Builds a horizontal weather strip: a highlighted today column followed by two ForecastDayView
 * columns. onDataReceived fills the today column from flat bundle values (unit, low, high, type).
 * When a serialized preview list is present, it hands that list's second and third entries to the
 * two day columns. All three circles share one scaled size, and sideMargin spreads the leftover
 * width between them.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.util.WeatherDataBean;

import java.util.ArrayList;

/**
 * 天气预报条.
 */
public final class ForecastStripView extends LinearLayout
		implements MonitorListener, GuideController {
	/**
	 * Leftover width after the today column's left margin is counted twice and three circles are
	 * removed, halved for the gaps before the two day columns. With width 720 and both scales 1:
	 * (720 - 78*2 - 149*3) / 2 = 117 / 2 = 58 by integer division.
	 */
	int sideMargin = (ScreenConfig.screenWidth - (int) (78 * ScreenConfig.scaleX)
			* 2 - (int) (149 * ScreenConfig.scaleY) * 3) / 2;
	private TextView rangeText;
	private View iconView;
	private ForecastDayView dayOne;
	private ForecastDayView dayTwo;

	public ForecastStripView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		layoutParams.leftMargin = (int) (78 * ScreenConfig.scaleX);

		LinearLayout todayLayout = new LinearLayout(context);
		todayLayout.setOrientation(LinearLayout.VERTICAL);
		addView(todayLayout, layoutParams);

		layoutParams = new LinearLayout.LayoutParams((int) (149 * ScreenConfig.scaleY),
				(int) (151 * ScreenConfig.scaleY));
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

		LinearLayout todayDetailLayout = new LinearLayout(context);
		todayDetailLayout.setOrientation(LinearLayout.VERTICAL);
		todayDetailLayout.setBackgroundResource(R.drawable.circlebg_today);
		todayLayout.addView(todayDetailLayout, layoutParams);

		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = (int) (25 * ScreenConfig.scaleY);
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

		TextView todayLabel = new TextView(context);
		todayLabel.setText("Today");
		todayLabel.setTextColor(Color.parseColor("#e47faa"));
		todayLabel.setTypeface(RootView.fontTypeface);
		todayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleY(24));
		todayDetailLayout.addView(todayLabel, layoutParams);

		this.iconView = new View(context);
		this.iconView.setBackgroundResource(R.drawable.na_t);
		layoutParams = new LinearLayout.LayoutParams((int) (68 * ScreenConfig.scaleY),
				(int) (73 * ScreenConfig.scaleY));
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		todayDetailLayout.addView(this.iconView, layoutParams);

		this.rangeText = new TextView(context);
		this.rangeText.setTextColor(Color.WHITE);
		this.rangeText.setTypeface(RootView.fontTypeface);
		this.rangeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scaleY(30));
		this.rangeText.setText("----");
		this.rangeText.setGravity(Gravity.CENTER_HORIZONTAL);
		todayLayout.addView(this.rangeText);

		// The order of adding is the left-to-right order on screen and matches list entries 1 and
		// 2 in onDataReceived.
		this.dayOne = new ForecastDayView(this, context);
		addView(this.dayOne);
		this.dayTwo = new ForecastDayView(this, context);
		addView(this.dayTwo);
	}

	public void showMainPage() {
		
	}
	
	public void onDataReceived(Bundle bundle) {
		String unit = bundle.getString("unit");
		// A missing float key reads as 0, so the range would show 0/0; Math.round turns 18.5 into
		// 19 and 18.4 into 18.
		int low = Math.round(bundle.getFloat("low"));
		int high = Math.round(bundle.getFloat("high"));
		rangeText.setText(String.valueOf(low) + "/" + String.valueOf(high) + unit);
		int type = bundle.getInt("type");
		// Same type mapping as ForecastDayView, but with the _t icon set used for today.
		switch (type) {
		case 2: // sun
			this.iconView
					.setBackgroundResource(R.drawable.sun_t);
			break;
		case 3: // cloudy
		case 4: // overcast
			this.iconView
					.setBackgroundResource(R.drawable.cloudy_t);
			break;
		case 5: // snow
			this.iconView
					.setBackgroundResource(R.drawable.snow_t);
			break;
		case 6: // fog
			this.iconView
					.setBackgroundResource(R.drawable.fog_t);
			break;
		case 7: // rain
			this.iconView
					.setBackgroundResource(R.drawable.rain_t);
			break;
		case 8: // thunder
			this.iconView
					.setBackgroundResource(R.drawable.thunder_t);
			break;
		default:
			this.iconView.setBackgroundResource(R.drawable.na_t);
			break;
		}
		
		// The key must match the sender's spelling exactly; without the key, both day columns keep
		// what they showed before.
		byte[] data = bundle.getByteArray("preivew");
		if (null != data) {
			WeatherDataBean weather = new WeatherDataBean();
			weather.setWeatherPreByByteArray(data);
			// Entry 0 is not used here; the today column takes the flat values above. A list of
			// one entry or fewer leaves both days untouched, and two entries update only the first
			// day.
			ArrayList<WeatherDataBean> list = weather.getWeaterThemePreList();
			int size = list.size();
			if (size > 1) {
				dayOne.bindWeather(list.get(1));
			}
			if (size > 2) {
				dayTwo.bindWeather(list.get(2));
			}
		}
		
	}

	@Override
	public void reset() {
		
	}

	@Override
	public void onShow() {
		
	}

    @Override
    public void destroy() {

    }
}
