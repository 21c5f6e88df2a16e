/*
 * Forwards the GL thread's renderer callbacks to NDKAPP: native init on surface creation, resize
 * on size change, and one native render per frame.
 */
package unbalance;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

//
// シーン開始
//
class MainRenderer implements GLSurfaceView.Renderer {

    public MainRenderer(Context _context) {
    }

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		// OpenGL初期化 ####################
		Main.traced("APKPATH getApkPath():" + Main.getApp().getApkPath());
		// m_bInit is read before it is set true, so native code sees false on the first surface
		// creation and true on later ones in the same activity.
		NDKAPP.init(Main.getApp(), Main.getApp().getApkPath(), Main.getApp().getAppDataPath(), Main.getApp().getSdCardPath(), Main.getApp().getAppPackageName(), Main.getApp().getAppVersionName(), Main.getApp().isAppInit());
		Main.getApp().setAppInit(true);
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int w, int h) {
		// リサイズ #################

		NDKAPP.resize(w, h);
	}

    @Override
    public void onDrawFrame(GL10 unused) {

		// 画面の更新 ###############
		// 描画
		NDKAPP.render();
	}
};
