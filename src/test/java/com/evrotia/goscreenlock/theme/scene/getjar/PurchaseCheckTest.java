/*
 * Checks the purchase gates. GetjarManager's licence file must match its own id and format.
 * PurchaseStore must report a theme as unpaid. CipherUtil must round-trip text for keys of any
 * length. External storage is reported as mounted, so the licence file can be written and read.
 */
package com.evrotia.goscreenlock.theme.scene.getjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseCheckTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void licenceIsRefusedWithoutAFileForAnotherIdAndForForeignText() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GetjarManager mine = new GetjarManager(context, new Handler(), "mine", null, null, false);
		// No licence file has been saved yet, so verification fails.
		assertFalse(mine.isPurchaseVerified(context));
		// This licence was saved by a manager with the id "other", so it must not verify for
		// "mine".
		new GetjarManager(context, new Handler(), "other", null, null, false)
				.saveVerification(context);
		assertFalse(mine.isPurchaseVerified(context));
		// Replaces the licence file with bytes that are not in the saved format. Verification must
		// still refuse.
		FileUtil.saveFile("not a licence".getBytes(),
				GetjarManager.getLicenseFilePath(GetjarManager.licenseFileName));
		assertFalse(mine.isPurchaseVerified(context));
	}

	@Test
	public void themeIsUnpaidWhileTheLauncherIsAbsent() {
		assertFalse(new PurchaseStore(context).isThemePaid("com.example.theme"));
	}

	@Test
	public void cipherRoundTripsForKeysOfAnyLength() {
		for (String key : new String[] { "CIPHER_KEY_PLACEHOLDER", "YOUR_16_CHAR_KEY", "p1" }) {
			// Each key must change the text, give the same result on a second call, and decrypt
			// back exactly, including the two-character key.
			String secret = CipherUtil.encrypt("pid||zh_cn||pkg||0", key);
			assertNotEquals("pid||zh_cn||pkg||0", secret);
			assertEquals(secret, CipherUtil.encrypt("pid||zh_cn||pkg||0", key));
			assertEquals("pid||zh_cn||pkg||0", CipherUtil.decrypt(secret, key));
		}
	}
}
