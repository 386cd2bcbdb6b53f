/*
 * Reads and writes a few app settings in the default SharedPreferences of the application context
 * held by MyApp. Each getter and setter pair shares one string key, and every call looks up the
 * preferences again instead of caching them. Setters use commit, so the write to disk finishes
 * before the method returns.
 */
package cn.dorbetec.zzlcd.utils;

import android.preference.PreferenceManager;

import cn.dorbetec.zzlcd.MyApp;

public class SpHelper {
    /**
     * Returns false until setIsVideo has stored a value.
     */
    public static boolean getIsVideo() {
        return PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance().ctx).getBoolean("is_video", false);
    }

    /**
     * commit writes synchronously on the calling thread, so a later getIsVideo sees the new value
     * at once.
     */
    public static void setIsVideo(boolean open) {
        PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance().ctx)
                .edit().putBoolean("is_video", open).commit();
    }

    /**
     * Returns 0 when no update time has been stored; the unit is whatever callers pass to
     * setLastUpdateTime.
     */
    public static long getLastUpdateTime() {
        return PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance().ctx).getLong("lastUpdateTime", 0L);
    }

    public static void setLastUpdateTime(long lastUpdateTime) {
        PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance().ctx)
                .edit().putLong("lastUpdateTime", lastUpdateTime).commit();
    }

    /**
     * Returns 0 when no version code has been stored.
     */
    public static int getVersionCode() {
        return PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance().ctx).getInt("versionCode", 0);
    }

    public static void setVersionCode(int versionCode) {
        PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance().ctx).edit().putInt("versionCode", versionCode).commit();
    }

    /**
     * Returns an empty string when no key has been stored.
     */
    public static String getKey() {
        return PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance().ctx).getString("key", "");
    }

    public static void setKey(String key) {
        PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance().ctx).edit().putString("key", key).commit();
    }

    /**
     * Returns an empty string when no serial value has been stored.
     */
    public static String getSn() {
        return PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance().ctx).getString("sn", "");
    }

    public static void setSn(String sn) {
        PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance().ctx).edit().putString("sn", sn).commit();
    }

    /**
     * Returns an empty string when no address has been stored; getIsPrivateIp holds a separate
     * boolean under its own key.
     */
    public static String getPrivateIp() {
        return PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance().ctx).getString("privateIp", "");
    }

    public static void setPrivateIp(String privateIp) {
        PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance().ctx).edit().putString("privateIp", privateIp).commit();
    }

    /**
     * Returns false until setIsPrivateIp has stored a value.
     */
    public static boolean getIsPrivateIp() {
        return PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance().ctx).getBoolean("isPrivateIp", false);
    }

    public static void setIsPrivateIp(boolean isPrivateIp) {
        PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance().ctx).edit().putBoolean("isPrivateIp", isPrivateIp).commit();
    }
}
