/*
 * Wraps BillingService in the listener shape of the store billing API. Setup always succeeds, and
 * inventory is read at once but delivered later through the main looper. A purchase is one
 * activity round trip: launchPurchaseFlow records the request code and listener, and the activity
 * must pass every result to handleActivityResult so it can close the flow. Only one purchase can
 * be open at a time.
 */
package com.dalvevia.paneerrecipes.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.BillingService;

import java.util.List;

/**
 * Talks to the store's billing service. Answers reach their listeners later on the main thread, as a
 * bound service's would. A purchase goes through only when the store then lists the product as owned.
 */
public class IabHelper {
    /**
     * These are the only two codes produced here; IabResult treats 0 as success and anything else
     * as failure.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    /**
     * Posting to the main looper makes every listener run after the caller returns, even when the
     * answer is already known.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mPurchaseInProgress;
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /** Thrown when a purchase is started while another is in progress. */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reports success on every call, after the current main-thread task ends.
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    /** Reads the owned purchases and, if asked, the details of moreItemSkus. Queries may overlap. */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // The inventory is built now, on the calling thread, and only the callback waits. If
        // querySkuDetails is false or moreItemSkus is null, the detail map stays empty, and
        // moreSubsSkus is never read.
        final Inventory inv = new Inventory();
        for (String sku : BillingService.getPurchases()) {
            inv.mPurchaseMap.put(sku, new Purchase(sku));
        }
        if (querySkuDetails && moreItemSkus != null) {
            for (String sku : moreItemSkus) {
                String price = BillingService.getPrice(sku);
                // A product with no price gets no entry, so hasDetails answers false for it.
                if (price != null) inv.mSkuMap.put(sku, new SkuDetails(price));
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // The flag stays set until handleActivityResult accepts a result with the same request
        // code. Until then, every further launch throws.
        if (mPurchaseInProgress) {
            throw new IabAsyncInProgressException("Can't buy " + sku + ": another purchase is in progress.");
        }
        mPurchaseInProgress = true;
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        // The buy screen's answer returns to act's onActivityResult, which must hand it back here.
        act.startActivityForResult(BillingService.getBuyIntent(sku), requestCode);
    }

    /** Ends the purchase flow with the buy screen's result; false when the result is not the flow's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of other requests, or results that arrive while no purchase is open, are left to
        // the activity.
        if (!mPurchaseInProgress || requestCode != mRequestCode) return false;
        mPurchaseInProgress = false;
        String sku = data == null ? null : data.getStringExtra(BillingService.EXTRA_SKU);
        // RESULT_OK alone is not enough: the SKU must also be listed as owned right now. An OK
        // result that merely names the product fails, and so does a null SKU.
        if (resultCode == Activity.RESULT_OK && BillingService.getPurchases().contains(sku)) {
            mPurchaseListener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
        } else {
            // The listener gets a null Purchase here, so it must check the result before using it.
            mPurchaseListener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR,
                    "Purchase cancelled, or not confirmed by the store."), null);
        }
        return true;
    }
}
