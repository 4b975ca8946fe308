package alvodor.support;

import javax.crypto.spec.SecretKeySpec;

/**
 * Raw key for the RC4 ("ARCFOUR") frame cipher.
 */
public final class RC4Key extends SecretKeySpec {
	public RC4Key(String algorithm, byte[] key) {
		super(key, algorithm);
	}
}
