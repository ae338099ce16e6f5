/*
 * Runs one product's purchase flow. requestPurchase and the reportStage methods post an encrypted
 * status record to a server. onSuccess broadcasts the result and later disables two components.
 * saveVerification and isPurchaseVerified write and check a license file on external storage. The
 * handler receives message 0 when a purchase request starts. Network I/O runs on the calling
 * thread.
 */
package com.evrotia.goscreenlock.theme.scene.getjar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EncodingUtils;

import com.evrotia.goscreenlock.theme.scene.getjar.util.PackageChecker;

public final class GetjarManager {

	/**
	 * Static and overwritten by every constructor, so the most recently built manager decides
	 * which file all instances read and write.
	 */
	public static String licenseFileName = null;

	private String primaryUrl = "http://203.0.113.10:8081/store/webcontent/function/GetjarPrice.jsp?aid=";
	private String testUrl = "http://203.0.113.20:8080/store/webcontent/function/GetjarPrice.jsp?aid=";

	/**
	 * Every request goes here; sendRequest appends aid and, when present, gaccount.
	 */
	private String baseUrl = "http://store.example/store/webcontent/function/GetjarPrice.jsp?aid=";

	private SharedPreferences prefs = null;

	public int status = -1;

	private String aid = null;
	private String gaccount = null;

	Context context;

	boolean discountEnabled = false;

	/**
	 * Holds the type of the latest request; sendRequest reads it to choose the timeout.
	 */
	private int requestType = -1;

	public String productId = null;

	private String partnerKey = null;

	private Handler handler = null;

	/**
	 * aid is used both in request URLs and in the license content that isPurchaseVerified compares
	 * against.
	 */
	public GetjarManager(Context context, Handler handler, String aid,
			String account, String partnerKey, boolean discountEnabled) {
		this.context = context;
		this.handler = handler;
		this.aid = aid;
		this.gaccount = account;
		this.partnerKey = partnerKey;
		this.discountEnabled = discountEnabled;
		licenseFileName = context.getPackageName() + ".txt";
	}

	/**
	 * productId must be set before sendRequest, because the payload reads this.productId. The
	 * position argument travels in the payload's price field.
	 */
	public final void requestPurchase(String productId, int position) {
		this.productId = productId;
		AppConfig.currentProductId = productId;
		this.sendRequest(0, 0, position);
	}

	/**
	 * The success broadcast goes out at once. The component change waits 5000 ms on the handler's
	 * thread.
	 */
	public final void onSuccess() {
		this.sendResponse("success");
		this.handler.postDelayed(new Runnable() {
			@Override
			public final void run() {
				Log.i("TEST", "disableGetJarComponents");
				PackageManager pm = context.getPackageManager();
				String[] components = new String[] {
						"com.getjar.sdk.data.metadata.PackageMonitor",
						"com.getjar.sdk.rewards.GetJarService" };
				for (String c : components) {
					ComponentName cn = new ComponentName(context
							.getPackageName(), c);
					// Flag 0 lets the system kill the app when the components are disabled. The
					// discount path passes DONT_KILL_APP so the process keeps running.
					if (!discountEnabled) {
						pm.setComponentEnabledSetting(cn,
								PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
								0);
					} else {
						pm.setComponentEnabledSetting(cn,
								PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
								PackageManager.DONT_KILL_APP);
					}
				}
			}
		}, 5000);
	}

	/**
	 * Receivers get the result in the "state" extra. The discount notification follows only for
	 * the exact string "success" with discount enabled.
	 */
	public final void sendResponse(String state) {
		Intent intent = new Intent("com.evrotia.goscreenlock.action.getJarResponse");
		intent.putExtra("state", state);
		context.sendBroadcast(intent);
		if (this.discountEnabled && state != null && state.equals("success")) {
			this.showDiscountNotification();
		}
	}

