/*
 * Holds one city's names and place. It is filled by fromJson from a server answer or by
 * CitySearcher from the shipped list, and its setters change the id and names afterwards.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A city as the weather server knows it. The id is the server's key for the city's weather.
 */
public class CityInfo {

	private String cityId;
	private String cityName;
	private String cityNameEn;
	private String cityNameCn;
	/**
	 * Filled only through setCityCode; neither constructor sets it, so it is null until then.
	 */
	private String cityCode;
	private String province;
	private String country;

	public CityInfo() {
	}

	/**
	 * cityCode is not among the arguments.
	 */
	public CityInfo(String cityId, String cityName, String cityNameEn, String cityNameCn,
			String province, String country) {
		this.cityId = cityId;
		this.cityName = cityName;
		this.cityNameEn = cityNameEn;
		this.cityNameCn = cityNameCn;
		this.province = province;
		this.country = country;
	}

	/** Reads a city object of the weather server: id, name, cn, region, country. */
	public static CityInfo fromJson(JSONObject city) throws JSONException {
		// name fills both the name and the English name. A missing id or name throws
		// JSONException, while optString lets cn, region and country be absent.
		return new CityInfo(city.getString("id"), city.getString("name"), city.getString("name"),
				city.optString("cn"), city.optString("region"), city.optString("country"));
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityNameEn() {
		return cityNameEn;
	}

	public void setCityNameEn(String cityNameEn) {
		this.cityNameEn = cityNameEn;
	}

	public String getCityNameCn() {
		return cityNameCn;
	}

	public void setCityNameCn(String cityNameCn) {
		this.cityNameCn = cityNameCn;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getProvince() {
		return province;
	}

	public String getCountry() {
		return country;
	}

	/** "Name, Region, Country", as the city lists show it. */
	public String getDisplayName() {
		// A null part prints as "null"; for example, Lyon, Rhone and France give "Lyon, Rhone,
		// France".
		return cityName + ", " + province + ", " + country;
	}

	/** The name the sub-city lookup takes. */
	public String getKey() {
		// The key is the plain name, so two cities of one name share a key.
		return cityName;
	}
}
