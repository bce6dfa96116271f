package com.android.databinding.library;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int font = 2130969130;
        public static final int fontProviderAuthority = 2130969132;
        public static final int fontProviderCerts = 2130969133;
        public static final int fontProviderFetchStrategy = 2130969134;
        public static final int fontProviderFetchTimeout = 2130969135;
        public static final int fontProviderPackage = 2130969136;
        public static final int fontProviderQuery = 2130969137;
        public static final int fontStyle = 2130969138;
        public static final int fontWeight = 2130969140;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100214;
        public static final int notification_icon_bg_color = 2131100215;
        public static final int ripple_material_light = 2131100336;
        public static final int secondary_text_default_material_light = 2131100346;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165306;
        public static final int compat_button_inset_vertical_material = 2131165307;
        public static final int compat_button_padding_horizontal_material = 2131165308;
        public static final int compat_button_padding_vertical_material = 2131165309;
        public static final int compat_control_corner_material = 2131165310;
        public static final int notification_action_icon_size = 2131165567;
        public static final int notification_action_text_size = 2131165568;
        public static final int notification_big_circle_margin = 2131165569;
        public static final int notification_content_margin_start = 2131165570;
        public static final int notification_large_icon_height = 2131165571;
        public static final int notification_large_icon_width = 2131165572;
        public static final int notification_main_column_padding_top = 2131165573;
        public static final int notification_media_narrow_margin = 2131165574;
        public static final int notification_right_icon_size = 2131165575;
        public static final int notification_right_side_padding_top = 2131165576;
        public static final int notification_small_icon_background_padding = 2131165577;
        public static final int notification_small_icon_size_as_large = 2131165578;
        public static final int notification_subtext_size = 2131165579;
        public static final int notification_top_pad = 2131165580;
        public static final int notification_top_pad_large_text = 2131165581;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231881;
        public static final int notification_bg = 2131231882;
        public static final int notification_bg_low = 2131231883;
        public static final int notification_bg_low_normal = 2131231884;
        public static final int notification_bg_low_pressed = 2131231885;
        public static final int notification_bg_normal = 2131231886;
        public static final int notification_bg_normal_pressed = 2131231887;
        public static final int notification_icon_background = 2131231888;
        public static final int notification_template_icon_bg = 2131231889;
        public static final int notification_template_icon_low_bg = 2131231890;
        public static final int notification_tile_bg = 2131231891;
        public static final int notify_panel_notification_icon_bg = 2131231892;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296310;
        public static final int action_divider = 2131296312;
        public static final int action_image = 2131296313;
        public static final int action_text = 2131296321;
        public static final int actions = 2131296323;
        public static final int async = 2131296355;
        public static final int blocking = 2131296398;
        public static final int chronometer = 2131296501;
        public static final int dataBinding;
        public static final int forever = 2131296798;
        public static final int icon = 2131296903;
        public static final int icon_group = 2131296904;
        public static final int info = 2131296971;
        public static final int italic = 2131296981;
        public static final int line1 = 2131297326;
        public static final int line3 = 2131297328;
        public static final int normal = 2131297771;
        public static final int notification_background = 2131297774;
        public static final int notification_main_column = 2131297775;
        public static final int notification_main_column_container = 2131297776;
        public static final int right_icon = 2131298061;
        public static final int right_side = 2131298062;
        public static final int text = 2131298335;
        public static final int text2 = 2131298336;
        public static final int time = 2131298469;
        public static final int title = 2131298477;

        static {
            dataBinding = 2131296570;
        }

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361810;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131493496;
        public static final int notification_action_tombstone = 2131493497;
        public static final int notification_template_custom_big = 2131493504;
        public static final int notification_template_icon_group = 2131493505;
        public static final int notification_template_part_chronometer = 2131493509;
        public static final int notification_template_part_time = 2131493510;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131755574;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820854;
        public static final int TextAppearance_Compat_Notification_Info = 2131820855;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820857;
        public static final int TextAppearance_Compat_Notification_Time = 2131820860;
        public static final int TextAppearance_Compat_Notification_Title = 2131820862;
        public static final int Widget_Compat_NotificationActionContainer = 2131821036;
        public static final int Widget_Compat_NotificationActionText = 2131821037;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = { 2130969132, 2130969133, 2130969134, 2130969135, 2130969136,
                2130969137 };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144,
                2130969130, 2130969138, 2130969139, 2130969140, 2130969901 };
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }
}
