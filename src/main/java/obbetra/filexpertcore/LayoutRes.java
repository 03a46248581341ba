/*
 * Maps layout names to fixed int identifiers, with two kinds of public static final field in one
 * declaration list. Fields with literal initializers are compile-time constants that javac inlines
 * into callers and that can serve as case labels. The blank finals get their values from the
 * static block when the class is initialized. The values rise in declaration order whichever kind
 * a field is, starting at 2130968576, so a blank final fills the slot between its neighbours; for
 * example, copy_dlg_layout holds 2130968601, between 2130968600 and 2130968602.
 */
package obbetra.filexpertcore;

public final class LayoutRes {
	public static final int abc_action_bar_title_item = 2130968576;
	public static final int abc_action_bar_up_container = 2130968577;
	public static final int abc_action_bar_view_list_nav_layout = 2130968578;
	public static final int abc_action_menu_item_layout = 2130968579;
	public static final int abc_action_menu_layout = 2130968580;
	public static final int abc_action_mode_bar = 2130968581;
	public static final int abc_action_mode_close_item_material = 2130968582;
	public static final int abc_activity_chooser_view = 2130968583;
	public static final int abc_activity_chooser_view_list_item = 2130968584;
	public static final int abc_expanded_menu_layout = 2130968585;
	public static final int abc_list_menu_item_checkbox = 2130968586;
	public static final int abc_list_menu_item_icon = 2130968587;
	public static final int abc_list_menu_item_layout = 2130968588;
	public static final int abc_list_menu_item_radio = 2130968589;
	public static final int abc_popup_menu_item_layout = 2130968590;
	public static final int abc_screen_content_include = 2130968591;
	public static final int abc_screen_simple = 2130968592;
	public static final int abc_screen_simple_overlay_action_mode = 2130968593;
	public static final int abc_screen_toolbar = 2130968594;
	public static final int abc_search_dropdown_item_icons_2line = 2130968595;
	public static final int abc_search_view = 2130968596;
	public static final int abc_simple_dropdown_hint = 2130968597;
	public static final int activity_my = 2130968598;
	public static final int checkbox_item = 2130968599;
	public static final int copy2_creat_dir_and_rename_dlg_layout = 2130968600;
	/**
	 * First blank final in this class: with no initializer it is not a constant expression, so the
	 * static block below must assign it exactly once, and callers read its value at run time
	 * rather than having it inlined.
	 */
	public static final int copy_dlg_layout;
	public static final int create_dlg_layout = 2130968602;
	public static final int default_empty_file;
	public static final int delete_dlg_layout = 2130968604;
	public static final int dialog;
	public static final int dialog_extra_textview;
	public static final int dialog_listview;
	public static final int dialog_listview_item;
	public static final int dialog_multi_choice_item;
	public static final int dialog_overwrite_layout;
	public static final int dialog_permission_grant = 2130968611;
	/**
	 * dialog_sigle_choice_item is a blank final between two inline fields; its assigned value
	 * 2130968612 follows dialog_permission_grant at 2130968611.
	 */
	public static final int dialog_sigle_choice_item;
	public static final int fe_progressdialog_view;
	public static final int loading_dlg_layout = 2130968614;
	public static final int menu_layout = 2130968616;
	public static final int new_label_listview_item = 2130968617;
	public static final int new_lable_dialog_view = 2130968618;
	public static final int plug_update_notification = 2130968619;
	public static final int plugin_main_layout;
	public static final int plugin_startup_layout;
	public static final int progress_upload = 2130968622;
	public static final int qksend_suss_dlg = 2130968623;
	public static final int qrh__listview_container;
	public static final int radiobutton_item = 2130968625;
	public static final int rect_gridview_item = 2130968626;
	public static final int search_screen_dialog_view = 2130968627;
	public static final int search_screen_listview_item = 2130968628;
	public static final int selected_all_and_selectcount_view;
	public static final int smb_connection_layout;
	public static final int spinner_item_layout;
	public static final int spinner_popwindow;
	public static final int support_simple_spinner_dropdown_item = 2130968633;

	static {
		// Assigns all seventeen blank finals declared above, in their declaration order. The block
		// runs once, when LayoutRes is first initialized; reading any of these fields triggers
		// that initialization, while reading the inline constants does not.
		copy_dlg_layout = 2130968601;
		default_empty_file = 2130968603;
		dialog = 2130968605;
		dialog_extra_textview = 2130968606;
		dialog_listview = 2130968607;
		dialog_listview_item = 2130968608;
		dialog_multi_choice_item = 2130968609;
		dialog_overwrite_layout = 2130968610;
		dialog_sigle_choice_item = 2130968612;
		fe_progressdialog_view = 2130968613;
		plugin_main_layout = 2130968620;
		plugin_startup_layout = 2130968621;
		qrh__listview_container = 2130968624;
		selected_all_and_selectcount_view = 2130968629;
		smb_connection_layout = 2130968630;
		spinner_item_layout = 2130968631;
		spinner_popwindow = 2130968632;
	}
}
