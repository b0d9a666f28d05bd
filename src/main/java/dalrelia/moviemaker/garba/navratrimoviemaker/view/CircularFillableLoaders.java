/*
 * Draws a circle inset in the view, fills it only below its centre line in waveColor, then
 * outlines the whole circle in the same colour; setWaveColor changes the colour and redraws.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring around a circle whose lower half is filled in the wave colour.
 */
public class CircularFillableLoaders extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int waveColor = 0xFF3F51B5;

    public CircularFillableLoaders(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveColor(int color) {
        waveColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The 2-pixel inset keeps the 3-pixel outline, which extends half its width outward,
        // inside the view.
        float radius = Math.min(cx, cy) - 2;
        paint.setColor(waveColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.save();
        // The clip limits the fill to the lower half, and it is undone before the outline so the
        // ring is drawn whole.
        canvas.clipRect(0, cy, getWidth(), getHeight());
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
