// Stand-in for IndicatorSeekBar 2.x's OnSeekChangeListener (com.warkiz.widget); not the real library.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
