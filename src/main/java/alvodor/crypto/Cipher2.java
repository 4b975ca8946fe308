package alvodor.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Block cipher for the stored password, the launcher key and the exported
 * config files: AES with the 32-byte key, CBC (mode 2) or ECB, PKCS5 padding.
 */
public final class Cipher2 {
	private SecretKeySpec key;
	private IvParameterSpec iv;
	private String transformation;

	/**
	 * @param type 1 = AES
	 * @param keyBytes 32 key bytes
	 * @param mode 2 = CBC, else ECB
	 * @param ivBytes the CBC vector, or null for zeros
	 */
	public final void init(int type, byte[] keyBytes, int mode, byte[] ivBytes) {
		key = new SecretKeySpec(keyBytes, 0, 32, "AES");
		iv = (mode == 2) ? new IvParameterSpec(ivBytes != null ? ivBytes : new byte[16]) : null;
		transformation = (mode == 2) ? "AES/CBC/PKCS5Padding" : "AES/ECB/PKCS5Padding";
	}

	/** Returns the length written to out (up to 16 bytes more than len), or -1. */
	public final int encrypt(byte[] in, int len, byte[] out) {
		return run(Cipher.ENCRYPT_MODE, in, len, out);
	}

	/** Returns the length written to out, or -1. */
	public final int decrypt(byte[] in, int len, byte[] out) {
		return run(Cipher.DECRYPT_MODE, in, len, out);
	}

	private int run(int direction, byte[] in, int len, byte[] out) {
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(direction, key, iv);
			return cipher.doFinal(in, 0, len, out, 0);
		} catch (GeneralSecurityException e) {
			return -1;
		}
	}
}
