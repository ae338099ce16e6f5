/*
 * Helpers for external storage and for reading or writing a whole file. Errors are printed, not
 * thrown, so callers get null from readFile and nothing at all from saveFile.
 */
package com.evrotia.goscreenlock.theme.scene.getjar;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtil {

	public static boolean isStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	public static byte[] readFile(String path) {
		File file = new File(path);
		// The buffer is sized from the file's length up front. A missing file has length 0, so
		// opening the stream below fails and null is returned.
		byte[] data = new byte[(int) file.length()];
		try (FileInputStream in = new FileInputStream(file)) {
			int read = 0;
			// read may return fewer bytes than asked for, so this loops until the buffer is full
			// or the stream ends. If the stream ends early, the rest of the buffer stays zero.
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void saveFile(byte[] data, String path) {
		File file = new File(path);
		// Missing parent folders are made first so the stream can open. An existing file is
		// overwritten.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
