/*
 * Gson maps the JSON keys status, ad_status and ad_units onto these fields by name. A list missing
 * from an answer stays null rather than empty.
 */
package com.dalvevia.paneerrecipes.model;

import java.util.ArrayList;

/** The server's answer: status "1" for success, with the ad statuses or the ad units asked for. */
public class ResponseParam {
    private String status;
    private ArrayList<Ad_status> ad_status;
    private ArrayList<Ad_units> ad_units;

    public String getStatus() {
        return status;
    }

    public ArrayList<Ad_status> getAd_status() {
        return ad_status;
    }

    public ArrayList<Ad_units> getAd_units() {
        return ad_units;
    }
}
