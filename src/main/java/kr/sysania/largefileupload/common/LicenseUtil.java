/*
 * Rebuilds a FumLicense from an encrypted string: AES-decrypt with the class key, Base64-decode,
 * then read a serialized Java object.
 */
package kr.sysania.largefileupload.common;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import kr.sysania.largefileupload.model.FumLicense;
import kr.sysania.largefileupload.services.AES;

import java.util.Base64;

public class LicenseUtil {

	private static final String AES_KEY = "AES_KEY_PLACEHOLDER";

	private static FumLicense convertStringToFumLicense(String data) throws IOException, ClassNotFoundException {

		// The MIME decoder skips line breaks and other characters outside the Base64 alphabet.
		byte[] byteArray = Base64.getMimeDecoder().decode(data);

		ByteArrayInputStream bis = new ByteArrayInputStream(byteArray);
		ObjectInputStream in = new ObjectInputStream(bis);

		return (FumLicense) in.readObject();
	}

	public static FumLicense decryptFumLicense(String data) throws Exception {

		String str = new AES().decrypt(data, AES_KEY);

		return convertStringToFumLicense(str);
	}

}
