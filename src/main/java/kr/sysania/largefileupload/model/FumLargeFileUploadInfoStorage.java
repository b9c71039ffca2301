/*
 * Process-wide registry of in-progress uploads keyed by identifier. getInstance creates the single
 * instance lazily under the class lock. Every map method synchronizes on that instance, so
 * creating, checking and removing entries do not interleave. An entry lives from the first get for
 * its identifier until remove is called with it.
 */
package kr.sysania.largefileupload.model;

import java.util.HashMap;

//FileUploadInfoStorage
public class FumLargeFileUploadInfoStorage {
	private static FumLargeFileUploadInfoStorage sInstance;

	// 싱글톤 패턴
	private FumLargeFileUploadInfoStorage() {
	}

	// 동기화 처리 방법
	public static synchronized FumLargeFileUploadInfoStorage getInstance() {
		if (sInstance == null) {
			sInstance = new FumLargeFileUploadInfoStorage();
		}
		return sInstance;
	}

	/**
	 * Plain HashMap; every access goes through this class's synchronized methods.
	 */
	private HashMap<String, FumLargeFileUploadInfo> mMap = new HashMap<String, FumLargeFileUploadInfo>();

	/**
	 * Create if not exists
	 */
	public synchronized FumLargeFileUploadInfo get(int largefileuploadChunkSize, long largefileuploadTotalSize,
			String largefileuploadIdentifier, String largefileuploadFilename, String largefileuploadRelativePath, String largefileuploadFilePath) {
		// A known identifier returns the stored entry unchanged and the other arguments are
		// ignored; only a new identifier creates and stores an entry from them.
		FumLargeFileUploadInfo info = mMap.get(largefileuploadIdentifier);
		if (info == null) {
			info = new FumLargeFileUploadInfo();
			info.largefileuploadChunkSize = largefileuploadChunkSize;
			info.largefileuploadTotalSize = largefileuploadTotalSize;
			info.largefileuploadIdentifier = largefileuploadIdentifier;
			info.largefileuploadFilename = largefileuploadFilename;
			info.largefileuploadRelativePath = largefileuploadRelativePath;
			info.largefileuploadFilePath =largefileuploadFilePath;

			mMap.put(largefileuploadIdentifier, info);
		}
		return info;
	}

	/**
	 * Returns true for an unknown identifier or when the stored total and chunk sizes both equal
	 * the given ones; false means this identifier was registered with different sizes.
	 */
	public synchronized boolean check(String largefileuploadIdentifier, int largefileuploadChunkSize, long largefileuploadTotalSize) {
		FumLargeFileUploadInfo info = mMap.get(largefileuploadIdentifier);
		if (info == null) {
			return true;
		}
		else {
			if (info.largefileuploadTotalSize == largefileuploadTotalSize && info.largefileuploadChunkSize == largefileuploadChunkSize) {
				return true;
			}

			return false;
		}
	}

	public synchronized void remove(FumLargeFileUploadInfo info) {
		// Removes whatever entry is stored under the info's identifier.
		mMap.remove(info.largefileuploadIdentifier);
	}
}
