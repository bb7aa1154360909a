/*
 * Gson fills these fields by name, so the names, mixed case included, must match the server's JSON
 * keys exactly, because no name annotations map them. Missing keys leave the strings null and
 * application_id at 0. The same names appear as static fields of Constants.
 */
package com.dalvevia.paneerrecipes.model;

/** The ad unit ids of one application, as the server sends them. */
public class Ad_units {
    private String ad_unit_id;
    private int application_id;
    private String StartappID;
    private String AdmobAppID;
    private String BannerAdunitID;
    private String InterstitalAdunitID;
    private String RewardVideoUnitID;
    private String NativeUnitID;

    public String getAd_unit_id() {
        return ad_unit_id;
    }

    public int getApplication_id() {
        return application_id;
    }

    public String getStartappID() {
        return StartappID;
    }

    public String getAdmobAppID() {
        return AdmobAppID;
    }

    public String getBannerAdunitID() {
        return BannerAdunitID;
    }

    public String getInterstitalAdunitID() {
        return InterstitalAdunitID;
    }

    public String getRewardVideoUnitID() {
        return RewardVideoUnitID;
    }

    public String getNativeUnitID() {
        return NativeUnitID;
    }
}
