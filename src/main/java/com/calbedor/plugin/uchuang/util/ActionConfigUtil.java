/*
 * Keeps a process-wide map of boolean flags keyed by string, shared through a lazily created
 * singleton; setConfig stores or overwrites a flag and getConfig reads it back.
 */
package com.calbedor.plugin.uchuang.util;

import java.util.HashMap;
import java.util.Map;

public class ActionConfigUtil {
    /**
     * 单例
     */
    private static volatile ActionConfigUtil mInstance;

    private Map<String, Boolean> mConfigMap;

    private ActionConfigUtil() {
        mConfigMap = new HashMap<>();
    }

    /**
     * @return 获取单例
     */
    public static ActionConfigUtil getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // threads that skip the synchronized block.
        if (mInstance == null){
            synchronized (ActionConfigUtil.class){
                if (mInstance == null){
                    mInstance = new ActionConfigUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置字段
     */
    public void setConfig(String key, boolean isSaveLogger){
        if (mConfigMap == null){
            mConfigMap = new HashMap<>();
        }
        mConfigMap.put(key,isSaveLogger);
    }

    /**
     * 获取字段值
     */
    public Boolean getConfig(String key){
        Boolean result = false;
        // Returns false only while the map is empty; once any key is stored, an unknown key
        // returns null, so callers that unbox the result must handle null.
        if (mConfigMap != null && mConfigMap.size() > 0){
            result = mConfigMap.get(key);
        }
        return result;
    }
}
