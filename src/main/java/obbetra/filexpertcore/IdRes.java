/*
 * Maps view-related names to fixed int identifiers through public static final fields in a class
 * with no methods. The fields come in two kinds: from FILL through introduce each has a literal
 * initializer and is a compile-time constant, while from rela_select_all onward each is a blank
 * final that the static block assigns. Callers see the difference: only the first kind can be used
 * as switch case labels or be inlined by javac into other classes, and reading the second kind
 * makes the JVM run the static initializer of IdRes first. Declaration order does not follow value
 * order, so fields declared next to each other need not hold neighbouring numbers.
 */
package obbetra.filexpertcore;

/**
 * Final and without instance members, so it serves only as a holder of static ids.
 */
public final class IdRes {
	/**
	 * FILL and STROKE are inline constants, like every field down to introduce. Their values are
	 * not in declaration order: action_bar_activity_content, declared below, holds 2131558400,
	 * which is lower than both FILL (2131558434) and action_bar (2131558467), declared above it.
	 */
	public static final int FILL = 2131558434;
	public static final int STROKE = 2131558435;
	public static final int action_bar = 2131558467;
	public static final int action_bar_activity_content = 2131558400;
    public static final int action_bar_container = 2131558466;
    public static final int action_bar_root = 2131558462;
    public static final int action_bar_spinner = 2131558401;
    public static final int action_bar_subtitle = 2131558449;
    public static final int action_bar_title = 2131558448;
    public static final int action_context_bar = 2131558468;
    public static final int action_menu_divider = 2131558402;
    public static final int action_menu_presenter = 2131558403;
    public static final int action_mode_bar = 2131558464;
    public static final int action_mode_bar_stub = 2131558463;
    public static final int action_mode_close_button = 2131558450;
    public static final int activated = 2131558443;
    public static final int activity_chooser_view_content = 2131558451;
    public static final int always = 2131558427;
    public static final int beginning = 2131558424;
    public static final int checkbox = 2131558459;
    public static final int collapseActionView = 2131558428;
    public static final int ctv = 2131558502;
    public static final int decor_content_parent = 2131558465;
    public static final int default_activity_button = 2131558454;
    public static final int delect_layout = 2131558501;
    public static final int dialog = 2131558436;
    public static final int disableHome = 2131558417;
    public static final int dropdown = 2131558437;
    public static final int edit_name = 2131558484;
    public static final int edit_query = 2131558469;
    public static final int end = 2131558425;
    public static final int expand_activities_button = 2131558452;
    public static final int expanded_menu = 2131558458;
    public static final int extra = 2131558445;
    public static final int fe_progress_dialog = 2131558518;
    public static final int frame = 2131558552;
    public static final int home = 2131558404;
    public static final int homeAsUp = 2131558418;
    public static final int icon = 2131558456;
    public static final int ifRoom = 2131558429;
    public static final int image = 2131558453;
    public static final int img_icon = 2131558536;
    public static final int img_update_now = 2131558538;
    public static final int info = 2131558446;
    public static final int infoOver = 2131558439;
    public static final int infoUnder = 2131558440;
    public static final int infoUnderWithExtra = 2131558441;
    public static final int invisible = 2131558432;
    public static final int layout_chx = 2131558551;
    public static final int layout_end = 2131558537;
    public static final int listMode = 2131558414;
    public static final int list_item = 2131558455;
    public static final int main = 2131558447;
    public static final int mainOnly = 2131558442;
    public static final int main_grid_class_img = 2131558535;
    public static final int menu_five_img = 2131558533;
    public static final int menu_five_layout = 2131558532;
    public static final int menu_five_txt = 2131558534;
    public static final int menu_four_img = 2131558530;
    public static final int menu_four_layout = 2131558529;
    public static final int menu_four_txt = 2131558531;
    public static final int menu_one_img = 2131558521;
    public static final int menu_one_layout = 2131558520;
    public static final int menu_one_txt = 2131558522;
    public static final int menu_three_img = 2131558527;
    public static final int menu_three_layout = 2131558526;
    public static final int menu_three_txt = 2131558528;
    public static final int menu_two_img = 2131558524;
    public static final int menu_two_layout = 2131558523;
    public static final int menu_two_txt = 2131558525;
    public static final int middle = 2131558426;
    public static final int network_ip = 2131558586;
    public static final int network_pswd = 2131558604;
    public static final int network_user = 2131558601;
    public static final int never = 2131558430;
    public static final int none = 2131558419;
    public static final int normal = 2131558415;
    public static final int progress_circular = 2131558405;
    public static final int progress_dialog = 2131558566;
    public static final int progress_horizontal = 2131558406;
    public static final int progress_text = 2131558548;
    public static final int radio = 2131558461;
    public static final int recommend = 2131558547;
    public static final int rect_count = 2131558571;
    public static final int rect_grid_img = 2131558569;
    public static final int rect_name = 2131558570;
    public static final int search_badge = 2131558471;
    public static final int search_bar = 2131558470;
    public static final int search_button = 2131558472;
    public static final int search_close_btn = 2131558477;
    public static final int search_edit_frame = 2131558473;
    public static final int search_go_btn = 2131558479;
    public static final int search_mag_icon = 2131558474;
    public static final int search_plate = 2131558475;
    public static final int search_src_text = 2131558476;
    public static final int search_voice_btn = 2131558480;
    public static final int selected = 2131558444;
    public static final int setting_checkbox = 2131558482;
    public static final int shortcut = 2131558460;
    public static final int showCustom = 2131558420;
    public static final int showHome = 2131558421;
    public static final int showTitle = 2131558422;
    public static final int split_action_bar = 2131558407;
    public static final int submit_area = 2131558478;
    public static final int sv_smb_server = 2131558579;
    public static final int tabMode = 2131558416;
    public static final int tabs = 2131558555;
    public static final int tag_id_first = 2131558408;
    public static final int tag_id_second = 2131558409;
    public static final int tag_main_customer = 2131558410;
    public static final int tag_setting_id_first = 2131558411;
    public static final int tag_setting_id_second = 2131558412;
    public static final int textv = 2131558516;
    public static final int toolbar = 2131558481;
    public static final int tv_delete_cb = 2131558503;
    public static final int tv_divling = 2131558575;
    public static final int tv_ftp_encoder = 2131558596;
    public static final int tv_ftp_password = 2131558605;
    public static final int tv_ftp_type_mode = 2131558581;
    public static final int tv_from = 2131558486;
    public static final int tv_link_msg = 2131558550;
    public static final int tv_network_port_title = 2131558593;
    public static final int tv_nickname = 2131558599;
    public static final int tv_plug_name = 2131558540;
    public static final int tv_plug_update_tip = 2131558541;
    public static final int tv_share_domain = 2131558584;
    public static final int tv_suss_msg = 2131558549;
    public static final int tv_tip = 2131558483;
    public static final int tv_to = 2131558489;
    public static final int tv_update_now = 2131558539;
    public static final int tv_user_name = 2131558602;
    public static final int up = 2131558413;
    public static final int useLogo = 2131558423;
    public static final int visible = 2131558433;
    public static final int withText = 2131558431;
    public static final int wrap_content = 2131558438;
    /**
     * installFilExpert and introduce are the last fields with inline literals, so code that
     * switches on an id can use only fields up to this point as case labels.
     */
    public static final int installFilExpert = 2131558543;
    public static final int introduce = 2131558544;
    /**
     * From here to smb_password_et each field is a blank final with no initializer. Java requires
     * the static block below to assign each one exactly once, and a missing or repeated assignment
     * is a compile error. Because these are not constant expressions, callers read them at run
     * time: a changed value here reaches callers without recompiling them, but these fields cannot
     * appear as case labels.
     */
    public static final int rela_select_all;
    public static final int img_select_all;
    public static final int tv_filecount;
    public static final int img_select_cancel;
    public static final int tv_select_count;
    public static final int layout_select_all_or_not;
    public static final int layout_bottom;
    public static final int swipe_container;
    public static final int tv_count_name;
    public static final int tv_count;
    public static final int tv_memory_name;
    public static final int tv_memory_count;
    public static final int linear_layout_select;
    public static final int linearlayout_contain_count;
    public static final int linearlayout_spinner;
    public static final int relative_spinner;
    public static final int path_spinner;
    public static final int localfile_recyclerview;
    public static final int fragment_progress_dialog;
    public static final int empty_file;
    public static final int layout_from_path;
    public static final int tv_from_path;
    public static final int layout_dst_path;
    public static final int tv_smb_cb;
    public static final int layout_file_name;
    public static final int tv_cur_filename;
    public static final int layout_progress;
    public static final int tv_progress_cur_count;
    public static final int tv_progress_all_count;
    public static final int progress_number;
    public static final int layout_size_time;
    public static final int tv_size;
    public static final int tv_time;
    public static final int listview;
    public static final int checkbox_item;
    public static final int tv_item;
    public static final int dialog_extra_layout;
    public static final int dialog_left;
    public static final int dialog_middle;
    public static final int dialog_right;
    public static final int dialog_extra_textview;
    public static final int radio_item;
    public static final int tv_batch_alert_msg;
    public static final int cb_batch_alert;
    public static final int extra_text;
    public static final int dialog_list;
    public static final int googleButton;
    public static final int localButton;
    public static final int function;
    /**
     * title is a blank final, yet its value 2131558457 falls among inline ids such as list_item at
     * 2131558455, icon at 2131558456 and expanded_menu at 2131558458.
     */
    public static final int title;
    public static final int tv_path;
    public static final int customview_empty;
    public static final int ftp_type_mode;
    public static final int network_type;
    public static final int tv_network_ip_title;
    public static final int ftp_port_et;
    public static final int network_port;
    public static final int network_encoder;
    public static final int network_encode;
    public static final int network_domain;
    public static final int network_alias_et;
    public static final int network_alias;
    public static final int network_ftp_mode;
    public static final int ftp_connect_mode;
    public static final int spinner_item_label;
    public static final int smb_ip_et;
    public static final int smb_layout;
    public static final int ck_smb;
    public static final int smb_user_et;
    public static final int smb_domain_et;
    public static final int smb_password_et;
    
