package alvodor;

import java.security.SecureRandom;
import java.util.Random;

import alvodor.crypto.Cipher2;

public final class CipherUtil {
	private static Random random = new SecureRandom();

	static long sum(byte[] arr, int ofs, int len) {
		long s = 0L;
		int i = len;
		int pos = ofs;

		while (i > 0) {
			s += arr[pos++] & 255;
			--i;
		}

		return s;
	}

	// Layout: "DeviceID=" + serial + 0, start index (4 bytes), 1024 random bytes
	// from which the 32 key bytes are picked, then the encrypted payload.
	static long encodeHeader(byte[] dst, int dstLen, byte[] out, int ofs, byte[] key) {
		int pos = ofs;
		String prefix = "DeviceID=";
		int prefixLen = prefix.length();
		CommonUtils.copyStringBytes(prefix, out, pos, prefixLen);
		pos += prefixLen;
		String serial = AppConfig.serialNumber;
		int serialLen = serial.length();
		CommonUtils.copyStringBytes(serial, out, pos, serialLen);
		pos += serialLen;
		out[pos++] = 0;
		int init = random.nextInt(1024);
		init = (init + 1) % 1024;
		CommonUtils.writeInt(out, pos, init);
		pos += 4;
		byte[] pool = new byte[1024];
		byte[] keyBytes = new byte[32];
		for (int i = 0; i < 1024; ++i) {
			short j = (short) (random.nextInt() + 1);
			pool[i] = (byte) j;
		}

		int indx = init;
		for (int i = 0; i < 32; ++i) {
			int j = pool[indx];
			keyBytes[i] = (byte) j;
			indx = (indx + (j & 255) + 1) % 1024;
		}

		System.arraycopy(pool, 0, out, pos, 1024);
		pos += 1024;
		if (key != null && key.length > 0) {
			for (int i = 0; i < key.length; ++i) {
				int keyByte = keyBytes[i] & 255;
				keyBytes[i] = (byte) (key[i] & 255 ^ keyByte);
			}
		}

		Cipher2 cipher;
		(cipher = new Cipher2()).init(1, keyBytes, 2, null);
		byte[] encrypted = new byte[dstLen + 32];
		int encLen = cipher.encrypt(dst, dstLen, encrypted);
		System.arraycopy(encrypted, 0, out, pos, encLen);
		return pos + encLen;
	}

	static int decodeHeader(byte[] src, int srcLen, byte[] out, byte[] key) {
		byte[] serial = AppConfig.serialNumber.getBytes();
		int pos = "DeviceID=".length();
		if (!CommonUtils.regionEquals(src, pos, serial, 0, serial.length)) {
			return -1;
		}
		pos += serial.length;
		pos++;
		int init = CommonUtils.readInt(src, pos);
		pos += 4;
		byte[] keyBytes = new byte[32];
		if (init < 0 || init > 1024) {
			return -1;
		}

		int indx = init;
		for (int i = 0; i < 32; ++i) {
			keyBytes[i] = src[indx + pos];
			indx = (indx + (keyBytes[i] & 255) + 1) % 1024;
		}

		pos += 1024;
		if (key != null && key.length > 0) {
			for (int i = 0; i < key.length; ++i) {
				int keyByte = keyBytes[i] & 255;
				keyBytes[i] = (byte) (key[i] & 255 ^ keyByte);
			}
		}

		Cipher2 cipher;
		(cipher = new Cipher2()).init(1, keyBytes, 2, null);
		byte[] srcData = new byte[srcLen];
		int length = srcLen - pos;
		System.arraycopy(src, pos, srcData, 0, length);
		return cipher.decrypt(srcData, length, out);
	}
}
