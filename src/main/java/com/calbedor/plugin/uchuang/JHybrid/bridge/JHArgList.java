package com.calbedor.plugin.uchuang.JHybrid.bridge;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The arguments of one bridge call, in the order the page sent them. The typed getters convert loosely
 * (the page may send 1, "1" or true for the same flag) and give the default when the name is absent or
 * the value does not convert.
 */
public class JHArgList {

    private final List<JHArg> mArgs = new ArrayList<>();

    public JHArgList() {
    }

    /** Builds the list from the "args" object of a page's call; JSON null becomes null. */
    public static JHArgList fromJSON(JSONObject aArgs) {
        JHArgList list = new JHArgList();
        if (aArgs != null) {
            Iterator<String> keys = aArgs.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = aArgs.opt(key);
                list.addArg(new JHArg(key, value == JSONObject.NULL ? null : value));
            }
        }
        return list;
    }

    public boolean addArg(JHArg aArg) {
        return aArg != null && mArgs.add(aArg);
    }

    public JHArg get(int aIndex) {
        return mArgs.get(aIndex);
    }

    public int size() {
        return mArgs.size();
    }

    public boolean has(String aName) {
        return find(aName) != null;
    }

    /** The last argument of that name wins, like a JSON object's key. */
    private JHArg find(String aName) {
        for (int i = mArgs.size() - 1; i >= 0; i--) {
            JHArg arg = mArgs.get(i);
            if (arg.getArgName() != null && arg.getArgName().equals(aName)) {
                return arg;
            }
        }
        return null;
    }

    public Object getObject(String aName) {
        JHArg arg = find(aName);
        return arg == null ? null : arg.getValue();
    }

    public String getString(String aName) {
        return getString(aName, null);
    }

    public String getString(String aName, String aDefault) {
        Object value = getObject(aName);
        return value == null ? aDefault : value.toString();
    }

    public int getInt(String aName) {
        return getInt(aName, 0);
    }

    public int getInt(String aName, int aDefault) {
        Object value = getObject(aName);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                try {
                    return (int) Double.parseDouble(s);
                } catch (NumberFormatException ignored) {
                    return aDefault;
                }
            }
        }
        return aDefault;
    }

    public boolean getBoolean(String aName) {
        return getBoolean(aName, false);
    }

    public boolean getBoolean(String aName, boolean aDefault) {
        Object value = getObject(aName);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
                return false;
            }
        }
        return aDefault;
    }

    @Override
    public String toString() {
        return mArgs.toString();
    }
}
