/*
 * Extracts zip archives into a target directory, either the bundled asset cgc.zip or a zip file on
 * disk. Both methods stream entries through ZipInputStream, resolve each entry with entryFile, and
 * copy the bytes with a reused buffer. entryFile throws for any name that resolves outside the
 * target, which ends the whole run. Each method returns true only if every entry was handled
 * without an exception. Errors are printed and give false, and files already written stay in
 * place.
 */
package com.calbedor.plugin.uchuang.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipUtil {

    public static final String TAG = "UnzipUtil";
    /**
     * With rewrite false, existing files and directories are kept and their entry data is skipped
     * by the next getNextEntry. With rewrite true, every file entry is written again.
     */
    public static boolean unZipFromAssets(Context context, String UnzipPath,
                                          boolean rewrite) {
        LogUtil.e("HtmlUpdateHelper", "-------->------ init html update resource is unZipFromAssets outputDirectory-----" + UnzipPath);
        boolean flag = false;
        ZipInputStream inZip = null;
        try {
            File f = new File(UnzipPath);
            if (!f.exists()) {
                // The mkdirs result is ignored. If the directory cannot be made, the later file
                // creation throws and the method returns false.
                f.mkdirs();
            }
            AssetManager assetManager = context.getAssets();
            InputStream in = null;
            if (assetManager != null) {
                in = assetManager.open("cgc.zip");
            }

            if (in == null) {
                // This return happens before inZip is assigned, so the finally block has nothing
                // to close.
                return false;
            }
            inZip = new ZipInputStream(in);
            ZipEntry zipEntry = inZip.getNextEntry();

            // 1024 * 20 * 256 = 5,242,880 bytes, allocated once per call and reused for every
            // entry.
            byte[] buffer = new byte[1024 * 20 * 256];
            while (zipEntry != null) {
                if (zipEntry.isDirectory()) {
                    File file = entryFile(UnzipPath, zipEntry);
                    if (rewrite || !file.exists()) {
                        file.mkdir();
                    }
                } else {
                    File file = entryFile(UnzipPath, zipEntry);
                    if (rewrite || !file.exists()) {
                        // Parent directories are created here because an archive may list a file
                        // without a separate entry for its folder.
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            int count;
                            // read returns -1 at the end of the current entry, not of the whole
                            // archive, so this loop copies exactly one entry.
                            while ((count = inZip.read(buffer)) != -1) {
                                out.write(buffer, 0, count);
                            }
                        } finally {
                            if (out != null) {
                                // The output is closed even when a write throws; the exception
                                // then reaches the outer catch and the result is false.
                                out.close();
                            }
                        }
                    }
                }
                zipEntry = inZip.getNextEntry();
            }
            LogUtil.e("HtmlUpdateHelper",
                    "UnzipFromAssets：解压成功");
            flag = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    /**
     * Always overwrites. Directory entries are created with mkdir, and file entries that
     * File.isHidden reports as hidden are not written; their data is skipped by getNextEntry.
     */
    public static boolean unZipFromLocal(String zipPath, String UnzipPath) {
        boolean flag = false;
        ZipInputStream inZip = null;
        LogUtil.d("cxm","unZipFromLocal: " + UnzipPath);
        try {
            File tmpFile = new File(UnzipPath);
            if (!tmpFile.exists()) {
                tmpFile.mkdirs();
            }

            // A missing zip file throws FileNotFoundException here, which is caught as IOException
            // and gives false.
            InputStream in = new FileInputStream(zipPath);

            if (in == null) {
                return false;
            }
            inZip = new ZipInputStream(in);
            ZipEntry zipEntry = inZip.getNextEntry();

            byte[] buffer = new byte[1024 * 5];
            while (zipEntry != null) {
                if (zipEntry.isDirectory()) {
                    tmpFile = entryFile(UnzipPath, zipEntry);
                    tmpFile.mkdir();
                } else {
                    tmpFile = entryFile(UnzipPath, zipEntry);
                    if(!tmpFile.isHidden())
                    {
                        tmpFile.getParentFile().mkdirs();
                        tmpFile.createNewFile();
                        FileOutputStream out = new FileOutputStream(tmpFile);
                        try {
                            int count;
                            while ((count = inZip.read(buffer)) != -1) {
                                out.write(buffer, 0, count);
                            }
                        } finally {
                            if (out != null) {
                                out.close();
                            }
                        }
                    }
                }
                zipEntry = inZip.getNextEntry();
            }
            flag = true;
            // tmpFile holds the last entry processed, so the logged path is that entry's path, not
            // the target root.
            LogUtil.d("cxm", "unZipFromLocal: 解压成功,文件路径：" + tmpFile.getAbsolutePath());
        } catch (IOException e) {
            LogUtil.d("cxm","unZipFromLocal:e：" + e);
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.d("cxm", "unZipFromLocal:e：" + e);
            e.printStackTrace();
        } finally {
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (IOException e) {
                    LogUtil.d("cxm","unZipFromLocal: finally e：" + e);
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    /**
     * Example: unzipPath "/data/x" with entry "../y" resolves to "/data/y", which does not start
     * with "/data/x/", so IOException is thrown. The trailing separator in prefix stops a sibling
     * such as "/data/xy" from passing, and an entry that resolves to the target itself is allowed.
     */
    private static File entryFile(String unzipPath, ZipEntry entry) throws IOException {
        File dir = new File(unzipPath + File.separator);
        File file = new File(unzipPath + File.separator + entry.getName());
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        if (!filePath.equals(dirPath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry outside target directory: " + entry.getName());
        }
        return file;
    }

}
