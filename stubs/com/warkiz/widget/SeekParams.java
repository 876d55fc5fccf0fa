// Stand-in for IndicatorSeekBar 2.x's SeekParams (com.warkiz.widget); not the real library.
// What IndicatorSeekBar hands to OnSeekChangeListener.onSeeking.
package com.warkiz.widget;

public class SeekParams {
    public IndicatorSeekBar seekBar;
    /** The progress rounded to a whole number (Math.round), e.g. 33 for 33.33. */
    public int progress;
    /** The progress rounded to one decimal, as IndicatorSeekBar.getProgressFloat(). */
    public float progressFloat;
    public boolean fromUser;
    /** Index of the tick the thumb sits on, or -1 without ticks. */
    public int thumbPosition;
    /** The whole-number progress as text when the thumb sits on a tick, else null. */
    public String tickText;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
