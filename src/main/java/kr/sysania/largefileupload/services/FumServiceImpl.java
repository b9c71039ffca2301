/*
 * File-service singleton for the upload module, created lazily by getInstance behind a private
 * constructor. It deletes uploaded files named by relative paths while refusing any path that
 * resolves outside the upload directory. It also packs files into one zip through FumZipfile,
 * reads the user id from the HTTP session and checks a license key's validity window.
 */
package kr.sysania.largefileupload.services;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import kr.sysania.largefileupload.common.FumZipfile;
import kr.sysania.largefileupload.common.LicenseUtil;
import kr.sysania.largefileupload.config.FumConfig;
import kr.sysania.largefileupload.exception.FumErrorCodeEnumImpl;
import kr.sysania.largefileupload.exception.FumException;
import kr.sysania.largefileupload.model.FumFile;

import org.apache.commons.lang3.StringUtils;

public class FumServiceImpl implements IFumService {
	private static String lastTime;
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

	private FumServiceImpl() {
	}

	private static FumServiceImpl instance;

	public static FumServiceImpl getInstance() {
		if (instance == null)
			instance = new FumServiceImpl();
		return instance;
	}

	@Override
	public List<FumFile> getFiles(Map search) throws FumException {
		return null;
	}

	@Override
	public void insertFile(FumFile prm) throws FumException {

	}

	@Override
	public void updateZipPath(FumFile prm) throws FumException {

	}

	@Override
	public int deleteFiles(Map para) throws FumException {
		// filePaths is a comma-separated list of paths relative to the upload directory;
		// StringTokenizer drops empty tokens, so "a.bin,,b/c.bin" yields two entries.
		String filePaths = (String) para.get("filePaths");

		StringTokenizer filePathTk = new StringTokenizer(filePaths, ",");

		int deletedCount = 0;
		while (filePathTk.hasMoreTokens()) {
			String filePath = filePathTk.nextToken();
			String path = FumConfig.DEFAULT_UPLOAD_DIR + File.separator + filePath;
			File file = new File(path);

			if (isInsideUploadDir(file) && file.exists()) {

				try {
					// Opening the file read-write and closing it at once checks that it can be
					// opened for writing before the delete; if either step throws, the running
					// count is reset to 0 and the loop goes on.
					RandomAccessFile raf = new RandomAccessFile(file, "rw");
					raf.close();
					if (file.delete()) {
						deletedCount++;
					}
				} catch (FileNotFoundException e) {
					deletedCount = 0;
				} catch (IOException e) {
					deletedCount = 0;
				}

			}
		}

		return deletedCount;
	}

	private static boolean isInsideUploadDir(File file) {
		try {
			// Canonical paths resolve "..", so with base /data/upload/ the entry "../x" maps to
			// /data/x and is rejected. The appended separator stops a sibling like /data/upload2
			// from matching, and an I/O error counts as outside.
			String base = new File(FumConfig.DEFAULT_UPLOAD_DIR + File.separator).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base += File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public FumFile zipFiles(List<FumFile> files) throws FumException {
		// The list must hold at least one file, since the first supplies the context and
		// controller paths; the zip path from FumZipfile then serves as path, name and unique
		// identifier.
		FumFile zipFile = new FumFile();
		zipFile.setContextPath(files.get(0).getContextPath());
		zipFile.setBaseControllerPath(files.get(0).getBaseControllerPath());

		String filePath = FumZipfile.doZipFiles(files);

		zipFile.setFilePath(filePath);
		zipFile.setFileName(filePath);
		zipFile.setUniqueIdentifier(filePath);

		return zipFile;
	}

	@Override
	public FumFile getFileById(String prm) throws FumException {
		return null;
	}

	

	@Override
	public String getCurrentUserId(HttpServletRequest request) {
		String userId = (String) request.getSession().getAttribute("CRU");
		// A null or empty CRU attribute is replaced by a fixed message string, so callers never
		// receive null here.
		if (StringUtils.isEmpty(userId)) {
			userId = "Session CRU is null";
		}
		return userId;
	}

	@Override
	public FumFile getFile(Map search) throws FumException {
		return null;
	}

	@Override
	public void validateLicense(String licenseKey) throws FumException {
		if (licenseKey == null)
			throw new FumException(FumErrorCodeEnumImpl.LICENSE_ERROR);
		Calendar ca = Calendar.getInstance();

		try {
			// A key passes only when its end date is after now and its start date is before now;
			// any exception, including the one thrown here, leaves as LICENSE_ERROR.
			if (!LicenseUtil.decryptFumLicense(licenseKey).getToDate().after(ca.getTime())
					|| !LicenseUtil.decryptFumLicense(licenseKey).getFromDate().before(ca.getTime()))
				throw new FumException(FumErrorCodeEnumImpl.LICENSE_ERROR);

		} catch (Exception e) {
			throw new FumException(FumErrorCodeEnumImpl.LICENSE_ERROR);
		}

	}

}
