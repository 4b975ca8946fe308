package alvodor.crypto;

import java.util.Arrays;
import java.util.Base64;

/**
 * Text form of binary values (stored password, launcher key): Base64.
 */
public final class Codec {
	/** Returns the bytes, or an empty array when the text is empty or not Base64. */
	public static byte[] decode(String text) {
		try {
			return Base64.getDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			return new byte[0];
		}
	}

	public static byte[] encode(byte[] data, int length) {
		return Base64.getEncoder().encode(Arrays.copyOf(data, length));
	}
}
