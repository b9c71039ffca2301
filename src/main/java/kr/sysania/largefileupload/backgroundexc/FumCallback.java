/*
 * Base for completion callbacks that receive upload info and a possible exception; the abstract
 * hook is package-private, so only classes in this package can implement it.
 */
package kr.sysania.largefileupload.backgroundexc;

import kr.sysania.largefileupload.exception.FumException;
import kr.sysania.largefileupload.model.FumLargeFileUploadInfo;

public abstract class FumCallback<T> {
    /**
     * Override this function with your desired callback.
     */
    abstract void internalDone(Void data, FumLargeFileUploadInfo largeFileUploadInfo, FumException exception);
}
