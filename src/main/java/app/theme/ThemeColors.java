package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

import androidx.annotation.IntRange;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;

/**
 * 主题颜色工具类，用于处理颜色的混合、透明度调整和解析
 * 遵循 Material Design 规范，提供常用的颜色处理方法
 */
public class ThemeColors {
    /**
     * 高强调文本透明度
     */
    public static final float HIGH_EMPHASIS_ALPHA = 1.0f;

    /**
     * 中等强调文本透明度
     */
    public static final float MEDIUM_EMPHASIS_ALPHA = 0.54f;

    /**
     * 禁用状态透明度
     */
    public static final float DISABLED_ALPHA = 0.38f;

    /**
     * 选中状态透明度
     */
    public static final float SELECTED_ALPHA = 0.32f;

    /**
     * 聚焦透明度
     */
    public static final float FOCUS_ALPHA = 0.12f;

    /**
     * Static utility holder; the private constructor keeps it from being instantiated.
     */
    private ThemeColors() {
    }

    /**
     * 设置颜色的透明度
     *
     * @param color             原始颜色
     * @param alphaBy255Indexed 透明度，范围 0~255
     * @return 设置透明度后的颜色
     */
    @ColorInt
    public static int withAlpha(@ColorInt int color, @IntRange(from = 0, to = 255) int alphaBy255Indexed) {
        // The new alpha scales the existing one rather than replacing it, so a half-transparent
        // color stays at most half-transparent. Example: alpha 128 with 255 gives 128, with 128
        // gives 64.
        int originalAlpha = Color.alpha(color);
        // Scale the original alpha by the given value out of 255.
        int newAlpha = (originalAlpha * alphaBy255Indexed) / 255;
        // Integer division rounds down, so 1 with 254 becomes 0; RGB channels are left untouched.
        return ColorUtils.setAlphaComponent(color, newAlpha);
    }

    /**
     * 根据主题属性ID解析颜色值
     *
     * @param context              上下文
     * @param attributeId          属性ID
     * @param attributeDefaultValue 属性默认值
     * @return 解析后的颜色值，如果解析失败则返回默认值
     */
    @ColorInt
    public static int resolveColor(
            @NonNull Context context,
            @AttrRes int attributeId,
            @ColorInt int attributeDefaultValue) {
        // The lookup goes through the context's theme; a null result means the attribute is not
        // set there.
        TypedValue tv = MaterialAttributes.resolve(context, attributeId);
        // Returns the raw data word, which is read as a color only when the attribute holds a
        // color value.
        return (tv != null ? tv.data : attributeDefaultValue);
    }

    /**
     * 根据主题属性ID解析颜色值，如果解析失败则抛出异常
     *
     * @param context     上下文
     * @param attributeId 属性ID
     * @param errorMessage 错误消息
     * @return 解析后的颜色值
     */
    @ColorInt
    public static int resolveColorOrThrow(
            Context context, @AttrRes int attributeId, String errorMessage) {
        // Unlike resolveColor there is no default here; a missing attribute raises an exception
        // carrying errorMessage.
        return MaterialAttributes.resolveOrThrow(context, attributeId, errorMessage);
    }

    /**
     * 获取视图的主题颜色
     *
     * @param view        视图
     * @param attributeId 属性ID
     * @return 解析后的颜色值
     */
    @ColorInt
    public static int getViewColor(@NonNull View view, @AttrRes int attributeId) {
        // Resolves through the view's context and throws when the attribute is absent, so callers
        // need the attribute in the view's theme.
        return MaterialAttributes.resolveOrThrow(view, attributeId);
    }

    /**
     * 从给定的主题属性中解析颜色值
     *
     * @param view                视图
     * @param attributeId         属性ID
     * @param attributeDefaultValue 属性默认值
     * @return 解析后的颜色值，如果解析失败则返回默认值
     */
    @ColorInt
    public static int resolveViewColor(
            @NonNull View view,
            @AttrRes int attributeId,
            @ColorInt int attributeDefaultValue) {
        // Delegates to the context version, so a missing attribute falls back to the default
        // instead of throwing.
        return resolveColor(view.getContext(), attributeId, attributeDefaultValue);
    }

    /**
     * 合成两个(半)透明颜色，前景颜色叠加在背景颜色之上。
     *
     * @param backgroundColor 背景颜色
     * @param foregroundColor 前景颜色
     * @return 合成后的颜色
     */
    @ColorInt
    public static int compositeColors(@ColorInt int backgroundColor, @ColorInt int foregroundColor) {
        // ColorUtils takes the foreground first, so the arguments are swapped here; keeping this
        // order is what puts the foreground on top.
        return ColorUtils.compositeColors(foregroundColor, backgroundColor);
    }

    /**
     * 以叠加的方式混合两种颜色，尊重alpha值。
     *
     * @param backgroundColor 背景颜色
     * @param foregroundColor 前景颜色
     * @param fractionOfForeground 前景颜色的混合比例
     * @return 混合后的颜色
     */
    @ColorInt
    public static int blendColors(
            @ColorInt int backgroundColor,
            @ColorInt int foregroundColor,
            @FloatRange(from = 0.0, to = 1.0) float fractionOfForeground) {
        // The fraction scales the foreground's own alpha, not a fixed opacity. Example: alpha 200
        // with fraction 0.5 gives 100; fraction 0 leaves the background unchanged.
        int actualForegroundColor =
                ColorUtils.setAlphaComponent(
                        foregroundColor,
                        Math.round(fractionOfForeground * Color.alpha(foregroundColor)));
        // The scaled foreground is then laid over the background with normal alpha compositing.
        return compositeColors(backgroundColor, actualForegroundColor);
    }

    /**
     * 以叠加的方式混合两种颜色，尊重alpha值。
     *
     * @param view                   视图
     * @param backgroundColorAttrId  背景颜色属性ID
     * @param foregroundColorAttrId  前景颜色属性ID
     * @return 混合后的颜色
     */
    @ColorInt
    public static int blendAttrColors(
            @NonNull View view, @AttrRes int backgroundColorAttrId, @AttrRes int foregroundColorAttrId) {
        // A fraction of 1.0 keeps the foreground's alpha as it is, giving a plain overlay.
        return ThemeColors.blendAttrColorsWithFraction(
                view, backgroundColorAttrId, foregroundColorAttrId, 1.0f);
    }

    /**
     * 以叠加的方式混合两种颜色，尊重alpha值。
     *
     * @param view                   视图
     * @param backgroundColorAttrId           背景颜色属性ID
     * @param foregroundColorAttrId           前景颜色属性ID
     * @param fractionOfForeground 前景颜色的混合比例
     * @return 混合后的颜色
     */
    @ColorInt
    public static int blendAttrColorsWithFraction(
            @NonNull View view,
            @AttrRes int backgroundColorAttrId,
            @AttrRes int foregroundColorAttrId,
            @FloatRange(from = 0.0, to = 1.0) float fractionOfForeground) {
        // Both lookups throw if either attribute is missing from the view's theme; nothing falls
        // back to a default.
        int backgroundColor = ThemeColors.getViewColor(view, backgroundColorAttrId);
        int foregroundColor = ThemeColors.getViewColor(view, foregroundColorAttrId);
        return ThemeColors.blendColors(backgroundColor, foregroundColor, fractionOfForeground);
    }
}
