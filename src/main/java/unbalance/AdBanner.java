package unbalance;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Wraps one 320x50 banner ad unit, placed at the bottom of the activity's content.
 */
public class AdBanner {

    static boolean DEBUG = Main.DEBUG_T;

    private Activity m_this = null;
    private String m_uid = null;
    /**
     * 1 while the banner is requested to show, 0 otherwise.
     */
    private int m_adType = 0;
    private String m_name = null;
    private AdView adView = null;

    static void TRACE(String s, Object... obs) {
        if (DEBUG) {
            Log.d("chess_lite", String.format(s, obs));
        }
    }

    public AdBanner(Activity con, String uid, int adType, String name) {
        m_this = con;
        m_uid = uid;
        m_adType = adType;
        m_name = name;
        return;
    }

    AdView getAdView() {
        return adView;
    }

    boolean isAdType(int type) {
        return m_adType == type;
    }

    void setAdType(int type) {
        m_adType = type;
    }

    /**
     * Makes the banner on the first call and returns true then, so that a load follows.
     */
    boolean start() {
        if( adView != null )    return false;

        TRACE("バナー作成 %s ID:%s", m_name, m_uid);
        adView = new AdView(m_this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(m_uid);
        m_this.addContentView(adView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return true;
    }

    void show() {
        if( adView != null )    adView.setVisibility(View.VISIBLE);
    }

    void stop() {
        if( adView != null )    adView.setVisibility(View.GONE);
    }

    void load() {
        if( adView != null )    adView.loadAd(new AdRequest.Builder().build());
    }

    void suspend() {
        if( adView != null )    adView.pause();
    }

    void resume() {
        if( adView != null )    adView.resume();
    }

    /**
     * Destroys the banner; with remove it is also taken off the screen.
     */
    void release(boolean remove) {
        if( adView == null )    return;

        adView.destroy();
        if( remove && adView.getParent() != null ) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
