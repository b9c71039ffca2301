/*
 * Reads the default upload directory once, at class initialization, from
 * largefileupload.properties on the context class loader.
 */
package kr.sysania.largefileupload.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FumConfig {

	public static String DEFAULT_UPLOAD_DIR;

	static {
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		InputStream input = classLoader.getResourceAsStream("largefileupload.properties");
		Properties properties = new Properties();

		try {
			properties.load(input);
			// A missing key gives an empty string; an IOException while loading leaves the field
			// null.
			DEFAULT_UPLOAD_DIR = properties.getProperty("path.default.uploaddir", "");
		} catch (IOException e) {
			properties = null;
		}
	}

}
