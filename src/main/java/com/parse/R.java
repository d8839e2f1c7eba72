package com.parse;

public final class R {
    private R() {}

    public static final class attr {
        public static final int font = 0x7f0301ed;
        public static final int fontProviderAuthority = 0x7f0301ef;
        public static final int fontProviderCerts = 0x7f0301f0;
        public static final int fontProviderFetchStrategy = 0x7f0301f1;
        public static final int fontProviderFetchTimeout = 0x7f0301f2;
        public static final int fontProviderPackage = 0x7f0301f3;
        public static final int fontProviderQuery = 0x7f0301f4;
        public static final int fontStyle = 0x7f0301f6;
        public static final int fontWeight = 0x7f0301f8;

        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f040000;

        private bool() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f050103;
        public static final int notification_icon_bg_color = 0x7f050104;
        public static final int ripple_material_light = 0x7f05011f;
        public static final int secondary_text_default_material_light = 0x7f050121;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f060059;
        public static final int compat_button_inset_vertical_material = 0x7f06005a;
        public static final int compat_button_padding_horizontal_material = 0x7f06005b;
        public static final int compat_button_padding_vertical_material = 0x7f06005c;
        public static final int compat_control_corner_material = 0x7f06005d;
        public static final int notification_action_icon_size = 0x7f0601cc;
        public static final int notification_action_text_size = 0x7f0601cd;
        public static final int notification_big_circle_margin = 0x7f0601ce;
        public static final int notification_content_margin_start = 0x7f0601cf;
        public static final int notification_large_icon_height = 0x7f0601d0;
        public static final int notification_large_icon_width = 0x7f0601d1;
        public static final int notification_main_column_padding_top = 0x7f0601d2;
        public static final int notification_media_narrow_margin = 0x7f0601d3;
        public static final int notification_right_icon_size = 0x7f0601d4;
        public static final int notification_right_side_padding_top = 0x7f0601d5;
        public static final int notification_small_icon_background_padding = 0x7f0601d6;
        public static final int notification_small_icon_size_as_large = 0x7f0601d7;
        public static final int notification_subtext_size = 0x7f0601d8;
        public static final int notification_top_pad = 0x7f0601d9;
        public static final int notification_top_pad_large_text = 0x7f0601da;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f0700d4;
        public static final int notification_bg = 0x7f0700d5;
        public static final int notification_bg_low = 0x7f0700d6;
        public static final int notification_bg_low_normal = 0x7f0700d7;
        public static final int notification_bg_low_pressed = 0x7f0700d8;
        public static final int notification_bg_normal = 0x7f0700d9;
        public static final int notification_bg_normal_pressed = 0x7f0700da;
        public static final int notification_icon_background = 0x7f0700db;
        public static final int notification_template_icon_bg = 0x7f0700dc;
        public static final int notification_template_icon_low_bg = 0x7f0700dd;
        public static final int notification_tile_bg = 0x7f0700de;
        public static final int notify_panel_notification_icon_bg = 0x7f0700df;

        private drawable() {}
    }

    public static final class id {
        public static final int action_container = 0x7f080060;
        public static final int action_divider = 0x7f080062;
        public static final int action_image = 0x7f080064;
        public static final int action_text = 0x7f08006a;
        public static final int actions = 0x7f08006c;
        public static final int async = 0x7f08007c;
        public static final int blocking = 0x7f080097;
        public static final int chronometer = 0x7f0800bd;
        public static final int forever = 0x7f080154;
        public static final int icon = 0x7f080176;
        public static final int icon_group = 0x7f080177;
        public static final int info = 0x7f080190;
        public static final int italic = 0x7f080194;
        public static final int line1 = 0x7f0801eb;
        public static final int line3 = 0x7f0801ec;
        public static final int normal = 0x7f0802ef;
        public static final int notification_background = 0x7f0802f2;
        public static final int notification_main_column = 0x7f0802f3;
        public static final int notification_main_column_container = 0x7f0802f4;
        public static final int right_icon = 0x7f08034f;
        public static final int right_side = 0x7f080350;
        public static final int tag_transition_group = 0x7f0803d1;
        public static final int text = 0x7f0803d9;
        public static final int text2 = 0x7f0803da;
        public static final int time = 0x7f0803ef;
        public static final int title = 0x7f0803f2;

        private id() {}
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 0x7f090016;

        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 0x7f0b00e6;
        public static final int notification_action_tombstone = 0x7f0b00e7;
        public static final int notification_template_custom_big = 0x7f0b00ee;
        public static final int notification_template_icon_group = 0x7f0b00ef;
        public static final int notification_template_part_chronometer = 0x7f0b00f3;
        public static final int notification_template_part_time = 0x7f0b00f4;

        private layout() {}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f0f01c8;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f100176;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f100177;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f100179;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f10017c;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f10017e;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f10026b;
        public static final int Widget_Compat_NotificationActionText = 0x7f10026c;

        private style() {}
    }

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0x00000000;
        public static final int FontFamilyFont_android_fontStyle = 0x00000002;
        public static final int FontFamilyFont_android_fontVariationSettings = 0x00000004;
        public static final int FontFamilyFont_android_fontWeight = 0x00000001;
        public static final int FontFamilyFont_android_ttcIndex = 0x00000003;
        public static final int FontFamilyFont_font = 0x00000005;
        public static final int FontFamilyFont_fontStyle = 0x00000006;
        public static final int FontFamilyFont_fontVariationSettings = 0x00000007;
        public static final int FontFamilyFont_fontWeight = 0x00000008;
        public static final int FontFamilyFont_ttcIndex = 0x00000009;
        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamily_fontProviderCerts = 0x00000001;
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
        public static final int FontFamily_fontProviderPackage = 0x00000004;
        public static final int FontFamily_fontProviderQuery = 0x00000005;
        public static final int FontFamily_fontProviderSystemFontFamily = 0x00000006;
        public static final int[] FontFamily = {
                0x7f0301ef, 0x7f0301f0, 0x7f0301f1, 0x7f0301f2,
                0x7f0301f3, 0x7f0301f4, 0x7f0301f5
        };
        public static final int[] FontFamilyFont = {
                android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
                android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, 0x7f0301ed,
                0x7f0301f6, 0x7f0301f7, 0x7f0301f8, 0x7f0304b1
        };

        private styleable() {}
    }
}
