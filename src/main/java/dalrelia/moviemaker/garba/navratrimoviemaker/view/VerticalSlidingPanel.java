/*
 * Lays out child 0 above the collapsed panel and places child 1 at a top of slideOffset × (height
 * − panelHeight), so the offset alone positions the panel. Touches that start on the drag view are
 * tracked: once the finger moves more than 8 dp the layout intercepts and drags the panel, and on
 * release it animates to 0 or 1 through slideTo. setSlideOffset is the one place the offset
 * changes; it clamps the value, moves the panel without a relayout and tells the listener.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two children: the main content, and a panel that slides up over it. Collapsed, the panel shows
 * its top panelHeight pixels at the bottom; expanded, it covers the whole layout. A tap on the drag
 * view toggles the panel and a drag on it moves the panel, which then settles on the nearer end.
 * The slide offset is 0 when expanded and 1 when collapsed.
 */
public class VerticalSlidingPanel extends ViewGroup {

    /**
     * onPanelSlide is called on every offset change, and onPanelExpanded or onPanelCollapsed when
     * an animation reaches its end.
     */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);
    }

    /**
     * Height of the panel strip left visible when collapsed; the main content is measured this
     * much shorter.
     */
    private int panelHeight;
    /**
     * When true, a down on the drag view is not intercepted, so the drag view's children can
     * handle it.
     */
    private boolean dragViewTouchEvents;
    private View dragView;
    private PanelSlideListener listener;
    private float slideOffset = 1f;
    /**
     * downY, downOffset, dragging and downOnDragView are set on each down and read by the moves
     * and the release that follow.
     */
    private float downY;
    private float downOffset;
    private boolean dragging;
    private boolean downOnDragView;

    public VerticalSlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
        requestLayout();
    }

    public void setEnableDragViewTouchEvents(boolean enable) {
        dragViewTouchEvents = enable;
    }

    public void setDragView(View dragView) {
        this.dragView = dragView;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return slideOffset == 0f;
    }

    public void collapsePanel() {
        slideTo(1f);
    }

    /**
     * Child 1 is the panel and child 0 the main content; the layout needs both.
     */
    private View panel() {
        return getChildAt(1);
    }

    /**
     * For a 1000-pixel layout with panelHeight 120 the range is 880: offset 1 puts the panel's top
     * at 880 and offset 0 at 0.
     */
    private int slideRange() {
        return getHeight() - panelHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - panelHeight), MeasureSpec.EXACTLY));
        // The panel is as tall as the whole layout, so at offset 0 it covers everything.
        panel().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        getChildAt(0).layout(0, 0, r - l, getChildAt(0).getMeasuredHeight());
        int top = Math.round(slideOffset * slideRange());
        panel().layout(0, top, r - l, top + panel().getMeasuredHeight());
    }

    private void setSlideOffset(float offset) {
        slideOffset = Math.max(0f, Math.min(1f, offset));
        // Moves the panel by the difference to its target top; offset 0.5 of an 880 range gives a
        // top of 440.
        panel().offsetTopAndBottom(Math.round(slideOffset * slideRange()) - panel().getTop());
        if (listener != null) {
            listener.onPanelSlide(panel(), slideOffset);
        }
    }

    private void slideTo(final float target) {
        ValueAnimator animator = ValueAnimator.ofFloat(slideOffset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSlideOffset((Float) animation.getAnimatedValue());
                // The last animation frame reports the end state, expanded only for a target of 0.
                if (animation.getAnimatedFraction() == 1f && listener != null) {
                    if (target == 0f) {
                        listener.onPanelExpanded(panel());
                    } else {
                        listener.onPanelCollapsed(panel());
                    }
                }
            }
        });
        animator.start();
    }

    private boolean onDragView(MotionEvent event) {
        if (dragView == null) {
            return false;
        }
        int[] location = new int[2];
        int[] own = new int[2];
        dragView.getLocationInWindow(location);
        getLocationInWindow(own);
        // Converts the event from this layout's coordinates to the drag view's, using both views'
        // positions in the window.
        float x = event.getX() + own[0] - location[0];
        float y = event.getY() + own[1] - location[1];
        return x >= 0 && y >= 0 && x < dragView.getWidth() && y < dragView.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downOnDragView = onDragView(event);
                dragging = false;
                downY = event.getY();
                downOffset = slideOffset;
                // Unless enabled, the drag view's children get no touches of their own.
                return downOnDragView && !dragViewTouchEvents;
            case MotionEvent.ACTION_MOVE:
                // Only gestures that began on the drag view are taken over, and only once the
                // finger has moved more than 8 dp.
                dragging = downOnDragView && Math.abs(event.getY() - downY) > 8 * getResources().getDisplayMetrics().density;
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!downOnDragView) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > 8 * getResources().getDisplayMetrics().density) {
                    dragging = true;
                }
                if (dragging) {
                    // The offset follows the finger from its value at down: starting at 1 with an
                    // 880 range, 440 pixels up gives 0.5, and moving down raises the offset toward
                    // collapsed.
                    setSlideOffset(downOffset + (event.getY() - downY) / slideRange());
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag settles on the nearer end; a tap toggles the panel.
                if (dragging) {
                    slideTo(slideOffset < 0.5f ? 0f : 1f);
                } else {
                    slideTo(isExpanded() ? 1f : 0f);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
