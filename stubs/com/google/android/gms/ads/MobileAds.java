// Stand-in for the Google Mobile Ads SDK, which Maven Central doesn't serve: no ad service is
// reached, and initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing, unlike the SDK's setup.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
