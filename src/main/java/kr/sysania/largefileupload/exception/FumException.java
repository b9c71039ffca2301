/*
 * Raises an upload error carrying an error-code constant and, in the second constructor, a list of
 * field errors, both passed to setters inherited from FumBaseException.
 */
package kr.sysania.largefileupload.exception;

import java.util.List;

public class FumException extends FumBaseException  {

    private static final long serialVersionUID = 8823356956725033191L;

    public FumException(FumErrorCodeEnum errorCodeEnum) {
        setErrorCode(errorCodeEnum);
    }

    public FumException(FumErrorCodeEnum errorCodeEnum, List<FumFieldError> fieldErrors) {
        setErrorCode(errorCodeEnum);
        setFieldErrors(fieldErrors);
    }

}
