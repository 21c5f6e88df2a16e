// Stand-in for the Google Mobile Ads SDK (an ad service client, not rebuilt): the initialisation callback.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
