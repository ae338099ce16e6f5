/*
 * Lets the user pick an image and crop it into the scene's background, with no layout of its own.
 * onCreate opens the system content picker (request 1001). A successful pick launches
 * CropImageActivity (request 1002) with backgroundUri as its output. A successful crop stores
 * background index 3, applies it and broadcasts SceneReceiver.ACTION. The cropping flag ties
 * onActivityResult to onDestroy: while a crop is pending, destruction sends no lock broadcast.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.ThemeSetProvider;
import com.evrotia.goscreenlock.theme.scene.getjar.crop.CropImageActivity;

public class ChangeImageActivity extends Activity {
	/**
	 * Passed to the crop screen as its output location.
	 */
	public final static Uri backgroundUri = Uri
			.parse("file:///data/data/com.evrotia.goscreenlock.theme.scene.getjar/files/background.jpg");
	private int cropWidth = 480;
	private int cropHeight = 800;
	boolean cropping = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("dly", "ChangeImageActivity onCreate");

		final DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		cropWidth = metrics.widthPixels;
		cropHeight = metrics.heightPixels;

		cropWidth = 480;
		cropHeight = (int) (480f * metrics.heightPixels / metrics.widthPixels);

		final Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		try {
			// If no app can handle the pick intent, the exception ends the activity at once.
			startActivityForResult(pick, 1001);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Any other outcome, such as a cancelled pick, a cancelled crop or a pick with null data,
		// falls through to finish().
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
			final Intent intent = createCropImage(ChangeImageActivity.backgroundUri, data);
			if (intent != null) {
				cropping = true;
				startActivityForResult(intent, 1002);
				return;
			}
		} else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
			cropping = false;
			// The views read the chosen background as its index.
			ThemeSetProvider.setBackgroundIndex(getApplicationContext(), 3);
			ThemeSetProvider.setBackground(getApplicationContext());
			sendBroadcast(new Intent(SceneReceiver.ACTION));
			finish();
		}
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The lock broadcast goes out only when no crop is outstanding, as after a cancelled pick
		// or a successful crop.
		if (!cropping) {
			final Intent intent = new Intent(
					"com.evrotia.intent.action.LAUNCHER_LOCK");
			sendBroadcast(intent);
		}
	}

	private Intent createCropImage(final Uri uri, final Intent data) {
		if (data == null) {
			return null;
		}

		Intent crop = new Intent(this, CropImageActivity.class);

		cropWidth = (int) ThemeScenePanel.circleWidth;
		cropHeight = (int) ThemeScenePanel.circleHeight;
		// Example: a 300 by 200 circle gives an aspect ratio of 1.5; the float circle sizes are
		// first truncated to whole pixels.
		final float aspectRatio = (float) cropWidth / cropHeight;

		crop.setData(data.getData());
		crop.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		crop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		crop.putExtra("scale", true);
		crop.putExtra("aspectX", aspectRatio);
		crop.putExtra("outputX", cropWidth);
		crop.putExtra("outputY", cropHeight);
		crop.putExtra("arrowHorizontal", R.drawable.camera_crop_width);
		crop.putExtra("arrowVertical", R.drawable.camera_crop_height);
		return crop;
	}
}
