// Stand-in for CrystalRangeSeekbar 1.1.x's OnRangeSeekbarFinalValueListener; not the real library.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
