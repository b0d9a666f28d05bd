// Stand-in for the WaveLoadingView library (me.itangqi.waveloadingview), which no registry serves
// here: a circle half filled with a moving wave. startAnimation() starts the wave; clearAnimation()
// stops it.
package me.itangqi.waveloadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class WaveLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ValueAnimator animator;
    private float phase;

    /**
     * Ignores the layout's wave attributes, such as progress value and colours, which the library
     * reads; here the wave always fills half the height in fixed colours.
     */
    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the wave. */
    public void startAnimation() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    phase = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        animator.start();
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = Math.min(w, h) / 2;
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(w / 2, h / 2, radius, paint);
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, h / 2 + (float) Math.sin(phase + x * 2 * Math.PI / w) * h / 16);
        }
        path.lineTo(w, h);
        path.close();
        canvas.save();
        Path circle = new Path();
        circle.addCircle(w / 2, h / 2, radius, Path.Direction.CW);
        canvas.clipPath(circle);
        paint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
