// Stand-in for the store's in-app billing service, which is not served and cannot run here.
// It knows this app's one product and its price, owns nothing, and gives its buy screen's Intent.
// It answers unpaid: only a test's own call marks the product owned or hands back a bought result.
package com.android.vending.billing;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class BillingService {
    public static final String PRODUCT = "com.dalvevia.paneerrecipes";
    /** The extra of a buy screen's result that names the product bought. */
    public static final String EXTRA_SKU = "sku";
    private static final List<String> owned = new ArrayList<>();

    private BillingService() {
    }

    /** The price of a product the store sells, or null for one it does not. */
    public static String getPrice(String sku) {
        return PRODUCT.equals(sku) ? "₹80.00" : null;
    }

    /** The products this user owns. */
    public static List<String> getPurchases() {
        return new ArrayList<>(owned);
    }

    /** The Intent of the store's buy screen for a product. */
    public static Intent getBuyIntent(String sku) {
        return new Intent("com.android.vending.billing.PURCHASE").putExtra(EXTRA_SKU, sku);
    }

    /** For tests only: the user owns the product, or no longer does. */
    public static void setOwned(String sku, boolean isOwned) {
        owned.remove(sku);
        if (isOwned) owned.add(sku);
    }

    /** For tests only: the user pays on the buy screen; returns the result that the screen hands back. */
    public static Intent buy(String sku) {
        setOwned(sku, true);
        return new Intent().putExtra(EXTRA_SKU, sku);
    }
}
