/*
 * Tests Main, its GL surface and the static JUtil entry points on an activity built by Robolectric
 * setup. onGlThread queues a FutureTask behind the events already queued and blocks on it, so when
 * it returns everything queued earlier has run on the GL thread and any failure there surfaces in
 * the test. recordingSurface checks input filtering apart from the engine by keeping each
 * queueEventInput in queued instead of running it. The remaining tests read started intents, the
 * sound pool and the locale result through shadows and reflection.
 */
package unbalance;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import jp.co.unbalance.android.chess_free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private final ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
    private final Main main = controller.get();
    /**
     * Filled in arrival order by recordingSurface's queueEvent; a fresh list for each test.
     */
    private final List<MainGLSurface.queueEventInput> queued = new ArrayList<>();

    /** Runs r on the GL thread after the events already queued, and rethrows what it threw. */
    static void onGlThread(MainGLSurface view, Runnable r) throws Exception {
        // get wraps what r threw in an ExecutionException, and throws TimeoutException if the task
        // has not run within 10 seconds.
        FutureTask<Void> task = new FutureTask<>(r, null);
        view.queueEvent(task);
        task.get(10, TimeUnit.SECONDS);
    }

    /** A surface of Main that records the input events instead of queueing them. */
    private MainGLSurface recordingSurface() {
        return new MainGLSurface(main) {
            @Override
            public void queueEvent(Runnable r) {
                // The cast makes any Runnable that is not a queueEventInput fail the test with
                // ClassCastException.
                queued.add((queueEventInput) r);
            }
        };
    }

    private void assertQueued(int index, int act, int code, float x) {
        assertEquals(act, queued.get(index).act);
        assertEquals(code, queued.get(index).code);
        // A delta of 0 demands the exact x; key events queue x as -1.
        assertEquals(x, queued.get(index).x, 0f);
    }

    @Test
    public void onCreateShowsGlViewLoadsAdsAndStartsHouseAds() {
        ViewGroup content = main.findViewById(android.R.id.content);
        // The GL view is the content frame's first child, and Main.getApp returns this activity.
        assertSame(main.view(), content.getChildAt(0));
        assertSame(main, Main.getApp());
        assertNotNull(JUtil.m_handler);
        // onCreate is expected to log one MobileAds initialize and one interstitial call; UnbAds'
        // first log is the download of the unb_ads_url resource.
        assertEquals(1, ShadowLog.getLogsForTag("MobileAds").size());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals("startDownload " + main.getString(R.string.unb_ads_url), ShadowLog.getLogsForTag("UnbAds").get(0).msg);
    }

    @Test
    public void engineLifeCycleRunsOnGlThreadAndInitFlagTurnsTrue() throws Exception {
        // The renderer callbacks are called by hand with null GL arguments: create, size to 480 by
        // 800, then draw one frame.
        MainRenderer renderer = main.view().mRenderer;
        assertFalse(main.isAppInit());
        onGlThread(main.view(), () -> {
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, 480, 800);
            renderer.onDrawFrame(null);
        });
        // The init flag turns true after the first pass and stays true when the surface is created
        // again.
        assertTrue(main.isAppInit());
        onGlThread(main.view(), () -> renderer.onSurfaceCreated(null, null));
        assertTrue(main.isAppInit());

        // Low memory, finish and pause are applied, then an empty task waits for whatever they
        // queued on the GL thread.
        main.onLowMemory();
        main.finish();
        controller.pause();
        onGlThread(main.view(), () -> { });
    }

    @Test
    public void touchIsForwardedToEngineOnGlThread() throws Exception {
        // The real surface consumes the touch and queues it; the empty task then waits until the
        // engine has handled it.
        assertTrue(main.view().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0)));
        onGlThread(main.view(), () -> { });
    }

    @Test
    public void touchFilterForwardsFiveActionsOnlyAndAlwaysConsumes() {
        MainGLSurface surface = recordingSurface();
        // Seven actions: codes 0 to 4, a pointer down for pointer index 1 (5 | 1 << 8 = 261), and
        // hover move (7).
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE,
                MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_HOVER_MOVE};
        for (int action : actions) {
            assertTrue(surface.onTouchEvent(MotionEvent.obtain(0, 0, action, 5f, 6f, 0)));
        }
        // Only five are queued, the first five in order, each with act equal to its action code 0
        // to 4, code KEY_TOUCH and x 5.
        assertEquals(5, queued.size());
        for (int i = 0; i < 5; i++) {
            assertQueued(i, i, MainGLSurface.KEY_TOUCH, 5f);
        }
    }

    @Test
    public void backReleaseEndsTheAppThroughTheEngine() throws Exception {
        // The release goes through the engine on the GL thread, so the test waits on that thread
        // and then on the main looper before the activity is finishing.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        onGlThread(main.view(), () -> { });
        shadowOf(getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAndMenuAreForwardedAndConsumedOtherKeysGoToTheSystem() {
        MainGLSurface surface = recordingSurface();
        int[][] keys = {{KeyEvent.KEYCODE_BACK, MainGLSurface.KEY_BACK}, {KeyEvent.KEYCODE_MENU, MainGLSurface.KEY_MENU}};
        for (int[] key : keys) {
            assertTrue(surface.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key[0])));
            assertTrue(surface.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key[0])));
        }
        // Each key queues TOUCH_PUSH on down and TOUCH_PULL on up, with x -1.
        assertQueued(0, MainGLSurface.TOUCH_PUSH, MainGLSurface.KEY_BACK, -1f);
        assertQueued(1, MainGLSurface.TOUCH_PULL, MainGLSurface.KEY_BACK, -1f);
        assertQueued(2, MainGLSurface.TOUCH_PUSH, MainGLSurface.KEY_MENU, -1f);
        assertQueued(3, MainGLSurface.TOUCH_PULL, MainGLSurface.KEY_MENU, -1f);

        // Other keys are not consumed and queue nothing, so the count stays 4.
        assertFalse(surface.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(4, queued.size());
        // Through the activity, MENU is consumed while A is passed on and returns false.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void finishRequestsFinishMain() {
        JUtil.requestFinish();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.isFinishing());

        Main other = Robolectric.buildActivity(Main.class).setup().get();
        // The request takes effect only after the looper idles: not finishing before, finishing
        // after.
        other.requestFinish();
        assertFalse(other.isFinishing());
        shadowOf(getMainLooper()).idle();
        assertTrue(other.isFinishing());
    }

    @Test
    public void playSEPlaysTheFourSoundsAndIgnoresOtherIndices() {
        // sndPool is read by reflection to reach its shadow.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(main, "sndPool"));
        int[] sounds = {R.raw.put, R.raw.pass, R.raw.capture, R.raw.promotion};
        // -1 and 4 lie outside 0 to 3 and play nothing, as each sound is still unplayed right
        // before its own index.
        JUtil.playSE(-1);
        JUtil.playSE(4);
        for (int i = 0; i < sounds.length; i++) {
            assertFalse(pool.wasResourcePlayed(sounds[i]));
            JUtil.playSE(i);
            assertTrue(pool.wasResourcePlayed(sounds[i]));
        }
    }

    @Test
    public void browserOpensAppList() {
        JUtil.startBrowserAppList();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(main.getString(R.string.app_list_url)), intent.getData());
    }

    @Test
    public void mailCarriesTheRecordsContentUriOrNone() throws Exception {
        // The expected content URI maps the external files dir to the path segment external under
        // the app's fileprovider authority.
        File kifu = new File(main.getExternalFilesDir(null), "kifu.txt");
        assertTrue(kifu.createNewFile());
        JUtil.startMailToKifuData("subject", "text", kifu.getPath());
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        ArrayList<Uri> uris = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.parse("content://jp.co.unbalance.android.chess_free.fileprovider/external/kifu.txt"), uris.get(0));

        // With a null path the mail carries no stream extra.
        JUtil.startMailToKifuData("subject", "text", null);
        mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(mail.getExtras().get(Intent.EXTRA_STREAM));

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to M (23) and restored in finally so later tests see the real value;
        // on M the attachment is a plain file URI.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            JUtil.startMailToKifuData("subject", "text", kifu.getPath());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        uris = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.fromFile(kifu), uris.get(0));
    }

    @Test
    public void licenceCheckAnswersWhatMainAnswers() {
        // Asserts only that the call returns true in this setup.
        assertTrue(JUtil.startLicenseActivity());
    }

    @Test
    public void localeTypeIsJapaneseOnlyForExactlyJaJP() {
        // The default locale is shared by the whole JVM, so it is restored in finally.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.JAPAN);
            assertEquals(Main.LOCALE_TYPE_JP, JUtil.getLocaleType());
            // Japanese without a country, ja_JP with variant x, and en_US all give EN: only exact
            // ja_JP gives JP.
            Locale[] others = {Locale.JAPANESE, new Locale("ja", "JP", "x"), Locale.US};
            for (Locale other : others) {
                Locale.setDefault(other);
                assertEquals(Main.LOCALE_TYPE_EN, JUtil.getLocaleType());
            }
        } finally {
            Locale.setDefault(saved);
        }
    }
}