    static
    {
    	// The block runs once, when the JVM initializes IdRes and before any blank final can be
    	// read. Its assignments do not follow declaration order: swipe_container, declared eighth
    	// in the blank group, is set first. This does no harm because no assignment reads another
    	// field.
    	swipe_container = 2131558563;
    	rela_select_all = 2131558577;
    	tv_filecount = 2131558576;
    	img_select_all = 2131558578;
    	img_select_cancel = 2131558573;
    	tv_select_count = 2131558574;
    	layout_select_all_or_not = 2131558572;
    	layout_bottom = 2131558505;
    	tv_count = 2131558559;
    	tv_memory_name = 2131558560;
    	tv_memory_count = 2131558561;
    	// Values here interleave with the numbering used above: linear_layout_select gets
    	// 2131558562, between tv_memory_count (2131558561), assigned just before it, and
    	// swipe_container (2131558563).
    	linear_layout_select=2131558562;
    	linearlayout_spinner=2131558553;
    	relative_spinner=2131558554;
    	path_spinner=2131558556;
    	localfile_recyclerview = 2131558564;
    	fragment_progress_dialog=2131558565;
    	empty_file=2131558567;
    	layout_from_path = 2131558485;
    	tv_from_path = 2131558487;
    	layout_dst_path = 2131558488;
    	tv_smb_cb = 2131558591;
    	layout_file_name = 2131558491;
    	tv_cur_filename = 2131558492;
    	layout_progress=2131558493;
    	tv_progress_cur_count = 2131558494;
    	tv_progress_all_count = 2131558495;
    	progress_number=2131558496;
    	layout_size_time = 2131558497;
    	tv_size = 2131558498;
    	tv_time = 2131558499;
    	listview= 2131558500;
    	checkbox_item= 2131558513;
    	tv_item= 2131558512;
    	dialog_extra_layout= 2131558504;
    	dialog_left= 2131558508;
    	dialog_middle= 2131558507;
    	dialog_right= 2131558506;
    	dialog_extra_textview=2131558509;
    	radio_item=2131558517;
    	tv_batch_alert_msg=2131558514;
    	cb_batch_alert=2131558515;
    	extra_text=2131558510;
    	// tv_count_name and linearlayout_contain_count are assigned late in the block although
    	// they are declared near the top of the group; their values 2131558558 and 2131558557 sit
    	// just below tv_count at 2131558559.
    	tv_count_name=2131558558;
    	linearlayout_contain_count = 2131558557;
    	dialog_list=2131558511;
    	googleButton=2131558545;
    	localButton=2131558546;
    	function=2131558542;
    	title=2131558457;
    	tv_path=2131558490;
    	customview_empty=2131558568;
    	ftp_type_mode=2131558582;
    	network_type=2131558580;
    	tv_network_ip_title=2131558587;
    	ftp_port_et=2131558594;
    	network_port=2131558592;
    	// network_encode and network_encoder are separate fields with different values, 2131558597
    	// and 2131558595, so one cannot stand in for the other.
    	network_encode=2131558597;
    	network_encoder=2131558595;
    	network_domain=2131558583;
    	network_alias_et=2131558600;
    	network_alias=2131558598;
    	network_ftp_mode=2131558607;
    	ftp_connect_mode=2131558608;
    	spinner_item_label=2131558609;
    	smb_ip_et=2131558588;
    	smb_layout=2131558589;
    	ck_smb=2131558590;
    	smb_user_et=2131558603;
    	smb_domain_et=2131558585;
    	// Last assignment in the block; any blank final added to the declarations above needs its
    	// own assignment here, or the class no longer compiles.
    	smb_password_et=2131558606;
    }
}
