/*
 * Draws one bitmap through a matrix that maps bitmap coordinates to view coordinates, and turns
 * touches into changes of that matrix. Each gesture copies the matrix into downMatrix on
 * ACTION_DOWN and rebuilds from that copy on every move, so steps do not pile up error. The kind
 * of gesture is fixed at the press and kept in mode until release or cancel. The view reports to
 * OperationListener and Callback but never sets its own edit mode or removes itself.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * An image sticker laid over a picture. A drag on the image moves it; the handle at its lower
 * right corner scales and rotates it about its centre. While in edit mode a frame is drawn round
 * it with three handles: delete (upper left, red), bring to front (upper right, blue) and
 * scale/rotate (lower right, green). A touch outside the image is left to the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /** Told when a touch lands outside the sticker while it is in edit mode. */
    public interface Callback {
        void onDeselect();
    }

    /** The id of the sticker touched last. */
    public static int selectedViewId;

    private static final int NONE = 0, MOVE = 1, SCALE = 2, DELETE = 3, TOP = 4;

    private final Matrix matrix = new Matrix();
    private final Matrix downMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float handleRadius;
    private final Callback callback;
    private Bitmap bitmap;
    private boolean inEdit;
    /**
     * False until the matrix has been set up for the current bitmap; setBitmap clears it.
     */
    private boolean placed;
    private OperationListener operationListener;
    private int mode = NONE;
    /**
     * Touch point, handle distance and angle at ACTION_DOWN, the base that later moves are
     * measured from.
     */
    private float downX, downY, downDistance, downAngle;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, Callback callback) {
        super(context);
        this.callback = callback;
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    public int getViewId() {
        return getId();
    }

    /** Corners of the image on screen: upper left, upper right, lower right, lower left. */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    /**
     * Runs lazily from onDraw or onTouchEvent, because the view has no size yet in its
     * constructor.
     */
    private void placeInCentre() {
        if (placed) {
            return;
        }
        // A sticker starts centred, at most half as large as the view.
        float scale = Math.min(1f, Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // E.g. a 1000×800 view and a 600×300 bitmap give 400/600 ≈ 0.67, so a 400×200 image offset
        // to (300, 300).
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        placeInCentre();
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            float[] c = corners();
            Paint line = new Paint(paint);
            line.setColor(Color.WHITE);
            // Joins each corner to the next; the modulo closes lower left back to upper left.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], line);
            }
            drawHandle(canvas, c[0], c[1], Color.RED);
            drawHandle(canvas, c[2], c[3], Color.BLUE);
            drawHandle(canvas, c[4], c[5], Color.GREEN);
        }
    }

    private void drawHandle(Canvas canvas, float x, float y, int color) {
        Paint handle = new Paint(paint);
        handle.setColor(color);
        canvas.drawCircle(x, y, handleRadius, handle);
    }

    private boolean near(float x, float y, float[] c, int corner) {
        // A hit counts within 1.5 handle radii, that is 18 dp, more than the drawn circle.
        return Math.hypot(x - c[corner * 2], y - c[corner * 2 + 1]) <= handleRadius * 1.5f;
    }

    private boolean onImage(float x, float y) {
        // Maps the touch back into bitmap coordinates, so the test is exact for any rotation or
        // scale.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        placeInCentre();
        float x = event.getX();
        float y = event.getY();
        float[] c = corners();
        // The midpoint of the upper-left to lower-right diagonal is the image centre.
        float midX = (c[0] + c[4]) / 2;
        float midY = (c[1] + c[5]) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are tested in the order delete, front, scale, and only in edit mode.
                if (inEdit && near(x, y, c, 0)) {
                    mode = DELETE;
                } else if (inEdit && near(x, y, c, 1)) {
                    mode = TOP;
                } else if (inEdit && near(x, y, c, 2)) {
                    mode = SCALE;
                    // Records how far and at what angle the touch lies from the centre; later
                    // moves scale and rotate by the ratio to these and the difference from them.
                    downDistance = (float) Math.hypot(x - midX, y - midY);
                    downAngle = (float) Math.toDegrees(Math.atan2(y - midY, x - midX));
                } else if (onImage(x, y)) {
                    mode = MOVE;
                    // A touch on the image body only reports onEdit; it does not enter edit mode
                    // itself.
                    selectedViewId = getViewId();
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                    }
                } else {
                    // Only the sticker in edit mode tells, so that one lying above it does not
                    // deselect it before the touch reaches its handles.
                    if (inEdit && callback != null) {
                        callback.onDeselect();
                    }
                    // Returning false leaves this touch and the rest of the gesture to the views
                    // below.
                    return false;
                }
                downX = x;
                downY = y;
                downMatrix.set(matrix);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.set(downMatrix);
                    matrix.postTranslate(x - downX, y - downY);
                } else if (mode == SCALE && downDistance > 0) {
                    // A press exactly on the centre gives distance 0, so no scaling is tried.
                    // Otherwise, pressing 100 px from the centre at 0° and moving to 150 px at 30°
                    // gives scale 1.5 and a 30° turn. The pivot comes from downMatrix; since
                    // scaling and turning about the centre leave it in place, it matches midX and
                    // midY.
                    float scale = (float) Math.hypot(x - midX, y - midY) / downDistance;
                    float angle = (float) Math.toDegrees(Math.atan2(y - midY, x - midX)) - downAngle;
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    downMatrix.mapPoints(centre);
                    matrix.set(downMatrix);
                    matrix.postScale(scale, scale, centre[0], centre[1]);
                    matrix.postRotate(angle, centre[0], centre[1]);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Delete and front fire only if the finger is still on the same handle at release,
                // so sliding off cancels them; delete only informs the listener.
                if (mode == DELETE && near(x, y, c, 0) && operationListener != null) {
                    operationListener.onDeleteClick();
                } else if (mode == TOP && near(x, y, c, 1)) {
                    bringToFront();
                    if (operationListener != null) {
                        operationListener.onTop(this);
                    }
                }
                mode = NONE;
                return true;
            default:
                mode = NONE;
                return true;
        }
    }
}