	/**
	 * Runs at most once per install, because the shown flag is committed before any other work. If
	 * the discount package is already installed, the process is killed and no notification is
	 * posted. Otherwise a marker path under GO_THEME_DISCOUNT is created, and an auto-cancelling
	 * notification is posted that opens the "DISCOUNT_ACTION_PRE_" activity.
	 */
	public final void showDiscountNotification() {
		prefs = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_WORLD_READABLE);
		boolean showed = prefs.getBoolean("DISCOUNT_NOTIFICATION", false);
		if (showed) {
			return;
		}
		else {
			// Committed up front, so an exception further down still counts as shown.
			prefs.edit().putBoolean("DISCOUNT_NOTIFICATION", true).commit();
		}
		if (PackageChecker.isPackageInstalled(context
				.getApplicationContext(), context
				.getString(R.string.discount_package_name))) {

			android.os.Process.killProcess(android.os.Process.myPid());
		}else {
		String packagename = context
				.getString(R.string.discount_package_name);
		String dir = android.os.Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/GO_THEME_DISCOUNT/";
		// Example: a package name "a.b.Theme" gives "a_b_theme_half".
		String filename = packagename.replaceAll("\\.", "_").toLowerCase()
				+ "_half";
		File file = new File(dir + filename);
		try {
			file.mkdirs();
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		Context context2 = context.getApplicationContext();
		String action = "DISCOUNT_ACTION_PRE_" + context2.getPackageName();
		Intent intent = new Intent(action);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		String title = context2.getString(R.string.discount_notification_title);
		String contentTitle = context2
				.getString(R.string.discount_notification_content_title);
		String notification = context2
				.getString(R.string.discount_notification);
		// The id comes from the application context's hash, so repeated posts in one process
		// replace the same notification.
		int id = context2.hashCode();
		try {
			PendingIntent pendingIntent = PendingIntent.getActivity(context2,
					0, intent, 0);
			Notification notificationContent = new Notification(
					R.drawable.discount_icon,
					title, System.currentTimeMillis());
			notificationContent.setLatestEventInfo(context2, contentTitle,
					notification, pendingIntent);
			notificationContent.flags |= Notification.FLAG_AUTO_CANCEL;
			NotificationManager manager = (NotificationManager) context2
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(id, notificationContent);

		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}

	/**
	 * Writes the same "purchased" key in the same package-named file that
	 * PurchaseStore.setPurchased uses.
	 */
	public final void setPurchased(boolean purchased) {
		prefs = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("purchased", purchased);
		editor.commit();
	}

	/**
	 * Example payload before encryption: product p1, language en, package x.y, type 1, redownload
	 * 0, price 200 give "p1||en||x.y||1||0||-1||-1||-1||-1||-1||-1||200". The response body is
	 * never read, and non-200 codes and exceptions are only logged, so callers cannot tell whether
	 * the server got the record.
	 */
	private void sendRequest(int requestType, int redownload, int price) {
		this.requestType = requestType;
		// Only a type-0 request signals the handler, and it does so before the blocking network
		// call.
		if (requestType == 0) {
			this.handler.sendEmptyMessage(0);
		}
		// Payload fields are separated by "||"
		StringBuffer sb = new StringBuffer();
		sb.append(this.productId).append("||")
				.append(LocaleUtil.getLanguage(this.context)).append("||")
				.append(this.context.getPackageName()).append("||")
				.append(requestType).append("||").append(redownload).append("||-1||-1||-1||-1||-1||-1||").append(price);
		String data = sb.toString();
		String encrypted = encryptPayload(data);

		try {
			StringBuilder url = new StringBuilder(this.baseUrl);
			url.append(this.aid);
			if (this.gaccount != null && !this.gaccount.equals("")) {
				url.append("&gaccount=");
				url.append(this.gaccount);
			}
			Log.i("TEST", url.toString());
			long currentTime = System.currentTimeMillis();
			StringEntity entity = new StringEntity(encrypted, "UTF-8");
			HttpPost post = new HttpPost(url.toString());

			post.setEntity(entity);

			int timeout = 8000;
			// STATUS_REQUEST is 0, so purchase requests use 3000 ms connect and socket timeouts
			// and every other type uses 8000 ms.
			if (this.requestType == STATUS_REQUEST) {
				timeout = 3000;
			}

			post.getParams().setParameter("http.connection.timeout", timeout);

			post.getParams().setParameter("http.socket.timeout", timeout);

			HttpResponse response = new DefaultHttpClient().execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				LogUtil.log("TEST","发送数据到服务器，服务器产生应答的时间："
								+ (System.currentTimeMillis() - currentTime)
								+ "ms");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.log("TEST", "data:" + data);

	}

	/**
	 * Encrypts with the fixed key, then round-trips the result through UTF-8 bytes, which yields
	 * the same text.
	 */
	private static String encryptPayload(String value) {
		byte[] data = null;
		String temp = null;
		if (value != null) {
			temp = CipherUtil.encrypt(value, "CIPHER_KEY_PLACEHOLDER");
			try {
				data = temp.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The reportStage methods send the request type in their name with redownload 0; the Alt
	 * variants send redownload 1.
	 */
	public final void reportStage4(int price) {
		this.sendRequest(4, 0, price);
	}

	public final void reportStage3(int price) {
		this.sendRequest(3, 0, price);
	}

	public final void reportStage1(int price) {
		this.sendRequest(1, 0, price);
	}

	public final void reportStage1Alt(int price) {
		this.sendRequest(1, 1, price);
	}

	public final void reportStage2(int price) {
		this.sendRequest(2, 0, price);
	}

	public final void reportStage2Alt(int price) {
		this.sendRequest(2, 1, price);
	}

	private static final int STATUS_REQUEST = 0;

	/**
	 * Returns true only when storage is available, the license file exists, and its decrypted text
	 * equals aid plus the given context's package name. A manager built with a different aid
	 * therefore rejects a file written by another.
	 */
	public final boolean isPurchaseVerified(Context context) {

		boolean isThemePaid = false;

		if (FileUtil.isStorageAvailable()) {
			// isPurchaseVerified reads the path built by getLicenseFilePath from the same static
			// name that saveVerification writes to.
			if (FileUtil.isFileExist(getLicenseFilePath(licenseFileName))) {

				String licHash = EncodingUtils.getString(FileUtil
						.readFile(getLicenseFilePath(licenseFileName)),
						"UTF-8");
				String decry_aid = CipherUtil.decrypt(licHash,"CIPHER_KEY_PLACEHOLDER");
				String appid = this.aid + context.getPackageName();
				if (decry_aid.equals(appid)) {
					isThemePaid = true;
					return isThemePaid;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else
			return false;

	}

	/**
	 * Writes the encrypted aid plus package name that isPurchaseVerified expects. Nothing is
	 * written when storage is unavailable or aid is null.
	 */
	public final void saveVerification(Context context) {
		if (FileUtil.isStorageAvailable()) {
			if (this.aid != null) {
				String appId = this.aid + context.getPackageName();
				String enryAppid = CipherUtil.encrypt(appId,
						"CIPHER_KEY_PLACEHOLDER");
				String savepath = getLicenseFilePath(licenseFileName);
				FileUtil.saveFile(enryAppid.toString().getBytes(), savepath);
			}

		}
	}

	/**
	 * The path is the storage root, then "/GoTheme/", then the file name.
	 */
	public static String getLicenseFilePath(String filename) {
		String path = FileUtil.getStoragePath();
		return (path + "/GoTheme/" + filename);
	}
}
