/** Stand-in for the host app's AHError (com.calbedor.net.error): why a request failed, handed to ResponseListener.onFailure. */
package com.calbedor.net.error;

public class AHError {
    public int errorcode;
    public String errorMsg = "";
    public EErrorType errorType = EErrorType.NET_UNKNOWN_ERROR;
    /** The URL of the failed request. */
    public String errorFrom = "";

    public AHError() {
    }

    public AHError(EErrorType type, int code, String msg) {
        errorType = type;
        errorcode = code;
        errorMsg = msg == null ? "" : msg;
    }

    @Override
    public String toString() {
        return "AHError{" + errorType + ", " + errorcode + ", " + errorMsg + ", " + errorFrom + "}";
    }
}
