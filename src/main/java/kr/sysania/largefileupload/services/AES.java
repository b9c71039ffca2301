package kr.sysania.largefileupload.services;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {

	/**
	 * Decrypts Base64 text with AES (ECB, PKCS5 padding); the 128-bit key is the start of the
	 * SHA-256 digest of the key string, so a key string of any length is accepted.
	 */
	public String decrypt(String data, String key) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		// A new Cipher per call, so separate calls share no cipher state across threads.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// SHA-256 yields 32 bytes; only the first 16 are used, so this is AES-128.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
		// The MIME decoder skips line breaks in the Base64 text. A wrong key usually fails the
		// padding check and throws, but it can instead give garbage text.
		byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(data));
		return new String(plain, StandardCharsets.UTF_8);
	}
}
