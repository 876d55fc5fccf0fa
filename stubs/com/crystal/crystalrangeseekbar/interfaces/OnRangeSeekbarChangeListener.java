// Stand-in for CrystalRangeSeekbar 1.1.x's OnRangeSeekbarChangeListener; not the real library.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
