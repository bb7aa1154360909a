// Stand-in for Google Mobile Ads, which is not served here: an interstitial that is asked for by
// unit id. No ad network is reached, so a loaded request stays outstanding and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest request) {
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The listener is dropped, so unlike Google Mobile Ads its onAdClosed is never called.
     */
    public void setAdListener(AdListener adListener) {
    }
}
