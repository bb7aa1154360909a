/*
 * Holds only a product id; equals is not overridden, so equality is by reference.
 */
package com.dalvevia.paneerrecipes.util;

/** A product the user owns. */
public class Purchase {
    private final String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
