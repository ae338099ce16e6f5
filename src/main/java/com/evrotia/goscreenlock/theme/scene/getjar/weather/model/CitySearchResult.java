/*
 * Value carrier that CitySearchTask builds from the server's page and pages fields; the paging
 * helpers compare page with pageCount.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.model;

import java.util.ArrayList;

/**
 * One page of a city search on the weather server. It keeps the keyword, the server address and
 * the page, so a search task can fetch another page of the same search.
 */
public class CitySearchResult {

	public final String keyword;
	public final String config;
	/** Pages count from 1. */
	public int page;
	public final int pageCount;
	private final CityInfo locatedCity;
	private final ArrayList<CityInfo> cities;

	public CitySearchResult(String keyword, String config, int page, int pageCount,
			CityInfo locatedCity, ArrayList<CityInfo> cities) {
		this.keyword = keyword;
		this.config = config;
		this.page = page;
		this.pageCount = pageCount;
		this.locatedCity = locatedCity;
		this.cities = cities;
	}

	/** The located city shown above the results, or null. */
	public CityInfo getLocatedCity() {
		return locatedCity;
	}

	public ArrayList<CityInfo> getCities() {
		// Returns the held list itself, so changes to it show in this result.
		return cities;
	}

	public boolean isEmpty() {
		return cities.isEmpty();
	}

	public boolean hasNextPage() {
		// Page 2 of 3 has a next page; page 3 of 3 does not.
		return page < pageCount;
	}

	/** The previous page's number, or null on the first page. */
	public Integer getPreviousPage() {
		// Boxed so that null can mark the first page: page 3 gives 2, page 1 gives null.
		return page > 1 ? Integer.valueOf(page - 1) : null;
	}
}
