/*
 * Base activity that ties banner and interstitial ads to the activity lifecycle. onCreate
 * initializes the Mobile Ads SDK and logs each adapter's initialization state when that completes.
 * It then creates the interstitial and starts its first load. The banner is created lazily by
 * startAdMob, then suspended, resumed and released along with the activity. The IronSource SDK is
 * also told of each resume and pause. m_isAdMobStart records whether a banner was requested, and
 * that decides whether a later start must reload.
 */
package unbalance;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ironsource.mediationsdk.IronSource;

import java.util.Map;

public abstract class AdMobActivity extends Activity {

    private static boolean DEBUG;

    /**
     * Formats the message only when DEBUG is true.
     */
    private static void TRACE( String s, Object ...obs) {
        if( DEBUG ) {
            Log.d("chess_lite", String.format(s, obs));
        }
    }

    private static final String MY_APP_ID = "YOUR_ADMOB_APP_ID";

    private static final String MY_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";	//B320x50
    private static final String MY_AD_UNIT_ID_T = "";

    private static final String MY_INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";	//インタースティシャル


    private AdBanner m_ad = null;

    /**
     * True from startAdMob() until stopAdMob(); stopAdMobNoStopLoader() leaves it set.
     */
    private boolean m_isAdMobStart = false;

    private AdInterstitial m_interstitial = null;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);


        TRACE( "this:" +this );

        // Initialization completes asynchronously; the listener only logs each adapter's class
        // name and state.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
                    String adapterClass = entry.getKey();
                    AdapterStatus status = entry.getValue();
                    TRACE(
                            "広告 >> %s (%s)",
                            adapterClass, status.getInitializationState().name());
                }
            }
        });

        // Requested right after initialize() without waiting for the completion listener.
        initAdInterstitial();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        resumeAdMob();
        IronSource.onResume(this);

    }
    @Override
    protected void onPause()
    {
        // The banner is suspended before super.onPause(), while the activity is still in its
        // resumed state.
        suspendAdMob();
        super.onPause();
        IronSource.onPause(this);

    }
    @Override
    protected void onDestroy()
    {
        // Both ad holders are released before super.onDestroy().
        releaseAdMob();
        releaseInterstitial();
        super.onDestroy();
    }

    AdView getAdView()
    {
        if( m_ad == null )  return null;
        return m_ad.getAdView();
    }

    boolean isAdStarted()
    {
        return m_isAdMobStart;
    }

    void initAdMob()
    {
        TRACE( "通常バナー");
        m_ad = new AdBanner( this, MY_AD_UNIT_ID, 0,"B320x050_" );
    }

    /**
     * Example: after stopAdMobNoStopLoader() the flag is still true, so isStop is true here and
     * the banner is shown without calling loadAdMob(); after stopAdMob() the flag is false, so a
     * new load is requested.
     */
    void startAdMob()
    {
        if( m_ad == null )  initAdMob();

        // Type 1 marks a running banner, so a second start while it runs returns without any
        // change.
        if( m_ad.isAdType(1) == true ){
            //すでにスタートしてる
            TRACE( "すでに出てる");
            return;
        }

        boolean isStop = m_isAdMobStart;

        m_ad.setAdType(1);
        m_isAdMobStart = true;

        // When start() returns true a load is always requested, whatever the earlier flag was.
        if( m_ad.start() ){
            TRACE( "Admob新規作成" );
            loadAdMob();
        }
        else{
            m_ad.show();

            if( isStop == false ){

                //開始済みでなかった時だけロードする

                loadAdMob();
            }
        }
    }
    void stopAdMob()
    {
        m_isAdMobStart = false;

        // The flag is cleared even when no banner has been created yet.
        if( m_ad == null )  return;

        m_ad.setAdType(0);
        m_ad.stop();
    }

    void stopAdMobNoStopLoader()
    {
        TRACE( "広告は消すがローダーは止めないバージョン" );
        if( m_ad == null )  return;

        m_ad.setAdType(0);
        m_ad.stop();
    }

    void suspendAdMob()
    {
        if( m_ad != null )    m_ad.suspend();
    }
    void resumeAdMob()
    {
        if( m_ad != null )    m_ad.resume();
    }
    void releaseAdMob()
    {
        if( m_ad != null )
        {
            m_ad.release(true);
            // Nulled so a later startAdMob() builds a fresh banner through initAdMob().
            m_ad = null;
        }
    }
    void loadAdMob()
    {
        if( m_ad != null )    m_ad.load();
    }


    void initAdInterstitial()
    {
        m_interstitial = new AdInterstitial(this, MY_INTERSTITIAL_UNIT_ID);
        startInterstitial();
    }

    void startInterstitial()
    {
        if( m_interstitial != null )    m_interstitial.start();
    }

    void showInterstitial()
    {
        if( m_interstitial != null )    m_interstitial.show(this);
    }
    void releaseInterstitial()
    {
        if( m_interstitial != null )
        {
            m_interstitial.release();
            // Nulled so start and show calls after destroy are skipped by their null checks.
            m_interstitial = null;
        }
    }
}
