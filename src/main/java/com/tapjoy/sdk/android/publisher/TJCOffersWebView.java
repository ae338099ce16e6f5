/*
 * Activity that shows a web page of offers above a header with the theme's price, the user's point
 * balance and a buy button. onCreate passes itself to h as ag, p and y, builds the page URL from
 * intent extras, and loads it in a WebView. The callbacks only set flags and message fields, then
 * post o on handler n, so the follow-up work runs on the main thread. access$2800 acts on those
 * flags: a successful spend records the purchase, sends statistics from a background thread,
 * broadcasts success and finishes.
 */
package com.tapjoy.sdk.android.publisher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.scene.getjar.AppConfig;
import com.evrotia.goscreenlock.theme.scene.getjar.CipherUtil;
import com.evrotia.goscreenlock.theme.scene.getjar.ConfigLoader;
import com.evrotia.goscreenlock.theme.scene.getjar.NetworkUtil;
import com.evrotia.goscreenlock.theme.scene.getjar.PurchaseStore;
import com.evrotia.goscreenlock.theme.scene.getjar.R;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class TJCOffersWebView extends Activity
		implements
			View.OnClickListener,
			ag,
			p,
			y,
			z {

	private WebView p = null;
	/**
	 * The URL loaded into p is either the DISPLAY_AD_URL extra or the offers URL built from the
	 * URL_PARAMS and USER_ID extras.
	 */
	private String q = null;
	Dialog s = null;
	private String t = "";
	private String u = "";
	private String v = "";
	final String a = "Offers";
	/**
	 * Records whether the intent carried a display-ad URL rather than offer parameters.
	 */
	boolean w = false;
	/**
	 * Stays false through the first onResume, so the j.a().b() call runs only on later resumes.
	 */
	private boolean x_2 = false;
	/**
	 * d holds the latest status message from a callback, and e holds the point total as text for
	 * z_2.
	 */
	String d = "";
	String e = "";
	String f = "";
	/**
	 * g, h_2, i, j_2 and k are one-shot flags that access$2800 clears once it acts on them; g asks
	 * for the balance text to be refreshed.
	 */
	boolean g = false;
	boolean h_2 = false;
	boolean i = false;
	boolean j_2 = false;
	boolean k = false;
	String c_2;
	int b;
	/**
	 * Created with the activity on the main thread, so a Runnable posted from any callback thread
	 * runs there.
	 */
	final Handler n = new Handler();
	final Runnable o = new d(this);
	private TextView A; // 核心个数
	TextView z_2; // 用户内核个数
	Button y;
	LinearLayout m;
	View l;
	ProgressBar r;
	/**
	 * Records the purchase once points have been spent successfully.
	 */
	PurchaseStore B;

	/** Builds the "||"-separated statistics record. */
	static String access$2400(TJCOffersWebView view, int i, int j, int k,
			int l, int m, int n) {
		StringBuffer buffer = new StringBuffer();
		b(view);
		// Fields in order are the product id, the SIM or locale country, the package name, then i
		// through m, three -1 placeholders, n, and two more -1 placeholders.
		buffer.append(AppConfig.currentProductId).append("||").append(a(view))
				.append("||").append(view.getPackageName()).append("||")
				.append(i).append("||").append(j).append("||").append(k)
				.append("||").append(l).append("||").append(m)
				.append("||-1||-1||-1||").append(n).append("||-1||-1||");
		Log.i("stat", buffer.toString());
		return buffer.toString();
	}

	/** Applies the state flagged by the listener callbacks to the UI. */
	static void access$2800(TJCOffersWebView view) {
		// k swaps m's contents for view l.
		if (view.k) {
			view.m.removeAllViews();
			view.m.addView(view.l);
			view.k = false;
		}
		// The balance is padded with spaces, e.g. 250 shows as " 250 ". g is cleared only when z_2
		// exists.
		if (view.z_2 != null && view.g) {
			view.z_2.setText(" " + view.e + " ");
			view.g = false;
		}
		// On a successful spend, statistics are sent with 1, 0, 0 and the price.
		if (view.i) {
			view.y.setEnabled(true);
			view.B.setPurchased();
			view.a(1, 0, 0, AppConfig.tapjoyPrice);
			Intent intent = new Intent(
					"com.evrotia.goscreenlock.action.getJarResponse");
			intent.putExtra("state", "success");
			view.sendBroadcast(intent);
			view.finish();
			view.i = false;
		}
		// On a failed spend, the not-enough-points dialog is shown and the buy button becomes
		// usable again.
		if (view.j_2) {
			a(view, R.string.tapjoy_no_enough_coins);
			view.y.setEnabled(true);
			view.j_2 = false;
		}
		// Earned points send statistics with 0, 1, 1 and the price.
		if (view.h_2) {
			view.a(0, 1, 1, AppConfig.tapjoyPrice);
			view.h_2 = false;
		}
	}

	/** Posts the statistics record to the price server. */
	static void access$2900(String s) {
		// This is a blocking network call, so it must run off the main thread. The response body
		// is fetched but not read, and any failure is only printed, so the caller never learns of
		// an error.
		try {
			StringEntity entity = new StringEntity(s, "UTF-8");
			HttpPost post = new HttpPost(
					"http://shop.example/shop/webcontent/function/GetjarPrice.jsp");
			post.setEntity(entity);
			HttpEntity responseEntity = new DefaultHttpClient().execute(post)
					.getEntity();
			if (responseEntity != null) {
				responseEntity.getContent();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The price comes from config.xml, whichever screen opened this one.
		ConfigLoader.loadConfig(this);
		h.a();
		h.a((ag) this);
		h.a();
		h.a((p) this);
		h.a();
		h.a((y) this);
		B = new PurchaseStore(this);
		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			// A display-ad URL takes priority. Otherwise publisher_user_id is appended, e.g.
			// params "a=1" and user "u7" give "a=1&publisher_user_id=u7".
			if (bun.getString("DISPLAY_AD_URL") != null) {
				w = true;
				q = bun.getString("DISPLAY_AD_URL");
			} else {
				w = false;
				u = bun.getString("URL_PARAMS");
				v = bun.getString("USER_ID");
				u += "&publisher_user_id=" + v;
				// When j.k() holds, wifi or a false j.j() adds all_videos; otherwise only the ids
				// from j.f() are listed.
				if (j.k()) {
					if (j.g().equals("wifi")
							|| !j.j()) {
						u += "&all_videos=true";
					} else {
						u += "&video_offer_ids="
								+ j.f();
					}
					x.a(a,
							"getVideoIDs: [" + j.f()
									+ "]");
				}
				x.a(a, "urlParams: [" + u + "]");

				q = "https://ws.tapjoyads.com/get_offers/webpage?" + u;
			}
		} else {
			x.b(a,
					"Tapjoy offers meta data initialization fail.");
		}

		if (q != null) {
			// Only spaces are escaped; other characters pass through unchanged.
			q = q.replaceAll(" ", "%20");
		}
		t = j.h();
		x.a(a, "clientPackage: [" + t + "]");

		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		final LinearLayout wrapper = new LinearLayout(this);
		wrapper.setOrientation(LinearLayout.VERTICAL);

		p = new WebView(this);
		f webviewClient = new f(this, (byte) 0);
		p.setWebViewClient(webviewClient);
		final WebSettings webSettings = p.getSettings();
		webSettings.setJavaScriptEnabled(true);

		r = new ProgressBar(this, null,
				android.R.attr.progressBarStyleLarge);
		r.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		r.setLayoutParams(params);

		View top = View.inflate(this, R.layout.tapjoy, null);
		A = (TextView) top.findViewById(R.id.coinsnum);
		A.setText(String.valueOf(AppConfig.tapjoyPrice));
		z_2 = (TextView) top.findViewById(R.id.usercoin);
		y = (Button) top.findViewById(R.id.buytheme);
		y.setOnClickListener(this);
		View error_top = View.inflate(this, R.layout.tapjoy_error, null);
		// Without a network only the error layout is attached; p is still created and loaded but
		// never shown.
		Boolean isNetAvailable = NetworkUtil.isNetworkAvailable(this);
		if (isNetAvailable) {
			wrapper.addView(top, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			wrapper.addView(p, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			wrapper.addView(r);

		} else {
			wrapper.addView(error_top, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}
		setContentView(wrapper);

		p.loadUrl(q);

		x.a(a, "Opening URL = [" + q + "]");

	}

	@Override
	protected void onResume() {
		h.a();
		h.a((y) this);
		// Portrait is forced on every resume, and the call is skipped when already portrait to
		// avoid a needless orientation change.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
		// The page reloads on every resume, including the first one right after onCreate has
		// loaded it.
		if (q != null && p != null) {
			p.loadUrl(q);
		}

		if (this.x_2 && j.a() != null) {
			x.a(a, "call connect");
			j.a().b();
		}
		this.x_2 = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (p != null) {
			// Passing true also removes the WebView's cached disk files.
			p.clearCache(true);
			p.destroyDrawingCache();
			p.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void a(String s, int i) {
		Log.i("EASY_APP", (new StringBuilder("currencyName: ")).append(s)
				.toString());
		Log.i("EASY_APP", (new StringBuilder("pointTotal: ")).append(i)
				.toString());
		// Stores the currency name and total; e becomes the text that access$2800 shows in z_2.
		c_2 = s;
		b = i;
		g = true;
		this.e = i + "";
		n.post(o);
	}

	@Override
	public final void a(String s) {
		Log.i("EASY_APP", (new StringBuilder("getTapPoints error: ")).append(s)
				.toString());
		// Sets g even on error, so the previous e is shown again, while d takes the error text.
		g = true;
		d = "Unable to retrieve tap points from server.";
		n.post(o);
	}

	@Override
	public final void b(String s, int i) {
		Log.i("EASY_APP", (new StringBuilder("currencyName: ")).append(s)
				.toString());
		Log.i("EASY_APP", (new StringBuilder("pointTotal: ")).append(i)
				.toString());
		// i marks a completed spend, which makes access$2800 finish the activity.
		this.i = true;
		g = true;
		e = i + "";
		n.post(o);
	}

	@Override
	public final void b(String s) {
		Log.i("EASY_APP", (new StringBuilder("spendTapPoints error: "))
				.append(s).toString());
		// j_2 makes access$2800 show the not-enough-points dialog and re-enable the buy button.
		j_2 = true;
		g = true;
		d = (new StringBuilder("Spend Tap Points: ")).append(s)
				.toString();
		n.post(o);
	}

	@Override
	public final void a(int i) {
		// h_2 makes access$2800 send a statistics record for the earned points.
		h_2 = true;
		g = true;
		d = (new StringBuilder("You've just earned ")).append(i)
				.append(" Tap Points!").toString();
		n.post(o);

	}

	@Override
	public final void a() {
		Log.i("EASY_APP", "VIDEO READY");
		g = true;
		d = "VIDEO READY!";
		n.post(o);
	}

	@Override
	public final void b() {
		Log.i("EASY_APP", "VIDEO COMPLETE");
	}

	@Override
	public final void b(int i) {
		Log.i("EASY_APP", (new StringBuilder("VIDEO ERROR: ")).append(i)
				.toString());
		// Codes other than 1 to 3 leave d unchanged, but the refresh is still posted.
		switch (i) {
			case 1 :
				d = "VIDEO ERROR: No SD card or external media storage mounted on device";
				break;
			case 2 :
				d = "VIDEO ERROR: Network error on init videos";
				break;
			case 3 :
				d = "VIDEO ERROR: Error playing video";
				break;
			default :
				break;
		}
		g = true;
		n.post(o);
	}

	/**
	 * Shows a non-cancelable info dialog whose OK button only dismisses it.
	 */
	private static void a(Context context, int id) {
		AlertDialog.Builder builderConfirm = new AlertDialog.Builder(context);
		builderConfirm.setIcon(android.R.drawable.ic_dialog_info);
		builderConfirm.setTitle(R.string.app_name);
		builderConfirm.setMessage(id);
		builderConfirm.setPositiveButton("OK", null);
		builderConfirm.setCancelable(false);
		builderConfirm.show();
	}

	/**
	 * Each call starts its own thread running e with the four values, and nothing waits for it.
	 */
	final void a(int i, int j, int k, int l) {
		(new Thread(new e(this, i, j, k, l))).start();
	}

	/**
	 * Returns the SIM country, else the lower-case locale country, e.g. "us". An exception from
	 * the telephony service falls back to the locale.
	 */
	private static String a(Context context) {
		String s = null;
		try {
			TelephonyManager telephonymanager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonymanager != null) {
				s = telephonymanager.getSimCountryIso();
			}
		} catch (Throwable throwable) {
			s = null;
		}
		if (s == null || s.equals(""))
			s = Locale.getDefault().getCountry().toLowerCase();
		if (s == null)
			s = "error";
		String s1 = s;
		return s1;
	}

	/**
	 * Returns the language and country, e.g. "en_us". The country comes from the SIM when present;
	 * otherwise both parts come from the default locale. Exceptions are swallowed and fall through
	 * to the locale.
	 */
	private static String b(Context context) {
		String s = null;
		try {
			TelephonyManager telephonymanager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if(telephonymanager!=null){
				s = telephonymanager.getSimCountryIso();
			}
			if (s != null
					&& !s.equals("")) {
				String s1 = s.toLowerCase();
				String s2 = Locale.getDefault().getLanguage().toLowerCase();
				s = String.format("%s_%s", new Object[] { s2, s1 });
			}
		} catch (Throwable throwable) {
		}
		if (s == null || s.equals("")) {
			String s3 = Locale.getDefault().getCountry().toLowerCase();
			String s4 = Locale.getDefault().getLanguage().toLowerCase();
			s = String.format("%s_%s", new Object[] { s4, s3 });
		}
		Log.d("stat", (new StringBuilder("language :")).append(s).toString());

		return s == null ? "error" : s;
	}

	/**
	 * Encrypts s with CipherUtil and passes the result through a UTF-8 encode and decode, which
	 * returns the same text.
	 */
	static String e(final String s) {
		byte wlongindex[] = null;
		if (s != null) {
			final String ss = CipherUtil.encrypt(s, "YOUR_16_CHAR_KEY");
			try {
				wlongindex = ss.getBytes("UTF-8");
			} catch (UnsupportedEncodingException unsupportedencodingexception) {
				unsupportedencodingexception.printStackTrace();
			}
		}
		String s1 = null;
		try {
			s1 = new String(wlongindex, "UTF-8");
		} catch (UnsupportedEncodingException unsupportedencodingexception1) {
			unsupportedencodingexception1.printStackTrace();
		}
		return s1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buytheme: {
				// The buy button stays disabled until access$2800 sees i or j_2 set. Without a
				// network, only the no-network dialog is shown and h is not called.
				if (NetworkUtil.isNetworkAvailable(this)) {
					h.a();
					h.a(AppConfig.tapjoyPrice, this);
					y.setEnabled(false);

				} else {
					a(this, R.string.tapjoy_no_net);
				}
				break;
			}
		}

	}
}
