// Replacement for AndroidPicker's DateFormatter, written for this project.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface DateFormatter {
    String formatYear(int year);

    String formatMonth(int month);

    String formatDay(int day);
}
