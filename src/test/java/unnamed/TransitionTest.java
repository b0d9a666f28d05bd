/*
 * Draws every Transition value from a solid red to a solid blue bitmap at t = 0, 0.5 and 1. Each
 * frame is drawn onto a black bitmap of the same size, and mix reduces the result to a single
 * colour or -2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransitionTest {

    /** Every transition starts on the first image whole, ends on the second whole, and mixes them between. */
    @Test
    public void eachTransitionGoesFromTheFirstImageToTheSecond() {
        Bitmap from = solid(Color.RED);
        Bitmap to = solid(Color.BLUE);
        for (Transition transition : Transition.values()) {
            assertEquals(transition.name(), Color.RED, mix(frame(transition, from, to, 0f)));
            assertEquals(transition.name(), Color.BLUE, mix(frame(transition, from, to, 1f)));
            int half = mix(frame(transition, from, to, 0.5f));
            // -2 also passes this check, so the halfway frame may be a uniform blend or a split of
            // the two images.
            assertNotEquals(transition.name(), Color.RED, half);
            assertNotEquals(transition.name(), Color.BLUE, half);
        }
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(48, 28, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static Bitmap frame(Transition transition, Bitmap from, Bitmap to, float t) {
        // The black background means any pixel a transition leaves undrawn shows up as a second
        // colour, and mix then returns -2.
        Bitmap frame = solid(Color.BLACK);
        transition.draw(new Canvas(frame), from, to, t);
        return frame;
    }

    /** The frame's one colour, or -2 when it shows more than one. */
    private static int mix(Bitmap frame) {
        // Compares every pixel with the top-left one and stops at the first that differs.
        int first = frame.getPixel(0, 0);
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                if (frame.getPixel(x, y) != first) {
                    return -2;
                }
            }
        }
        return first;
    }
}
