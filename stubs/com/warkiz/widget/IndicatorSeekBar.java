// Stand-in for IndicatorSeekBar 2.x (com.warkiz.widget.IndicatorSeekBar); not the real library.
// A plain horizontal seek bar drawn on a View. Layout attributes (res/values/attrs.xml):
// isb_min (default 0), isb_max (default 100), isb_progress (default min), isb_ticks_count
// (default 0). With more than 2 ticks, spread evenly from min to max, the progress snaps to the
// nearest tick. getProgressFloat() is the progress rounded to one decimal (HALF_UP), so 4 ticks on
// 0..100 give 0.0, 33.3, 66.7 and 100.0. A changed value calls onSeeking: from setProgress with
// fromUser false, from a drag with fromUser true.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.video.magician.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class IndicatorSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private final int ticksCount;
    private final float min;
    private final float max;
    private float progress;
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only these four attributes are read, so the library's other isb_ attributes (thumb and
        // track colours, tick texts, indicator options) have no effect in this stub.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar);
        ticksCount = a.getInt(R.styleable.IndicatorSeekBar_isb_ticks_count, 0);
        min = a.getFloat(R.styleable.IndicatorSeekBar_isb_min, 0f);
        max = a.getFloat(R.styleable.IndicatorSeekBar_isb_max, 100f);
        progress = snap(a.getFloat(R.styleable.IndicatorSeekBar_isb_progress, min));
        a.recycle();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public float getProgressFloat() {
        return new BigDecimal(progress).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    public void setProgress(float value) {
        update(value, false);
    }

    private float tickValue(int index) {
        return min + index * (max - min) / (ticksCount - 1);
    }

    private int nearestTick(float value) {
        return Math.round((value - min) / (max - min) * (ticksCount - 1));
    }

    private float snap(float value) {
        value = Math.max(min, Math.min(max, value));
        return ticksCount > 2 ? tickValue(nearestTick(value)) : value;
    }

    private void update(float value, boolean fromUser) {
        float snapped = snap(value);
        if (snapped == progress) return;
        progress = snapped;
        invalidate();
        if (listener == null) return;
        SeekParams params = new SeekParams(this);
        params.progress = Math.round(progress);
        params.progressFloat = getProgressFloat();
        params.fromUser = fromUser;
        params.thumbPosition = ticksCount > 2 ? nearestTick(progress) : -1;
        params.tickText = ticksCount > 2 ? String.valueOf(params.progress) : null;
        listener.onSeeking(params);
    }

    private float trackStart() {
        return getPaddingLeft() + 12 * density;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - 12 * density;
    }

    private float xOf(float value) {
        return trackStart() + (value - min) / (max - min) * (trackEnd() - trackStart());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (32 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Only the track, the tick dots and the thumb are drawn, in fixed colours and sizes, and no
     * indicator bubble or tick text is shown, whatever the layout sets, unlike the library.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float thumbX = xOf(progress);
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.GRAY);
        canvas.drawLine(trackStart(), y, trackEnd(), y, paint);
        paint.setColor(Color.rgb(0xFF, 0x40, 0x81));
        canvas.drawLine(trackStart(), y, thumbX, y, paint);
        if (ticksCount > 2) {
            for (int i = 0; i < ticksCount; i++) {
                paint.setColor(tickValue(i) <= progress ? Color.rgb(0xFF, 0x40, 0x81) : Color.GRAY);
                canvas.drawCircle(xOf(tickValue(i)), y, 4 * density, paint);
            }
        }
        paint.setColor(Color.rgb(0xFF, 0x40, 0x81));
        canvas.drawCircle(thumbX, y, 9 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float value = min + (event.getX() - trackStart()) / (trackEnd() - trackStart()) * (max - min);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                update(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                update(value, true);
                return true;
            case MotionEvent.ACTION_UP:
                update(value, true);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
