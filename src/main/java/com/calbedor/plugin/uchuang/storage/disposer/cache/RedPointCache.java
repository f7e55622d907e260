/*
 * Keeps tab red-point marks as a key-to-value map and mirrors it to a JSON file in the cache dir.
 * initRedPointData loads the file into the map, and saveSingleRedPoint adds entries.
 * addRedPointToSDCard writes the map back, and getTabRadPoint turns it into a comma-joined string.
 * The map can become null after loading, and the adder and writer check for that.
 */
package com.calbedor.plugin.uchuang.storage.disposer.cache;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.FileUtil;
import com.calbedor.plugin.uchuang.util.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 红点标签缓存
 */
public class RedPointCache {

    private String mFileName = "RedPointList";
    private Map<String, String> mTabRedPointMap=new HashMap<>();

    private static RedPointCache INSTANCE;

    public static RedPointCache getInstance() {
        if (INSTANCE == null) {
            synchronized (RedPointCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RedPointCache();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化红点标签数据
     */
    public void initRedPointData() {
        // Replaces the map with the file's contents. When the file is empty or reading fails, the
        // map becomes null, and any unsaved entries are lost.
        mTabRedPointMap = getRedPointDataFromSdcard();
    }

    /**
     * 添加单条缓存消息
     */
    public void saveSingleRedPoint(String key, String value) {
        // Recreates the map after a null load. Entries with an empty key or value are ignored, and
        // a repeated key overwrites the old value.
        if(EmptyUtil.isNull(mTabRedPointMap)){
            mTabRedPointMap = new HashMap<>();
        }
        if(!EmptyUtil.isEmpty(key) && !EmptyUtil.isEmpty(value)){
            mTabRedPointMap.put(key, value);
        }
    }

    /**
     * 保存红点标签至sdcard
     */
    public void addRedPointToSDCard() {
        try {
            Context context = PluginContext.getInstance().getContext();
            // The old file is deleted first, so a null map leaves no file on disk.
            if (FileUtil.isCacheFileExist(context, mFileName)) {
                FileUtil.removeCacheFile(context, mFileName);
            }
            if (EmptyUtil.isNotNull(mTabRedPointMap)) {
                FileUtil.write2SDFromString(context.getCacheDir() + "", mFileName, JsonParser.toJson(mTabRedPointMap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地缓存数据
     */
    public Map<String, String> getRedPointDataFromSdcard() {
        Map<String, String> map = null;
        try {
            Context context = PluginContext.getInstance().getContext();
            String filePath = context.getCacheDir() + File.separator + mFileName;
            String json = FileUtil.getFileContent(filePath);
            if(!TextUtils.isEmpty(json)){
                map = JsonParser.parserJsonToMap(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 获取标签红点数据
     *
     * @return (102_70,101_71,107_105)
     */
    public String getTabRadPoint() {
        String radPoints = "";
        if (EmptyUtil.isEmpty(mTabRedPointMap)) {
            return radPoints;
        }
        // Keys come from a HashMap, so the order in the result is not the insertion order.
        List<String> pointList = new ArrayList<>(mTabRedPointMap.keySet());
        for (int i = 0; i < pointList.size(); i++) {
            String key = pointList.get(i);
            String value = mTabRedPointMap.get(key);
            // Entries with empty values are skipped. For example, {102=70, 101=71} gives
            // "102_70,101_71" in some key order, with a comma added only before the second and
            // later pairs.
            if (EmptyUtil.isNotEmpty(value)) {
                if (EmptyUtil.isEmpty(radPoints)) {
                    radPoints = radPoints + key + "_" + value;
                } else {
                    radPoints = radPoints + "," + key + "_" + value;
                }
            }
        }
        return radPoints;
    }

}
