/*
 * Does the whole crop in onCreate: decode the picked image, cut and scale it with BitmapUtil.fit,
 * and compress it into the output URI. It then widens the file's permissions, sets the result and
 * finishes.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.evrotia.goscreenlock.theme.scene.getjar.util.BitmapUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picked image (the intent's data) to the size given by the extras outputX and outputY,
 * keeping its middle, and writes it as JPEG to the file URI in MediaStore.EXTRA_OUTPUT, making its
 * folder when it is missing. The host reads the file from its own process, so the file is left
 * readable by others and its folder searchable. It shows nothing; RESULT_OK means the image is
 * written.
 */
public class CropImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file = new File(output.getPath());
		// The folder must exist before the content resolver can open the output file for writing.
		file.getParentFile().mkdirs();
		try {
			InputStream in = getContentResolver().openInputStream(intent.getData());
			Bitmap picked = BitmapFactory.decodeStream(in);
			in.close();
			Bitmap cropped = BitmapUtil.fit(picked, intent.getIntExtra("outputX", 0),
					intent.getIntExtra("outputY", 0));
			OutputStream out = getContentResolver().openOutputStream(output);
			// Compressed as JPEG at quality 90, straight into the output stream.
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// Permissions are widened only after the stream is closed and the image is complete.
			// The folder gets the execute bit so that others can reach the file inside it.
			file.setReadable(true, false);
			file.getParentFile().setExecutable(true, false);
			setResult(RESULT_OK);
		} catch (IOException e) {
			// Any read or write failure cancels. The activity finishes either way.
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
