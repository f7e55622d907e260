/** Stand-in for the host app's UmsParams (com.calbedor.mainlib.business.analysis): the parameters of one analytics event, each with its slot number. */
package com.calbedor.mainlib.business.analysis;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UmsParams {
    private final LinkedHashMap<String, String> mValues = new LinkedHashMap<String, String>();
    private final HashMap<String, Integer> mSlots = new HashMap<String, Integer>();

    public UmsParams() {
    }

    public void put(String key, String value) {
        put(key, value, 0);
    }

    /** A key put again replaces its value and slot. */
    public void put(String key, String value, int slot) {
        if (key == null) {
            return;
        }
        mValues.put(key, value == null ? "" : value);
        mSlots.put(key, slot);
    }

    public String get(String key) {
        return mValues.get(key);
    }

    public int getSlot(String key) {
        Integer slot = mSlots.get(key);
        return slot == null ? 0 : slot;
    }

    /** A copy of the values by key. */
    public HashMap<String, String> getHashMap() {
        return new HashMap<String, String>(mValues);
    }

    public Map<String, String> asMap() {
        return new LinkedHashMap<String, String>(mValues);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
