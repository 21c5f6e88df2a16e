/*
 * Installs MainRenderer and forwards touches and back/menu keys to native code by wrapping each
 * event in a queueEventInput runnable and queuing it on the GL thread. Low memory likewise queues
 * a native GC. Because all of these go through queueEvent, native touch, GC and render calls run
 * on the renderer's thread.
 */
package unbalance;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

// GLSurfaceViewインターフェース
class MainGLSurface extends GLSurfaceView {
	
	MainRenderer mRenderer;

	public MainGLSurface(Context context) {
		super(context);
		
		setRenderer(mRenderer = new MainRenderer(context));
	}

	/**
	 * Passed to native code as the key argument to tell touches from back and menu keys.
	 */
	public static final int KEY_TOUCH = 0;
	public static final int KEY_BACK = 1;
	public static final int KEY_MENU = 2;
	
	/**
	 * Passed to native code as the act argument.
	 */
	public static final int TOUCH_PUSH = 0;
	public static final int TOUCH_PULL = 1;
	public static final int TOUCH_MOVE = 2;
	public static final int TOUCH_CNCL = 3;
	public static final int TOUCH_OUTS = 4;
	
	class queueEventInput implements Runnable {
		int act;
		int code;
		float x;
		float y;

		/**
		 * action takes raw MotionEvent action values, which match TOUCH_* one-to-one: 0 DOWN, 1 UP,
		 * 2 MOVE, 3 CANCEL, 4 OUTSIDE. Any other value leaves act at 0 (TOUCH_PUSH).
		 */
		public queueEventInput(int action, int key, float _x, float _y) {
			switch (action) {
			case MotionEvent.ACTION_DOWN: act = TOUCH_PUSH; break;
			case MotionEvent.ACTION_UP: act = TOUCH_PULL; break;
			case MotionEvent.ACTION_MOVE: act = TOUCH_MOVE; break;
			case MotionEvent.ACTION_CANCEL: act = TOUCH_CNCL; break;
			case MotionEvent.ACTION_OUTSIDE: act = TOUCH_OUTS; break;
			}
			code = key;
			x = _x;
			y = _y;
		}
		@Override
		public void run() {
			NDKAPP.touchEvent(act, code, x, y);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int act = e.getAction();
		// getAction keeps pointer-index bits, so multi-touch pointer actions never equal these
		// values and are dropped.
		if (act == MotionEvent.ACTION_DOWN
			|| act == MotionEvent.ACTION_UP
			|| act == MotionEvent.ACTION_MOVE
			|| act == MotionEvent.ACTION_CANCEL
			|| act == MotionEvent.ACTION_OUTSIDE ) {
			queueEvent(new queueEventInput(e.getAction(), KEY_TOUCH, e.getX(), e.getY()));
		}
		// Always returns true so the view keeps receiving the rest of the gesture.
		return true;
	}
	public boolean onKeyEvent(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (e.getAction() == KeyEvent.ACTION_DOWN ) {
				// TOUCH_PUSH and TOUCH_PULL equal ACTION_DOWN and ACTION_UP (0 and 1), so the
				// constructor maps them to themselves. The coordinates -1 mark the event as a
				// non-touch.
				queueEvent(new queueEventInput(TOUCH_PUSH, KEY_BACK, -1.0f, -1.0f));
			}
			else if (e.getAction() == KeyEvent.ACTION_UP ) {
				queueEvent(new queueEventInput(TOUCH_PULL, KEY_BACK, -1.0f, -1.0f));
			}
			// Returns true for every back action, including ones it does not queue, so Main never
			// passes back to the default handling.
			return true;
		case KeyEvent.KEYCODE_MENU:
			if (e.getAction() == KeyEvent.ACTION_DOWN ) {
				queueEvent(new queueEventInput(TOUCH_PUSH, KEY_MENU, -1.0f, -1.0f));
			}
			else if (e.getAction() == KeyEvent.ACTION_UP ) {
				queueEvent(new queueEventInput(TOUCH_PULL, KEY_MENU, -1.0f, -1.0f));
			}
			return true;
		}
		return false;
	}
	/**
	 * Queued on the GL thread so the native GC runs serialized with rendering.
	 */
	void onLowMemory() {
		queueEvent(new Runnable(){
			@Override
			public void run() {
				NDKAPP.gc();
			}});
	}
}
