/*
 * Tracks one chunked upload: its declared chunk size, total size, identifier, names and temporary
 * file path, plus the set of chunk numbers received so far. Chunk numbers are 1-based and compared
 * by value, so a re-sent chunk counts once. vaild checks the request fields, the two finishing
 * methods compare received chunks against the expected count, and saveFile moves the temporary
 * file into the configured upload directory under the name from getPathFile.
 */
package kr.sysania.largefileupload.model;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import kr.sysania.largefileupload.common.FumHttpUtils;
import kr.sysania.largefileupload.common.FumUtils;
import kr.sysania.largefileupload.config.FumConfig;
import kr.sysania.largefileupload.exception.FumErrorCodeEnumImpl;
import kr.sysania.largefileupload.exception.FumException;

import org.apache.commons.io.FileUtils;

//file Upload Info
public class FumLargeFileUploadInfo {
	public int largefileuploadChunkSize;
	public long largefileuploadTotalSize;
	public String largefileuploadIdentifier;
	public String largefileuploadFilename;
	public String largefileuploadRelativePath;
	private String fn;    //random 파일명을 발생
	
	/**
	 * Synchronized so adds and lookups from different threads do not corrupt the set.
	 */
	public Set<LargeFileUploadChunkNumber> uploadedChunks = Collections.synchronizedSet(new HashSet<LargeFileUploadChunkNumber>());
	public String largefileuploadFilePath;
	private FumFile model = new FumFile();
	



	public FumFile getModel() {
		return model;
	}

	public void setModel(FumFile model) {
		this.model = model;
	}

	public static class LargeFileUploadChunkNumber {
		public int number;

		public LargeFileUploadChunkNumber(int number) {
			this.number = number;
		}

		/**
		 * Equality and hash both use number alone, so a new instance built only for lookup matches
		 * the stored one.
		 */
		@Override
		public boolean equals(Object obj) {
			return obj instanceof LargeFileUploadChunkNumber ? ((LargeFileUploadChunkNumber) obj).number == this.number
					: false;
		}

		@Override
		public int hashCode() {
			return this.number;
		}
	}

	/**
	 * Check if request is valid
	 */
	public boolean vaild() {
		// A total size of zero is allowed; the chunk size must be positive, which the division in
		// the finishing checks relies on.
		if (this.largefileuploadChunkSize <= 0 || this.largefileuploadTotalSize < 0
				|| FumHttpUtils.isEmpty(this.largefileuploadIdentifier) || FumHttpUtils.isEmpty(this.largefileuploadFilename)
				|| FumHttpUtils.isEmpty(this.largefileuploadRelativePath)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Check if all LargeFileUploadinfo upload are completed
	 */
	public boolean checkIfUploadFinished() {
		// Expected chunk count is total size divided by chunk size, rounded up: 10,485,760 bytes
		// in 1,048,576-byte chunks gives 10, and one more byte gives 11. A total of 0 gives 0 and
		// returns true.
		int count = (int) Math.ceil(((double) this.largefileuploadTotalSize / (double) this.largefileuploadChunkSize));
		// Fewer entries than expected is an early reject; the loop is still needed because the set
		// may hold numbers outside 1..count.
		if (this.uploadedChunks.size() < count) {
			return false;
		}
		for (int i = 1; i <= count; i++) {
			if (!this.uploadedChunks.contains(new LargeFileUploadChunkNumber(i))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Get the chunk numbers not yet uploaded, or null if there are none
	 */
	public String getIfUploadFinished() {
		// Builds a comma-separated list of missing numbers: with 4 chunks expected and {1,3}
		// received it returns "2, 4".
		String result = "";
		int count = (int) Math.ceil(((double) this.largefileuploadTotalSize / (double) this.largefileuploadChunkSize));
		for (int i = 1; i <= count; i++) {
			if (!this.uploadedChunks.contains(new LargeFileUploadChunkNumber(i))) {
				if (result.equals("")) {
					result = result + i;
				} else {
					result = result + ", " + i;
				}
				
			}
		}
		
		if (result.equals("")) {
			return null;
		} else {
			return result;
		}
	}

	/**
	 * 원본파일을 rename하여 upload 디렉토리로 이동시처리
	 * 업로드경로와 확장명만  필요
	 */
	public void saveFile() {
		//변경된 파일명과 파일경로 변경후 파일을 업로드경로로 이동 .
		String base_dir = FumConfig.DEFAULT_UPLOAD_DIR;
		try {
			File file = new File(this.largefileuploadFilePath);
			// The target name comes from getPathFile, which caches its generated part so later
			// calls give the same name.
			String path = base_dir + File.separator + getPathFile();
			File newFile = new File(path);
			FileUtils.moveFile(file, newFile);
		} catch(Exception e) {
			// Any failure, including a missing source file, is printed and rethrown as
			// RENAME_ERROR.
			e.printStackTrace();
			throw new FumException(FumErrorCodeEnumImpl.RENAME_ERROR);
		}
	}

	/**
	 * fn , ext 활용  file명 설정
	 */

	public String getPathFile() {
		
		// With no dot, pos is -1 and the whole name becomes the extension: "README" yields
		// ".README", while "clip.mp4" yields ".mp4".
		int pos = this.largefileuploadFilename.lastIndexOf(".");
		String extension = '.' + this.largefileuploadFilename.substring(pos + 1, this.largefileuploadFilename.length());

		// Generated once and kept, so repeated calls return the same file name.
		if (this.fn == null) {
			this.fn     = FumUtils.generateTempKey(extension);
		} 

		return this.fn + extension;
	}
	
}
