// Stand-in for CrystalRangeSeekbar 1.1.x (com.crystal.crystalrangeseekbar.widgets); not the real
// library. A two-thumb range bar drawn on a View. The range is 0..100 until setMinValue /
// setMaxValue; setMinStartValue / setMaxStartValue move the thumbs at once; apply() redraws and
// reports the selection to the change listener. Selected values are whole numbers (Long).
// Dragging a thumb reports valueChanged while it moves and finalValue when it is let go; setting
// the change listener reports the current selection to it at once.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private float minValue = 0f, maxValue = 100f;
    private float selectedMin = 0f, selectedMax = 100f;
    /** 0 no thumb, 1 the min thumb, 2 the max thumb is being dragged. */
    private int dragging;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    public CrystalRangeSeekbar(Context context) {
        super(context);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        // XML attributes are not read here, so the range, start values and colours must be set in
        // code. The library's widget reads them from attrs.
        super(context, attrs);
    }

    public CrystalRangeSeekbar setMinValue(float value) {
        // A thumb at the end of the range stays at the end.
        if (selectedMin == minValue || selectedMin < value) selectedMin = value;
        minValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float value) {
        if (selectedMax == maxValue || selectedMax > value) selectedMax = value;
        maxValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        selectedMin = Math.max(minValue, Math.min(selectedMax, value));
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        selectedMax = Math.min(maxValue, Math.max(selectedMin, value));
        return this;
    }

    public void apply() {
        invalidate();
        if (changeListener != null) changeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
    }

    public Number getSelectedMinValue() {
        return Math.round((double) selectedMin);
    }

    public Number getSelectedMaxValue() {
        return Math.round((double) selectedMax);
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
        if (listener != null) listener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    private float barStart() {
        return getPaddingLeft() + 12 * density;
    }

    private float barEnd() {
        return getWidth() - getPaddingRight() - 12 * density;
    }

    private float xOf(float value) {
        float span = maxValue - minValue;
        return barStart() + (span == 0 ? 0 : (value - minValue) / span * (barEnd() - barStart()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (32 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * The colours and stroke sizes are fixed in this stub, unlike the library, where the bar and
     * thumb colours can be set.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStrokeWidth(4 * density);
        paint.setColor(Color.GRAY);
        canvas.drawLine(barStart(), y, barEnd(), y, paint);
        paint.setColor(Color.rgb(0xFF, 0x40, 0x81));
        canvas.drawLine(xOf(selectedMin), y, xOf(selectedMax), y, paint);
        canvas.drawCircle(xOf(selectedMin), y, 10 * density, paint);
        canvas.drawCircle(xOf(selectedMax), y, 10 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float width = barEnd() - barStart();
        float value = minValue + (width <= 0 ? 0 : (event.getX() - barStart()) / width * (maxValue - minValue));
        value = Math.max(minValue, Math.min(maxValue, value));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // The nearer thumb is taken; on a tie, the one the finger lies beyond.
                float toMin = Math.abs(event.getX() - xOf(selectedMin));
                float toMax = Math.abs(event.getX() - xOf(selectedMax));
                dragging = toMin < toMax || (toMin == toMax && value < selectedMin) ? 1 : 2;
                move(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(value);
                return true;
            case MotionEvent.ACTION_UP:
                move(value);
                dragging = 0;
                if (finalValueListener != null) {
                    finalValueListener.finalValue(getSelectedMinValue(), getSelectedMaxValue());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void move(float value) {
        if (dragging == 1) {
            selectedMin = Math.min(value, selectedMax);
        } else if (dragging == 2) {
            selectedMax = Math.max(value, selectedMin);
        } else {
            return;
        }
        invalidate();
        if (changeListener != null) changeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
    }
}
