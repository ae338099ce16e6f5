/*
 * Checks the network, then GETs /search with the keyword and page on AsyncTask's worker thread,
 * and sorts the outcome into one of four codes. onPostExecute turns the code into the matching
 * listener call on the UI thread. The found page waits in result between the two steps, and
 * AsyncTask hands it across threads.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.search;

import android.content.Context;
import android.os.AsyncTask;

import com.evrotia.goscreenlock.theme.scene.getjar.NetworkUtil;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CitySearchResult;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.net.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Searches the weather server (config is its address) for the cities whose name holds a keyword,
 * one page at a time, off the UI thread. The outcome goes to the listener unless the task was
 * cancelled first.
 */
public class CitySearchTask extends AsyncTask<Void, Void, Integer> {

	/**
	 * Outcome codes passed from doInBackground to onPostExecute.
	 */
	private static final int FOUND = 0;
	private static final int NO_NETWORK = 1;
	private static final int SERVER_ERROR = 2;
	private static final int NO_RESULT = 3;

	private final Context context;
	private final CitySearchListener listener;
	private final String keyword;
	private final String config;
	private final int page;
	private CitySearchResult result;

	/** Searches the first page. */
	public CitySearchTask(Context context, CitySearchListener listener, String keyword, String config) {
		this(context, listener, keyword, config, 1);
	}

	/** Fetches another page of an earlier search. */
	public CitySearchTask(Context context, CitySearchListener listener, String keyword, String config,
			int page) {
		// Keeps the application context rather than the one passed, so the task holds no reference
		// to the caller's context.
		this.context = context.getApplicationContext();
		this.listener = listener;
		this.keyword = keyword;
		this.config = config;
		this.page = page;
	}

	@Override
	protected Integer doInBackground(Void... none) {
		// The network check comes first, so a missing connection is reported apart from a server
		// error.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			return NO_NETWORK;
		}
		try {
			JSONObject answer = NetworkUtils.getJson(config + "/search?q="
					+ URLEncoder.encode(keyword, "UTF-8") + "&page=" + page);
			JSONArray found = answer.getJSONArray("cities");
			// An empty cities array counts as no result, not as an empty page.
			if (found.length() == 0) {
				return NO_RESULT;
			}
			ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
			for (int i = 0; i < found.length(); i++) {
				// A city missing its id or name throws and turns the whole page into a server
				// error.
				cities.add(CityInfo.fromJson(found.getJSONObject(i)));
			}
			// page and pages come from the answer, not the request; search pages carry no located
			// city.
			result = new CitySearchResult(keyword, config, answer.getInt("page"),
					answer.getInt("pages"), null, cities);
			return FOUND;
		} catch (Exception e) {
			return SERVER_ERROR;
		}
	}

	@Override
	protected void onPostExecute(Integer outcome) {
		// SERVER_ERROR and any unexpected code fall to the default.
		switch (outcome) {
		case FOUND:
			listener.onSearchResult(result);
			break;
		case NO_NETWORK:
			listener.onNoNetwork();
			break;
		case NO_RESULT:
			listener.onNoResult();
			break;
		default:
			listener.onServerError();
			break;
		}
	}

	/** Stops the search; the listener hears nothing more from it. */
	public void cancelSearch() {
		// cancel(true) may interrupt the worker, and a cancelled AsyncTask calls onCancelled
		// instead of onPostExecute, so no listener call follows.
		cancel(true);
	}
}
