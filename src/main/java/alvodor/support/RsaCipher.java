package alvodor.support;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA encryption with the device's public key, which wraps the session's RC4 key.
 */
public final class RsaCipher {
	public final Cipher cipher;

	public RsaCipher(RSAPublicKey key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
	}

	/** The device sends its key X.509 (SubjectPublicKeyInfo) encoded. */
	public static RSAPublicKey parsePublicKey(byte[] blob) throws NoSuchAlgorithmException, InvalidKeyException {
		try {
			return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(blob));
		} catch (InvalidKeySpecException e) {
			throw new InvalidKeyException(e);
		}
	}
}
