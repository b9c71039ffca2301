/*
 * Contract pairing an error category code with a message key, accepted by the upload exception
 * constructors.
 */
package kr.sysania.largefileupload.exception;

public interface FumErrorCodeEnum {
  String getErrorCode();

  String getMessageCode();
}
