/*
 * Handles touches in the parent's coordinates by mapping points through the view's own matrix, so
 * a drag stays steady while the view moves, scales and rotates under the finger. A down inside the
 * frame starts a move; a down near the handle, when the controls show, starts scaling and
 * rotating. Both record the translation, scale, rotation, finger position, and distance and angle
 * from the centre at that moment, and each later move applies the change since then. Only a
 * released move counts as a selection.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A text laid over a picture that the user drags. While its control items show, a frame is drawn
 * round the text with a handle at its lower right corner that scales and rotates the text about
 * its centre. A touch outside the frame is left to the views below; a tap or drag on the text
 * clicks it, tells the listener and then shows this text's control items.
 */
public class BaseStickerView extends TextView {

    /** Told when a text is touched. */
    public interface OnTextSelectedListener {
        void onTextSelected();
    }

    /**
     * What the last down started; NONE after a release or cancel.
     */
    private static final int NONE = 0, MOVE = 1, SCALE = 2;

    private final OnTextSelectedListener listener;
    private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 6 dp; the padding of twice this leaves room for the frame and handle outside the text.
     */
    private final float handleRadius;
    private boolean controlItemsHidden;
    private int mode = NONE;
    private float downX, downY, downTranslationX, downTranslationY;
    private float downDistance, downAngle, downScale, downRotation;

    public BaseStickerView(Context context, OnTextSelectedListener listener) {
        super(context);
        this.listener = listener;
        handleRadius = 6 * getResources().getDisplayMetrics().density;
        int padding = (int) (2 * handleRadius);
        setPadding(padding, padding, padding, padding);
        controlPaint.setColor(Color.WHITE);
        controlPaint.setStrokeWidth(handleRadius / 3);
    }

    public void setControlItemsHidden(boolean hidden) {
        controlItemsHidden = hidden;
        invalidate();
    }

    /** The box of the text's lines in this view, widened by the handle's radius. */
    private RectF frame() {
        Layout layout = getLayout();
        // The frame spans the widest line, so shorter or centred lines still fall inside it.
        float left = Float.MAX_VALUE, right = -Float.MAX_VALUE;
        for (int i = 0; i < layout.getLineCount(); i++) {
            left = Math.min(left, layout.getLineLeft(i));
            right = Math.max(right, layout.getLineRight(i));
        }
        RectF frame = new RectF(left, 0, right, layout.getHeight());
        // Layout coordinates start at the padding, so the box is moved into view coordinates
        // before it is widened.
        frame.offset(getTotalPaddingLeft(), getTotalPaddingTop());
        frame.inset(-handleRadius, -handleRadius);
        return frame;
    }

    /** A point of this view where its parent sees it, less this view's left and top. */
    private float[] inParent(float x, float y) {
        float[] point = {x, y};
        getMatrix().mapPoints(point);
        return point;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!controlItemsHidden) {
            RectF frame = frame();
            controlPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(frame, controlPaint);
            controlPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(frame.right, frame.bottom, handleRadius, controlPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] point = inParent(event.getX(), event.getY());
        // The centre is mapped too, so distance and angle are measured about the centre as the
        // parent sees it.
        float[] centre = inParent(getWidth() / 2f, getHeight() / 2f);
        float distance = (float) Math.hypot(point[0] - centre[0], point[1] - centre[1]);
        float angle = (float) Math.toDegrees(Math.atan2(point[1] - centre[1], point[0] - centre[0]));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF frame = frame();
                // The handle is tested first and accepts touches within twice its drawn radius.
                if (!controlItemsHidden && Math.hypot(event.getX() - frame.right, event.getY() - frame.bottom) <= 2 * handleRadius) {
                    mode = SCALE;
                } else if (frame.contains(event.getX(), event.getY())) {
                    mode = MOVE;
                } else {
                    return false;
                }
                downX = point[0];
                downY = point[1];
                downTranslationX = getTranslationX();
                downTranslationY = getTranslationY();
                downDistance = distance;
                downAngle = angle;
                // The scale is read from Y because X may be negative for a mirrored text.
                downScale = getScaleY();
                downRotation = getRotation();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // The finger's movement in parent pixels is added to the translation it had at
                    // down.
                    setTranslationX(downTranslationX + point[0] - downX);
                    setTranslationY(downTranslationY + point[1] - downY);
                } else if (mode == SCALE && downDistance > 0) {
                    // A flipped text keeps its mirror.
                    float scale = downScale * distance / downDistance;
                    setScaleX(Math.signum(getScaleX()) * scale);
                    setScaleY(scale);
                    setRotation(downRotation + angle - downAngle);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A scale gesture ends without a click or a selection.
                if (mode == MOVE) {
                    performClick();
                    if (listener != null) {
                        listener.onTextSelected();
                    }
                    setControlItemsHidden(false);
                }
                mode = NONE;
                return true;
            default:
                mode = NONE;
                return true;
        }
    }
}
