/*
 * A Robolectric smoke test that resolves which activity to start and launches it through the full
 * lifecycle. It lets queued main-thread work run, then renders the decor view into a bitmap and
 * walks the view tree for visible text. The device qualifiers fix the window at 360 by 640 dp at
 * xhdpi, so screenshots are repeatable.
 */
package com.evrotia.goscreenlock.theme.scene.getjar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a user would, under Robolectric: the activity named by -Dactivity, else the
 * manifest's launcher activity, else the offer-wall screen. Saves a PNG of its window and prints
 * the texts on screen. Run: mvn -q test -Dtest=StartApp [-Dactivity=full.class.Name]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// An empty value, the default, means no activity was named.
		String name = System.getProperty("activity", "");
		if (name.isEmpty()) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(main, 0);
			// If the manifest declares several launcher activities, only the first match is used.
			name = found.isEmpty() ? "com.tapjoy.sdk.android.publisher.TJCOffersWebView"
					: found.get(0).activityInfo.name;
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
		// Both extras go to whichever activity starts; a screen that does not read them ignores
		// them.
		intent.putExtra("URL_PARAMS", "app_id=start").putExtra("USER_ID", "start");
		// A first, empty window readies the renderer (seconds here, none on a device), so that the
		// app's own timers, such as the guide's 1.5 s page turn, have not yet run at the screenshot.
		Robolectric.buildActivity(Activity.class).setup();
		@SuppressWarnings("unchecked")
		Activity activity = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(name), intent).setup().get();
		// Runs the tasks already queued on the main looper without advancing the clock, so later
		// timers still wait.
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the size of the laid-out decor view, so 360 by 640 dp at xhdpi gives
		// 720 by 1280 pixels. A zero size would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/start/" + activity.getClass().getSimpleName() + ".png");
		// mkdirs creates target/start on the first run; a folder that already exists is fine.
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Started " + name);
		System.out.println("Screenshot: " + out.getAbsolutePath());
		printTexts(root);
	}

	private static void printTexts(View view) {
		// Hidden and gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Texts made only of whitespace are left out.
			if (text != null && text.toString().trim().length() > 0) {
				System.out.println("Text: " + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
