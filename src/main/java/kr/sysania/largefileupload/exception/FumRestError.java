/*
 * Error body built by FumBaseException.transformToRestError: error code, message code, message and
 * field errors, set once in the constructor and exposed only through getters. The controller tests
 * read errorCode and messageCode from its JSON form.
 */
package kr.sysania.largefileupload.exception;

import java.util.List;

public class FumRestError {

    private String errorCode;

    private String messageCode;

    private String message;

    private List<FumFieldError> fieldErrors;

    public FumRestError(String errorCode, String messageCode, String message, List<FumFieldError> fieldErrors) {
        this.errorCode = errorCode;
        this.messageCode = messageCode;
        this.message = message;
        this.fieldErrors = fieldErrors;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public String getMessage() {
        return message;
    }

    public List<FumFieldError> getFieldErrors() {
        return fieldErrors;
    }
}
