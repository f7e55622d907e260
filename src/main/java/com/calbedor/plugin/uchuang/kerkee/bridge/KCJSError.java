/*
 * Error value for the JS bridge carrying a name, numeric code and message.
 */
package com.calbedor.plugin.uchuang.kerkee.bridge;

public class KCJSError {


    protected String mName;
    protected String mMessage;
    protected int mErrorCode;

    public KCJSError(String aMessage) {
        this(null, 0, aMessage);
    }

    public KCJSError(String aName, int aErrorCode, String aMessage) {
        mName = aName;
        mMessage = aMessage;
        mErrorCode = aErrorCode;
    }

    /**
     * Returns an empty string instead of null when no message was given.
     */
    @Override
    public String toString(){ return mMessage == null ? "" : mMessage; }

}
