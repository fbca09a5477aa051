/*
 * Maps each named color resource to the integer ID that Android resource lookups take, so code can
 * name a color instead of using a raw number. Each field is a public static final int with a
 * constant initializer, a compile-time constant that javac copies into every class that reads it,
 * so a changed value only reaches callers once they are recompiled. A field holds an ID, not a
 * color: the ARGB value comes from passing the ID to a lookup such as Resources.getColor or
 * ContextCompat.getColor, which resolves it for the current configuration. Every value here shares
 * the prefix 0x7f0c and differs only in the low 16 bits.
 */
package com.rennotec;

/**
 * Holds only static constants and no instance state, so there is nothing to create or call in any
 * order; because each field is inlined at compile time, reading one such as R$color.white does not
 * even load this class.
 */
public final class R$color {
    /**
     * Declared first yet carrying entry index 0x6d (109), between main_activity_lockdown_statusbar
     * at 0x6c and material_blue_grey_800 at 0x6e; moving a field within the source changes
     * nothing, while editing its number changes which resource every caller loads.
     */
    public static final int main_activity_lockdown_toolbar = 0x7f0c006d;
    /**
     * Index 0x0001, one of three entries (with main_activity_statusbar and profile_button_light)
     * holding the lowest indices 0x0000 to 0x0002, ahead of the name-ordered run that begins with
     * abc_input_method_navigation_guard at 0x0003.
     */
    public static final int main_activity_toolbar = 0x7f0c0001;
    public static final int profile_button_light = 0x7f0c0002;
    public static final int abc_input_method_navigation_guard = 0x7f0c0003;
    public static final int abc_search_url_text_normal = 0x7f0c0004;
    public static final int abc_search_url_text_pressed = 0x7f0c0005;
    public static final int abc_search_url_text_selected = 0x7f0c0006;
    public static final int accent_material_dark = 0x7f0c0007;
    public static final int accent_material_light = 0x7f0c0008;
    public static final int amaranth = 0x7f0c0009;
    /**
     * The apps_ entries from apps_communication to apps_weather take 17 consecutive indices, 0x0a
     * through 0x1a, in name order; that adjacency exists only in these literal values, so each
     * color still has to be chosen by its own field name.
     */
    public static final int apps_communication = 0x7f0c000a;
    public static final int apps_game = 0x7f0c000b;
    public static final int apps_health_and_fitness = 0x7f0c000c;
    public static final int apps_lifestyle = 0x7f0c000d;
    public static final int apps_media_and_video = 0x7f0c000e;
    public static final int apps_music_and_audio = 0x7f0c000f;
    public static final int apps_news_and_magazines = 0x7f0c0010;
    public static final int apps_personalization = 0x7f0c0011;
    public static final int apps_photography = 0x7f0c0012;
    public static final int apps_pricedrop = 0x7f0c0013;
    public static final int apps_productivity = 0x7f0c0014;
    public static final int apps_reward = 0x7f0c0015;
    public static final int apps_shopping = 0x7f0c0016;
    public static final int apps_sports = 0x7f0c0017;
    public static final int apps_tools = 0x7f0c0018;
    public static final int apps_transportation = 0x7f0c0019;
    public static final int apps_weather = 0x7f0c001a;
    public static final int athens_gray = 0x7f0c001b;
    public static final int background_floating_material_dark = 0x7f0c001c;
    public static final int background_floating_material_light = 0x7f0c001d;
    public static final int background_material_dark = 0x7f0c001e;
    public static final int background_material_light = 0x7f0c001f;
    public static final int blue_raw = 0x7f0c0020;
    public static final int bright_foreground_disabled_material_dark = 0x7f0c0021;
    public static final int bright_foreground_disabled_material_light = 0x7f0c0022;
    public static final int bright_foreground_inverse_material_dark = 0x7f0c0023;
    public static final int bright_foreground_inverse_material_light = 0x7f0c0024;
    public static final int bright_foreground_material_dark = 0x7f0c0025;
    public static final int bright_foreground_material_light = 0x7f0c0026;
    public static final int button_material_dark = 0x7f0c0027;
    public static final int button_material_light = 0x7f0c0028;
    public static final int cardview_dark_background = 0x7f0c0029;
    public static final int cardview_light_background = 0x7f0c002a;
    public static final int cardview_shadow_end_color = 0x7f0c002b;
    public static final int cardview_shadow_start_color = 0x7f0c002c;
    /**
     * The com_facebook_ group fills 13 consecutive indices, 0x2d to 0x39; com_facebook_blue is
     * 0x7f0c002d, which shows up as 2131492909 when an ID is printed in decimal in logs or
     * exceptions.
     */
    public static final int com_facebook_blue = 0x7f0c002d;
    public static final int com_facebook_button_background_color = 0x7f0c002e;
    public static final int com_facebook_button_background_color_disabled = 0x7f0c002f;
    public static final int com_facebook_button_background_color_pressed = 0x7f0c0030;
    public static final int com_facebook_button_like_background_color_selected = 0x7f0c0031;
    public static final int com_facebook_button_login_silver_background_color = 0x7f0c0032;
    public static final int com_facebook_button_login_silver_background_color_pressed = 0x7f0c0033;
    public static final int com_facebook_button_send_background_color = 0x7f0c0034;
    public static final int com_facebook_button_send_background_color_pressed = 0x7f0c0035;
    public static final int com_facebook_likeboxcountview_border_color = 0x7f0c0036;
    public static final int com_facebook_likeboxcountview_text_color = 0x7f0c0037;
    public static final int com_facebook_likeview_text_color = 0x7f0c0038;
    public static final int com_facebook_share_button_text_color = 0x7f0c0039;
    public static final int com_mixpanel_android_selected = 0x7f0c003a;
    public static final int common_action_bar_splitter = 0x7f0c003b;
    /**
     * Nine common_signin_btn_ entries sit at 0x3c to 0x44, while common_signin_btn_text_dark and
     * common_signin_btn_text_light sit at 0xb1 and 0xb2 in the later run; similar names carry
     * unrelated numbers, so a wrong suffix loads a different resource instead of failing.
     */
    public static final int common_signin_btn_dark_text_default = 0x7f0c003c;
    public static final int common_signin_btn_dark_text_disabled = 0x7f0c003d;
    public static final int common_signin_btn_dark_text_focused = 0x7f0c003e;
    public static final int common_signin_btn_dark_text_pressed = 0x7f0c003f;
    public static final int common_signin_btn_default_background = 0x7f0c0040;
    public static final int common_signin_btn_light_text_default = 0x7f0c0041;
    public static final int common_signin_btn_light_text_disabled = 0x7f0c0042;
    public static final int common_signin_btn_light_text_focused = 0x7f0c0043;
    public static final int common_signin_btn_light_text_pressed = 0x7f0c0044;
    public static final int crusta = 0x7f0c0045;
    /**
     * crusta2 is a separate entry at 0x46, one above crusta at 0x45; the trailing digit is part of
     * the name, not an offset applied at run time.
     */
    public static final int crusta2 = 0x7f0c0046;
    public static final int design_fab_shadow_end_color = 0x7f0c0047;
    public static final int design_fab_shadow_mid_color = 0x7f0c0048;
    public static final int design_fab_shadow_start_color = 0x7f0c0049;
    public static final int design_fab_stroke_end_inner_color = 0x7f0c004a;
    public static final int design_fab_stroke_end_outer_color = 0x7f0c004b;
    public static final int design_fab_stroke_top_inner_color = 0x7f0c004c;
    public static final int design_fab_stroke_top_outer_color = 0x7f0c004d;
    public static final int design_snackbar_background_color = 0x7f0c004e;
    public static final int design_textinput_error_color = 0x7f0c004f;
    public static final int dim_foreground_disabled_material_dark = 0x7f0c0050;
    public static final int dim_foreground_disabled_material_light = 0x7f0c0051;
    public static final int dim_foreground_material_dark = 0x7f0c0052;
    public static final int dim_foreground_material_light = 0x7f0c0053;
    public static final int dusk_blue = 0x7f0c0054;
    public static final int dusk_blue_light = 0x7f0c0055;
    public static final int ebony_clay = 0x7f0c0056;
    public static final int expired_button = 0x7f0c0057;
    public static final int expired_button_light = 0x7f0c0058;
    public static final int fiord = 0x7f0c0059;
    public static final int foreground_material_dark = 0x7f0c005a;
    public static final int foreground_material_light = 0x7f0c005b;
    public static final int geyser = 0x7f0c005c;
    public static final int geyser1 = 0x7f0c005d;
    public static final int green = 0x7f0c005e;
    public static final int green_light = 0x7f0c005f;
    public static final int green_raw = 0x7f0c0060;
    public static final int grey = 0x7f0c0061;
    public static final int grey2 = 0x7f0c0062;
    public static final int grey3 = 0x7f0c0063;
    public static final int grey_light = 0x7f0c0064;
    public static final int grey_light_2 = 0x7f0c0065;
    public static final int gull_gray = 0x7f0c0066;
    public static final int highlighted_text_material_dark = 0x7f0c0067;
    public static final int highlighted_text_material_light = 0x7f0c0068;
    public static final int hint_foreground_material_dark = 0x7f0c0069;
    public static final int hint_foreground_material_light = 0x7f0c006a;
    public static final int launch_activity_statusbar = 0x7f0c006b;
    public static final int main_activity_lockdown_statusbar = 0x7f0c006c;
    /**
     * Entry index 0x0000, the lowest in this class, yet the full ID 0x7f0c0000 is 2131492864 in
     * decimal and not zero, so code that treats 0 as no resource still sees this field as a real
     * ID.
     */
    public static final int main_activity_statusbar = 0x7f0c0000;
    public static final int material_blue_grey_800 = 0x7f0c006e;
    public static final int material_blue_grey_900 = 0x7f0c006f;
    public static final int material_blue_grey_950 = 0x7f0c0070;
    public static final int material_deep_teal_200 = 0x7f0c0071;
    public static final int material_deep_teal_500 = 0x7f0c0072;
    public static final int material_grey_100 = 0x7f0c0073;
    public static final int material_grey_300 = 0x7f0c0074;
    public static final int material_grey_50 = 0x7f0c0075;
    public static final int material_grey_600 = 0x7f0c0076;
    public static final int material_grey_800 = 0x7f0c0077;
    public static final int material_grey_850 = 0x7f0c0078;
    public static final int material_grey_900 = 0x7f0c0079;
    public static final int mirage = 0x7f0c007a;
    public static final int orange_raw = 0x7f0c007b;
    public static final int oxford_blue = 0x7f0c007c;
    public static final int pickled_bluewood = 0x7f0c007d;
    public static final int porcelain = 0x7f0c007e;
    public static final int primary_dark_material_dark = 0x7f0c007f;
    public static final int primary_dark_material_light = 0x7f0c0080;
    public static final int primary_material_dark = 0x7f0c0081;
    public static final int primary_material_light = 0x7f0c0082;
    public static final int primary_text_color = 0x7f0c0083;
    public static final int primary_text_default_material_dark = 0x7f0c0084;
    public static final int primary_text_default_material_light = 0x7f0c0085;
    public static final int primary_text_disabled_material_dark = 0x7f0c0086;
    public static final int primary_text_disabled_material_light = 0x7f0c0087;
    public static final int profile_text_color_1 = 0x7f0c0088;
    public static final int profile_text_color_2 = 0x7f0c0089;
    public static final int red = 0x7f0c008a;
    public static final int regent_gray1 = 0x7f0c008b;
    public static final int regent_gray_opacity_15 = 0x7f0c008c;
    public static final int regent_gray_opacity_20 = 0x7f0c008d;
    public static final int regent_gray_opacity_50 = 0x7f0c008e;
    public static final int regent_gray_opacity_70 = 0x7f0c008f;
    public static final int ripple_material_dark = 0x7f0c0090;
    public static final int ripple_material_light = 0x7f0c0091;
    public static final int river_bed = 0x7f0c0092;
    public static final int seance = 0x7f0c0093;
    public static final int secondary_text_default_material_dark = 0x7f0c0094;
    public static final int secondary_text_default_material_light = 0x7f0c0095;
    public static final int secondary_text_disabled_material_dark = 0x7f0c0096;
    public static final int secondary_text_disabled_material_light = 0x7f0c0097;
    public static final int settings_activity_statusbar = 0x7f0c0098;
    public static final int settings_activity_toolbar = 0x7f0c0099;
    public static final int slate_gray = 0x7f0c009a;
    public static final int switch_inactive_thumb = 0x7f0c009b;
    public static final int switch_inactive_track = 0x7f0c009c;
    public static final int switch_thumb_disabled_material_dark = 0x7f0c009d;
    public static final int switch_thumb_disabled_material_light = 0x7f0c009e;
    public static final int switch_thumb_normal_material_dark = 0x7f0c009f;
    public static final int switch_thumb_normal_material_light = 0x7f0c00a0;
    public static final int sycamore = 0x7f0c00a1;
    public static final int sycamore_light = 0x7f0c00a2;
    public static final int tulip_tree = 0x7f0c00a3;
    public static final int white = 0x7f0c00a4;
    public static final int white_opacity_30 = 0x7f0c00a5;
    public static final int white_opacity_50 = 0x7f0c00a6;
    /**
     * A second name-ordered run starts here at 0xa7, after white_opacity_50 closed the first at
     * 0xa6; names in it such as abc_search_url_text (0xae) are distinct IDs from look-alikes
     * earlier in the class like abc_search_url_text_normal (0x04).
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0c00a7;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0c00a8;
    public static final int abc_color_highlight_material = 0x7f0c00a9;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0c00aa;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0c00ab;
    public static final int abc_primary_text_material_dark = 0x7f0c00ac;
    public static final int abc_primary_text_material_light = 0x7f0c00ad;
    public static final int abc_search_url_text = 0x7f0c00ae;
    public static final int abc_secondary_text_material_dark = 0x7f0c00af;
    public static final int abc_secondary_text_material_light = 0x7f0c00b0;
    public static final int common_signin_btn_text_dark = 0x7f0c00b1;
    public static final int common_signin_btn_text_light = 0x7f0c00b2;
    public static final int switch_thumb_material_dark = 0x7f0c00b3;
    /**
     * Holds the highest index, 0xb4 (180); the 181 fields in this class cover indices 0x00 through
     * 0xb4.
     */
    public static final int switch_thumb_material_light = 0x7f0c00b4;
}
