package com.zenroto.callphone;

/** Resource ids of the application
 */
public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int bg_dialog = 0x7f020000;
		public static final int btn_1 = 0x7f020001;
		public static final int btn_dialog_scrollbar_thumb = 0x7f020002;
		public static final int btn_h = 0x7f020003;
		public static final int ic_launcher = 0x7f020004;
		public static final int main_bg = 0x7f020005;
		public static final int selector_button = 0x7f020006;
		public static final int selector_dialog_button_font_color = 0x7f020007;
		public static final int blank = 0x7f020008;
		public static final int blue = 0x7f020009;
		public static final int white = 0x7f02000a;
		public static final int listselectcolor = 0x7f02000b;
		public static final int bg_layout_color = 0x7f02000c;
		public static final int setting_font_color = 0x7f02000d;
		public static final int setting_font_color2 = 0x7f02000e;
		public static final int bookshelf_list_bg1 = 0x7f02000f;
		public static final int bookshelf_list_bg2 = 0x7f020010;
		public static final int bookshelf_list_bg_h = 0x7f020011;
		public static final int book_describe_text_1 = 0x7f020012;
		public static final int book_describe_text_2 = 0x7f020013;
		public static final int dialog_text_color = 0x7f020014;
		public static final int dialog_full_text_color = 0x7f020015;
		public static final int dialog_text_input_color_1 = 0x7f020016;
		public static final int dialog_text_input_color_2 = 0x7f020017;
		public static final int upomp_lthj_white = 0x7f020018;
		public static final int upomp_lthj_gray = 0x7f020019;
		public static final int upomp_lthj_text_black = 0x7f02001a;
		public static final int upomp_lthj_text_blue = 0x7f02001b;
		public static final int upomp_lthj_background = 0x7f02001c;
		public static final int upomp_lthj_red = 0x7f02001d;
		public static final int upomp_lthj_green = 0x7f02001e;
		public static final int upomp_lthj_keypad_back = 0x7f02001f;
		public static final int upomp_lthj_dialog_ok_color = 0x7f020020;
		public static final int upomp_lthj_dialog_no_color = 0x7f020021;
		public static final int upomp_lthj_button_select_color = 0x7f020022;
		public static final int upomp_lthj_line_color = 0x7f020023;
		public static final int upomp_lthj_about_text_color = 0x7f020024;
	}
	public static final class id {
		public static final int button_layout = 0x7f090000;
		public static final int version_info = 0x7f090001;
		public static final int message_info = 0x7f090002;
		public static final int message_list = 0x7f090003;
		public static final int button_list = 0x7f090004;
		public static final int upload_contacts = 0x7f090005;
		public static final int policy_device = 0x7f090006;
		public static final int exit_button = 0x7f090007;
		public static final int min_button = 0x7f090008;
		public static final int txt_info = 0x7f090009;
		public static final int title = 0x7f09000a;
		public static final int dialog_exit_layout_btn_1 = 0x7f09000b;
		public static final int dialog_exit_layout_btn_2 = 0x7f09000c;
	}
	public static final class layout {
		public static final int activity_main = 0x7f030000;
		public static final int activity_splash = 0x7f030001;
		public static final int dialog_show_layout = 0x7f030002;
	}
	public static final class raw {
		public static final int bohaozhong = 0x7f050000;
		public static final int dingdang = 0x7f050001;
		public static final int dong = 0x7f050002;
		public static final int hujiaoorquxiao = 0x7f050003;
		public static final int jietingguaduan = 0x7f050004;
		public static final int listenone = 0x7f050005;
		public static final int listentwo = 0x7f050006;
		public static final int newdatatoast = 0x7f050007;
		public static final int speakcontact = 0x7f050008;
		public static final int telormobile = 0x7f050009;
	}
	public static final class string {
		public static final int app_name = 0x7f060000;
		public static final int exit_system = 0x7f060001;
		public static final int min_system = 0x7f060002;
		public static final int dialog_message = 0x7f060003;
		public static final int exit_message = 0x7f060004;
		public static final int exit = 0x7f060005;
		public static final int certain = 0x7f060006;
		public static final int cancel = 0x7f060007;
		public static final int network_not_connected = 0x7f060008;
		public static final int xml_parser_failed = 0x7f060009;
		public static final int io_exception_error = 0x7f06000a;
		public static final int http_status_code_error = 0x7f06000b;
		public static final int http_exception_error = 0x7f06000c;
		public static final int socket_exception_error = 0x7f06000d;
		public static final int app_run_code_error = 0x7f06000e;
		public static final int app_error = 0x7f06000f;
		public static final int app_error_message = 0x7f060010;
		public static final int submit_report = 0x7f060011;
		public static final int sure = 0x7f060012;
		public static final int cancle = 0x7f060013;
		public static final int app_menu_surelogout = 0x7f060014;
		public static final int callphone_info = 0x7f060015;
		public static final int net_connection = 0x7f060016;
		public static final int net_disconnect = 0x7f060017;
		public static final int net_disconnectioned = 0x7f060018;
		public static final int net_connectioning = 0x7f060019;
		public static final int text_begin = 0x7f06001a;
		public static final int text_upload_contacts = 0x7f06001b;
		public static final int text_policy_device = 0x7f06001c;
		public static final int text_cancel_policy = 0x7f06001d;
		public static final int text_upload_userwords = 0x7f06001e;
		public static final int text_upload_success = 0x7f06001f;
		public static final int text_userword_empty = 0x7f060020;
		public static final int text_download_success = 0x7f060021;
		public static final int pref_key_iat_show = 0x7f060022;
		public static final int pref_title_iat_show = 0x7f060023;
		public static final int version = 0x7f060024;
		public static final int message = 0x7f060025;
		public static final int tts_toast_format = 0x7f060026;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f080000;
		public static final int AppTheme = 0x7f080001;
		public static final int dialog = 0x7f080002;
	}

	public static final class array {
		public static final int language_entries = 0x7f070000;
		public static final int language_values = 0x7f070001;
		public static final int punc_entries = 0x7f070002;
		public static final int punc_values = 0x7f070003;
	}
	public static final class xml {
		public static final int iat_setting = 0x7f040000;
		public static final int lock_screen = 0x7f040001;
	}
}
