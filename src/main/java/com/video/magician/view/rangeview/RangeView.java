/*
 * Draws a horizontal bar for minValue to maxValue, with the selection lying between leftValue and
 * rightValue. toX and toValue convert between values and x positions inside the padding. onDraw
 * shades the bar outside the range, outlines the range and draws the two handles. onTouchEvent
 * takes a handle on down, moves it on each move while keeping leftValue no greater than
 * rightValue, and drops it on up or cancel. Every drag-state change goes to the
 * DraggingStateListener. setMinValue and setMaxValue only repaint, and they do not clamp the
 * existing handle values.
 */
package com.video.magician.view.rangeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.view.rangeview.DragState;

/**
 * A bar from minValue to maxValue with a selected range between two handles. The handles are
 * dragged by touch; each move reports the new range to the RangeChangeListener. setRange moves the
 * handles without calling any listener.
 */
public class RangeView extends View {

    public interface RangeChangeListener {
        /**
         * The arguments come in the order max, min, left, right, with max ahead of min.
         */
        void onRangeChanged(float maxValue, float minValue, float leftValue, float rightValue);
    }

    public interface DraggingStateListener {
        void onDraggingStateChanged(DragState dragState);
    }

    public float minValue = 0f;
    public float maxValue = 100f;
    public float leftValue = 0f;
    public float rightValue = 100f;
    /**
     * While this is NO_DRAGGING, move events change nothing.
     */
    public DragState dragState = DragState.NO_DRAGGING;
    public RangeChangeListener rangeChangeListener;
    public DraggingStateListener draggingStateListener;

    /**
     * 12 dp converted to pixels with the display density.
     */
    public final float handleWidth;
    public final Paint shadePaint = new Paint();
    public final Paint framePaint = new Paint();
    public final Paint handlePaint = new Paint();

    public RangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        handleWidth = 12 * density;
        // Black at alpha 160 of 255 darkens the parts of the bar outside the range.
        shadePaint.setColor(Color.argb(160, 0, 0, 0));
        framePaint.setColor(Color.parseColor("#FFC107"));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * density);
        handlePaint.setColor(Color.parseColor("#FFC107"));
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        invalidate();
    }

    /** Moves both handles; no listener is called. */
    public void setRange(float left, float right) {
        leftValue = left;
        rightValue = right;
        // requestLayout is called as well as invalidate, so the view is measured again and not
        // just redrawn.
        requestLayout();
        invalidate();
    }

    public void setRangeValueChangeListener(RangeChangeListener listener) {
        rangeChangeListener = listener;
    }

    public void setRangeDraggingChangeListener(DraggingStateListener listener) {
        draggingStateListener = listener;
    }

    public final float toX(float value) {
        float span = maxValue - minValue;
        // A zero or negative span maps every value to the left padding edge. With min 0, max 10000
        // and 20 px padding on each side of a 1000 px view, 2500 maps to 20 + 0.25 × 960 = 260.
        float fraction = span <= 0 ? 0 : (value - minValue) / span;
        return getPaddingLeft() + fraction * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    public final float toValue(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float fraction = width <= 0 ? 0 : (x - getPaddingLeft()) / width;
        // Clamping keeps a drag past either end at minValue or maxValue. In the same 1000 px view,
        // x = 500 gives (500 − 20) / 960 = 0.5, so the value is 5000.
        fraction = Math.max(0f, Math.min(1f, fraction));
        return minValue + fraction * (maxValue - minValue);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = toX(leftValue);
        float right = toX(rightValue);
        float bottom = getHeight();
        canvas.drawRect(getPaddingLeft(), 0, left, bottom, shadePaint);
        canvas.drawRect(right, 0, getWidth() - getPaddingRight(), bottom, shadePaint);
        canvas.drawRect(left, 0, right, bottom, framePaint);
        // Both handles are drawn inside the range, growing inward from its edges, so on a narrow
        // range they overlap.
        canvas.drawRect(left, 0, left + handleWidth, bottom, handlePaint);
        canvas.drawRect(right - handleWidth, 0, right, bottom, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float left = toX(leftValue);
                float right = toX(rightValue);
                // The nearer handle is taken; on or past a handle, that handle.
                if (x <= left || (x < right && x - left < right - x)) {
                    setDragState(DragState.DRAGGING_LEFT_TOGGLE);
                } else {
                    setDragState(DragState.DRAGGING_RIGHT_TOGGLE);
                }
                if (getParent() != null) {
                    // This stops a scrolling parent from taking over the gesture while a handle is
                    // being dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float value = toValue(x);
                if (dragState == DragState.DRAGGING_LEFT_TOGGLE) {
                    // The left handle stops at the right one, and the right handle stops at the
                    // left one, so the range never inverts.
                    leftValue = Math.min(value, rightValue);
                } else if (dragState == DragState.DRAGGING_RIGHT_TOGGLE) {
                    rightValue = Math.max(value, leftValue);
                } else {
                    return true;
                }
                invalidate();
                if (rangeChangeListener != null) {
                    // The listener is called on every move, even when the clamped value has not
                    // changed.
                    rangeChangeListener.onRangeChanged(maxValue, minValue, leftValue, rightValue);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setDragState(DragState.NO_DRAGGING);
                return true;
            default:
                // Returning true for every action keeps the whole gesture coming to this view.
                return true;
        }
    }

    public final void setDragState(DragState state) {
        dragState = state;
        if (draggingStateListener != null) {
            draggingStateListener.onDraggingStateChanged(state);
        }
    }
}
