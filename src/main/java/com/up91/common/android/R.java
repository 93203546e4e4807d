package com.up91.common.android;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	
	public static final class styleable {

		public static final int[] TabSwitcher = { 0x7f010000, 0x7f010001,
				0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006 };

		public static final int TabSwitcher_tabOrientation = 0;

		public static final int TabSwitcher_arrayId = 1;

		public static final int TabSwitcher_bg = 2;

		public static final int TabSwitcher_indicator = 3;

		public static final int TabSwitcher_fontSize = 4;

		public static final int TabSwitcher_fontColor = 5;

		public static final int TabSwitcher_canDrag = 6;

		/**
		 * DropShadowListView class attributes
		 */
		public static final int[] DropShadowListView = { 0x7f010007, 0x7f010008,
				0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
				0x7f01000e };

		public static final int DropShadowListView_dropShadowLeft = 0;

		public static final int DropShadowListView_dropShadowLeftSrc = 1;

		public static final int DropShadowListView_dropShadowRight = 2;

		public static final int DropShadowListView_dropShadowRightSrc = 3;

		public static final int DropShadowListView_dropShadowTop = 4;

		public static final int DropShadowListView_dropShadowTopSrc = 5;

		public static final int DropShadowListView_dropShadowBottom = 6;

		public static final int DropShadowListView_dropShadowBottomSrc = 7;

		public static final int[] GridLayout = { 0x7f01000f, 0x7f010010,
				0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015 };
		
		public static final int GridLayout_orientation = 0;

		public static final int GridLayout_rowCount = 1;

		public static final int GridLayout_columnCount = 2;

		public static final int GridLayout_useDefaultMargins = 3;

		public static final int GridLayout_alignmentMode = 4;

		public static final int GridLayout_rowOrderPreserved = 5;

		public static final int GridLayout_columnOrderPreserved = 6;

		public static final int[] GridLayout_Layout = { 0x010100f4, 0x010100f5,
				0x010100f6, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa,
				0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a };

		public static final int GridLayout_Layout_android_layout_width = 0;

		public static final int GridLayout_Layout_android_layout_height = 1;

		public static final int GridLayout_Layout_android_layout_margin = 2;

		public static final int GridLayout_Layout_android_layout_marginLeft = 3;

		public static final int GridLayout_Layout_android_layout_marginTop = 4;

		public static final int GridLayout_Layout_android_layout_marginRight = 5;

		public static final int GridLayout_Layout_android_layout_marginBottom = 6;

		public static final int GridLayout_Layout_layout_row = 7;

		public static final int GridLayout_Layout_layout_rowSpan = 8;

		public static final int GridLayout_Layout_layout_column = 9;

		public static final int GridLayout_Layout_layout_columnSpan = 10;

		public static final int GridLayout_Layout_layout_gravity = 11;

		public static final int[] CustomScope = { 0x7f01001b };

		public static final int CustomScope_iv_tab_indicator = 0;
		
		public static final int[] MultiDirectionSlidingDrawer = { 0x7f010032, 0x7f010033,
				0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038 };

		public static final int MultiDirectionSlidingDrawer_handle = 0;
		
		public static final int MultiDirectionSlidingDrawer_content = 1;

		public static final int MultiDirectionSlidingDrawer_bottomOffset = 2;
		
		public static final int MultiDirectionSlidingDrawer_topOffset = 3;

		public static final int MultiDirectionSlidingDrawer_allowSingleTap = 4;
		
		public static final int MultiDirectionSlidingDrawer_animateOnClick = 5;
		
		public static final int MultiDirectionSlidingDrawer_direction = 6;
		
		/**
		 * 自定义ImageButton
		 */
		public static final int[] CustomImageButton = { 0x7f01002d, 0x7f01002e,
				0x7f01002f, 0x7f010030, 0x7f010031 };

		public static final int CustomImageButton_background = 0;

		public static final int CustomImageButton_textContent = 1;

		public static final int CustomImageButton_textColor = 2;

		public static final int CustomImageButton_textSize = 3;

		public static final int CustomImageButton_Image = 4;

		/**
		 * 自定义的各种属性
		 */
		public static final int[] CustomEditText = { 0x7f010025, 0x7f010026,
				0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b,
				0x7f01002c };

		public static final int CustomEditText_text = 0;

		public static final int CustomEditText_textHint = 1;

		public static final int CustomEditText_EditTextSize = 2;

		public static final int CustomEditText_TextViewSize = 3;

		public static final int CustomEditText_HintTextColor = 4;

		public static final int CustomEditText_TextColor = 5;

		public static final int CustomEditText_ImageLeft = 6;

		public static final int CustomEditText_Password = 7;

	};

	public static final class attr {
		public static final int tabOrientation = 0x7f010000;

		public static final int arrayId = 0x7f010001;

		public static final int bg = 0x7f010002;

		public static final int indicator = 0x7f010003;

		public static final int fontSize = 0x7f010004;

		public static final int fontColor = 0x7f010005;

		public static final int canDrag = 0x7f010006;

		public static final int dropShadowLeft = 0x7f010007;

		public static final int dropShadowLeftSrc = 0x7f010008;

		public static final int dropShadowRight = 0x7f010009;

		public static final int dropShadowRightSrc = 0x7f01000a;

		public static final int dropShadowTop = 0x7f01000b;

		public static final int dropShadowTopSrc = 0x7f01000c;

		public static final int dropShadowBottom = 0x7f01000d;

		public static final int dropShadowBottomSrc = 0x7f01000e;

		public static final int btn_quiz_mode = 0x7f01001c;

		public static final int btn_quiz_fullscreen = 0x7f01001d;

		public static final int btn_quiz_brightness = 0x7f01001e;

		public static final int bg_quiz_setting = 0x7f01001f;

		public static final int orientation = 0x7f01000f;

		public static final int rowCount = 0x7f010010;

		public static final int columnCount = 0x7f010011;

		public static final int useDefaultMargins = 0x7f010012;

		public static final int alignmentMode = 0x7f010013;

		public static final int rowOrderPreserved = 0x7f010014;

		public static final int columnOrderPreserved = 0x7f010015;

		public static final int layout_row = 0x7f010016;

		public static final int layout_rowSpan = 0x7f010017;

		public static final int layout_column = 0x7f010018;

		public static final int layout_columnSpan = 0x7f010019;

		public static final int layout_gravity = 0x7f01001a;

		public static final int btn_quiz_note = 0x7f010020;

		public static final int btn_quiz_setting = 0x7f010021;

		public static final int btn_quiz_next = 0x7f010022;

		public static final int iv_tab_indicator = 0x7f01001b;

		public static final int bg_quiz_timer = 0x7f010023;

		public static final int btn_quiz_timer = 0x7f010024;
		
		public static final int handle = 0x7f010032;
		
		public static final int content = 0x7f010033;
		
		public static final int bottomOffset = 0x7f010034;
		
		public static final int topOffset = 0x7f010035;
		
		public static final int allowSingleTap = 0x7f010036;
		
		public static final int animateOnClick = 0x7f010037;
		
		public static final int direction = 0x7f010038;
		
		public static final int background = 0x7f01002d;
		
		public static final int textContent = 0x7f01002e;
		
		public static final int textColor = 0x7f01002f;
		
		public static final int textSize = 0x7f010030;
		
		public static final int Image = 0x7f010031;
		/**
		 * 设置自定义控件的属性
		 */
		public static final int text = 0x7f010025;

		public static final int textHint = 0x7f010026;

		public static final int EditTextSize = 0x7f010027;

		public static final int TextViewSize = 0x7f010028;

		public static final int HintTextColor = 0x7f010029;

		public static final int TextColor = 0x7f01002a;

		public static final int ImageLeft = 0x7f01002b;

		public static final int Password = 0x7f01002c;
	};

	public static final class drawable {
		public static final int ic_choose = 0x7f02008f;

		public static final int btn_course_selector = 0x7f02003b;

		public static final int seperator_line_catalog_list = 0x7f0200c6;

		public static final int sz_press = 0x7f0200cb;

		public static final int y_sz_press = 0x7f0200cd;

		public static final int line_home_header = 0x7f0200bc;

		public static final int seperator_line_home_header = 0x7f0200c7;

		public static final int bg_common_body = 0x7f020008;

		public static final int ic_username = 0x7f0200b7;

		public static final int ic_password = 0x7f0200a6;

		public static final int ic_nickname = 0x7f0200a5;

		public static final int btn_login_selector = 0x7f020053;

		public static final int icon_recommend = 0x7f0200b8;

		public static final int btn_header_left_selector = 0x7f020048;

		public static final int btn_header_right_selector = 0x7f02004c;

		public static final int lik = 0x7f0200bb;

		public static final int progress_large_holo = 0x7f0200c5;

		public static final int btn_quiz_option_single_normal = 0x7f020071;

		public static final int btn_quiz_option_single_selector = 0x7f020073;

		public static final int btn_quiz_option_single_checked = 0x7f02006f;

		public static final int btn_quiz_note_selector = 0x7f020068;

		public static final int btn_quiz_note_normal = 0x7f020064;

		public static final int btn_quiz_note_pressed = 0x7f020066;

		public static final int divider_quiz_options = 0x7f020086;

		public static final int btn_quiz_next_normal = 0x7f02005e;

		public static final int btn_quiz_next_selector = 0x7f020062;

		public static final int btn_quiz_next_pressed = 0x7f020060;

		public static final int ic_single_normal_layer_drawable = 0x7f0200b2;

		public static final int ic_single_checked_layer_drawable = 0x7f0200b0;

		public static final int ic_single_normal_layer_drawable_dark = 0x7f0200b3;

		public static final int ic_single_checked_layer_drawable_dark = 0x7f0200b1;

		public static final int ic_multi_checked_layer_drawable = 0x7f0200a1;

		public static final int ic_multi_checked_layer_drawable_dark = 0x7f0200a2;

		public static final int ic_multi_normal_layer_drawable = 0x7f0200a3;

		public static final int ic_multi_normal_layer_drawable_dark = 0x7f0200a4;

		public static final int ic_home_content_collect = 0x7f02009a;

		public static final int ic_home_content_continue = 0x7f02009b;

		public static final int ic_home_content_examination = 0x7f02009c;

		public static final int ic_home_content_message = 0x7f02009d;

		public static final int ic_home_content_more = 0x7f02009e;

		public static final int ic_home_content_practice = 0x7f02009f;
		
		public static final int bg_home_header = 0x7f020018;
		
		public static final int bg_home_top_line = 0x7f02001d;
		
		public static final int ic_tab_indicator = 0x7f0200b6;

		public static final int btn_home_header_normal = 0x7f02004f;
		
		public static final int btn_home_header_pressed = 0x7f020050;

		public static final int bg_home = 0x7f020015;
		
		public static final int bg_launch_loading = 0x7f02001f;

		public static final int bg_launch_slogan = 0x7f020020;

		public static final int iv_about_icon = 0x7f0200b9;
		
		public static final int iv_launch_logo = 0x7f0200ba;

		public static final int bg_tab_indicator = 0x7f02003a;

		public static final int bg_home_hearder_tile = 0x7f020019;

		public static final int bg_home_grid = 0x7f020016;

		public static final int bg_home_top_line_dark = 0x7f02001e;

		public static final int bg_home_hearder_tile_dark = 0x7f02001a;

		public static final int bg_home_grid_dark = 0x7f020017;

		public static final int btn_dlg_selector = 0x7f02003e;

		public static final int btn_dlg_normal = 0x7f02003c;

		public static final int btn_dlg_pressed = 0x7f02003d;

		public static final int ic_dlg_tip = 0x7f020092;

		public static final int btn_home_header_down = 0x7f02004d;

		public static final int btn_home_header_down_pressed = 0x7f02004e;
		
		public static final int btn_quiz_option_multi_selector = 0x7f02006e;

		public static final int btn_quiz_option_multi_normal = 0x7f02006c;

		public static final int btn_quiz_option_multi_checked = 0x7f02006a;

		public static final int bg_prompt_login_dlg = 0x7f02002f;
		
		public static final int btn_favor_common_selector = 0x7f020041;
		
		public static final int btn_quiz_settig_normal = 0x7f020074;

		public static final int btn_quiz_settig_pressed = 0x7f020075;

		public static final int ic_skin = 0x7f0200b4;

		public static final int ic_brightness = 0x7f02008d;

		public static final int btn_quiz_skin_selector = 0x7f02007a;

		public static final int ic_fullscreen = 0x7f020096;

		public static final int bg_favor = 0x7f020011;

		public static final int btn_quiz_begin = 0x7f020054;

		public static final int btn_quiz_timer_selector = 0x7f020082;
		
		public static final int btn_quiz_next_selector_dark = 0x7f020063;
		
		public static final int btn_quiz_next_normal_dark = 0x7f02005f;
		
		public static final int btn_quiz_next_pressed_dark = 0x7f020061;
		
		public static final int btn_quiz_note_selector_dark = 0x7f020069;
		
		public static final int btn_quiz_note_normal_dark = 0x7f020065;
		
		public static final int btn_quiz_note_pressed_dark = 0x7f020067;
		
		public static final int btn_quiz_setting_selector_dark = 0x7f020079;
		
		public static final int btn_quiz_setting_normal_dark = 0x7f020076;
		
		public static final int btn_quiz_setting_pressed_dark = 0x7f020077;
		
		public static final int btn_quiz_brightness_selector = 0x7f020056;
		
		public static final int btn_quiz_brightness_selector_dark = 0x7f020057;
		
		public static final int btn_quiz_fullscreen_selector = 0x7f02005a;
		
		public static final int btn_quiz_fullscreen_selector_dark = 0x7f02005b;
		
		public static final int btn_quiz_begin_dark = 0x7f020055;
		
		public static final int ic_error_indicator = 0x7f020094;
		
		public static final int ic_error_incator_dark = 0x7f020093;
		
		public static final int btn_quiz_timer_selector_dark = 0x7f020083;
		
		public static final int ic_quiz_timer = 0x7f0200a9;
		
		public static final int ic_quiz_timer_dark = 0x7f0200aa;
		
		public static final int bg_quiz_timer_dark = 0x7f020039;

		public static final int answer_sheet_done = 0x7f020000;

		public static final int answer_sheet_item_selector = 0x7f020001;

		public static final int answer_sheet_right = 0x7f020002;

		public static final int answer_sheet_tip_down = 0x7f020003;

		public static final int answer_sheet_tip_up = 0x7f020004;

		public static final int answer_sheet_wrong = 0x7f020005;

		public static final int bg_catalog_bank = 0x7f020006;

		public static final int bg_catalog_list_item_selector = 0x7f020007;

		public static final int bg_common_dlg = 0x7f020009;

		public static final int bg_common_header = 0x7f02000a;

		public static final int bg_common_header_element = 0x7f02000b;

		public static final int bg_common_header_element_dark = 0x7f02000c;

		public static final int bg_common_header_left = 0x7f02000d;

		public static final int bg_common_input = 0x7f02000e;

		public static final int bg_common_sub_body = 0x7f02000f;

		public static final int bg_common_transparent_dlg = 0x7f020010;

		public static final int bg_favor_tip = 0x7f020012;

		public static final int bg_favor_tip_dark = 0x7f020013;

		public static final int bg_grage_result_separator = 0x7f020014;

		public static final int bg_home_item_selector = 0x7f02001b;

		public static final int bg_home_item_selector1 = 0x7f02001c;

		public static final int bg_list_press = 0x7f020021;

		public static final int bg_list_selector = 0x7f020022;

		public static final int bg_loading = 0x7f020023;

		public static final int bg_more_about_selector = 0x7f020024;

		public static final int bg_more_bottom_corner = 0x7f020025;

		public static final int bg_more_communicate_selector = 0x7f020026;

		public static final int bg_more_recommend_press = 0x7f020027;

		public static final int bg_more_recommend_selector = 0x7f020028;

		public static final int bg_more_top_corner = 0x7f020029;

		public static final int bg_non_root_catalog_list_item_total = 0x7f02002a;

		public static final int bg_paper_complete_seconds = 0x7f02002b;

		public static final int bg_paper_ranking_grey = 0x7f02002c;

		public static final int bg_paper_ranking_light = 0x7f02002d;

		public static final int bg_paper_score = 0x7f02002e;

		public static final int bg_quiz_answer_result = 0x7f020030;

		public static final int bg_quiz_answer_result_right = 0x7f020031;

		public static final int bg_quiz_answer_result_wrong = 0x7f020032;

		public static final int bg_quiz_explanation_title = 0x7f020033;

		public static final int bg_quiz_note_input = 0x7f020034;

		public static final int bg_quiz_option_item = 0x7f020035;

		public static final int bg_quiz_setting = 0x7f020036;

		public static final int bg_quiz_setting_dark = 0x7f020037;

		public static final int bg_quiz_timer = 0x7f020038;

		public static final int btn_favor_checked = 0x7f02003f;

		public static final int btn_favor_checked_dark = 0x7f020040;

		public static final int btn_favor_normal = 0x7f020042;

		public static final int btn_favor_normal_dark = 0x7f020043;

		public static final int btn_favor_redo_review_normal = 0x7f020044;

		public static final int btn_favor_redo_review_pressed = 0x7f020045;

		public static final int btn_header_left_press = 0x7f020046;

		public static final int btn_header_left_press_dark = 0x7f020047;

		public static final int btn_header_right_normal = 0x7f020049;

		public static final int btn_header_right_press = 0x7f02004a;

		public static final int btn_header_right_press_dark = 0x7f02004b;

		public static final int btn_login_normal = 0x7f020051;

		public static final int btn_login_pressed = 0x7f020052;

		public static final int btn_quiz_favor = 0x7f020058;

		public static final int btn_quiz_favored_selector = 0x7f020059;

		public static final int btn_quiz_mode_selector = 0x7f02005c;

		public static final int btn_quiz_mode_selector_dark = 0x7f02005d;

		public static final int btn_quiz_option_multi_checked_dark = 0x7f02006b;

		public static final int btn_quiz_option_multi_normal_dark = 0x7f02006d;

		public static final int btn_quiz_option_single_checked_dark = 0x7f020070;

		public static final int btn_quiz_option_single_normal_dark = 0x7f020072;

		public static final int btn_quiz_setting_selector = 0x7f020078;

		public static final int btn_quiz_stop = 0x7f02007b;

		public static final int btn_quiz_stop_dark = 0x7f02007c;

		public static final int btn_quiz_summit_normal = 0x7f02007d;

		public static final int btn_quiz_summit_normal_dark = 0x7f02007e;

		public static final int btn_quiz_summit_pressed = 0x7f02007f;

		public static final int btn_quiz_summit_pressed_dark = 0x7f020080;

		public static final int btn_quiz_summit_selector = 0x7f020081;

		public static final int btn_quiz_unfavored_selector = 0x7f020084;

		public static final int but = 0x7f020085;

		public static final int guide_view_paper_list = 0x7f020087;

		public static final int guide_view_paper_practice_prepare = 0x7f020088;

		public static final int guide_view_quiz_scope_wrong = 0x7f020089;

		public static final int guide_view_single_choice = 0x7f02008a;

		public static final int guide_view_subjective_topic = 0x7f02008b;

		public static final int ic_91up = 0x7f02008c;

		public static final int ic_brightness_dark = 0x7f02008e;

		public static final int ic_course_bank_selected = 0x7f020090;

		public static final int ic_course_bank_selector = 0x7f020091;

		public static final int ic_error_indicator_dark = 0x7f020095;

		public static final int ic_fullscreen_dark = 0x7f020097;

		public static final int ic_header_back = 0x7f020098;

		public static final int ic_header_back_dark = 0x7f020099;

		public static final int ic_launcher = 0x7f0200a0;

		public static final int ic_practise = 0x7f0200a7;

		public static final int ic_practise_dark = 0x7f0200a8;

		public static final int ic_reading = 0x7f0200ab;

		public static final int ic_reading_dark = 0x7f0200ac;

		public static final int ic_result_indicator = 0x7f0200ad;

		public static final int ic_right_indicator = 0x7f0200ae;

		public static final int ic_right_indicator_dark = 0x7f0200af;

		public static final int ic_skin_dark = 0x7f0200b5;

		public static final int list_item_arrow = 0x7f0200bd;

		public static final int listview_head_divider = 0x7f0200be;

		public static final int paper_filter_horizontal_line = 0x7f0200bf;

		public static final int paper_filter_vertical_left_line = 0x7f0200c0;

		public static final int paper_filter_vertical_line = 0x7f0200c1;

		public static final int paper_filter_vertical_right_line = 0x7f0200c2;

		public static final int paper_infos_doing = 0x7f0200c3;

		public static final int paper_infos_finish = 0x7f0200c4;

		public static final int seperator_line_vertical_layer_drawable = 0x7f0200c8;

		public static final int spinner_76_inner_holo = 0x7f0200c9;

		public static final int spinner_76_outer_holo = 0x7f0200ca;

		public static final int xl_bg = 0x7f0200cc;
	};

	public static final class id {

		public static final int about_header = 0x7f060016;

		public static final int divider_between_body_and_footer = 0x7f06001e;

		public static final int gv_answer_sheet = 0x7f06001f;

		public static final int text = 0x7f060047;

		public static final int imageLayout = 0x7f060044;

		public static final int image = 0x7f060045;

		public static final int pb = 0x7f060048;

		public static final int tv = 0x7f060046;

		public static final int title = 0x7f0600f0;

		public static final int btn_quiz_note = 0x7f0600db;

		public static final int btn_quiz_setting = 0x7f0600de;

		public static final int tv_subquiz_type = 0x7f0600d4;
		
		public static final int iv_subquiz_result_indicator = 0x7f0600d5;
		
		public static final int wv_subquiz_body = 0x7f0600d6;
		
		public static final int wv_quiz_complexbody = 0x7f0600d3;
		
		public static final int fg_quiz_note_submit = 0x7f0600e3;
		
		public static final int wv_quiz_explanation_content = 0x7f0600d2;

		public static final int tv_subquiz_answer_result = 0x7f0600d8;
		
		public static final int area_quiz_answer_and_explanation = 0x7f0600d1;
		
		public static final int wv_quiz_options = 0x7f0600da;
		
		public static final int cb_quiz_options = 0x7f0600d9;

		public static final int tv_quiz_note_name = 0x7f0600e7;
		
		public static final int tv_quiz_note_date = 0x7f0600e8;
		
		public static final int tv_quiz_note_content = 0x7f0600e9;
		
		public static final int et_quiz_note_input = 0x7f0600ea;
		
		public static final int tv_quiz_note_word_left = 0x7f0600eb;
		
		public static final int quiz_setting_mode = 0x7f0600ec;
		
		public static final int quiz_setting_fullscreen = 0x7f0600ed;

		public static final int quiz_setting_brightness = 0x7f0600ee;

		public static final int recommend_header = 0x7f0600f3;

		public static final int register_layout = 0x7f0600f5;

		public static final int register_header = 0x7f0600f6;

		public static final int register_input_layout = 0x7f0600f7;

		public static final int register_input_username = 0x7f0600f8;

		public static final int register_input_password = 0x7f0600f9;

		public static final int register_input_nickname = 0x7f0600fa;

		public static final int register_btn_register = 0x7f0600fb;
		
		public static final int tv_dashboard_recentrec = 0x7f0600f2;
		
		public static final int splash_bg = 0x7f0600fe;

		public static final int splash_logo = 0x7f0600ff;

		public static final int tv_root_catalog_name = 0x7f0600fd;

		public static final int area_root_catalog = 0x7f0600fc;

		/**
		 * 虚拟id
		 */
		public static final int horizontal = 0x7f060000;

		public static final int vertical = 0x7f060001;

		public static final int alignMargins = 0x7f060003;

		public static final int alignBounds = 0x7f060002;

		/**
		 * gravity
		 */
		public static final int top = 0x7f060004;

		public static final int bottom = 0x7f060005;

		public static final int left = 0x7f060006;

		public static final int right = 0x7f060007;

		public static final int center_vertical = 0x7f060008;

		public static final int fill_vertical = 0x7f060009;

		public static final int center_horizontal = 0x7f06000a;

		public static final int fill_horizontal = 0x7f06000b;

		public static final int center = 0x7f06000c;

		public static final int fill = 0x7f06000d;

		public static final int clip_vertical = 0x7f06000e;

		public static final int clip_horizontal = 0x7f06000f;

		public static final int start = 0x7f060010;

		public static final int end = 0x7f060011;

		public static final int topToBottom = 0x7f060015;

		public static final int bottomToTop = 0x7f060013;

		public static final int leftToRight = 0x7f060014;

		public static final int rightToLeft = 0x7f060012;

		public static final int rl_login_body = 0x7f060017;

		public static final int wb_communicate = 0x7f060026;

		public static final int rl_course_header = 0x7f060029;

		public static final int btn_home_select_course = 0x7f060031;

		public static final int tv_course_name = 0x7f060027;

		public static final int bg_course = 0x7f060028;

		public static final int btn_header_left = 0x7f060034;

		public static final int tv_dlg_title = 0x7f060036;
		
		public static final int tv_dlg_tip01 = 0x7f060037;

		public static final int btn_dlg_login = 0x7f060038;

		public static final int tv_dlg_content = 0x7f06003b;

		public static final int btn_dlg_confirm = 0x7f060092;

		public static final int btn_favor_list_item_reading = 0x7f06004b;

		public static final int btn_favor_list_item_practise = 0x7f06004c;

		public static final int tv_favor_list_item_subtitle = 0x7f06004e;

		public static final int home_btnSelectCourse = 0x7f060056;

		public static final int home_courseList = 0x7f060057;
		
		public static final int area_quiz_navi = 0x7f0600dd;

		public static final int area_catalog_scope = 0x7f06008a;

		public static final int area_catalog_scopes = 0x7f060023;

		public static final int area_catalog_title = 0x7f06008c;

		public static final int area_course_handle = 0x7f06002c;

		public static final int area_course_list = 0x7f06002b;

		public static final int area_course_select = 0x7f060089;

		public static final int area_dashboard_exam = 0x7f06005e;

		public static final int area_dashboard_favor = 0x7f06005c;

		public static final int area_dashboard_more = 0x7f060060;

		public static final int area_dashboard_recentrec = 0x7f06005b;

		public static final int area_dashboard_recommend = 0x7f06005f;

		public static final int area_dashboard_spec = 0x7f06005d;

		public static final int area_dlg_btns = 0x7f060040;

		public static final int area_dlg_content = 0x7f06003f;

		public static final int area_favor = 0x7f06004a;

		public static final int area_grade_result_content = 0x7f0600ac;

		public static final int area_grade_statistic_scopes = 0x7f0600ad;

		public static final int area_guide_view = 0x7f060052;

		public static final int area_header_center = 0x7f060054;

		public static final int area_header_left = 0x7f060053;

		public static final int area_header_right = 0x7f060055;

		public static final int area_home = 0x7f060088;

		public static final int area_home_bottom_layer = 0x7f060086;

		public static final int area_home_content = 0x7f06005a;

		public static final int area_non_root_catalog = 0x7f06008b;

		public static final int area_paper = 0x7f0600b3;

		public static final int area_placeholder = 0x7f060087;

		public static final int area_quiz_body = 0x7f0600cd;

		public static final int area_quiz_favor = 0x7f0600dc;

		public static final int area_quiz_notes_outer = 0x7f0600e5;

		public static final int area_quiz_stat_btns = 0x7f06003c;

		public static final int area_quiz_stat_content = 0x7f06003a;

		public static final int area_quiz_test_body = 0x7f0600f1;

		public static final int area_subquiz_options = 0x7f0600d7;

		public static final int btn_dlg_1 = 0x7f060041;

		public static final int btn_dlg_2 = 0x7f060042;

		public static final int btn_dlg_3 = 0x7f060043;

		public static final int btn_dlg_cancel = 0x7f060039;

		public static final int btn_more_logout = 0x7f060085;

		public static final int btn_paperinfos_all_papers = 0x7f0600bd;

		public static final int btn_paperinfos_refilter = 0x7f0600bc;

		public static final int btn_prepare_practice = 0x7f0600cc;

		public static final int btn_prepare_reading = 0x7f0600a9;

		public static final int btn_prepare_test = 0x7f0600aa;

		public static final int btn_quiz_commit = 0x7f06003d;

		public static final int btn_quiz_next = 0x7f0600df;

		public static final int btn_quiz_quit = 0x7f06003e;

		public static final int btn_quiz_submit = 0x7f0600d0;

		public static final int button = 0x7f060020;

		public static final int catalog_pb_bank_list = 0x7f060064;

		public static final int communicate_header = 0x7f060025;

		public static final int cron_header_center = 0x7f060033;

		public static final int fg_header = 0x7f0600e2;

		public static final int fg_quiz_note_list = 0x7f0600e4;

		public static final int framelayout_module_header_right = 0x7f060078;

		public static final int grade_statist_header = 0x7f0600ab;

		public static final int guide_pager = 0x7f060050;

		public static final int header = 0x7f060049;

		public static final int home_gridLayout = 0x7f060058;

		public static final int home_gridView = 0x7f060059;

		public static final int home_tv_course = 0x7f06002f;

		public static final int home_tv_organ = 0x7f060030;

		public static final int iv_about_icon = 0x7f060018;

		public static final int iv_catalog_indicator = 0x7f060090;

		public static final int iv_grade_statistics_tab_indicator = 0x7f0600b1;

		public static final int iv_guide_element = 0x7f060051;

		public static final int iv_image_span_lightbox = 0x7f060062;

		public static final int iv_item_right = 0x7f06007c;

		public static final int iv_paper_cost_time_divider = 0x7f0600a6;

		public static final int iv_paper_divider = 0x7f06009c;

		public static final int iv_quiz_navi_tip = 0x7f0600e0;

		public static final int layout_more_linear = 0x7f060084;

		public static final int layout_more_setting_listitem = 0x7f06007f;

		public static final int layout_paper_avg_cost_time = 0x7f0600a3;

		public static final int layout_paper_avg_score = 0x7f060099;

		public static final int layout_paper_setting_cost_time = 0x7f0600a1;

		public static final int layout_paper_setting_score = 0x7f060096;

		public static final int list_item_title = 0x7f060061;

		public static final int listitem_line = 0x7f060081;

		public static final int listitem_prepare_line01 = 0x7f0600c4;

		public static final int listitem_prepare_line02 = 0x7f0600c8;

		public static final int ll_refilter = 0x7f0600ba;

		public static final int loader_btn_retry = 0x7f06006a;

		public static final int loader_empty = 0x7f06006c;

		public static final int loader_error = 0x7f060069;

		public static final int loader_loading = 0x7f060067;

		public static final int loader_pb_loading = 0x7f060068;

		public static final int loader_state = 0x7f060066;

		public static final int loader_tv_empty = 0x7f06006d;

		public static final int loader_tv_errormsg = 0x7f06006b;

		public static final int loading_layout = 0x7f060065;

		public static final int login_bottom = 0x7f060073;

		public static final int login_btn_login = 0x7f060072;

		public static final int login_header = 0x7f06006e;

		public static final int login_input_password = 0x7f060071;

		public static final int login_input_username = 0x7f060070;

		public static final int login_layout = 0x7f06006f;

		public static final int lv_catalog_bank_type = 0x7f060021;

		public static final int lv_catalog_module_type = 0x7f060074;

		public static final int lv_catalog_module_type_detail = 0x7f060075;

		public static final int lv_grade_fragment_container = 0x7f0600b2;

		public static final int lv_home_courseList = 0x7f06002e;

		public static final int lv_paper_infos = 0x7f0600b9;

		public static final int lv_quiz_body_page = 0x7f0600cf;

		public static final int lv_quiz_notes = 0x7f0600e6;

		public static final int more_header = 0x7f06007d;

		public static final int practice_prepare_header = 0x7f0600bf;

		public static final int quiz_setting_theme = 0x7f0600ef;

		public static final int rb_grade_capability_analysis = 0x7f0600af;

		public static final int rb_grade_ranking_list = 0x7f0600b0;

		public static final int rb_grade_result = 0x7f0600ae;

		public static final int sd_course_select = 0x7f06002a;

		public static final int setting_recommend_layout = 0x7f06007e;

		public static final int tab_indicator = 0x7f060024;

		public static final int tv_about_introduction = 0x7f060019;

		public static final int tv_about_version = 0x7f06001a;

		public static final int tv_bank_type_name = 0x7f060022;

		public static final int tv_capability_analysis_catalog_detail = 0x7f060094;

		public static final int tv_capability_analysis_catalog_title = 0x7f060093;

		public static final int tv_catalog_detail = 0x7f06008e;

		public static final int tv_catalog_title = 0x7f06008d;

		public static final int tv_catalog_total_count = 0x7f06008f;

		public static final int tv_course_selector_title = 0x7f06002d;

		public static final int tv_dlg_tip02 = 0x7f06004f;

		public static final int tv_dlg_tip03 = 0x7f060091;

		public static final int tv_favor_list_item_title = 0x7f06004d;

		public static final int tv_header_center = 0x7f060032;

		public static final int tv_header_module_left = 0x7f0600b4;

		public static final int tv_header_right = 0x7f060035;

		public static final int tv_item_left = 0x7f06007a;

		public static final int tv_item_middle = 0x7f06007b;

		public static final int tv_module_header_left = 0x7f060076;

		public static final int tv_module_header_middle = 0x7f060077;

		public static final int tv_module_header_right = 0x7f060079;

		public static final int tv_paper_accurate_rate = 0x7f06009e;

		public static final int tv_paper_avg_cost_time = 0x7f0600a5;

		public static final int tv_paper_avg_cost_time_tip = 0x7f0600a4;

		public static final int tv_paper_avg_score = 0x7f06009b;

		public static final int tv_paper_avg_score_tip = 0x7f06009a;

		public static final int tv_paper_complete_time = 0x7f0600a8;

		public static final int tv_paper_complete_time_tip = 0x7f0600a7;

		public static final int tv_paper_cost_time = 0x7f0600a2;

		public static final int tv_paper_cost_time_tip = 0x7f0600a0;

		public static final int tv_paper_info = 0x7f0600be;

		public static final int tv_paper_score = 0x7f060097;

		public static final int tv_paper_score_tip = 0x7f060095;

		public static final int tv_paper_score_unit = 0x7f060098;

		public static final int tv_paper_setting_accurate_rate = 0x7f06009f;

		public static final int tv_paper_total_score = 0x7f06009d;

		public static final int tv_paperinfos_msg = 0x7f0600bb;

		public static final int tv_prepare_question_count_unit = 0x7f0600c3;

		public static final int tv_prepare_questions_number = 0x7f0600c1;

		public static final int tv_prepare_score = 0x7f0600c5;

		public static final int tv_prepare_score_unit = 0x7f0600c7;

		public static final int tv_prepare_setting_questions_number = 0x7f0600c2;

		public static final int tv_prepare_setting_score = 0x7f0600c6;

		public static final int tv_prepare_setting_test_time = 0x7f0600ca;

		public static final int tv_prepare_test_time = 0x7f0600c9;

		public static final int tv_prepare_test_time_unit = 0x7f0600cb;

		public static final int tv_quiz_navi = 0x7f0600e1;

		public static final int tv_ranking_list_cost_time = 0x7f0600b7;

		public static final int tv_ranking_list_last_score = 0x7f0600b8;

		public static final int tv_ranking_list_order = 0x7f0600b5;

		public static final int tv_ranking_list_user_name = 0x7f0600b6;

		public static final int tv_setting_about = 0x7f060083;

		public static final int tv_setting_communicate = 0x7f060080;

		public static final int tv_setting_help = 0x7f060100;

		public static final int tv_setting_update = 0x7f060082;

		public static final int tv_test_paper_title = 0x7f0600c0;

		public static final int txtContent_about = 0x7f06001b;

		public static final int txt_about_contact = 0x7f06001d;

		public static final int txt_about_coptright = 0x7f06001c;

		public static final int txt_question = 0x7f060063;

		public static final int vp_quiz_body = 0x7f0600ce;

		public static final int wb_recommend = 0x7f0600f4;

	};

	public static final class layout {

		public static final int dlg_paper_commit = 0x7f030015;

		public static final int answer_sheet = 0x7f030001;

		public static final int answer_sheet_item = 0x7f030002;
		
		public static final int include_bottom = 0x7f030026;

		public static final int guide_main = 0x7f030020;

		public static final int guide = 0x7f03001e;

		public static final int login = 0x7f03002b;

		public static final int imagespan_lightbox = 0x7f030025;

		public static final int about = 0x7f030000;

		public static final int quiz_test_body = 0x7f030058;

		public static final int communicate = 0x7f030009;

		public static final int bank_type_list_item = 0x7f030004;

		public static final int home_content = 0x7f030023;

		public static final int home = 0x7f030022;

		public static final int recommend = 0x7f03005b;

		public static final int bank_type = 0x7f030003;

		public static final int catalog_list = 0x7f030005;

		public static final int catalog_scope = 0x7f030006;

		public static final int catalog_scope_item = 0x7f030007;

		public static final int common_tooth_border = 0x7f030008;

		public static final int course_list_item = 0x7f03000a;

		public static final int course_select = 0x7f03000b;

		public static final int custom_framelayout = 0x7f03000c;

		public static final int custom_textview = 0x7f03000d;

		public static final int custom_webview = 0x7f03000e;

		public static final int customheader_center = 0x7f03000f;

		public static final int customheader_center_cron = 0x7f030010;

		public static final int customheader_left = 0x7f030011;

		public static final int customheader_right = 0x7f030012;

		public static final int dlg_btn = 0x7f030013;

		public static final int dlg_net_alarm = 0x7f030014;

		public static final int dlg_title = 0x7f030016;

		public static final int dlg_with_btns = 0x7f030017;

		public static final int download = 0x7f030018;

		public static final int favor = 0x7f030019;

		public static final int favor_list = 0x7f03001a;

		public static final int favor_list_item = 0x7f03001b;

		public static final int fg_dlg = 0x7f03001c;

		public static final int fg_home = 0x7f03001d;

		public static final int guide_element = 0x7f03001f;

		public static final int header = 0x7f030021;

		public static final int home_course_item = 0x7f030024;

		public static final int list_bank_type = 0x7f030027;

		public static final int list_item_common = 0x7f030028;

		public static final int list_page_load = 0x7f030029;

		public static final int loader = 0x7f03002a;

		public static final int module_type = 0x7f03002c;

		public static final int module_type_detail = 0x7f03002d;

		public static final int module_type_filter_header = 0x7f03002e;

		public static final int module_type_item = 0x7f03002f;

		public static final int more = 0x7f030030;

		public static final int nhome = 0x7f030031;

		public static final int non_root_catalog = 0x7f030032;

		public static final int non_root_catalog_list_item = 0x7f030033;

		public static final int oauth_fail_dlg = 0x7f030034;

		public static final int paper_capability_analysis_list = 0x7f030035;

		public static final int paper_capability_analysis_list_item = 0x7f030036;

		public static final int paper_filter_tv_footview = 0x7f030037;

		public static final int paper_grade_result = 0x7f030038;

		public static final int paper_grade_statistics = 0x7f030039;

		public static final int paper_grade_statistics_content = 0x7f03003a;

		public static final int paper_infos = 0x7f03003b;

		public static final int paper_infos_header_right = 0x7f03003c;

		public static final int paper_module_header = 0x7f03003d;

		public static final int paper_ranking_list = 0x7f03003e;

		public static final int paper_ranking_list_item = 0x7f03003f;

		public static final int paperinfo_list = 0x7f030040;

		public static final int paperinfo_list_item = 0x7f030041;

		public static final int practice_prepare = 0x7f030042;

		public static final int quiz = 0x7f030043;

		public static final int quiz_body = 0x7f030044;

		public static final int quiz_body_page = 0x7f030045;

		public static final int quiz_body_page_footer = 0x7f030046;

		public static final int quiz_body_page_header = 0x7f030047;

		public static final int quiz_body_page_subquiz_list_item = 0x7f030048;

		public static final int quiz_body_page_subquiz_multi = 0x7f030049;

		public static final int quiz_body_page_subquiz_multi_webview = 0x7f03004a;

		public static final int quiz_body_page_subquiz_options_divider = 0x7f03004b;

		public static final int quiz_body_page_subquiz_single = 0x7f03004c;

		public static final int quiz_body_page_subquiz_single_webview = 0x7f03004d;

		public static final int quiz_ctrl = 0x7f03004e;

		public static final int quiz_favor = 0x7f03004f;

		public static final int quiz_favor_state_tip = 0x7f030050;

		public static final int quiz_navi = 0x7f030051;

		public static final int quiz_note = 0x7f030052;

		public static final int quiz_note_list = 0x7f030053;

		public static final int quiz_note_list_item = 0x7f030054;

		public static final int quiz_note_submit = 0x7f030055;

		public static final int quiz_setting = 0x7f030056;

		public static final int quiz_statistics = 0x7f030057;

		public static final int quiz_timer = 0x7f030059;

		public static final int recent_rec = 0x7f03005a;

		public static final int register = 0x7f03005c;

		public static final int root_catalog = 0x7f03005d;

		public static final int root_catalog_header_right = 0x7f03005e;

		public static final int root_catalog_list_item = 0x7f03005f;

		public static final int splash_layout = 0x7f030060;
	};

	public static final class array {
		public static final int tabstrarray = 0x7f090000;

		public static final int tabstrarray_v = 0x7f090001;

		public static final int homePage_grid_title = 0x7f090002;
	}

	public static final class string {

		public static final int app_name = 0x7f070001;

		public static final int hello = 0x7f070000;

		public static final int about_tip_contact = 0x7f070046;

		public static final int about_tip_copyright = 0x7f070045;

		public static final int about_tip_title = 0x7f070044;

		public static final int about_tip_version = 0x7f070047;

		public static final int catalog_detail = 0x7f070022;

		public static final int catalog_tabBankType = 0x7f070021;

		public static final int catalog_total_count = 0x7f070023;

		public static final int choose_share = 0x7f07000f;

		public static final int course_oauth_fail_confirm = 0x7f070081;

		public static final int course_oauth_fail_msg1 = 0x7f07007e;

		public static final int course_oauth_fail_msg2 = 0x7f07007f;

		public static final int course_oauth_fail_msg3 = 0x7f070080;

		public static final int course_oauth_fail_title = 0x7f07007d;

		public static final int dlg_AboutMessage = 0x7f07000e;

		public static final int dlg_btn_OK = 0x7f07004d;

		public static final int dlg_btn_cancel = 0x7f07004c;

		public static final int dlg_btn_login = 0x7f07004b;

		public static final int dlg_net_alarm_exit = 0x7f070085;

		public static final int dlg_net_alarm_login = 0x7f070084;

		public static final int dlg_net_alarm_msg = 0x7f070083;

		public static final int dlg_net_alarm_title = 0x7f070082;

		public static final int dlg_tip_confirm = 0x7f07004a;

		public static final int dlg_tip_msg = 0x7f070049;

		public static final int dlg_title = 0x7f070048;

		public static final int favor_title = 0x7f070041;

		public static final int homePage_collection = 0x7f070019;

		public static final int homePage_continue = 0x7f070018;

		public static final int homePage_exam = 0x7f07001b;

		public static final int homePage_more = 0x7f07001d;

		public static final int homePage_msg = 0x7f07001f;

		public static final int homePage_recommend = 0x7f07001c;

		public static final int homePage_special = 0x7f07001a;

		public static final int home_quit = 0x7f070020;

		public static final int home_warining = 0x7f07001e;

		public static final int paper_capability_analysis_catalog_detail = 0x7f07006f;

		public static final int paper_filter_info = 0x7f070088;

		public static final int paper_grade_capability_analysis = 0x7f070062;

		public static final int paper_grade_ranking_list = 0x7f070063;

		public static final int paper_grade_result = 0x7f070061;

		public static final int paper_grade_result_avg_score_tip = 0x7f070065;

		public static final int paper_grade_result_avg_time_tip = 0x7f070068;

		public static final int paper_grade_result_btn_check_answer = 0x7f070073;

		public static final int paper_grade_result_btn_redo = 0x7f070074;

		public static final int paper_grade_result_complete_seconds = 0x7f070071;

		public static final int paper_grade_result_cost_time_tip = 0x7f070067;

		public static final int paper_grade_result_score_tip = 0x7f070064;

		public static final int paper_grade_result_test_time_tip = 0x7f070069;

		public static final int paper_grade_result_total_score_tip = 0x7f070066;

		public static final int paper_grade_result_user_cost_avg_seconds = 0x7f070070;

		public static final int paper_grade_result_user_cost_seconds = 0x7f07006e;

		public static final int paper_grade_result_user_score_rate = 0x7f070072;

		public static final int paper_grade_statist_header = 0x7f070060;

		public static final int paper_out_commit_confirm = 0x7f07002d;

		public static final int paper_out_commit_confirm_OK = 0x7f07002f;

		public static final int paper_out_commit_confirm_save = 0x7f070030;

		public static final int paper_out_detail = 0x7f07002c;

		public static final int paper_out_finish_confirm = 0x7f07002e;

		public static final int paper_ranking_list_cost_time = 0x7f07006c;

		public static final int paper_ranking_list_order = 0x7f07006a;

		public static final int paper_ranking_list_total_score = 0x7f07006d;

		public static final int paper_ranking_list_user_name = 0x7f07006b;

		public static final int paper_reset_confirm = 0x7f070086;

		public static final int paper_stat_detail = 0x7f07002a;

		public static final int paper_suspend_commit_confirm_OK = 0x7f070035;

		public static final int paper_suspend_commit_confirm_save = 0x7f070034;

		public static final int paper_suspend_stat_detail = 0x7f07002b;

		public static final int paper_title = 0x7f070087;

		public static final int paper_tv_all = 0x7f07007c;

		public static final int paper_tv_all_papers = 0x7f07007a;

		public static final int paper_tv_back = 0x7f070076;

		public static final int paper_tv_error_msg = 0x7f07007b;

		public static final int paper_tv_filter = 0x7f070075;

		public static final int paper_tv_filter_reset = 0x7f070078;

		public static final int paper_tv_finish = 0x7f070077;

		public static final int paper_tv_refilter = 0x7f070079;

		public static final int practice_prepare_title = 0x7f070059;

		public static final int prepare_btn_practice = 0x7f07005e;

		public static final int prepare_btn_test = 0x7f07005f;

		public static final int prepare_txt_paper_title = 0x7f07005a;

		public static final int prepare_txt_questions_number = 0x7f07005b;

		public static final int prepare_txt_score = 0x7f07005c;

		public static final int prepare_txt_test_time = 0x7f07005d;

		public static final int quiz_empty_from_catalog = 0x7f07003f;

		public static final int quiz_empty_from_favor = 0x7f070040;

		public static final int quiz_empty_from_paper = 0x7f07003e;

		public static final int quiz_explaination = 0x7f070027;

		public static final int quiz_note_others_note_tag = 0x7f07003d;

		public static final int quiz_note_submit = 0x7f07003c;

		public static final int quiz_note_title = 0x7f07003b;

		public static final int quiz_stat_continue = 0x7f070031;

		public static final int quiz_stat_detail = 0x7f070029;

		public static final int quiz_stat_finish = 0x7f070033;

		public static final int quiz_stat_finish_OK = 0x7f070039;

		public static final int quiz_stat_finish_cancel = 0x7f07003a;

		public static final int quiz_stat_finish_confirm = 0x7f070036;

		public static final int quiz_stat_finish_tip = 0x7f070037;

		public static final int quiz_stat_practise_wrong = 0x7f070032;

		public static final int quiz_stat_rest_tip = 0x7f070038;

		public static final int quiz_submit = 0x7f070028;

		public static final int quiz_tip_new = 0x7f070024;

		public static final int quiz_tip_right = 0x7f070025;

		public static final int quiz_tip_wrong = 0x7f070026;

		public static final int redo = 0x7f070043;

		public static final int review = 0x7f070042;

		public static final int setting_about = 0x7f070013;

		public static final int setting_communicate = 0x7f070012;

		public static final int setting_createshort = 0x7f070011;

		public static final int setting_help = 0x7f070016;

		public static final int setting_home = 0x7f070014;

		public static final int setting_logout = 0x7f070017;

		public static final int setting_recommend = 0x7f070010;

		public static final int setting_update = 0x7f070015;

		public static final int txt_account = 0x7f070004;

		public static final int txt_btn_login = 0x7f070007;

		public static final int txt_btn_register = 0x7f070008;

		public static final int txt_hint_accout = 0x7f070002;

		public static final int txt_hint_nickname = 0x7f07000a;

		public static final int txt_hint_password = 0x7f070009;

		public static final int txt_hint_register_account = 0x7f070003;

		public static final int txt_nickname = 0x7f070006;

		public static final int txt_pwd = 0x7f070005;

		public static final int txt_tip_contact = 0x7f07000c;

		public static final int txt_tip_launch_copyright = 0x7f07000d;

		public static final int txt_tip_question = 0x7f07000b;

		public static final int update_app_begining = 0x7f07004f;

		public static final int update_app_dlg_btn_exit = 0x7f070058;

		public static final int update_app_dlg_btn_n = 0x7f070056;

		public static final int update_app_dlg_btn_p = 0x7f070055;

		public static final int update_app_dlg_btn_update = 0x7f070057;

		public static final int update_app_dlg_msg1 = 0x7f070053;

		public static final int update_app_dlg_msg2 = 0x7f070054;

		public static final int update_app_dlg_title1 = 0x7f070051;

		public static final int update_app_dlg_title2 = 0x7f070052;

		public static final int update_app_failed = 0x7f07004e;

		public static final int update_app_waiting = 0x7f070050;

	};

	public static final class style {
		public static final int custom_dlg = 0x7f0b0000;

		public static final int dlg_btn = 0x7f0b0001;

		public static final int common_listview = 0x7f0b0003;

		public static final int ListView = 0x7f0b0004;

		public static final int list_press = 0x7f0b0002;

		public static final int listitem_relative = 0x7f0b0005;

		public static final int listitem_view = 0x7f0b0006;

		public static final int listitem_tv = 0x7f0b0007;

		public static final int prepare_listitem_tv = 0x7f0b0008;

		public static final int layout_more_margin = 0x7f0b0009;

		public static final int listitem_iv = 0x7f0b000a;

		public static final int listitem_line = 0x7f0b000b;

		public static final int home_item_font = 0x7f0b000c;

		public static final int common_header_title = 0x7f0b000d;

		public static final int home_item1 = 0x7f0b000e;

		public static final int tabindicator = 0x7f0b000f;

		public static final int grade_result_tab_indicator = 0x7f0b0010;

		public static final int list_item_title = 0x7f0b0011;

		public static final int list_item_subtitle = 0x7f0b0012;

		public static final int catalog_list_item = 0x7f0b0013;

		public static final int font_quiz = 0x7f0b0014;

		public static final int quiz_options = 0x7f0b0015;

		public static final int quiz_result_explanation = 0x7f0b0016;

		public static final int banktype_dlg = 0x7f0b0017;

		public static final int quiz_state_btn = 0x7f0b0018;

		public static final int Common_ProgressBar = 0x7f0b0019;

		public static final int button_login_register = 0x7f0b001a;

		public static final int styleName = 0x7f0b001b;
		
		public static final int answer_sheet_item = 0x7f0b001c;
		
		public static final int ThemeDark = 0x7f0b001d;

		public static final int ThemeLight = 0x7f0b001e;

	}

	public static final class color {
		public static final int white = 0x7f0a0000;

		public static final int color_tip = 0x7f0a0001;

		public static final int list_focus = 0x7f0a0002;

		public static final int bg_setting_line = 0x7f0a0003;

		public static final int orange = 0x7f0a0004;

		public static final int dark_blue = 0x7f0a0005;

		public static final int light_blue = 0x7f0a0006;

		public static final int bg_item = 0x7f0a0007;

		public static final int normal_font = 0x7f0a0008;

		public static final int small_font = 0x7f0a0009;

		public static final int font_launch_copyright = 0x7f0a000a;

		public static final int color_lab = 0x7f0a000b;

		public static final int color_boder = 0x7f0a000c;

		public static final int btn_home_grid_bg = 0x7f0a000d;

		public static final int btn_home_grid_pressed_blue = 0x7f0a000e;

		public static final int btn_home_grid_pressed_orange = 0x7f0a000f;

		public static final int tv_home_title_font = 0x7f0a0010;

		public static final int bg_home_item_blue = 0x7f0a0011;

		public static final int bg_home_item_orange = 0x7f0a0012;

		public static final int bg_home_item_font = 0x7f0a0013;

		public static final int bg_list_divider = 0x7f0a0014;

		public static final int bg_dialog_divider = 0x7f0a0015;

		public static final int bg_dialog = 0x7f0a0016;

		public static final int bg_dialog_transparent = 0x7f0a0017;

		public static final int bg_catalog_list_item = 0x7f0a0018;

		public static final int font_catalog_scope_item = 0x7f0a0019;

		public static final int bg_non_root_catalog_list_item_total = 0x7f0a001a;

		public static final int font_non_root_catalog_list_item_detail = 0x7f0a001b;

		public static final int font_catalog_list_item_title = 0x7f0a001c;

		public static final int font_quiz_answer = 0x7f0a001d;

		public static final int bg_quiz_answer_error = 0x7f0a001e;

		public static final int bg_quiz_answer_correct = 0x7f0a001f;

		public static final int bg_quiz_explanation_title = 0x7f0a0020;

		public static final int font_quiz_explanation_title = 0x7f0a0021;

		public static final int font_quiz_explanation_content = 0x7f0a0022;

		public static final int bg_quiz_option_divider = 0x7f0a0024;

		public static final int bg_quiz_option_item = 0x7f0a0023;

		public static final int bg_quiz_answer_result = 0x7f0a0025;

		public static final int bg_quiz_answer_result_right = 0x7f0a0026;

		public static final int bg_quiz_answer_result_wrong = 0x7f0a0027;

		public static final int font_quiz_stat_content = 0x7f0a0028;

		public static final int font_quiz_note_username_date = 0x7f0a0029;

		public static final int font_quiz_note_content = 0x7f0a002a;

		public static final int bg_quiz_others_note_tag = 0x7f0a002b;

		public static final int stroke_answer_sheet_item_normal = 0x7f0a002c;

		public static final int stroke_answer_sheet_item_pressed = 0x7f0a002d;

		public static final int font_paper_progress_loading = 0x7f0a002e;
	};

	public static final class anim {

		public static final int hide_yscale = 0x7f040000;

		public static final int show_yscale = 0x7f040001;
	};

	public static final class raw {
		public static final int api = 0x7f050000;

		public static final int course = 0x7f050001;
	}

	public static final class dimen {
		public static final int default_gap = 0x7f080000;

		public static final int h0 = 0x7f080001;

		public static final int h1 = 0x7f080002;

		public static final int h2 = 0x7f080003;

		public static final int h3 = 0x7f080004;

		public static final int h4 = 0x7f080005;

		public static final int h5 = 0x7f080006;

		public static final int h6 = 0x7f080007;

		public static final int launch_copyright = 0x7f080008;

		public static final int corner_radius = 0x7f080009;

		public static final int corner_no_radius = 0x7f08000a;

		public static final int separator = 0x7f08000b;

		public static final int setting_item_height = 0x7f08000c;

		public static final int home_item_width = 0x7f08000d;

		public static final int home_item_height = 0x7f08000e;

		public static final int home_item_margin = 0x7f08000f;

		public static final int home_item_drawable_padding = 0x7f080010;

		public static final int quiz_timer_padding = 0x7f080011;

		public static final int dlg_btn_marginTop = 0x7f080012;

		public static final int common_corner = 0x7f080013;

		public static final int quiz_left_side_gap = 0x7f080014;

		public static final int quiz_right_side_gap = 0x7f080015;

		public static final int common_tag_padding = 0x7f080016;
	}

}
