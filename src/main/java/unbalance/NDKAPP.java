/*
 * Wraps the native functions of the library Main loads in static methods. render, gc and
 * releaseApp are synchronized on the class, so none of them runs concurrently with another; init,
 * resize and touchEvent take no lock. bFocus shares the same class lock through its accessors.
 */
package unbalance;

/**
 * C++呼び出し用クラス
 */
class NDKAPP {

	private static native void nativeInit(Object act, String apk, String data, String sd, String pkg, String version, boolean bInit);
	private static native void nativeResize(int width, int height);
	private static native void nativeRender();
	private static native void nativeTouchEvent(int act, int key, float x, float y);
	private static native void nativeRelease();
	private static native void nativeGC();
	// ########################################################################
	// ########################################################################
	public static void init(Object act, String apk, String data, String sd, String pkg, String version, boolean bInit) {
		nativeInit(act, apk, data, sd, pkg, version, bInit);
	}

	public static void resize(int width, int height) {

		nativeResize(width, height);
	}

	public static synchronized void render() {
		nativeRender();
	}
	public static synchronized void gc() {
		nativeGC(); // メモリ開放する
	}

	public static void touchEvent(int act, int key, float x, float y) {
		
		nativeTouchEvent(act, key, x, y);
	}

	public static synchronized void releaseApp() {
		nativeRelease();
	}

	/**
	 * Read and written only through the synchronized accessors below, which use the class lock
	 * that render also takes.
	 */
	private static boolean bFocus = false;

	public static synchronized boolean isFocus() {
		return bFocus;
	}
	public static synchronized void setFocus(boolean b) {
		bFocus = b;
	}
}
