package com.calbedor.plugin.uchuang.JHybrid.bridge;

import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * A native class exposed to the pages under a JS object name. Only its public static methods taking
 * (JHWebView, JHArgList) can be called from a page.
 */
public class JHClass {

    private final String mJSObjectName;
    private final Class<?> mNavClass;
    private Map<String, Method> mMethods;

    public JHClass(String aJSObjectName, Class<?> aNavClass) {
        mJSObjectName = aJSObjectName;
        mNavClass = aNavClass;
    }

    public String getJSObjectName() {
        return mJSObjectName;
    }

    public Class<?> getNavClass() {
        return mNavClass;
    }

    /** The callable method of that name, or null when the class has none. */
    public synchronized Method getMethod(String aName) {
        if (mMethods == null) {
            mMethods = new HashMap<>();
            for (Method m : mNavClass.getMethods()) {
                Class<?>[] types = m.getParameterTypes();
                if (Modifier.isStatic(m.getModifiers()) && types.length == 2
                        && types[0].isAssignableFrom(JHWebView.class) && types[1] == JHArgList.class) {
                    mMethods.put(m.getName(), m);
                }
            }
        }
        return aName == null ? null : mMethods.get(aName);
    }
}
