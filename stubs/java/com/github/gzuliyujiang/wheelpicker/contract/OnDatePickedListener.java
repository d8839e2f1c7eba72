// Replacement for AndroidPicker's OnDatePickedListener, written for this project.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatePickedListener {
    void onDatePicked(int year, int month, int day);
}
