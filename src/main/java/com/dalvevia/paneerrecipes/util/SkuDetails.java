/*
 * Carries one price string as the store gave it, shown to the user without parsing.
 */
package com.dalvevia.paneerrecipes.util;

/** What the store says of a product it sells: its price, formatted for the user. */
public class SkuDetails {
    private final String mPrice;

    public SkuDetails(String price) {
        mPrice = price;
    }

    public String getPrice() {
        return mPrice;
    }
}
