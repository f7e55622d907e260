package com.calbedor.plugin.uchuang.JHybrid.bridge;

/**
 * One named argument of a page's call (or of a native-built argument list): the name and its JSON value
 * (String, Number, Boolean, JSONObject, JSONArray, or null).
 */
public class JHArg {

    private final String mArgName;
    private final Object mValue;

    public JHArg(String aArgName, Object aValue) {
        mArgName = aArgName;
        mValue = aValue;
    }

    public String getArgName() {
        return mArgName;
    }

    public Object getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return mArgName + "=" + mValue;
    }
}
