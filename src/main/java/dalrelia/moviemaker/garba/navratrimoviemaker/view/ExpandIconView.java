/*
 * Draws two arms from the quarter points to a tip in the centre column, with the tip's height set
 * from fraction; setFraction stores the value and redraws.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A chevron that points down at fraction 0 and up at fraction 1, bending through a flat line
 * between them.
 */
public class ExpandIconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Starts up, as on the collapsed panel, whose slide offset is 1. */
    private float fraction = 1f;

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** The view has no animation of its own, so animate only asks for the same redraw. */
    public void setFraction(float fraction, boolean animate) {
        this.fraction = fraction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The tip moves from below the arms' ends (down) to above them (up).
        float tipY = h / 2 + (0.5f - fraction) * h / 2;
        float endY = h - tipY;
        canvas.drawLine(w / 4, endY, w / 2, tipY, paint);
        canvas.drawLine(w / 2, tipY, w * 3 / 4, endY, paint);
    }
}
