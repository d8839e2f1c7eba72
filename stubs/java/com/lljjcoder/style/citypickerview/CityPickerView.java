// Replacement for citypickerview's CityPickerView, written for this project: linked province /
// city / district wheels in a bottom dialog, read from the app's assets/china_city_data.json.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CityPickerView {
    private Context context;
    private List<ProvinceBean> provinces = new ArrayList<>();
    private CityConfig config;
    private OnCityItemClickListener listener;
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker districtWheel;

    public void init(Context context) {
        this.context = context;
        try (Reader reader = new InputStreamReader(context.getAssets().open("china_city_data.json"), StandardCharsets.UTF_8)) {
            provinces = new Gson().fromJson(reader, new TypeToken<List<ProvinceBean>>() {
            }.getType());
        } catch (IOException e) {
            provinces = new ArrayList<>();
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        if (provinces.isEmpty()) {
            return;
        }
        // In this stub the picker opens as a Dialog with platform NumberPicker wheels, unlike
        // citypickerview, whose CityPickerView shows a PopupWindow with its own wheel views.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setPadding(pad, pad, pad, pad);
        if (config != null && config.getConfirmTextColorStr() != null) {
            confirm.setTextColor(Color.parseColor(config.getConfirmTextColorStr()));
        }
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            ProvinceBean province = provinces.get(provinceWheel.getValue());
            CityBean city = province.getCityList().get(cityWheel.getValue());
            DistrictBean district = city.getCityList().isEmpty() ? new DistrictBean() : city.getCityList().get(districtWheel.getValue());
            if (listener != null) {
                listener.onSelected(province, city, district);
            }
        });
        header.addView(cancel);
        header.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(confirm);
        LinearLayout wheels = new LinearLayout(context);
        provinceWheel = wheel(wheels);
        cityWheel = wheel(wheels);
        districtWheel = wheel(wheels);
        provinceWheel.setOnValueChangedListener((p, o, n) -> fillCities(null, null));
        cityWheel.setOnValueChangedListener((p, o, n) -> fillDistricts(null));
        fill(provinceWheel, provinces, config == null ? null : config.getDefaultProvinceName());
        fillCities(config == null ? null : config.getDefaultCityName(), config == null ? null : config.getDefaultDistrict());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(header);
        root.addView(wheels);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void fillCities(String defaultCity, String defaultDistrict) {
        fill(cityWheel, provinces.get(provinceWheel.getValue()).getCityList(), defaultCity);
        fillDistricts(defaultDistrict);
    }

    private void fillDistricts(String defaultDistrict) {
        List<CityBean> cities = provinces.get(provinceWheel.getValue()).getCityList();
        fill(districtWheel, cities.isEmpty() ? new ArrayList<>() : cities.get(cityWheel.getValue()).getCityList(), defaultDistrict);
    }

    private void fill(NumberPicker wheel, List<?> items, String selected) {
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            names[i] = String.valueOf(items.get(i));
            if (names[i].equals(selected)) {
                index = i;
            }
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(index);
    }
}
