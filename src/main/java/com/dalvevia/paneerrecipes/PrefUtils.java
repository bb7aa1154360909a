/*
 * Wraps one private preferences file in static typed readers and writers. Every write goes through
 * apply, so it is queued and returns before the value reaches disk.
 */
package com.dalvevia.paneerrecipes;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's own preferences: the ad counters, the push token and small flags. */
public class PrefUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("paneerrecipes", Context.MODE_PRIVATE);
    }

    /**
     * Always reads the fixed key "count", whatever key SaveInt was given, and returns 0 when
     * nothing was stored.
     */
    public static int LoadInt(Context context) {
        return prefs(context).getInt("count", 0);
    }

    public static void SaveInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Reads "count_ad". SaveIntAds must be called with that same key for the value to come back
     * here.
     */
    public static int LoadIntAds(Context context) {
        return prefs(context).getInt("count_ad", 0);
    }

    public static void SaveIntAds(String key, int value, Context context) {
        SaveInt(key, value, context);
    }

    public static void SaveString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String LoadFireBaseString(Context context) {
        return prefs(context).getString("token", "");
    }
}
