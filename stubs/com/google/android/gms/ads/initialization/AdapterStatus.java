// Stand-in for the Google Mobile Ads SDK (an ad service client, not rebuilt): an adapter's state.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    enum State { READY }

    State getInitializationState();
}
