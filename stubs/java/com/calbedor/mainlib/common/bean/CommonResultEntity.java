/** Stand-in for the host app's CommonResultEntity (com.calbedor.mainlib.common.bean): the returncode/message envelope of a server reply. */
package com.calbedor.mainlib.common.bean;

public class CommonResultEntity {
    private int returncode = -1;
    private String message;

    public int getReturnCode() { return returncode; }
    public void setReturnCode(int returnCode) { returncode = returnCode; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
