/*
 * Keeps strokes as two parallel lists, each path with its colour at the same index. A down event
 * starts a new path in the current colour, and every other event extends the last path with a
 * straight segment. drawStrokes replays them in order, both for onDraw and for callers that draw
 * onto another canvas of the same pixel size.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A surface for freehand strokes drawn with a finger, each in the colour set when it began.
 */
public class DrawView extends View {
    private final ArrayList<Path> paths = new ArrayList<>();
    private final ArrayList<Integer> colors = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.RED;

    public DrawView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // All strokes share this paint; only its colour changes from one stroke to the next.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean hasStrokes() {
        return !paths.isEmpty();
    }

    public void clear() {
        paths.clear();
        colors.clear();
        invalidate();
    }

    /** Draws the strokes in the view's pixels onto a canvas. */
    public void drawStrokes(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawPath(paths.get(i), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Path path = new Path();
            path.moveTo(event.getX(), event.getY());
            paths.add(path);
            // The colour is fixed when the stroke starts, so setColor affects only later strokes.
            colors.add(color);
        } else {
            // Every event other than a down adds a segment to the latest stroke.
            paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStrokes(canvas);
    }
}
