/*
 * Turns a weather broadcast into a bundle for RootView. It copies the reported fields, converts
 * the three temperatures when the stored scale calls for Celsius, adds the unit string, and passes
 * the bundle to pushWeather only when the broadcast reports success. Broadcasts with any other
 * action are ignored.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evrotia.goscreenlock.theme.scene.getjar.weather.common.TemperatureConverter;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.util.WeatherPrefs;

import java.util.Locale;

final class WeatherReceiver extends BroadcastReceiver {
    final RootView view;

    WeatherReceiver(RootView view) {
        this.view = view;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle data;
        String action = intent.getAction();

        if ("com.evrotia.goscreenlock.theme.scene.getjar.weatherdfilter".equals(action)) {
            // Every field is read from the intent's extras, which must be present for this action.
            boolean issucced = intent.getExtras().getBoolean("issucced");
            String msg = intent.getExtras().getString("msg");
            String cityname = intent.getExtras().getString("cityname");
            int type = intent.getExtras().getInt("type");
            float curr = intent.getExtras().getFloat("curr");
            float high = intent.getExtras().getFloat("high");
            float low = intent.getExtras().getFloat("low");
            String unit = "\u00b0F";
            int unitId = WeatherPrefs.getTempScale(this.view.getContext());
            // Scale 2 always converts. Scale 0 converts unless the default locale's language is
            // English, so a French device with scale 0 shows °C and an English one shows °F. Any
            // other scale keeps °F.
            if (unitId == 2 ||
                    (unitId == 0 && !Locale.getDefault().getLanguage().equalsIgnoreCase("en"))) {
                curr = TemperatureConverter.fahrenheitToCelsius(curr);
                high = TemperatureConverter.fahrenheitToCelsius(high);
                low = TemperatureConverter.fahrenheitToCelsius(low);
                unit = "\u00b0C";
            }
            Log.d("ddd", "curr =" + curr + "high = " + high + " low = " + low + "unit : " + unit);
            data = new Bundle();
            data.putBoolean("issucced", issucced);
            data.putString("msg", msg);
            data.putString("cityname", cityname);
            data.putInt("type", type);
            data.putFloat("curr", curr);
            data.putFloat("high", high);
            data.putFloat("low", low);
            data.putString("unit", unit);
            // The icon bytes are copied under the same "preivew" key only when present, so
            // consumers must handle a missing key.
            byte[] iconbyte = intent.getExtras().getByteArray("preivew");
            if (iconbyte != null) {
                data.putByteArray("preivew", iconbyte);
            }

            // A failed report is dropped here, even though its msg is already in the bundle.
            if (issucced) {
                this.view.pushWeather(data);
            }
        }
    }
}
