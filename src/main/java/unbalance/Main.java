/*
 * The activity hosts a GL surface whose renderer drives the native library loaded here as "app".
 * It also supplies the APK path, data paths, package name, version and locale that the renderer
 * passes into native init. onCreate records the static instance, builds the surface, loads four
 * sound effects into a SoundPool and starts the UnbAds download. The ad delegate callbacks post
 * the interstitial to the main-thread handler. On pause, a native release is queued onto the GL
 * thread and takes effect only when the activity is finishing.
 */
package unbalance;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.Locale;

import jp.co.unbalance.android.chess_free.R;
import jp.co.unbalance.android.unbads.UnbAds;

//
// Main
// [Activity]
//

public class Main extends AdMobActivity implements UnbAds.Delegate {
	public static final boolean SOURCENEXT = false;
	
	public static final String LOG_TAG = "chess_lite";	
	// デバッグフラグ
	public static final boolean DEBUG = false;
	// ログ出力
	public static final boolean DEBUG_LOG = false;
	// AD 自体
	public static final boolean DEBUG_AD = false;
	// Full限定
	public static final boolean DEBUG_AD_FULL = false;

	public static final int LOCALE_TYPE_JP = 0;
	public static final int LOCALE_TYPE_EN = 1;

	/**
	 * True only when DEBUG and DEBUG_LOG are both true; with both false here it is false.
	 */
	static boolean DEBUG_T = DEBUG && DEBUG_LOG;

	// デバッグメッセージをtraceに出力
	private static void TRACE(final String fmt, final Object ... args) {
		// Formats through Util.sprintf only when both flags are set. A bad format logs a marker
		// line and then the raw format string instead of throwing.
		if (DEBUG && DEBUG_LOG) {
			try {
				trace(Util.sprintf(fmt, args));
			} catch (IllegalFormatException e) {
				trace("*** FORMAT ERROR ***");
				trace(fmt);
			}
	    }
	}

	private MainGLSurface mGLView;
	public static final String TAG_APP = "chess_lite";
	/**
	 * Assigned in onCreate and read by getApp and MainRenderer, so it holds null until the first
	 * onCreate.
	 */
	public static Main m_app = null;

	/**
	 * Reset to false in each onCreate. MainRenderer passes it to native init and then sets it
	 * true, so a later onSurfaceCreated in the same activity reports true.
	 */
	private boolean m_bInit;
	
	/**
	 * Created during field initialization, so it binds to the thread that constructs the activity,
	 * and posted runnables run there.
	 */
	private Handler handler = new Handler();

	MainGLSurface view() {
		return mGLView;
	}


	static Main getApp() { return m_app; }

	static {
		// Runs once when Main is initialized; the native methods declared in NDKAPP resolve
		// against this library.
		System.loadLibrary("app");
	}
	@SuppressWarnings("unused")
	public static void trace(final String text) {
		if (DEBUG && DEBUG_LOG) {
			Log.d(Main.TAG_APP, text);
		}
	}
	@SuppressWarnings("unused")
	public static void traced(final String text) {
		if (DEBUG && DEBUG_LOG) {
			Log.d(Main.TAG_APP, text);
		}
	}


	private SoundPool sndPool;
	/**
	 * The array order fixes the playSoundPool indices: 0 put, 1 pass, 2 capture, 3 promotion.
	 */
	private int[] sndres = {R.raw.put, R.raw.pass, R.raw.capture, R.raw.promotion, };
	/**
	 * Parallel to sndres and filled with SoundPool ids in onCreate.
	 */
	private int[] sndIds;
	void playSoundPool(int idx) {
		// Out-of-range indices play nothing; for example, -1 or 4 returns here.
		if (idx < 0 || idx >= sndres.length) {
			return;
		}
		// Arguments are left and right volume 1.0, priority 1, no loop (0) and normal rate 1.0.
		sndPool.play(sndIds[idx], 1.0f, 1.0f, 1, 0, 1.0f); // マックスで鳴らす
	}

