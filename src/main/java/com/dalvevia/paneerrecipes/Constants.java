/*
 * Keeps the ad switches as ints and the ad ids as strings, all 0 or null at start until code
 * copies the server's values in, so any reader may still see those defaults. In the server's
 * answers, 1 means on and 0 means off.
 */
package com.dalvevia.paneerrecipes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Ad configuration read from the ad-configuration server, and the connection check that guards
 * every call to it.
 */
public class Constants {
    public static int splashAdStatus;
    public static int returnAdStatus;
    public static int sliderAdStatus;
    public static int bannerAdStatus;
    public static int interstitalAdStatus;
    public static int rewardStatus;
    public static int nativeAdStatus;

    /** This app's application id on the server; sent before any answer overwrites it. */
    public static int AppId = 264;
    public static String ad_unit_id;
    public static String StartappID;
    public static String AdmobAppID;
    public static String BannerAdunitID;
    public static String InterstitalAdunitID;
    public static String RewardVideoUnitID;
    public static String NativeUnitID;

    /**
     * Returns true only when an active network exists and reports itself connected. With no active
     * network the result is false rather than an exception, and callers then skip the server.
     */
    public static boolean isCheckInternetcon(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
