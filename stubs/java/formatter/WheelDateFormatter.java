// Date formatter for AndroidPicker's date wheels (replacement, written for this project): 2024年 03月 07日.
package formatter;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;

public class WheelDateFormatter implements DateFormatter {
    @Override
    public String formatYear(int year) {
        return year + "年";
    }

    @Override
    public String formatMonth(int month) {
        return (month < 10 ? "0" : "") + month + "月";
    }

    @Override
    public String formatDay(int day) {
        return (day < 10 ? "0" : "") + day + "日";
    }
}
