/** Stand-in for the host app's FileUtil (com.calbedor.mainlib.utils): the installed page config files (css/js) kept in the folder {@code <files>/config}. */
package com.calbedor.mainlib.utils;

import android.content.Context;

import java.io.File;

public class FileUtil {
    /** The folder of installed css/js config files. */
    public static File getConfigFileDir(Context context) {
        return new File(context.getFilesDir(), "config");
    }

    public static boolean isCssOrJsFileExist(Context context, String fileName) {
        if (context == null || fileName == null) return false;
        File f = new File(getConfigFileDir(context), fileName);
        return f.isFile() && f.length() > 0;
    }
}
