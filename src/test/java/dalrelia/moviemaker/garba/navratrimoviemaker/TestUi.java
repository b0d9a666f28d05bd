/*
 * Drives the app in tests. idle advances the main looper's clock, running anything due. The touch
 * helpers dispatch synthetic motion events straight to a view, in that view's coordinates.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * What the user and the clock do in the tests: time passing on the main looper, touches, and a text
 * typed into the add-text dialog.
 */
public final class TestUi {

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Event time and down time are both now and meta state is 0; each event of a gesture gets
        // its own time, so any spacing between them comes from idle calls.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A finger put down at (x, y), moved to (toX, toY) and lifted there. */
    public static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /** Opens the add-text dialog, types the text and taps OK. */
    public static void addText(Activity activity, String text) {
        activity.findViewById(R.id.ivAddText).performClick();
        // The pause lets the dialog that the tap opens be shown, so getLatestDialog returns it.
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edText)).setText(text);
        dialog.findViewById(R.id.txtOk).performClick();
    }
}
