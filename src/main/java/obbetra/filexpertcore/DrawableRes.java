/*
 * Maps drawable names to fixed int identifiers, held as public static final fields in a class with
 * no methods, so callers read them directly as DrawableRes.name. Every field has a literal
 * initializer, which makes it a compile-time constant: javac copies the number into any class that
 * reads it, so editing a value here only takes effect in a caller once that caller is recompiled.
 * The values rise by exactly one from field to field in declaration order, from 2130837504 to
 * 2130837617, so no two fields share a value.
 */
package obbetra.filexpertcore;

/**
 * Declared final so it cannot be subclassed; it has no instance members, so an instance would
 * carry no state and the fields are only ever used statically.
 */
public final class DrawableRes {
	/**
	 * Base of the run: the field at position n, counting from zero, holds 2130837504 + n; for
	 * example abc_edit_text_material is at position 15, so it holds 2130837504 + 15 = 2130837519.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
    public static final int abc_btn_check_material = 2130837505;
    public static final int abc_btn_check_to_on_mtrl_000 = 2130837506;
    public static final int abc_btn_check_to_on_mtrl_015 = 2130837507;
    public static final int abc_btn_default_mtrl_shape = 2130837508;
    public static final int abc_btn_radio_material = 2130837509;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2130837510;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2130837511;
    public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837512;
    public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837513;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837514;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837515;
    public static final int abc_cab_background_internal_bg = 2130837516;
    public static final int abc_cab_background_top_material = 2130837517;
    public static final int abc_cab_background_top_mtrl_alpha = 2130837518;
    public static final int abc_edit_text_material = 2130837519;
    public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837520;
    public static final int abc_ic_clear_mtrl_alpha = 2130837521;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837522;
    public static final int abc_ic_go_search_api_mtrl_alpha = 2130837523;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837524;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2130837525;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837526;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837527;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837528;
    public static final int abc_ic_menu_share_mtrl_alpha = 2130837529;
    public static final int abc_ic_search_api_mtrl_alpha = 2130837530;
    public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837531;
    public static final int abc_item_background_holo_dark = 2130837532;
    public static final int abc_item_background_holo_light = 2130837533;
    public static final int abc_list_divider_mtrl_alpha = 2130837534;
    public static final int abc_list_focused_holo = 2130837535;
    public static final int abc_list_longpressed_holo = 2130837536;
    public static final int abc_list_pressed_holo_dark = 2130837537;
    public static final int abc_list_pressed_holo_light = 2130837538;
    public static final int abc_list_selector_background_transition_holo_dark = 2130837539;
    public static final int abc_list_selector_background_transition_holo_light = 2130837540;
    public static final int abc_list_selector_disabled_holo_dark = 2130837541;
    public static final int abc_list_selector_disabled_holo_light = 2130837542;
    public static final int abc_list_selector_holo_dark = 2130837543;
    public static final int abc_list_selector_holo_light = 2130837544;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837545;
    public static final int abc_popup_background_mtrl_mult = 2130837546;
    public static final int abc_ratingbar_full_material = 2130837547;
    public static final int abc_spinner_mtrl_am_alpha = 2130837548;
    public static final int abc_spinner_textfield_background_material = 2130837549;
    public static final int abc_switch_thumb_material = 2130837550;
    public static final int abc_switch_track_mtrl_alpha = 2130837551;
    public static final int abc_tab_indicator_material = 2130837552;
    public static final int abc_tab_indicator_mtrl_alpha = 2130837553;
    public static final int abc_textfield_activated_mtrl_alpha = 2130837554;
    public static final int abc_textfield_default_mtrl_alpha = 2130837555;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2130837556;
    public static final int abc_textfield_search_default_mtrl_alpha = 2130837557;
    public static final int abc_textfield_search_material = 2130837558;
    /**
     * The numbering carries on across name prefixes: about_item_click_selector takes 2130837559,
     * one past abc_textfield_search_material at 2130837558.
     */
    public static final int about_item_click_selector = 2130837559;
    public static final int circle_white_selector = 2130837560;
    public static final int copy2_tab_click_selector = 2130837561;
    public static final int detail_btn_back_press = 2130837562;
    public static final int dialog_btn_click_select = 2130837563;
    public static final int dialog_btn_selector = 2130837564;
    /**
     * The four permssion step entries take four consecutive values, 2130837565 through 2130837568,
     * in step order.
     */
    public static final int dialog_permssion_step1 = 2130837565;
    public static final int dialog_permssion_step2 = 2130837566;
    public static final int dialog_permssion_step3 = 2130837567;
    public static final int dialog_permssion_step4 = 2130837568;
    public static final int dialog_radio_selector = 2130837569;
    public static final int dialog_sigle_select_icon = 2130837570;
    public static final int dialog_sigle_unselect_icon = 2130837571;
    public static final int edt_bg_selector = 2130837572;
    public static final int edt_line_normal = 2130837573;
    public static final int edt_line_select = 2130837574;
    public static final int edt_line_unable = 2130837575;
    public static final int fastscrollbar = 2130837576;
    public static final int fedialog_background = 2130837577;
    public static final int fileoperation_choose_bg = 2130837578;
    public static final int ic_launcher = 2130837579;
    public static final int image_btn_cliclk_ripple = 2130837580;
    public static final int img_compression_notify_icon = 2130837581;
    public static final int img_copy_notify_icon = 2130837582;
    public static final int img_delete_notify_icon = 2130837583;
    public static final int img_empty_file = 2130837584;
    public static final int img_move_safebox_notify_icon = 2130837585;
    public static final int img_new_label = 2130837586;
    public static final int img_plug_update_notify_icon = 2130837587;
    public static final int img_recycle_restore_notify_icon = 2130837588;
    public static final int img_select_all_default = 2130837589;
    public static final int img_select_all_true = 2130837590;
    public static final int img_select_cancel = 2130837591;
    public static final int img_spinner_pop_bg = 2130837592;
    public static final int img_wifi_receive_notify_icon = 2130837593;
    public static final int img_wifi_send_notify_icon = 2130837594;
    public static final int list_grid_click_selector = 2130837595;
    public static final int main_grid_icon_yellow_bg = 2130837596;
    public static final int menu_toolbar_click_selector = 2130837597;
    public static final int recommend_background = 2130837598;
    public static final int select_header_selector = 2130837599;
    public static final int smb_spinner_normal = 2130837600;
    public static final int smb_spinner_press = 2130837601;
    public static final int smb_spinner_selector = 2130837602;
    public static final int spinner_img_localfile_path_normal = 2130837603;
    public static final int spinner_img_localfile_path_press = 2130837604;
    public static final int spinner_pop_item_selector = 2130837605;
    public static final int spinner_selector = 2130837606;
    public static final int tab_click_selector = 2130837607;
    /**
     * Value order follows declaration order, not name order: image_music_bg sorts alphabetically
     * well before tab_click_selector, but it is declared after it and so holds 2130837608, one
     * past that field's 2130837607.
     */
    public static final int image_music_bg = 2130837608;
    public static final int image_preview_bg_black = 2130837609;
    public static final int localfile_item_long_press = 2130837610;
    public static final int localfile_item_normal = 2130837611;
    public static final int localfile_item_press = 2130837612;
    public static final int menu_normal = 2130837613;
    public static final int menu_press = 2130837614;
    public static final int music_listview_item_line = 2130837615;
    public static final int top_tab_bg = 2130837616;
    /**
     * Last of the run: 2130837617 - 2130837504 = 113, which matches its position as the 114th
     * field, so the class holds 114 consecutive values with no gap.
     */
    public static final int transparent = 2130837617;
}
