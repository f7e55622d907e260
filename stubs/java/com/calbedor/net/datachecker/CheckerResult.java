/** Stand-in for the host app's CheckerResult (com.calbedor.net.datachecker): an IDataChecker's verdict on a body (valid, code, message). */
package com.calbedor.net.datachecker;

public class CheckerResult {
    public final boolean isValid;
    public final int code;
    public final String msg;

    public CheckerResult(boolean isValid, int code, String msg) {
        this.isValid = isValid;
        this.code = code;
        this.msg = msg;
    }
}
