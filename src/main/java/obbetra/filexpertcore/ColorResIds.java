/*
 * Lists 143 int color resource identifiers whose values fill 0x7f0c0000 through 0x7f0c008e, with
 * no gap and no value used twice. The names are in alphabetical order but the values are not. The
 * ten values from 0x7f0c0085 upward belong to nine abc_ names near the top and to tab_bg, while
 * the other 133 climb by one in declaration order. Nothing here is computed: callers hand a
 * constant to Android resource lookups. Because every field is a compile-time constant, a changed
 * value reaches other classes only when they are recompiled.
 */
package obbetra.filexpertcore;

public final class ColorResIds {
    /**
     * This entry holds 0x7f0c0085 and the next one holds 0x7f0c0086, yet
     * abc_input_method_navigation_guard two lines down starts the main run at 0x7f0c0000. Lookups
     * use the value alone, so field order has no effect on which resource a name reaches.
     */
    public static final int abc_background_cache_hint_selector_material_dark =0x7f0c0085;
    public static final int abc_background_cache_hint_selector_material_light =0x7f0c0086;
    /**
     * This is the lowest value in the class. From here the values rise by one per line up to white
     * at 0x7f0c0084, skipping over the entries numbered 0x7f0c0085 and above.
     */
    public static final int abc_input_method_navigation_guard =0x7f0c0000;
    public static final int abc_primary_text_disable_only_material_dark =0x7f0c0087;
    public static final int abc_primary_text_disable_only_material_light =0x7f0c0088;
    public static final int abc_primary_text_material_dark =0x7f0c0089;
    public static final int abc_primary_text_material_light =0x7f0c008a;
    /**
     * abc_search_url_text takes 0x7f0c008b, while its three suffixed siblings below it take
     * 0x7f0c0001 to 0x7f0c0003. Names that share a prefix therefore do not share a contiguous
     * range of values.
     */
    public static final int abc_search_url_text =0x7f0c008b;
    public static final int abc_search_url_text_normal =0x7f0c0001;
    public static final int abc_search_url_text_pressed =0x7f0c0002;
    public static final int abc_search_url_text_selected =0x7f0c0003;
    public static final int abc_secondary_text_material_dark =0x7f0c008c;
    public static final int abc_secondary_text_material_light =0x7f0c008d;
    /**
     * Every name ending in _material_dark is followed by its _material_light partner, whose value
     * is one higher. Here that is 0x7f0c0004 for dark and 0x7f0c0005 for light, and the same holds
     * from 0x7f0c0085/0x7f0c0086 at the top down to the switch_thumb pair at
     * 0x7f0c0072/0x7f0c0073.
     */
    public static final int accent_material_dark =0x7f0c0004;
    public static final int accent_material_light =0x7f0c0005;
    /**
     * The ten analysis_ entries occupy 0x7f0c0006 through 0x7f0c000f, one per line in declaration
     * order.
     */
    public static final int analysis_apk =0x7f0c0006;
    public static final int analysis_app =0x7f0c0007;
    public static final int analysis_doc =0x7f0c0008;
    public static final int analysis_has_used_color =0x7f0c0009;
    public static final int analysis_img =0x7f0c000a;
    public static final int analysis_music =0x7f0c000b;
    public static final int analysis_other =0x7f0c000c;
    public static final int analysis_over_color =0x7f0c000d;
    public static final int analysis_rar =0x7f0c000e;
    public static final int analysis_video =0x7f0c000f;
    public static final int background_floating_material_dark =0x7f0c0010;
    public static final int background_floating_material_light =0x7f0c0011;
    public static final int background_material_dark =0x7f0c0012;
    public static final int background_material_light =0x7f0c0013;
    public static final int background_tab_pressed =0x7f0c0014;
    public static final int black =0x7f0c0015;
    public static final int bright_foreground_disabled_material_dark =0x7f0c0016;
    public static final int bright_foreground_disabled_material_light =0x7f0c0017;
    public static final int bright_foreground_inverse_material_dark =0x7f0c0018;
    public static final int bright_foreground_inverse_material_light =0x7f0c0019;
    public static final int bright_foreground_material_dark =0x7f0c001a;
    public static final int bright_foreground_material_light =0x7f0c001b;
    public static final int button_material_dark =0x7f0c001c;
    public static final int button_material_light =0x7f0c001d;
    public static final int copy2_tab_ripple_bg =0x7f0c001e;
    public static final int detail_back_normal =0x7f0c001f;
    public static final int detail_content_pressed_color =0x7f0c0020;
    public static final int detail_content_text_color =0x7f0c0021;
    public static final int dialog_btn_enable_color =0x7f0c0022;
    public static final int dialog_btn_unenable_color =0x7f0c0023;
    public static final int dialog_permission_steps =0x7f0c0024;
    public static final int dialog_permission_title =0x7f0c0025;
    public static final int dialog_text_color1 =0x7f0c0026;
    public static final int dialog_text_color2 =0x7f0c0027;
    public static final int dialog_text_color3 =0x7f0c0028;
    public static final int dim_foreground_disabled_material_dark =0x7f0c0029;
    public static final int dim_foreground_disabled_material_light =0x7f0c002a;
    public static final int dim_foreground_material_dark =0x7f0c002b;
    public static final int dim_foreground_material_light =0x7f0c002c;
    public static final int display_password =0x7f0c002d;
    public static final int dlg_pressed_bg_color =0x7f0c002e;
    /**
     * The five file_analysis_ entries hold 0x7f0c002f through 0x7f0c0033, immediately after
     * dlg_pressed_bg_color at 0x7f0c002e.
     */
    public static final int file_analysis_delete_button =0x7f0c002f;
    public static final int file_analysis_delete_text =0x7f0c0030;
    public static final int file_analysis_left =0x7f0c0031;
    public static final int file_analysis_progress =0x7f0c0032;
    public static final int file_analysis_used =0x7f0c0033;
    public static final int forget_password =0x7f0c0034;
    public static final int ftp_server_txt =0x7f0c0035;
    public static final int ftp_share_btn_close_color =0x7f0c0036;
    public static final int ftp_share_ip_color =0x7f0c0037;
    /**
     * The two gcloud_analysis_ entries, at 0x7f0c0038 and 0x7f0c0039, are numbered apart from the
     * analysis_ block at 0x7f0c0006 to 0x7f0c000f, because values follow the alphabetical position
     * of each name.
     */
    public static final int gcloud_analysis_left_color =0x7f0c0038;
    public static final int gcloud_analysis_used_color =0x7f0c0039;
    public static final int highlighted_text_material_dark =0x7f0c003a;
    public static final int highlighted_text_material_light =0x7f0c003b;
    public static final int hint_foreground_material_dark =0x7f0c003c;
    public static final int hint_foreground_material_light =0x7f0c003d;
    public static final int install_btn =0x7f0c003e;
    public static final int install_btn_press =0x7f0c003f;
    public static final int ldrawer_color =0x7f0c0040;
    public static final int line_color =0x7f0c0041;
    public static final int link_text_material_dark =0x7f0c0042;
    public static final int link_text_material_light =0x7f0c0043;
    public static final int localfile_listview_item_filename =0x7f0c0044;
    public static final int localfile_listview_item_fileother =0x7f0c0045;
    public static final int localfile_listview_item_paddingview =0x7f0c0046;
    public static final int login_hint =0x7f0c0047;
    public static final int main_class_bg =0x7f0c0048;
    public static final int material_blue_grey_800 =0x7f0c0049;
    public static final int material_blue_grey_900 =0x7f0c004a;
    public static final int material_blue_grey_950 =0x7f0c004b;
    public static final int material_deep_teal_200 =0x7f0c004c;
    public static final int material_deep_teal_500 =0x7f0c004d;
    public static final int material_green =0x7f0c004e;
    public static final int memory_blue_btn_normal =0x7f0c004f;
    public static final int memory_blue_btn_pressed =0x7f0c0050;
    public static final int memory_green_btn_normal =0x7f0c0051;
    public static final int memory_green_btn_pressed =0x7f0c0052;
    public static final int menu_bg =0x7f0c0053;
    public static final int menu_line =0x7f0c0054;
    public static final int menu_normal =0x7f0c0055;
    public static final int menu_press =0x7f0c0056;
    public static final int menu_toolbar_txt_color =0x7f0c0057;
    /**
     * music_player_title_dark does not use the _material_ suffix; it pairs with
     * music_player_title, at 0x7f0c0059 against 0x7f0c0058.
     */
    public static final int music_player_title =0x7f0c0058;
    public static final int music_player_title_dark =0x7f0c0059;
    public static final int plut_update_color =0x7f0c005a;
    public static final int primary_dark_material_dark =0x7f0c005b;
    public static final int primary_dark_material_light =0x7f0c005c;
    public static final int primary_material_dark =0x7f0c005d;
    public static final int primary_material_light =0x7f0c005e;
    public static final int primary_text_default_material_dark =0x7f0c005f;
    public static final int primary_text_default_material_light =0x7f0c0060;
    public static final int primary_text_disabled_material_dark =0x7f0c0061;
    public static final int primary_text_disabled_material_light =0x7f0c0062;
    public static final int purchase_color1 =0x7f0c0063;
    public static final int qksend_list_item_bg =0x7f0c0064;
    public static final int recommend_tip1_text_color =0x7f0c0065;
    public static final int recommend_tip2_text_color =0x7f0c0066;
    public static final int ripple_material_dark =0x7f0c0067;
    public static final int ripple_material_light =0x7f0c0068;
    public static final int safe_email_title =0x7f0c0069;
    public static final int safe_green =0x7f0c006a;
    public static final int safe_red =0x7f0c006b;
    public static final int secondary_text_default_material_dark =0x7f0c006c;
    public static final int secondary_text_default_material_light =0x7f0c006d;
    public static final int secondary_text_disabled_material_dark =0x7f0c006e;
    public static final int secondary_text_disabled_material_light =0x7f0c006f;
    public static final int setting_network =0x7f0c0070;
    public static final int spinner_selected =0x7f0c0071;
    public static final int switch_thumb_normal_material_dark =0x7f0c0072;
    public static final int switch_thumb_normal_material_light =0x7f0c0073;
    /**
     * tab_bg is the only name outside the abc_ prefix whose value lies above 0x7f0c0084. For that
     * reason tab_text_normal on the next line resumes at 0x7f0c0074, directly after
     * switch_thumb_normal_material_light at 0x7f0c0073, rather than following 0x7f0c008e.
     */
    public static final int tab_bg =0x7f0c008e;
    public static final int tab_text_normal =0x7f0c0074;
    public static final int tab_text_selected =0x7f0c0075;
    public static final int tabs_indicator_line_color =0x7f0c0076;
    public static final int tabs_under_line_color =0x7f0c0077;
    public static final int text_editor_black =0x7f0c0078;
    public static final int text_editor_light =0x7f0c0079;
    public static final int toolbar_pop_text_color =0x7f0c007a;
    public static final int toolbar_ripple_bg =0x7f0c007b;
    public static final int top_toolbar_bg =0x7f0c007c;
    public static final int top_toolbar_txt_color =0x7f0c007d;
    /**
     * The five transparent_ entries, counting transparent itself, hold 0x7f0c007e through
     * 0x7f0c0082.
     */
    public static final int transparent =0x7f0c007e;
    public static final int transparent_black_five =0x7f0c007f;
    public static final int transparent_media_color =0x7f0c0080;
    public static final int transparent_music_color =0x7f0c0081;
    public static final int transparent_statusbar_color =0x7f0c0082;
    public static final int un_enable_toolbar_txt_color =0x7f0c0083;
    /**
     * white closes the declaration-ordered run at 0x7f0c0084. A new constant needs a value no
     * existing field uses, or two names would reach the same resource. The first free value above
     * the class maximum of 0x7f0c008e is 0x7f0c008f.
     */
    public static final int white =0x7f0c0084;
}
