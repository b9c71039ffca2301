/*
 * Adapts the generic callback so users implement only done, which receives the upload info and any
 * exception.
 */
package kr.sysania.largefileupload.backgroundexc;

import kr.sysania.largefileupload.exception.FumException;
import kr.sysania.largefileupload.model.FumLargeFileUploadInfo;

public abstract class FumZipCallback extends FumCallback<Void> {

	/**
	 * Override this function with your desired callback.
	 */
	public abstract void done(FumLargeFileUploadInfo largeFileUploadInfo, FumException exception);

	@Override
	void internalDone(Void t, FumLargeFileUploadInfo largeFileUploadInfo, FumException exception) {
		// The Void data argument is dropped; internalDone simply forwards to the user's done.
		done(largeFileUploadInfo, exception);
	}
}
