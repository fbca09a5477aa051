/*
 * Maps each named dimension resource to its integer ID, the number Android lookups take to return
 * a size for the running device. As with the colors, these are compile-time int constants that
 * javac inlines into readers, so an edited value only reaches code recompiled against it. An ID is
 * not a size: Resources.getDimensionPixelSize, getDimensionPixelOffset or getDimension turns it
 * into pixels, applying the display density to values defined in density-independent units. Every
 * value has the prefix 0x7f08 and differs only in the low 16 bits, which run from 0x00 to 0x8f.
 */
package com.rennotec;

/**
 * Both IDs and pixel sizes are plain int, so passing a field where a size is expected compiles;
 * setPadding given small_margin directly would use 0x7f080021, that is 2131230753, as the pixel
 * count instead of the resolved margin.
 */
public final class R$dimen {
    /**
     * Declared first but at index 0x21, just above medium_margin at 0x20; big_margin, card_margin,
     * medium_margin and small_margin are numbered 0x1d, 0x1e, 0x20 and 0x21, and these numbers say
     * nothing about the relative sizes they resolve to.
     */
    public static final int small_margin = 0x7f080021;
    public static final int abc_action_bar_content_inset_material = 0x7f080011;
    /**
     * Index 0x03 places this in the low block 0x00 to 0x23, whose numbers do not follow name
     * order; the indices from 0x24 upward, starting with
     * abc_action_bar_icon_vertical_padding_material, mostly rise in declaration order.
     */
    public static final int abc_action_bar_default_height_material = 0x7f080003;
    public static final int abc_action_bar_default_padding_end_material = 0x7f080012;
    public static final int abc_action_bar_default_padding_start_material = 0x7f080013;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f080024;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f080025;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f080026;
    public static final int abc_action_bar_progress_bar_size = 0x7f080004;
    public static final int abc_action_bar_stacked_max_height = 0x7f080027;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f080028;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f080029;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f08002a;
    public static final int abc_action_button_min_height_material = 0x7f08002b;
    public static final int abc_action_button_min_width_material = 0x7f08002c;
    public static final int abc_action_button_min_width_overflow_material = 0x7f08002d;
    public static final int abc_alert_dialog_button_bar_height = 0x7f080002;
    public static final int abc_button_inset_horizontal_material = 0x7f08002e;
    public static final int abc_button_inset_vertical_material = 0x7f08002f;
    public static final int abc_button_padding_horizontal_material = 0x7f080030;
    public static final int abc_button_padding_vertical_material = 0x7f080031;
    /**
     * The mixed-case name is used exactly as written; Java field names are case-sensitive, so
     * every reference must match it character for character.
     */
    public static final int abc_config_prefDialogWidth = 0x7f080009;
    public static final int abc_control_corner_material = 0x7f080032;
    public static final int abc_control_inset_material = 0x7f080033;
    public static final int abc_control_padding_material = 0x7f080034;
    public static final int abc_dialog_list_padding_vertical_material = 0x7f080035;
    public static final int abc_dialog_min_width_major = 0x7f080036;
    public static final int abc_dialog_min_width_minor = 0x7f080037;
    public static final int abc_dialog_padding_material = 0x7f080038;
    public static final int abc_dialog_padding_top_material = 0x7f080039;
    public static final int abc_disabled_alpha_material_dark = 0x7f08003a;
    public static final int abc_disabled_alpha_material_light = 0x7f08003b;
    public static final int abc_dropdownitem_icon_width = 0x7f08003c;
    public static final int abc_dropdownitem_text_padding_left = 0x7f08003d;
    public static final int abc_dropdownitem_text_padding_right = 0x7f08003e;
    public static final int abc_edit_text_inset_bottom_material = 0x7f08003f;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f080040;
    public static final int abc_edit_text_inset_top_material = 0x7f080041;
    public static final int abc_floating_window_z = 0x7f080042;
    public static final int abc_list_item_padding_horizontal_material = 0x7f080043;
    public static final int abc_panel_menu_list_width = 0x7f080044;
    public static final int abc_search_view_preferred_width = 0x7f080045;
    public static final int abc_search_view_text_min_width = 0x7f08000a;
    public static final int abc_switch_padding = 0x7f08001b;
    public static final int abc_text_size_body_1_material = 0x7f080046;
    public static final int abc_text_size_body_2_material = 0x7f080047;
    public static final int abc_text_size_button_material = 0x7f080048;
    public static final int abc_text_size_caption_material = 0x7f080049;
    public static final int abc_text_size_display_1_material = 0x7f08004a;
    public static final int abc_text_size_display_2_material = 0x7f08004b;
    public static final int abc_text_size_display_3_material = 0x7f08004c;
    public static final int abc_text_size_display_4_material = 0x7f08004d;
    public static final int abc_text_size_headline_material = 0x7f08004e;
    public static final int abc_text_size_large_material = 0x7f08004f;
    public static final int abc_text_size_medium_material = 0x7f080050;
    public static final int abc_text_size_menu_material = 0x7f080051;
    public static final int abc_text_size_small_material = 0x7f080052;
    public static final int abc_text_size_subhead_material = 0x7f080053;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f080005;
    public static final int abc_text_size_title_material = 0x7f080054;
    public static final int abc_text_size_title_material_toolbar = 0x7f080006;
    public static final int big_margin = 0x7f08001d;
    public static final int card_margin = 0x7f08001e;
    public static final int cardview_compat_inset_shadow = 0x7f080055;
    public static final int cardview_default_elevation = 0x7f080056;
    public static final int cardview_default_radius = 0x7f080057;
    public static final int claim_button_width = 0x7f08001f;
    /**
     * The com_facebook_ dimensions take 19 consecutive indices, 0x58 to 0x6a;
     * com_facebook_likeview_text_size at 0x60 is the ID 2131230816, which a text-size setter would
     * take literally if given the ID instead of the result of getDimension.
     */
    public static final int com_facebook_likeboxcountview_border_radius = 0x7f080058;
    public static final int com_facebook_likeboxcountview_border_width = 0x7f080059;
    public static final int com_facebook_likeboxcountview_caret_height = 0x7f08005a;
    public static final int com_facebook_likeboxcountview_caret_width = 0x7f08005b;
    public static final int com_facebook_likeboxcountview_text_padding = 0x7f08005c;
    public static final int com_facebook_likeboxcountview_text_size = 0x7f08005d;
    public static final int com_facebook_likeview_edge_padding = 0x7f08005e;
    public static final int com_facebook_likeview_internal_padding = 0x7f08005f;
    public static final int com_facebook_likeview_text_size = 0x7f080060;
    public static final int com_facebook_profilepictureview_preset_size_large = 0x7f080061;
    public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f080062;
    public static final int com_facebook_profilepictureview_preset_size_small = 0x7f080063;
    public static final int com_facebook_share_button_compound_drawable_padding = 0x7f080064;
    public static final int com_facebook_share_button_padding_bottom = 0x7f080065;
    public static final int com_facebook_share_button_padding_left = 0x7f080066;
    public static final int com_facebook_share_button_padding_right = 0x7f080067;
    public static final int com_facebook_share_button_padding_top = 0x7f080068;
    public static final int com_facebook_share_button_text_size = 0x7f080069;
    public static final int com_facebook_tooltip_horizontal_padding = 0x7f08006a;
    /**
     * The design_ entries are split: most sit at 0x6b to 0x7c, but
     * design_navigation_padding_top_default (0x1c), design_tab_min_width (0x1a) and six
     * design_snackbar_ entries (0x14 to 0x19) sit in the low block, so neighbouring names can be
     * far apart in value.
     */
    public static final int design_appbar_elevation = 0x7f08006b;
    public static final int design_fab_border_width = 0x7f08006c;
    public static final int design_fab_content_size = 0x7f08006d;
    public static final int design_fab_elevation = 0x7f08006e;
    public static final int design_fab_size_mini = 0x7f08006f;
    public static final int design_fab_size_normal = 0x7f080070;
    public static final int design_fab_translation_z_pressed = 0x7f080071;
    public static final int design_navigation_elevation = 0x7f080072;
    public static final int design_navigation_icon_padding = 0x7f080073;
    public static final int design_navigation_icon_size = 0x7f080074;
    public static final int design_navigation_max_width = 0x7f080075;
    public static final int design_navigation_padding_bottom = 0x7f080076;
    public static final int design_navigation_padding_top_default = 0x7f08001c;
    public static final int design_navigation_separator_vertical_padding = 0x7f080077;
    public static final int design_snackbar_action_inline_max_width = 0x7f080014;
    public static final int design_snackbar_background_corner_radius = 0x7f080015;
    public static final int design_snackbar_elevation = 0x7f080078;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f080016;
    public static final int design_snackbar_max_width = 0x7f080017;
    public static final int design_snackbar_min_width = 0x7f080018;
    public static final int design_snackbar_padding_horizontal = 0x7f080079;
    public static final int design_snackbar_padding_vertical = 0x7f08007a;
    public static final int design_snackbar_padding_vertical_2lines = 0x7f080019;
    public static final int design_snackbar_text_size = 0x7f08007b;
    public static final int design_tab_max_width = 0x7f08007c;
    public static final int design_tab_min_width = 0x7f08001a;
    public static final int detail_appname_size = 0x7f080022;
    public static final int detail_thumbnail_size = 0x7f080023;
    /**
     * dialog_fixed_height_major through dialog_size fill 0x0b to 0x0f in the low block, between
     * abc_search_view_text_min_width at 0x0a and navigation_drawer_width at 0x10.
     */
    public static final int dialog_fixed_height_major = 0x7f08000b;
    public static final int dialog_fixed_height_minor = 0x7f08000c;
    public static final int dialog_fixed_width_major = 0x7f08000d;
    public static final int dialog_fixed_width_minor = 0x7f08000e;
    public static final int dialog_size = 0x7f08000f;
    public static final int disabled_alpha_material_dark = 0x7f08007d;
    public static final int disabled_alpha_material_light = 0x7f08007e;
    public static final int floating_window_button_height = 0x7f08007f;
    public static final int floating_window_delete_box_height = 0x7f080080;
    public static final int floating_window_delete_box_width = 0x7f080081;
    public static final int floating_window_icon = 0x7f080082;
    public static final int highlight_alpha_material_colored = 0x7f080083;
    public static final int highlight_alpha_material_dark = 0x7f080084;
    public static final int highlight_alpha_material_light = 0x7f080085;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f080086;
    /**
     * Index 0x0000, the lowest here; the full ID 0x7f080000 is 2131230720 in decimal and nonzero,
     * so it passes any check that rejects 0 as a missing resource.
     */
    public static final int launch_and_howto_button_height = 0x7f080000;
    public static final int launch_and_howto_text = 0x7f080001;
    public static final int main_header_height = 0x7f080007;
    public static final int main_logo_width = 0x7f080087;
    public static final int main_toolbar_height = 0x7f080008;
    public static final int medium_margin = 0x7f080020;
    public static final int navigation_drawer_width = 0x7f080010;
    /**
     * The four overlay_logo_ IDs (0x8b to 0x8e) are declared before the three notification_ IDs
     * (0x88 to 0x8a) that come before them numerically; source order and numeric order differ, and
     * neither affects lookups.
     */
    public static final int overlay_logo_height = 0x7f08008b;
    public static final int overlay_logo_marginBottom = 0x7f08008c;
    public static final int overlay_logo_marginTop = 0x7f08008d;
    public static final int overlay_logo_width = 0x7f08008e;
    public static final int notification_large_icon_height = 0x7f080088;
    public static final int notification_large_icon_width = 0x7f080089;
    public static final int notification_subtext_size = 0x7f08008a;
    /**
     * Holds the highest index, 0x8f (143); the 144 fields in this class cover indices 0x00 through
     * 0x8f.
     */
    public static final int strikethrough_line_width = 0x7f08008f;
}
