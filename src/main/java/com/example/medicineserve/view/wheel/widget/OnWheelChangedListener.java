/*
 * Callback that WheelView calls with the old and new index each time its selected row changes.
 */
package com.example.medicineserve.view.wheel.widget;

/**
 * 滚轮选中项改变的回调
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
