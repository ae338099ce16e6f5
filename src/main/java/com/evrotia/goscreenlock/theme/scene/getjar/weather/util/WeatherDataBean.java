/*
 * A serializable value object for one weather record, read and written by WeatherInfoProvider
 * against the tb_weather_info columns. Plain getters and setters carry the fields. The two
 * byte-array methods convert the nested forecast list with Java object serialization, so that it
 * fits a BLOB column or an Intent extra.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city's weather (temperatures in °F) with its forecast days, each a bean of its own. The
 * forecast list travels as bytes, the "preivew" extra of the weather broadcast.
 */
public class WeatherDataBean implements Serializable {

	/**
	 * Kept fixed so that lists serialized earlier still read back after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private String mCityId;
	private String mCityName;
	private int mWeatherType;
	private float mWeatherCurrT;
	private float mWeatherHighT;
	private float mWeatherLowT;
	private long mBuildTime;
	private String weekDate;
	/**
	 * Forecast entries nest as full WeatherDataBean objects, so serializing this list also writes
	 * any lists those entries hold.
	 */
	private ArrayList<WeatherDataBean> weaterThemePreList;

	public String getmCityId() {
		return mCityId;
	}

	public void setmCityId(String mCityId) {
		this.mCityId = mCityId;
	}

	public String getmCityName() {
		return mCityName;
	}

	public void setmCityName(String mCityName) {
		this.mCityName = mCityName;
	}

	public int getmWeatherType() {
		return mWeatherType;
	}

	public void setmWeatherType(int mWeatherType) {
		this.mWeatherType = mWeatherType;
	}

	public float getmWeatherCurrT() {
		return mWeatherCurrT;
	}

	public void setmWeatherCurrT(float mWeatherCurrT) {
		this.mWeatherCurrT = mWeatherCurrT;
	}

	public float getmWeatherHighT() {
		return mWeatherHighT;
	}

	public void setmWeatherHighT(float mWeatherHighT) {
		this.mWeatherHighT = mWeatherHighT;
	}

	public float getmWeatherLowT() {
		return mWeatherLowT;
	}

	public void setmWeatherLowT(float mWeatherLowT) {
		this.mWeatherLowT = mWeatherLowT;
	}

	public long getmBuildTime() {
		return mBuildTime;
	}

	public void setmBuildTime(long mBuildTime) {
		this.mBuildTime = mBuildTime;
	}

	public String getWeekDate() {
		return weekDate;
	}

	public void setWeekDate(String weekDate) {
		this.weekDate = weekDate;
	}

	public ArrayList<WeatherDataBean> getWeaterThemePreList() {
		return weaterThemePreList;
	}

	public void setWeaterThemePreList(ArrayList<WeatherDataBean> weaterThemePreList) {
		this.weaterThemePreList = weaterThemePreList;
	}

	/** The forecast list as bytes, or null without one. */
	public byte[] getWeatherPreByteArray() {
		if (weaterThemePreList == null) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			// Closing the ObjectOutputStream flushes its buffer into bytes before toByteArray
			// reads them.
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(weaterThemePreList);
			out.close();
		} catch (IOException e) {
			// A write failure, such as a non-serializable element, is reported as null, the same
			// as a missing list.
			return null;
		}
		return bytes.toByteArray();
	}

	/** Rebuilds the forecast list from getWeatherPreByteArray's bytes; bad bytes give none. */
	@SuppressWarnings("unchecked")
	public void setWeatherPreByByteArray(byte[] data) {
		try {
			// A null data array throws inside the try, so it also ends with an empty list rather
			// than an exception.
			weaterThemePreList = (ArrayList<WeatherDataBean>) new ObjectInputStream(
					new ByteArrayInputStream(data)).readObject();
		} catch (Exception e) {
			// Any failure, including the cast or a class-not-found error, leaves an empty list.
			weaterThemePreList = new ArrayList<WeatherDataBean>();
		}
	}
}
