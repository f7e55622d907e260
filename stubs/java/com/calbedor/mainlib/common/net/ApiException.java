/** Stand-in for the host app's ApiException (com.calbedor.mainlib.common.net): a servant's parse or server-code failure with its code. */
package com.calbedor.mainlib.common.net;

public class ApiException extends Exception {
    /** The code the servants use for a body that is not the JSON they expect. */
    public static final int PARSE_ERROR = -20002;
    private final int mCode;

    public ApiException(int code, String message) {
        this(code, message, null);
    }

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
