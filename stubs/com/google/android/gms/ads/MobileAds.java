// Stand-in for the Google Mobile Ads SDK's entry point (an ad service client, not rebuilt).
// It reports itself as the one adapter, ready.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i("MobileAds", "initialize");
        final AdapterStatus ready = () -> AdapterStatus.State.READY;
        listener.onInitializationComplete(() -> Collections.singletonMap(MobileAds.class.getName(), ready));
    }
}
