/*
 * Loads one full-screen interstitial ad at a time through the Google Mobile Ads SDK and shows it
 * when asked. load() starts an asynchronous request whose callback either stores the ad and
 * attaches show callbacks or records a failure. When a shown ad is dismissed, it is cleared and
 * the next one starts loading at once. show() displays a stored ad, and otherwise retries loading
 * only if the last load or show failed. The loaded flag is static and so shared by all instances,
 * while the ad and the error flag belong to each instance.
 */
package unbalance;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdInterstitial {

    /**
     * Copied from Main.DEBUG_T once, when the class is initialized; later changes to Main.DEBUG_T
     * are not seen here.
     */
    static boolean DEBUG = Main.DEBUG_T;

    /**
     * Shared by every instance: load() clears it, a successful load sets it, and isAdLoaded()
     * reports it.
     */
    static private boolean interstitialAdCompleted = false;
    private static boolean interstitialWait = false;

    private InterstitialAd interstitial = null;
    private Context m_this = null;
    private String m_uid = null;
    /**
     * Set when a load or a show fails; show() reads it to decide whether to request a new ad, then
     * clears it.
     */
    private boolean m_LoadError = false;

    /**
     * Formats the message only when DEBUG is on, so disabled tracing skips String.format entirely.
     */
    static void TRACE(String s, Object... obs) {
        if (DEBUG) {
            Log.d("chess_lite", String.format(s, obs));
        }
    }

    public AdInterstitial(Context con, String uid) {
        m_this = con;
        m_uid = uid;
        return;
    }

    void start() {
        load();

        return;
    }

    void release() {
    }

    void load() {

        // Cleared before the request so isAdLoaded() reports false until this request's onAdLoaded
        // runs.
        interstitialAdCompleted = false;

        TRACE("インタースティシャルロード ID:%s", m_uid);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load an ad.
        InterstitialAd.load(m_this, m_uid, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {

                        // Stored before the content callback is attached; from here on show()
                        // takes the display branch.
                        interstitial = interstitialAd;
                        interstitialAdCompleted = true;

                        TRACE("InterstitialAd.onAdLoaded: adapter='%s'", getStringMediationAdapterClassName());
                        interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                TRACE("全面広告が閉じられました。");
                                // Cleared before load() so show() calls made while the next ad
                                // loads take the not-loaded branch.
                                interstitial = null;
                                load();//次のインタースティシャル読み込み
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                TRACE("[ERROR] InterstitialAd.onAdFailedToShowFullScreenContent: error='%s'", adError.getMessage());
                                // No reload starts here; the next show() call sees m_LoadError and
                                // requests a new ad.
                                interstitial = null;
                                m_LoadError = true;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                TRACE("全面広告が開かれました。");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        TRACE("[ERROR] InterstitialAd.onAdFailedToLoad: error='%s'", loadAdError.getMessage());
                        // Same as a failed show: there is no automatic retry, and the next show()
                        // triggers one.
                        interstitial = null;
                        m_LoadError = true;
                    }
                });
    }

    void show( Activity con )
    {
        TRACE( "インタースティシャル広告表示:" );

        if( interstitial != null )
        {
            interstitial.show(con);
        }
        else{
            TRACE("広告がまだ読み込まれていません。");
            // With no ad and no recorded error a request is still pending, so nothing new starts;
            // clearing the flag afterwards keeps repeated show() calls from starting a second load
            // while the retry is pending.
            if( m_LoadError)   load();//次のインタースティシャル読み込み
            m_LoadError = false;
        }
    }

    boolean isAdLoaded()
    {
        return interstitialAdCompleted;
    }
    boolean isAdShowWait()
    {
        return interstitialWait;
    }


    /**
     * Returns the mediation adapter class name from the stored ad's response info, or fixed
     * placeholder text when the ad or its response info is null.
     */
    private String getStringMediationAdapterClassName() {
        if (interstitial == null) {
            return "MediationAdapterClassName null";
        }
        ResponseInfo responseInfo = interstitial.getResponseInfo();
        if (responseInfo == null) {
            return "MediationAdapterClassName null";
        } else {
            return responseInfo.getMediationAdapterClassName();
        }
    }

}
