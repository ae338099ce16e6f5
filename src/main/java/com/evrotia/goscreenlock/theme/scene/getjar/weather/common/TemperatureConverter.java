/*
 * Turns the model's °F into °C: 212 gives 100, 50 gives 10.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.common;

public final class TemperatureConverter {

	public static float fahrenheitToCelsius(float fahrenheit) {
		return (fahrenheit - 32F) * 5F / 9F;
	}
}
