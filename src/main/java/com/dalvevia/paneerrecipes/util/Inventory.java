/*
 * Two maps keyed by product id, filled directly by IabHelper from the same package.
 * getAllPurchases returns a new list, so changing that list leaves the map alone. The list's order
 * follows HashMap iteration, not purchase order.
 */
package com.dalvevia.paneerrecipes.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The store's answer to an inventory query: the details of the products asked for, and the purchases owned. */
public class Inventory {
    public Map<String, SkuDetails> mSkuMap = new HashMap<>();
    Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public boolean hasDetails(String sku) {
        return mSkuMap.containsKey(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(mPurchaseMap.values());
    }
}
