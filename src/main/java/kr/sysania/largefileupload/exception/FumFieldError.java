/*
 * Serializable pair of a field name and the message describing what is wrong with that field, as
 * listed by FumBaseException and FumRestError.
 */
package kr.sysania.largefileupload.exception;

import java.io.Serializable;

public class FumFieldError implements Serializable {

    private static final long serialVersionUID = 4310928301452911045L;

    private String field;

    private String message;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
