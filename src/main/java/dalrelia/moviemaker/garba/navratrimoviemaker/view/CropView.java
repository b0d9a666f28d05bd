/*
 * Tracks one drag rectangle in view pixels. Each touch event, clamped to the view, stretches the
 * rectangle from the down point to the current point, and onDraw dims the four bands around it and
 * outlines it. getCropRect hands out the live rectangle, so callers see later drags; clear empties
 * it.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A rectangle the user drags over an image, from where the finger goes down to where it is now.
 * The outside of the rectangle is dimmed and the rectangle framed.
 */
public class CropView extends View {
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint();
    private final RectF rect = new RectF();
    private float startX, startY;

    public CropView(Context context) {
        super(context);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The rectangle in the view's pixels, within the view; empty when none is dragged. */
    public RectF getCropRect() {
        return rect;
    }

    public void clear() {
        rect.setEmpty();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamping keeps the rectangle inside the view even when the finger leaves it.
        float x = Math.max(0, Math.min(getWidth(), event.getX()));
        float y = Math.max(0, Math.min(getHeight(), event.getY()));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = x;
            startY = y;
        }
        // min and max order the corners whatever the drag direction: down at (100, 80) and now at
        // (40, 120) gives left 40, top 80, right 100, bottom 120.
        rect.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A tap gives a zero-size rectangle, which draws nothing.
        if (rect.isEmpty()) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), rect.top, dimPaint);
        canvas.drawRect(0, rect.bottom, getWidth(), getHeight(), dimPaint);
        // The side bands span only from top to bottom, so no area is dimmed twice.
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, dimPaint);
        canvas.drawRect(rect.right, rect.top, getWidth(), rect.bottom, dimPaint);
        canvas.drawRect(rect, framePaint);
    }
}
