/*
 * Paints one blended frame of two same-sized bitmaps onto a canvas for progress t from 0 to 1, one
 * enum constant per transition. Each constant draws the first image, shifting it left for SLIDE.
 * It then covers it with the second image, faded, shifted, scaled or clipped according to t.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * The transitions between two images: each draws one frame at progress t (0 shows the first image,
 * 1 the second) onto a canvas the size of both images.
 */
public enum Transition {
    FADE("Fade") {
        @Override
        public void draw(Canvas canvas, Bitmap from, Bitmap to, float t) {
            canvas.drawBitmap(from, 0, 0, null);
            Paint paint = new Paint();
            // Example: t = 0.5 gives alpha round(127.5) = 128, about half of the second image over
            // the first.
            paint.setAlpha(Math.round(255 * t));
            canvas.drawBitmap(to, 0, 0, paint);
        }
    },
    SLIDE("Slide") {
        @Override
        public void draw(Canvas canvas, Bitmap from, Bitmap to, float t) {
            // Both images move left together; at t = 0.5 on a 600 px width the first is drawn from
            // x = -300 and the second from x = 300.
            float x = t * from.getWidth();
            canvas.drawBitmap(from, -x, 0, null);
            canvas.drawBitmap(to, from.getWidth() - x, 0, null);
        }
    },
    ZOOM("Zoom") {
        @Override
        public void draw(Canvas canvas, Bitmap from, Bitmap to, float t) {
            canvas.drawBitmap(from, 0, 0, null);
            // Half-width and half-height of a rectangle centred on the canvas; for 600 by 450 at t
            // = 0.5 they are 150 and 113, so the second image fills (150, 112) to (450, 338).
            int w = Math.round(t * to.getWidth() / 2);
            int h = Math.round(t * to.getHeight() / 2);
            int cx = to.getWidth() / 2;
            int cy = to.getHeight() / 2;
            canvas.drawBitmap(to, null, new Rect(cx - w, cy - h, cx + w, cy + h), null);
        }
    },
    WIPE("Wipe") {
        @Override
        public void draw(Canvas canvas, Bitmap from, Bitmap to, float t) {
            canvas.drawBitmap(from, 0, 0, null);
            // Saving before clipping and restoring afterwards keeps the clip from cutting off
            // whatever the canvas draws next.
            canvas.save();
            canvas.clipRect(0, 0, t * to.getWidth(), to.getHeight());
            canvas.drawBitmap(to, 0, 0, null);
            canvas.restore();
        }
    },
    CIRCLE("Circle") {
        @Override
        public void draw(Canvas canvas, Bitmap from, Bitmap to, float t) {
            canvas.drawBitmap(from, 0, 0, null);
            // At t = 1 the circle reaches the corners.
            float radius = t * (float) Math.hypot(to.getWidth(), to.getHeight()) / 2;
            Path circle = new Path();
            circle.addCircle(to.getWidth() / 2f, to.getHeight() / 2f, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(circle);
            canvas.drawBitmap(to, 0, 0, null);
            canvas.restore();
        }
    };

    /** The name the animation list shows. */
    public final String title;

    Transition(String title) {
        this.title = title;
    }

    public abstract void draw(Canvas canvas, Bitmap from, Bitmap to, float t);
}
