/*
 * Drives the app's ad code from a Main built by Robolectric and checks it through what AdView and
 * InterstitialAd log under their tags, counted by exact message in calls. Requests sent through
 * JUtil, and the load answers that InterstitialAd posts to the main looper, take effect only once
 * idle runs, so each check follows an idle. JUnit makes a new test object per test, so each test
 * gets its own activity and its own ad objects from the field initialisers.
 */
package unbalance;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.ads.AdView;

import jp.co.unbalance.android.chess_free.R;
import jp.co.unbalance.android.unbads.UnbAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * setup runs create, start and resume, so Main is already resumed and its ads set up before
     * any test body runs.
     */
    private final ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
    private final Main main = controller.get();

    /** How many calls the ad stand-in logged under tag whose message is call. */
    private static int calls(String tag, String call) {
        // Only exact matches count, so "load " with its trailing space (an empty unit id) is told
        // apart from a load with a real unit id.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(call)) {
                n++;
            }
        }
        return n;
    }

    private static int bannerLoads() {
        // The message carries the id that AdBanner passed to setAdUnitId, so this counts banner
        // loads only.
        return calls("AdView", "loadAd YOUR_BANNER_AD_UNIT_ID");
    }

    private static void idle() {
        // Runs every task already posted to the main looper, including JUtil's requests and
        // interstitial load answers.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void bannerStartsAndStopsThroughJUtilRectMessagesDoNothing() {
        JUtil.startBanner();
        idle();
        AdView banner = main.getAdView();
        // AdBanner.start adds the banner with addContentView, so its parent is the content frame.
        assertSame(main.findViewById(android.R.id.content), banner.getParent());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, bannerLoads());

        JUtil.stopBanner();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(main.isAdStarted());

        // The rect requests come while the banner is gone; after idle it stays gone and the load
        // count stays 1, so they change neither.
        JUtil.startBannerRect();
        JUtil.stopBannerRect();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(1, bannerLoads());
    }

    @Test
    public void bannerFollowsPauseResumeAndDestroy() {
        // Called directly on the activity, so the banner exists at once without idle.
        main.startAdMob();
        AdView banner = main.getAdView();
        controller.pause();
        assertEquals(1, calls("AdView", "pause YOUR_BANNER_AD_UNIT_ID"));
        controller.resume();
        assertEquals(1, calls("AdView", "resume YOUR_BANNER_AD_UNIT_ID"));
        // Lifecycle order demands pause and stop before destroy; the banner is destroyed once, the
        // reference cleared and the view taken off its parent, as AdBanner.release does when
        // remove is true.
        controller.pause().stop().destroy();
        assertEquals(1, calls("AdView", "destroy YOUR_BANNER_AD_UNIT_ID"));
        assertNull(main.getAdView());
        assertNull(banner.getParent());
    }

    @Test
    public void startAdMobLoadsOnlyOnFirstStartOrAfterAFullStop() {
        main.startAdMob();
        assertEquals(1, bannerLoads());
        // A second start while the view exists logs no load, matching AdBanner.start returning
        // false then.
        main.startAdMob();
        assertEquals(1, bannerLoads());

        // This stop hides the banner but keeps the started flag, so the next start only shows it
        // again and the load count stays 1.
        main.stopAdMobNoStopLoader();
        assertEquals(View.GONE, main.getAdView().getVisibility());
        assertTrue(main.isAdStarted());
        main.startAdMob();
        assertEquals(View.VISIBLE, main.getAdView().getVisibility());
        assertEquals(1, bannerLoads());

        // A full stop clears the flag, so the following start loads again and the count goes from
        // 1 to 2.
        main.stopAdMob();
        main.startAdMob();
        assertEquals(View.VISIBLE, main.getAdView().getVisibility());
        assertEquals(2, bannerLoads());
    }

    @Test
    public void stopAdMobClearsStartedFlagWithoutBanner() {
        // Releasing drops the banner but not the started flag; stopAdMob still clears it with no
        // banner present.
        main.startAdMob();
        main.releaseAdMob();
        assertTrue(main.isAdStarted());
        main.stopAdMob();
        assertFalse(main.isAdStarted());
    }

    @Test
    public void interstitialLoadsShowsAndReloadsAfterDismissal() {
        String load = "load YOUR_INTERSTITIAL_AD_UNIT_ID";
        JUtil.startInterstitial();
        idle();
        // The count covers the whole test, setup included, since logs are not cleared per call.
        assertEquals(2, calls("InterstitialAd", load));

        // InterstitialAd's show calls showed and then dismissed at once; the reload that follows
        // the dismissal takes loads from 2 to 3 after idle.
        JUtil.showInterstitial();
        idle();
        assertEquals(1, calls("InterstitialAd", "show"));
        assertEquals(3, calls("InterstitialAd", load));

        JUtil.showInterstitial();
        idle();
        // InterstitialAd logs "show" before checking its state, so each show request counts.
        assertEquals(2, calls("InterstitialAd", "show"));
    }

    @Test
    public void failedLoadIsRetriedOnceOnTheNextShow() {
        // An empty unit id makes InterstitialAd answer the load with onAdFailedToLoad once idle
        // runs.
        AdInterstitial interstitial = new AdInterstitial(main, "");
        interstitial.start();
        idle();
        assertEquals(1, calls("InterstitialAd", "load "));

        // Two shows before idle add just one load (1 to 2): the retry is not repeated while its
        // answer is still pending.
        interstitial.show(main);
        interstitial.show(main);
        assertEquals(2, calls("InterstitialAd", "load "));
        idle();
        // Once the failed retry is answered, the next show retries again (3 loads), and no ad was
        // ever shown.
        interstitial.show(main);
        assertEquals(3, calls("InterstitialAd", "load "));
        assertEquals(0, calls("InterstitialAd", "show"));
    }

    @Test
    public void houseAdSettingShowsTheInterstitial() {
        // Lets setup's posts finish first, so the show counted later comes from the house-ad
        // setting alone.
        idle();
        JUtil.startSettingUnbAds(7);
        assertEquals(7, UnbAds.obj().m_settingID);
        idle();
        assertEquals(1, calls("InterstitialAd", "show"));
        // JUtil reports the version that the UnbAds singleton reports.
        assertEquals(UnbAds.obj().getVersion(), JUtil.getVersionUnbAds());
    }

    @Test
    public void houseAdAllOpensTheAppUrl() {
        // Calls Main as UnbAds' delegate; the All type starts a VIEW intent on the unb_app_url
        // resource.
        main.onStart(main, UnbAds.DelegateType.All);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(main.getString(R.string.unb_app_url)), intent.getData());
    }
}
