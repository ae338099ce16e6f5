/*
 * Encrypts and decrypts strings with AES under a key derived from the key text by keyOf. Each call
 * builds a fresh Cipher, and the two directions share only keyOf and TRANSFORMATION, so text
 * decrypts only with the same key text it was encrypted with. Failures are printed: encrypt then
 * returns null, while decrypt returns an empty string.
 */
package com.evrotia.goscreenlock.theme.scene.getjar;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES over a key of any length (hashed to 128 bits); the cipher text is Base64 text. Text that it
 * did not encrypt with the key decrypts to an empty string.
 */
public final class CipherUtil {

	/**
	 * Both directions must use this one transformation, or the padding check fails and decrypt
	 * returns an empty string.
	 */
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static String encrypt(String text, String key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")),
					Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String decrypt(String text, String key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
			return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)),
					"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static SecretKeySpec keyOf(String key) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(
				key.getBytes("UTF-8"));
		// Only the first 16 of the digest's 32 bytes are used, which gives a 128-bit AES key
		// whatever the length of the key text.
		return new SecretKeySpec(digest, 0, 16, "AES");
	}
}
