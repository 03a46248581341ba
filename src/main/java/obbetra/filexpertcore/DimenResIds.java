/*
 * Lists 132 int dimension resource identifiers whose values fill 0x7f090000 through 0x7f090083,
 * with no gap and no value used twice. The names are in alphabetical order. Seventeen of them,
 * scattered between abc_action_bar_default_height_material and the safe_login_ group, hold the low
 * block from 0x7f090000 to 0x7f090010. The rest count up from 0x7f090011 in declaration order.
 * Values are handed to Android resource lookups, and as compile-time constants they are copied
 * into each class that uses them, so changing one means recompiling those classes.
 */
package obbetra.filexpertcore;

public final class DimenResIds {
    /**
     * This name holds 0x7f090000, the next holds 0x7f090001 and abc_action_bar_progress_bar_size
     * holds 0x7f090002. Between them, abc_action_bar_icon_vertical_padding_material jumps to
     * 0x7f090011, so neighbouring names do not imply neighbouring values.
     */
    public static final int abc_action_bar_default_height_material =0x7f090000;
    public static final int abc_action_bar_default_padding_material =0x7f090001;
    public static final int abc_action_bar_icon_vertical_padding_material =0x7f090011;
    public static final int abc_action_bar_progress_bar_size =0x7f090002;
    public static final int abc_action_bar_stacked_max_height =0x7f090012;
    public static final int abc_action_bar_stacked_tab_max_width =0x7f090013;
    public static final int abc_action_bar_subtitle_bottom_margin_material =0x7f090014;
    public static final int abc_action_bar_subtitle_top_margin_material =0x7f090015;
    public static final int abc_action_button_min_height_material =0x7f090016;
    public static final int abc_action_button_min_width_material =0x7f090017;
    public static final int abc_action_button_min_width_overflow_material =0x7f090018;
    public static final int abc_button_inset_horizontal_material =0x7f090019;
    public static final int abc_button_inset_vertical_material =0x7f09001a;
    public static final int abc_button_padding_horizontal_material =0x7f09001b;
    public static final int abc_button_padding_vertical_material =0x7f09001c;
    /**
     * abc_config_prefDialogWidth takes 0x7f090005 from the low block, although its neighbours
     * above and below hold 0x7f09001c and 0x7f09001d.
     */
    public static final int abc_config_prefDialogWidth =0x7f090005;
    public static final int abc_control_corner_material =0x7f09001d;
    public static final int abc_control_inset_material =0x7f09001e;
    public static final int abc_control_padding_material =0x7f09001f;
    public static final int abc_dropdownitem_icon_width =0x7f090020;
    public static final int abc_dropdownitem_text_padding_left =0x7f090021;
    public static final int abc_dropdownitem_text_padding_right =0x7f090022;
    public static final int abc_panel_menu_list_width =0x7f090023;
    public static final int abc_search_view_preferred_width =0x7f090024;
    /**
     * abc_search_view_text_min_width takes 0x7f090006 from the low block, while
     * abc_search_view_preferred_width just above it holds 0x7f090024.
     */
    public static final int abc_search_view_text_min_width =0x7f090006;
    /**
     * Fifteen abc_text_size_ entries take 0x7f090025 to 0x7f090033 in order. The two names ending
     * in _material_toolbar instead hold 0x7f090003 and 0x7f090004 from the low block.
     */
    public static final int abc_text_size_body_1_material =0x7f090025;
    public static final int abc_text_size_body_2_material =0x7f090026;
    public static final int abc_text_size_button_material =0x7f090027;
    public static final int abc_text_size_caption_material =0x7f090028;
    public static final int abc_text_size_display_1_material =0x7f090029;
    public static final int abc_text_size_display_2_material =0x7f09002a;
    public static final int abc_text_size_display_3_material =0x7f09002b;
    public static final int abc_text_size_display_4_material =0x7f09002c;
    public static final int abc_text_size_headline_material =0x7f09002d;
    public static final int abc_text_size_large_material =0x7f09002e;
    public static final int abc_text_size_medium_material =0x7f09002f;
    public static final int abc_text_size_menu_material =0x7f090030;
    public static final int abc_text_size_small_material =0x7f090031;
    public static final int abc_text_size_subhead_material =0x7f090032;
    public static final int abc_text_size_subtitle_material_toolbar =0x7f090003;
    public static final int abc_text_size_title_material =0x7f090033;
    public static final int abc_text_size_title_material_toolbar =0x7f090004;
    /**
     * activity_horizontal_margin holds 0x7f090010, the top of the low block.
     * activity_vertical_margin on the next line holds 0x7f090034, so the two margins are not
     * adjacent values.
     */
    public static final int activity_horizontal_margin =0x7f090010;
    public static final int activity_vertical_margin =0x7f090034;
    public static final int detail_text_size =0x7f090035;
    public static final int dialog_bottom_btn_height =0x7f090036;
    public static final int dialog_bottom_btn_margin_left =0x7f090037;
    public static final int dialog_bottom_btn_txt_minWidth =0x7f090038;
    public static final int dialog_bottom_btn_txt_padding =0x7f090039;
    public static final int dialog_bottom_btn_txt_size =0x7f09003a;
    public static final int dialog_bottom_margin_bottom =0x7f09003b;
    public static final int dialog_bottom_margin_top =0x7f09003c;
    public static final int dialog_bottom_padding_left_right =0x7f09003d;
    public static final int dialog_compress_des_path_underline_right =0x7f09003e;
    public static final int dialog_compress_password_editview_left =0x7f09003f;
    public static final int dialog_content_padding_left_right =0x7f090040;
    public static final int dialog_content_text_size =0x7f090041;
    public static final int dialog_content_txt_big_size =0x7f090042;
    public static final int dialog_content_txt_small_size =0x7f090043;
    public static final int dialog_extract_charset_underline_left =0x7f090044;
    /**
     * The four dialog_fixed_ entries hold 0x7f090007 to 0x7f09000a, even though the dialog_ names
     * around them sit at 0x7f090044 and 0x7f090045.
     */
    public static final int dialog_fixed_height_major =0x7f090007;
    public static final int dialog_fixed_height_minor =0x7f090008;
    public static final int dialog_fixed_width_major =0x7f090009;
    public static final int dialog_fixed_width_minor =0x7f09000a;
    public static final int dialog_margin =0x7f090045;
    public static final int dialog_margin_top =0x7f090046;
    public static final int dialog_title_margin_bottom =0x7f090047;
    public static final int dialog_title_margin_top =0x7f090048;
    public static final int dialog_title_padding_left_right =0x7f090049;
    public static final int dialog_title_txt_size =0x7f09004a;
    /**
     * These two follow the dark-then-light order with values one apart, 0x7f09004b and 0x7f09004c.
     */
    public static final int disabled_alpha_material_dark =0x7f09004b;
    public static final int disabled_alpha_material_light =0x7f09004c;
    public static final int download_bar_txt_size =0x7f09004d;
    public static final int file_analysis_text_size =0x7f09004e;
    public static final int file_operation_more_item_height =0x7f09004f;
    public static final int header_height =0x7f090050;
    public static final int header_height4 =0x7f090051;
    /**
     * The six ldrawer_ entries run from 0x7f090052 to 0x7f090057 in declaration order.
     */
    public static final int ldrawer_barSize =0x7f090052;
    public static final int ldrawer_drawableSize =0x7f090053;
    public static final int ldrawer_gapBetweenBars =0x7f090054;
    public static final int ldrawer_middleBarArrowSize =0x7f090055;
    public static final int ldrawer_thickness =0x7f090056;
    public static final int ldrawer_topBottomBarArrowSize =0x7f090057;
    /**
     * The six localfile_listview_ entries hold 0x7f090058 to 0x7f09005d, and the thirteen login_
     * entries after them hold 0x7f09005e to 0x7f09006a.
     */
    public static final int localfile_listview_item =0x7f090058;
    public static final int localfile_listview_item_fileimage =0x7f090059;
    public static final int localfile_listview_item_filename =0x7f09005a;
    public static final int localfile_listview_item_fileother =0x7f09005b;
    public static final int localfile_listview_item_padding =0x7f09005c;
    public static final int localfile_listview_top =0x7f09005d;
    public static final int login_account_item_separation =0x7f09005e;
    public static final int login_account_selection_right_left =0x7f09005f;
    public static final int login_account_selection_top =0x7f090060;
    public static final int login_btn_text_size =0x7f090061;
    public static final int login_edit_account_padding =0x7f090062;
    public static final int login_edit_hint_left =0x7f090063;
    public static final int login_edit_item =0x7f090064;
    public static final int login_edit_right_left =0x7f090065;
    public static final int login_edit_text_size =0x7f090066;
    public static final int login_file_icon_bottom =0x7f090067;
    public static final int login_file_icon_top =0x7f090068;
    public static final int login_small_text_size =0x7f090069;
    public static final int login_text_size =0x7f09006a;
    public static final int main_list_img_size =0x7f09006b;
    public static final int menu_toolbar_img_size =0x7f09006c;
    public static final int menu_toolbar_top_item_height =0x7f09006d;
    public static final int menu_toolbar_txt_size =0x7f09006e;
    public static final int new_label_listview_margin_top =0x7f09006f;
    public static final int popup_item_height =0x7f090070;
    public static final int popup_margin_height =0x7f090071;
    public static final int popup_padding =0x7f090072;
    public static final int popup_right_margin =0x7f090073;
    public static final int rect_bar_max =0x7f090074;
    public static final int rect_bar_txt_size =0x7f090075;
    public static final int rect_bar_width =0x7f090076;
    /**
     * The five safe_login_ entries hold 0x7f09000b to 0x7f09000f from the low block. After them,
     * smb_checkbox_margin_top resumes the main run at 0x7f090077, one past rect_bar_width at
     * 0x7f090076.
     */
    public static final int safe_login_forgetpsd_margin_bottom =0x7f09000b;
    public static final int safe_login_forgetpsd_margin_top =0x7f09000c;
    public static final int safe_login_icon_margin_top =0x7f09000d;
    public static final int safe_login_msg_margin_top =0x7f09000e;
    public static final int safe_login_psdview_margin_top =0x7f09000f;
    public static final int smb_checkbox_margin_top =0x7f090077;
    public static final int smb_edit_text_size =0x7f090078;
    public static final int smb_margin_top_bottom =0x7f090079;
    public static final int smb_text_margin_top =0x7f09007a;
    public static final int smb_text_size =0x7f09007b;
    public static final int top_more_menu_txt_size =0x7f09007c;
    public static final int top_tab_height =0x7f09007d;
    public static final int top_toolbar_height =0x7f09007e;
    public static final int top_toolbar_img_padding =0x7f09007f;
    public static final int top_toolbar_txt_size =0x7f090080;
    public static final int twitter_footer_height =0x7f090081;
    public static final int twitter_header_height =0x7f090082;
    /**
     * wifisend_separation holds 0x7f090083, the highest value in the class, and 0x7f090084 is the
     * first unused value above it. A new constant must not reuse any existing value, or two names
     * would resolve to the same resource.
     */
    public static final int wifisend_separation =0x7f090083;
}
