// Stand-in for the ads SDK, which the registries don't serve: nothing to initialise here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
