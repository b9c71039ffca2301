/*
 * Enumerates the concrete error constants, each pairing a category code with a message key.
 * Several constants share a category code: three use "UNKNOWN_ERROR" and five use
 * "BUSINESS_ERROR". Because of that, the static block builds a code-to-constant map that keeps
 * only the first constant declared for each code. get resolves codes through that map.
 */
package kr.sysania.largefileupload.exception;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * 실제 코드값에 대한 상수를 가진다
 * 에러코드는 bus 관련인지 시스템 에러인지 등이나, 새부적인것은 필요시 구분
 */
public enum FumErrorCodeEnumImpl implements FumErrorCodeEnum {
    UNKNOWN_ERROR("UNKNOWN_ERROR", "unknown_error")
    , INVALID_PARAMS("INVALID_PARAMS", "invalid_params")
    , FORM_VALIDATE_ERROR("FORM_VALIDATE_ERROR", "form_validate_error")
    , MAP_TO_MODEL_ERROR("UNKNOWN_ERROR", "map_to_model_error")
    , PERMISSION_ERROR("UNKNOWN_ERROR", "permission_error")
    , LICENSE_ERROR("BUSINESS_ERROR", "license error")
    , SAVE_ERROR("BUSINESS_ERROR", "dms.common.message.content.save_error")
    , DELETE_ERROR("BUSINESS_ERROR", "dms.common.message.content.delete_error")
    , FILE_NOT_FOUND_ERROR("BUSINESS_ERROR", "file_not_found_error")
    , RENAME_ERROR("BUSINESS_ERROR", "file rename error")
    ;

    /**
     * Keyed by category code, not by constant name, and filled once during class initialisation.
     */
    private static final Map<String, FumErrorCodeEnumImpl> lookup = new HashMap<String, FumErrorCodeEnumImpl>();

    private String errorCode;

    private String messageCode;



    static {
        for (FumErrorCodeEnumImpl e : EnumSet.allOf(FumErrorCodeEnumImpl.class)) {
            // The containsKey guard keeps the first declared constant per code; for example
            // "BUSINESS_ERROR" maps to LICENSE_ERROR, not to SAVE_ERROR or any later constant.
            if (!lookup.containsKey(e.getErrorCode())) {
                lookup.put(e.getErrorCode(), e);
            }
        }
    }

    private FumErrorCodeEnumImpl(String errorCode, String messageCode) {
        this.errorCode = errorCode;
        this.messageCode = messageCode;
    }

    @Override
    public String getErrorCode() {
        return this.errorCode;
    }

    /**
     * Returns the first-declared constant for the category code, or null when the code is not a
     * key in the map.
     */
    public static FumErrorCodeEnumImpl get(String errorCode) {
        return lookup.get(errorCode);
    }

    /**
     * Changes the code on the shared constant for every holder of it; the lookup map was built at
     * class load and is not rebuilt, so get still resolves by the codes given in the declarations.
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getMessageCode() {
        return messageCode;
    }
}
