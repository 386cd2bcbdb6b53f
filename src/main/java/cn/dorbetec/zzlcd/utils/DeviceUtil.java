package cn.dorbetec.zzlcd.utils;

import android.content.Context;

public class DeviceUtil {

    /**
     * The installed versionCode, or null when the package can't be read.
     */
    public static Integer getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return null;
        }
    }
}
