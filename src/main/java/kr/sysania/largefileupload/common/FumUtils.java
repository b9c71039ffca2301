/*
 * Static helpers shared by the upload code: unique temp-file keys under the configured upload
 * directory, single-entry zipping, readable size and duration text, MIME checks by file name, and
 * Jackson conversion between JSON and FumFile records. Most methods are stateless; the two
 * DecimalFormat fields are shared across calls.
 */
package kr.sysania.largefileupload.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.activation.MimetypesFileTypeMap;

import kr.sysania.largefileupload.config.FumConfig;
import kr.sysania.largefileupload.model.FumFile;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;

public class FumUtils {

	private static final DecimalFormat df0 = new DecimalFormat("#");
	private static final DecimalFormat df1 = new DecimalFormat("#.#");

	public static String generateTempKey(String extension) {
		// The random part is 0 to 9999, which fits exactly in the four decimal digits freed by the
		// multiply below.
		return generateTempKey(extension, (new Random()).nextInt(10000));
	}

	public static String generateTempKey(String extension, int value) {
		// Millis times 10000 plus value gives distinct keys for distinct values in the same
		// millisecond; e.g. millis 1000 and value 42 give 10000042, hex 9896aa.
		String resultKey = Long.toHexString((Calendar.getInstance().getTimeInMillis() * 10000L) + value);

		File newFile = new File(FumConfig.DEFAULT_UPLOAD_DIR + File.separator + resultKey + extension);
		// If a file with this key and extension already exists, it retries with a new random value
		// until an unused name is found.
		if (newFile.exists()) {
			return generateTempKey(extension, (new Random()).nextInt(10000));
		}

		return resultKey;
	}

	/**
	 * Writes the input file as one entry named entry into a new zip at pathFileOutput, returning
	 * that output path.
	 */
	public static String doZippingFile(String pathFileInput, String pathFileOutput, String entry) throws IOException {
		byte[] buffer = new byte[1024];
		FileOutputStream fos = new FileOutputStream(pathFileOutput);
		ZipOutputStream zos = new ZipOutputStream(fos);
		ZipEntry ze = new ZipEntry(entry);
		zos.putNextEntry(ze);
		FileInputStream in = new FileInputStream(pathFileInput);
		int len;
		// read returns -1 at end of stream, which ends the loop.
		while ((len = in.read(buffer)) > 0) {
			zos.write(buffer, 0, len);
		}
		in.close();
		zos.closeEntry();
		zos.close();
		return pathFileOutput;
	}

	/**
	 * Uses 1024-based steps; KB has no decimals, MB and GB one, e.g. 1536 bytes gives 1.5, which
	 * "#" rounds to "2 KB".
	 */
	public static String formatSize(Long size) {
		if (null == size) {
			return "";
		} else if (size < 1024) {
			return size + " bytes";
		} else if (size < 1024 * 1024) {
			return df0.format(size / 1024.0) + " KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df1.format(size / 1024.0 / 1024) + " MB";
		} else {
			return df1.format(size / 1024.0 / 1024 / 1024) + " GB";
		}
	}

	/**
	 * Takes milliseconds; e.g. 90000 is at least 60000, so it becomes 90000/60/1000 = 1.5, giving
	 * "1.5 Minutes".
	 */
	public static String formatTimeSize(Long size) {
		if (null == size) {
			return "";
		} else if (size < 1000) {
			return size + " mini seconds";
		} else if (size < 1000 * 60) {
			return df0.format(size / 1000.0) + " seconds";
		} else if (size < 1000 * 60 * 60) {
			return df1.format(size / 60.0 / 1000) + " Minutes";
		} else {
			return df1.format(size / 60.0 / 60.0 / 1000) + "  Hours";
		}
	}

	/**
	 * The type is judged only from the file name's extension, and the file need not exist; the
	 * part before the slash is compared.
	 */
	public static boolean isImage(String filepath) {
		File f = new File(filepath);
		MimetypesFileTypeMap mft = new MimetypesFileTypeMap();
		String mimetype = mft.getContentType(f);
		String type = mimetype.split("/")[0];
		if (type.equals("image")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isVideo(String filepath) {
		File f = new File(filepath);
		MimetypesFileTypeMap mft = new MimetypesFileTypeMap();
		String mimetype = mft.getContentType(f);
		String type = mimetype.split("/")[0];
		if (type.equals("video")) {
			return true;
		} else {
			return false;
		}
	}

	public static String getContentType(String filepath) {
		File f = new File(filepath);
		MimetypesFileTypeMap mft = new MimetypesFileTypeMap();
		return mft.getContentType(f);
	}

	/**
	 * Waits 24 hours, then deletes the file if it still exists; an interrupt during the wait ends
	 * the thread without deleting.
	 */
	static class CleanTempFile extends Thread {
		String tempFile;

		public CleanTempFile(String tempFile) {
			this.tempFile = tempFile;
		}

		public void run() {
			try {
				Thread.currentThread().sleep(1000 * 60 * 60 * 24);
				File file = new File(this.getTempFile());
				if (file.exists()) {
					file.delete();
				}
			} catch (InterruptedException e) {
				Thread.currentThread().checkAccess();
			}
		}

		public String getTempFile() {
			return tempFile;
		}

		public void setTempFile(String tempFile) {
			this.tempFile = tempFile;
		}

	}

	public static Date getCurrentDate() {
		return Calendar.getInstance().getTime();
	}

	/**
	 * Parse failures return null rather than throwing.
	 */
	public static List<FumFile> getJsontoFumFile(String jsonArray) {
		ObjectMapper mapper = new ObjectMapper();

		List<FumFile> retObj = null;
		try {
			retObj = mapper.readValue(jsonArray, TypeFactory.defaultInstance().constructCollectionType(List.class, FumFile.class));
		} catch (IOException e) {
			retObj = null;
		}

		return retObj;

	}

	public static String getFumFiletoJson(Object fumFile) {

		// The casts do not change the object; a value that is neither a List nor a FumFile makes
		// the cast throw ClassCastException.
		if (fumFile instanceof java.util.List<?>) {
			fumFile = (List<FumFile>) fumFile;
		} else {
			fumFile = (FumFile) fumFile;
		}

		String json = null;

		try {
			ObjectMapper mapper = new ObjectMapper();

			// Serialization failures give a null result.
			json = mapper.writeValueAsString(fumFile);

		} catch (IOException e) {
			json = null;
		}

		return json;
	}
}