	void startBrowser() {
		String url = this.getResources().getString(R.string.app_list_url);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}
	/**
	 * Sends subject and text as a send-multiple mail intent, and attaches the file only when
	 * filepath is non-null. On API 24 and up the file goes out as a FileProvider content URI with
	 * the authority package name + ".fileprovider", because file URIs exposed to other apps throw
	 * there. Older versions use a plain file URI.
	 */
	void startMailToKifu(final String subject, final String text, final String filepath) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);

		if (filepath != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				ArrayList<Uri> uris = new ArrayList<Uri>();
				Uri uri = FileProvider.getUriForFile(getApp(), getApp().getPackageName() + ".fileprovider", new File(filepath));
				uris.add(uri);
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			} else {
				ArrayList<Uri> uris = new ArrayList<Uri>();
				uris.add(Uri.fromFile(new File(filepath)));
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			}
		}
		// The chooser is given a null title.
		startActivity(Intent.createChooser(intent,null));
	}

	String getApkPath() {
		return getPackageResourcePath();
	}
	String getAppDataPath() {
		// データパス
		return getFilesDir().getPath();
	}
	String getSdCardPath() {
		// SDカード上のパス
		traced("保存先 >>>>>>>>>>>>>>>>>>>>>>> " + getExternalFilesDir(null).getPath());
		return getExternalFilesDir(null).getPath();
	}
	String getAppPackageName() {
		return getPackageName();
	}
	String getAppVersionName() {
		// Stays "0" if the package lookup throws NameNotFoundException.
		String vername = "0";
		try {
	        PackageInfo packageInfo = getPackageManager().getPackageInfo(getAppPackageName(), PackageManager.GET_META_DATA);
	        vername = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return vername;
	}
	boolean isAppInit() {
		return m_bInit;
	}
	void setAppInit(final boolean b) {
		m_bInit = b;
	}

	int getLocaleType() {
		Locale l = Locale.getDefault();
		// Compares the full locale strings, so only exactly "ja_JP" yields JP; plain "ja" or any
		// other variant yields EN.
		if (Locale.JAPAN.toString().equals(l.toString())) {
			return LOCALE_TYPE_JP;
		} else {
			return LOCALE_TYPE_EN;
		}
	}

	public void AppFinish() {
		trace("アプリを終了させるよ！！！");
		finish();
	}
	
	/**
	 * Posts the finish to the handler's thread, so a caller on another thread, such as the GL
	 * thread, does not call finish directly.
	 */
	public void requestFinish() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				traced("requestFinish >>>>>>>>>>>>>>>>>>>>>>>>");
				AppFinish();
			}
		});
	}

	/**
	 * Holds -1 after startSetting (no ad) and is set to 0 when onStart receives an Ads request.
	 */
	private int m_unbAdsType;
	public void startSetting(int settingID) {
		m_unbAdsType = -1;
		// Passing this as the delegate routes UnbAds callbacks to onStart and onStop below.
		UnbAds.obj().startSetting(settingID, this, this);
		TRACE("startSetting %d(-1:なし 0:広告要求)", m_unbAdsType);
	}
	public int getUnbAdsVersion() {
		return UnbAds.obj().getVersion();
	}
	@Override
	public void onStart(Activity activity, UnbAds.DelegateType type) {
		TRACE("onStart (%d)", UnbAds.obj().m_settingID);
		// Ads shows the interstitial on the handler's thread, and All opens the app URL from the
		// given activity; other types do nothing.
		switch (type) {
		case Ads:
			TRACE("インタースティシャル広告 (%d)", UnbAds.obj().m_settingID);
			m_unbAdsType = 0;
			handler.post(new Runnable() {
				@Override
				public void run() {
					showInterstitial();
				}
			});
			break;
		case All:
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.unb_app_url)));
			activity.startActivity(intent);
			break;
		}
	}
	@Override
	public void onStop(Activity activity, UnbAds.DelegateWhich which) {
		TRACE("onStop (%d)", UnbAds.obj().m_settingID);
		switch (which) {
		case Next:
			TRACE("次へ (%d)", UnbAds.obj().m_settingID);
			break;
		case Close:
			TRACE("閉じる (%d)", UnbAds.obj().m_settingID);
			break;
		}
	}

	
	
	/**
	 * Returns true unconditionally.
	 */
	boolean startLicenceCheck() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so getApp works from this point on.
		m_app = this;

		setAppInit(false);

		trace("Main onCreate");

		super.onCreate(savedInstanceState);

		// インスタンス作成
		mGLView = new MainGLSurface(this);

		// requestFeature must precede setContentView, or Android throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		traced("Locale >> " + Locale.getDefault().toString() + " 言語タイプ:" + getLocaleType() + " 日本:" + Locale.JAPAN.toString());
		traced("データ保存先 > " + getAppDataPath());
		traced("SDカード保存先 > " + getSdCardPath());
		traced("パッケージ名 > " + getAppPackageName());
		traced("リソースのテキスト hello> " + getResources().getString(R.string.hello));

			trace("setContentView 開始 this:" + this);
			setContentView(mGLView);
		
		
		// サウンドプール作成
		sndPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// The pool allows 4 simultaneous streams on the music stream. Loading is asynchronous, so
		// sndIds holds ids before their sounds are ready.
		sndIds = new int[sndres.length];
		for (int i = 0; i < sndres.length; ++i) {
			sndIds[i] = sndPool.load(this, sndres[i], 1);
		}
		// 音量調整
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		JUtil.init();

		// start must come before obj() is used for the download.
		UnbAds.start(getApplicationContext());
        UnbAds.obj().startDownload(getString(R.string.unb_ads_url));
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		trace("onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// mGLViewの処理と同じQueueで実行
        Runnable r = new Runnable() {
            @Override
            public void run()
            {
            	// Evaluated when the runnable runs on the GL thread, not when it is queued.
            	if (isFinishing()) {
    				NDKAPP.releaseApp();
            	}
            }
        };
        // Queuing the release on the GL thread keeps it on the same thread as native render calls.
        view().queueEvent(r);
        mGLView.onPause();
        
        if (isFinishing()) {
    		trace(">>>>> アプリを終了させる");
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();

		trace("Main onResume");
	}

	@Override
	protected void onStart() {

		trace("Main onStart");

		super.onStart();
	}

	@Override
	protected void onStop() {
		trace("Main onStop");
		super.onStop();
	}

	@Override
    protected void onDestroy() {
		trace("Main onDestroy");
		// Frees the pool loaded in onCreate; playSoundPool must not be called after this.
		sndPool.release();

    	super.onDestroy();
    }


	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
		trace("application memory warning!!!");
		
		mGLView.onLowMemory();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back and menu keys are consumed by the surface and stop here; every other key goes to
		// the default handling.
		if (mGLView.onKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
