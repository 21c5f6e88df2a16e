// Stand-in for the Google Mobile Ads SDK's banner view (an ad service client, not rebuilt).
// It is an empty view of the banner's size that logs each call under the tag "AdView"; no ad server is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private static final String TAG = "AdView";

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density));
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "loadAd " + adUnitId);
    }

    public void pause() {
        Log.i(TAG, "pause " + adUnitId);
    }

    public void resume() {
        Log.i(TAG, "resume " + adUnitId);
    }

    public void destroy() {
        Log.i(TAG, "destroy " + adUnitId);
    }
}
