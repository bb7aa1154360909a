// Stand-in for the StartApp SDK, which is not served here: it only logs the call.
package com.startapp.android.publish.adsCommon;

import android.util.Log;

public class StartAppAd {
    public static void disableSplash() {
        Log.i("StartAppAd", "splash disabled");
    }
}
