/*
 * Builds folder paths under the public external storage directory named by Constants.PATH_ROOT,
 * creating each folder on demand. getPathFolder resolves the root and appends an optional
 * subfolder name, then passes the result to getFolder, which calls createFolder to make the
 * directories and returns the absolute path. The picture, apk and root helpers are fixed entry
 * points into getPathFolder.
 */
package cn.dorbetec.zzlcd.utils;

import android.os.Environment;
import android.text.TextUtils;

import cn.dorbetec.zzlcd.constant.Constants;

import java.io.File;

public class MyPath {

    public static final String PATH_PICTURE = "picture";

    public static final String PATH_APK = "apk";

    /**
     * Returns null for a null path; otherwise returns the absolute path of the folder after
     * createFolder has tried to create it.
     */
    public static String getFolder(String folderPath) {
        if (null == folderPath) {
            return null;
        }
        File file = createFolder(folderPath);
        if (file != null) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Returns null for a null or empty path; otherwise tries mkdirs and returns the File whether
     * or not that call succeeded.
     */
    public static File createFolder(String strFolder) {
        File file;
        if (!TextUtils.isEmpty(strFolder)) {
            file = new File(strFolder);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
        } else {
            file = null;
        }
        return file;
    }

    public static String getPathFolder(String folderName) {
        File file = Environment.getExternalStoragePublicDirectory(Constants.PATH_ROOT);
        // A null, blank or literal "null" name selects the root itself, and this branch adds a
        // trailing separator.
        if (Xutils.isEmptyOrNull(folderName)) {
            return getFolder(file.getAbsolutePath()) + File.separator;
        } else {
            // The trailing separator added here is removed when File normalizes the path, so named
            // folders come back without one.
            return getFolder(file + File.separator + folderName + File.separator);
        }
    }

    public static String getPathPicture() {
        return getPathFolder(PATH_PICTURE);
    }

    public static String getPathApk() {
        return getPathFolder(PATH_APK);
    }

    /**
     * 根目录
     */
    public static String getPathRoot() {
        return getPathFolder(null);
    }
}
