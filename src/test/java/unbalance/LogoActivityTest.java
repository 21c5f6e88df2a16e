/*
 * Runs LogoActivity through Robolectric setup and checks its splash and its msgBox dialog helper.
 * The splash test moves the paused main looper three seconds ahead, reads the animations recorded
 * on the logo image, and then reads the intent the activity started. The dialog test reads the
 * newest AlertDialog through its shadow after each msgBox call.
 */
package unbalance;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.time.Duration;
import java.util.List;

import jp.co.unbalance.android.chess_free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
    private final LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();

    @Test
    public void splashFadesInHoldsFadesOutThenStartsMain() {
        ImageView image = logo.findViewById(R.id.main_logo);
        assertEquals(View.VISIBLE, image.getVisibility());

        // Three seconds cover a 1000 ms fade in, a hold of about 1000 ms and a 1000 ms fade out.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<Animation> fades = Shadow.<ShadowView>extract(image).getAnimations();
        assertEquals(2, fades.size());
        assertEquals(1000, fades.get(0).getDuration());
        assertEquals(1000, fades.get(1).getDuration());
        // Gap between the fades' start times less the first fade's length; starts at 0 and 2010
        // give a hold of 1010, inside the accepted 1000 to 1100.
        long hold = fades.get(1).getStartTime() - fades.get(0).getStartTime() - 1000;
        assertTrue(hold >= 1000 && hold < 1100);

        // After the fade out Main is started, the splash finishes, and the logo is left invisible.
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        assertTrue(logo.isFinishing());
        assertEquals(View.INVISIBLE, image.getVisibility());
    }

    @Test
    public void msgBoxIsNotCancelableAndLeavesOutNullTitleAndButtons() {
        int[] clicked = {0};
        DialogInterface.OnClickListener listener = (dialog, which) -> clicked[0] = which;

        // A null title and null negative and neutral labels leave those parts out, so those
        // buttons are GONE and only the positive one shows.
        logo.msgBox(null, "message", listener, "OK", null, null, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("message", shadowOf(dialog).getMessage());
        assertTrue(TextUtils.isEmpty(shadowOf(dialog).getTitle()));
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());

        logo.msgBox("title", "message", listener, "Yes", "No", "Later", 0);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("title", shadowOf(dialog).getTitle());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        // The click reaches the listener only after the looper idles; it then records
        // BUTTON_NEGATIVE as which.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(AlertDialog.BUTTON_NEGATIVE, clicked[0]);
    }
}
