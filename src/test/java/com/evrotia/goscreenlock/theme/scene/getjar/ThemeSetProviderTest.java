/*
 * Checks the values ThemeSetProvider stores. These are the background index with its change
 * listeners, the first-in flag, and the rule that an insert through the content resolver skips
 * empty values. The listener list is static, so the first test clears it before adding its own
 * listener.
 */
package com.evrotia.goscreenlock.theme.scene.getjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeSetProviderTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void backgroundIndexIsStoredAndListenersHearTheChange() {
		// A one-element array lets the anonymous listener raise a count that the test can read.
		final int[] calls = { 0 };
		ThemeSetProvider.clearListeners();
		ThemeSetProvider.addListener(new BackgroundChangeListener() {
			@Override
			public void onBackgroundChanged() {
				calls[0]++;
			}
		});
		// The index is set to 2 twice but must notify only once: the second call repeats the
		// stored value.
		ThemeSetProvider.setBackgroundIndex(context, 2);
		ThemeSetProvider.setBackgroundIndex(context, 2);
		assertEquals(2, ThemeSetProvider.getBackgroundIndex(context));
		assertEquals(1, calls[0]);
	}

	@Test
	public void firstInHoldsUntilMarkedShown() {
		// Fresh application state starts with first-in true. Marking it shown makes later reads
		// false.
		assertTrue(ThemeSetProvider.isFirstIn(context));
		ThemeSetProvider.markFirstInShown(context);
		assertFalse(ThemeSetProvider.isFirstIn(context));
	}

	@Test
	public void emptyValuesAreIgnored() {
		ThemeSetProvider.setBackgroundIndex(context, 3);
		ContentValues values = new ContentValues();
		// The empty style is ignored, so the column keeps the "3" written by setBackgroundIndex.
		// The non-empty show_weather value is stored as given.
		values.put("style", "");
		values.put("show_weather", "false");
		context.getContentResolver().insert(ThemeSetProvider.contentUri, values);
		Cursor cursor = context.getContentResolver().query(
				ThemeSetProvider.contentUri, null, null, null, null);
		cursor.moveToFirst();
		assertEquals("3", cursor.getString(cursor.getColumnIndex("style")));
		assertEquals("false", cursor.getString(cursor.getColumnIndex("show_weather")));
		cursor.close();
	}
}
