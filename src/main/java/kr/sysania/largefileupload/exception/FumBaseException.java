/*
 * Unchecked exception carrying an error-code enum and optional field errors. transformToRestError
 * copies the enum's error and message codes, the given message and the field errors into a
 * FumRestError, ignoring the locale; errorCode must be set before it is called.
 */
package kr.sysania.largefileupload.exception;

import java.util.List;
import java.util.Locale;

public class FumBaseException extends RuntimeException {

    private static final long serialVersionUID = -2153170125462373093L;

    private FumErrorCodeEnum errorCode;

    private List<FumFieldError> fieldErrors;

    public FumErrorCodeEnum getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(FumErrorCodeEnum errorCode) {
        this.errorCode = errorCode;
    }

    public List<FumFieldError> getFieldErrors() {
        return fieldErrors;
    }

    public void setFieldErrors(List<FumFieldError> fieldErrors) {
        this.fieldErrors = fieldErrors;
    }

    public FumRestError transformToRestError(Locale locale, String message) {
        return new FumRestError(errorCode.getErrorCode(), errorCode.getMessageCode(), message, fieldErrors);
    }
}
