/*
 * Splash screen that shows a logo and fades it in over one second, then holds it for one second.
 * It then fades the logo out over one second, starts Main and finishes itself. Each step starts
 * from the previous animation's end callback, and the hold is a delayed post of startRunnable to a
 * Handler on the main thread. msgBox builds a non-cancelable alert dialog from an optional title,
 * buttons and icon.
 */
package unbalance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import jp.co.unbalance.android.chess_free.R;

public class LogoActivity extends Activity {
    static void TRACE(String s, Object... obs) {
    }

    /**
     * Created along with the activity, so it posts to the main thread's Looper.
     */
    private final Handler handler = new Handler();
    private ImageView logoImage;
    /**
     * Kept in a field so the delayed post always refers to one Runnable object.
     */
    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            startFadeOut();
        }
    };
    private static final String checkPermisson = "android.permission.POST_NOTIFICATIONS";
    private final int REQUEST_PERMISSION = 1000;
    /**
     * True on API level 23 or later.
     */
    public static boolean isMarshmallowOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_logo);

        logoImage = findViewById(R.id.main_logo);
        // Stays hidden until startApp makes it visible just before the fade-in, so it never
        // appears first at full opacity.
        logoImage.setVisibility(View.INVISIBLE);

        startApp();
    }

    void startApp() {
        logoImage.setVisibility(View.VISIBLE);
        startFadeIn();
    }

    /**
     * Adds only buttons whose label is non-null, all sharing one listener; the icon is set only
     * when its resource id is non-zero.
     */
    void msgBox(String title, String msg, DialogInterface.OnClickListener listener, String positive, String negative, String neutral, int smallIcon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (title != null) {
            builder.setTitle(title);
        }

        builder.setMessage(msg);

        if(smallIcon!=0)	builder.setIcon(smallIcon);
        if (positive != null) {
            builder.setPositiveButton(positive, listener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, listener);
        }
        if (neutral != null) {
            builder.setNeutralButton(neutral, listener);
        }
        // Non-cancelable, so the dialog closes only through one of its buttons.
        builder.setCancelable(false);
        builder.show();
    }

    void startFadeIn() {
        AlphaAnimation anime = new AlphaAnimation(0, 1);
        anime.setDuration(1000); // ミリ秒

        anime.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The one-second hold before the fade-out starts.
                handler.postDelayed(startRunnable, 1000);
            }
        });
        logoImage.startAnimation(anime);
    }

    void startFadeOut() {
        AlphaAnimation anime = new AlphaAnimation(1, 0);
        anime.setDuration(1000); // ミリ秒
        anime.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden at the end so the image does not snap back to full opacity when the
                // animation finishes.
                logoImage.setVisibility(View.INVISIBLE);
                startNextActivity();
            }
        });
        logoImage.startAnimation(anime);
    }

    void startNextActivity() {
        startActivity(new Intent(this, Main.class));
        // Finishing removes the splash from the back stack, so Back from Main does not return to
        // it.
        finish();
    }

}
