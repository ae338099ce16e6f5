/*
 * Helpers for the weather code: where the server is, whether the phone has a radio, and a blocking
 * GET that returns a JSON object.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.net;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.evrotia.goscreenlock.theme.scene.getjar.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NetworkUtils {

	/** Preferences file and key of the weather server's address. */
	public static final String PREFS = "weather_server";
	public static final String KEY_URL = "url";

	/**
	 * The weather server's address, e.g. "http://localhost:8642": the saved setting, else the
	 * shipped one (string weather_server_url).
	 */
	public static String getConfig(Context context) {
		// The saved value wins; the resource string is used when the key is absent.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_URL,
				context.getString(R.string.weather_server_url));
	}

	/** Cell location needs a phone radio. */
	public static boolean canUseCellLocation(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing TelephonyManager counts as no radio.
		return manager != null && manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}

	/** GETs a URL of the weather server and reads its JSON answer; anything but 200 throws. */
	public static JSONObject getJson(String url) throws IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Connecting and each read wait up to 10 s.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			// Any status but 200 throws, including another 2xx such as 204.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			// The body is decoded as UTF-8 whatever charset the server names; an answer that is
			// not a JSON object throws JSONException.
			return new JSONObject(body.toString("UTF-8"));
		} finally {
			// Runs on every path, the throw included.
			connection.disconnect();
		}
	}
}
