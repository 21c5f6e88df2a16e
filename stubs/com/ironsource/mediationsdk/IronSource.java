// Stand-in for the IronSource mediation SDK (an ad service client, not rebuilt): its life-cycle calls do nothing.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
