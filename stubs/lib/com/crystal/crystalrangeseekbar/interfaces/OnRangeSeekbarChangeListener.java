// Stand-in for the CrystalRangeSeekbar library (com.crystal.crystalrangeseekbar), which no registry
// serves: only the members the app calls.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
