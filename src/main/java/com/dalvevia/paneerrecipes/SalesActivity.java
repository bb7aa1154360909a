/*
 * Sells remove-ads on its own screen. Billing setup runs first, then an inventory query fills the
 * price label, and a tap on that label starts the purchase. The store's answer comes back through
 * onActivityResult to the helper, which calls mPurchaseFinishedListener. A confirmed purchase of
 * SKU sets iapvar.ads_v1 and closes the screen, and both close controls just finish.
 */
package com.dalvevia.paneerrecipes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dalvevia.paneerrecipes.iap.iapvar;
import com.dalvevia.paneerrecipes.util.IabHelper;
import com.dalvevia.paneerrecipes.util.IabResult;
import com.dalvevia.paneerrecipes.util.Inventory;
import com.dalvevia.paneerrecipes.util.Purchase;

import java.util.Collections;

/** Sells "remove ads": its price from the store, and a buy control. */
public class SalesActivity extends AppCompatActivity {
    /**
     * The price query and the purchase use this same id, so both name one product.
     */
    private static final String SKU = "com.dalvevia.paneerrecipes";
    IabHelper mHelper;
    TextView price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_dialog);
        price = findViewById(R.id.price);
        OnClickListener close = new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
        findViewById(R.id.cancel).setOnClickListener(close);
        findViewById(R.id.iv_close).setOnClickListener(close);

        mHelper = new IabHelper(this, getString(R.string.base64_encoded));
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // A failed setup leaves the label unchanged, with no price.
                if (result.isFailure()) return;
                try {
                    mHelper.queryInventoryAsync(true, Collections.singletonList(SKU), null, new IabHelper.QueryInventoryFinishedListener() {
                        @Override
                        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                            // The price is shown only when the store returned details for SKU;
                            // otherwise the label stays as it was.
                            if (result.isSuccess() && inv.hasDetails(SKU)) {
                                price.setText("Remove ads " + inv.getSkuDetails(SKU).getPrice());
                            }
                        }
                    });
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
        });
        // The label itself is the buy control, so it can be tapped even before the price arrives.
        price.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // handleActivityResult matches the request code 10001. A second tap while a
                    // purchase is open throws, and the exception is only logged.
                    mHelper.launchPurchaseFlow(SalesActivity.this, SKU, 10001, mPurchaseFinishedListener, "mypurchasetoken");
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the helper does not claim go to the default handling.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // On failure purchase is null, so the success check must come first to keep getSku
            // from running on null.
            if (result.isSuccess() && purchase.getSku().equals(SKU)) {
                iapvar.ads_v1 = true;
                finish();
            }
        }
    };
}
