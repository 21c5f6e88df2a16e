// Stand-in for the maker's house-ad library (an ad service, not rebuilt). No settings server is
// reached: a setting always answers that an ad is to be shown, then that it was closed.
package jp.co.unbalance.android.unbads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class UnbAds {
    public enum DelegateType { Ads, All }

    public enum DelegateWhich { Next, Close }

    public interface Delegate {
        void onStart(Activity activity, DelegateType type);

        void onStop(Activity activity, DelegateWhich which);
    }

    private static final int VERSION = 1;
    private static UnbAds instance;

    public int m_settingID;

    public static void start(Context context) {
        instance = new UnbAds();
    }

    public static UnbAds obj() {
        return instance;
    }

    public void startDownload(String url) {
        Log.i("UnbAds", "startDownload " + url);
    }

    public void startSetting(int id, Activity activity, Delegate delegate) {
        m_settingID = id;
        delegate.onStart(activity, DelegateType.Ads);
        delegate.onStop(activity, DelegateWhich.Close);
    }

    public int getVersion() {
        return VERSION;
    }
}
