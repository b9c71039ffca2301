/*
 * Packs the given FumFiles into one zip with a generated name in the upload directory and returns
 * that name relative to the directory. Each file's filePath is resolved under the directory, and
 * the file is skipped if its canonical path leaves it. Entries are named by fileName. On an
 * IOException the partial zip is deleted and a SAVE_ERROR FumException is thrown.
 */
package kr.sysania.largefileupload.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kr.sysania.largefileupload.config.FumConfig;
import kr.sysania.largefileupload.exception.FumErrorCodeEnumImpl;
import kr.sysania.largefileupload.exception.FumException;
import kr.sysania.largefileupload.model.FumFile;

import org.apache.commons.io.FileUtils;

public class FumZipfile {

	/* 파일들을 upload 디렉토리의 zip 하나로 묶고(항목명은 fileName), upload 디렉토리 기준 zip 경로를 돌려준다 */
	public static String doZipFiles(List<FumFile> files) throws FumException {
		String base_dir = FumConfig.DEFAULT_UPLOAD_DIR;
		String zipName = FumUtils.generateTempKey(".zip") + ".zip";
		File zipFile = new File(base_dir + File.separator + zipName);
		try {
			// The trailing separator makes the prefix check strict, so a sibling such as upload2/x
			// does not pass for base upload.
			String base = new File(base_dir).getCanonicalPath() + File.separator;
			ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
			try {
				for (FumFile fumFile : files) {
					// upload 디렉토리 밖의 경로는 무시한다
					File file = new File(base_dir + File.separator + fumFile.getFilePath());
					if (!file.getCanonicalPath().startsWith(base)) {
						continue;
					}
					zos.putNextEntry(new ZipEntry(fumFile.getFileName()));
					FileUtils.copyFile(file, zos);
					zos.closeEntry();
				}
			} finally {
				// Closing in finally releases the zip even when a copy fails, before the catch
				// tries to delete it.
				zos.close();
			}
		} catch (IOException e) {
			zipFile.delete();
			throw new FumException(FumErrorCodeEnumImpl.SAVE_ERROR);
		}
		return zipName;
	}
}
