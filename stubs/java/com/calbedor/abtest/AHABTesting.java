/**
 * Stand-in for the host's AHABTesting (com.calbedor.abtest): the A/B test variant this client is in per test variable.
 * Setting (Java system properties): {@code ahabtest.<variable>} = the variant; unset variables answer "" (no variant).
 * {@link #setTestVersion} sets one for the launcher/tests.
 */
package com.calbedor.abtest;

import java.util.concurrent.ConcurrentHashMap;

public class AHABTesting {
    public static final String PROP_PREFIX = "ahabtest.";
    private static final AHABTesting sInstance = new AHABTesting();
    private final ConcurrentHashMap<String, String> mVersions = new ConcurrentHashMap<>();

    public static AHABTesting get() {
        return sInstance;
    }

    public String getTestVersionWithVariable(String variable) {
        if (variable == null) return "";
        String v = mVersions.get(variable);
        if (v == null) v = System.getProperty(PROP_PREFIX + variable, "");
        return v;
    }

    public void setTestVersion(String variable, String version) {
        if (version == null) mVersions.remove(variable);
        else mVersions.put(variable, version);
    }
}
