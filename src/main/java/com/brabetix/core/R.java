package com.brabetix.core;

public final class R {
  private R() {}

  public static final class anim {
    public static int flashing = 2130771997;

    public static int slide_down = 2130772017;

    public static int slide_up = 2130772026;

    private anim() {}
  }
  public static final class array {
    public static int days_since_last_check_in_options = 2130903040;

    public static int navigation_document = 2130903041;

    public static int old_visit_duration = 2130903042;

    public static int three_state_toggle_array = 2130903043;

    public static int two_state_sales_toggle = 2130903044;

    public static int visit_duration = 2130903045;

    private array() {}
  }
  public static final class attr {
    public static int animationDuration = 2130968636;

    public static int centered = 2130968767;

    public static int checkable = 2130968772;

    public static int collapsedHeight = 2130968830;

    public static int color_brabetix = 2130968902;

    public static int content = 2130968913;

    public static int debugDraw = 2130968980;

    public static int dividerBackground = 2130968996;

    public static int dividerBottom = 2130968997;

    public static int dividerTop = 2130969004;

    public static int drawableBottom = 2130969011;

    public static int drawableLeft = 2130969014;

    public static int drawablePadding = 2130969016;

    public static int drawableRight = 2130969017;

    public static int drawableTop = 2130969023;

    public static int durationValue = 2130969031;

    public static int errorEnabled = 2130969065;

    public static int errorText = 2130969070;

    public static int extraSpacing = 2130969095;

    public static int fillColor = 2130969110;

    public static int fit_mode = 2130969115;

    public static int foreground = 2130969165;

    public static int gapWidth = 2130969169;

    public static int handle = 2130969178;

    public static int hint = 2130969192;

    public static int horizontalSpacing = 2130969201;

    public static int kswAnimationVelocity = 2130969268;

    public static int kswInsetBottom = 2130969269;

    public static int kswInsetLeft = 2130969270;

    public static int kswInsetRight = 2130969271;

    public static int kswInsetTop = 2130969272;

    public static int kswMeasureFactor = 2130969273;

    public static int kswOffColor = 2130969274;

    public static int kswOffDrawable = 2130969275;

    public static int kswOnColor = 2130969276;

    public static int kswOnDrawable = 2130969277;

    public static int kswRadius = 2130969278;

    public static int kswThumbColor = 2130969279;

    public static int kswThumbDrawable = 2130969280;

    public static int kswThumbPressedColor = 2130969281;

    public static int kswThumb_height = 2130969282;

    public static int kswThumb_margin = 2130969283;

    public static int kswThumb_marginBottom = 2130969284;

    public static int kswThumb_marginLeft = 2130969285;

    public static int kswThumb_marginRight = 2130969286;

    public static int kswThumb_marginTop = 2130969287;

    public static int kswThumb_width = 2130969288;

    public static int layout_horizontalSpacing = 2130969365;

    public static int layout_newLine = 2130969369;

    public static int layout_verticalSpacing = 2130969374;

    public static int lineWidth = 2130969385;

    public static int maxHeight = 2130969470;

    public static int mileage = 2130969482;

    public static int numberFormat = 2130969557;

    public static int numberOfLines = 2130969558;

    public static int orientation = 2130969569;

    public static int pageColor = 2130969580;

    public static int period = 2130969596;

    public static int photoDate = 2130969598;

    public static int photoNote = 2130969599;

    public static int photoTags = 2130969600;

    public static int placeAddress = 2130969602;

    public static int placeName = 2130969603;

    public static int radius = 2130969637;

    public static int selectedColor = 2130969682;

    public static int settingInfoText = 2130969690;

    public static int settingTitleText = 2130969691;

    public static int snap = 2130969735;

    public static int strokeColor = 2130969775;

    public static int strokeWidth = 2130969776;

    public static int textColor = 2130969874;

    public static int themeLightColor = 2130969898;

    public static int themeMainColor = 2130969899;

    public static int themeThreeStateButtonLeft = 2130969900;

    public static int themeThreeStateButtonRight = 2130969901;

    public static int themeTrashColor = 2130969902;

    public static int titleLayout = 2130969932;

    public static int titleText = 2130969940;

    public static int unselectedColor = 2130969990;

    public static int userName = 2130969998;

    public static int verticalSpacing = 2130970002;

    public static int vpiCirclePageIndicatorStyle = 2130970011;

    public static int vpiLinePageIndicatorStyle = 2130970012;

    private attr() {}
  }
  public static final class bool {
    public static int default_circle_indicator_centered = 2131034114;

    public static int default_circle_indicator_snap = 2131034115;

    public static int default_line_indicator_centered = 2131034116;

    public static int portrait_only = 2131034121;

    private bool() {}
  }
  public static final class color {
    public static int accentColor = 2131099673;

    public static int another_gray = 2131099678;

    public static int another_gray_2 = 2131099679;

    public static int background_color_default = 2131099680;

    public static int background_remote_check_in = 2131099685;

    public static int background_schedule_done = 2131099686;

    public static int background_schedule_missed = 2131099687;

    public static int background_schedule_pending = 2131099688;

    public static int background_schedule_unplanned = 2131099689;

    public static int black = 2131099690;

    public static int black_transparent = 2131099692;

    public static int blue = 2131099693;

    public static int blue_lighter = 2131099694;

    public static int blue_status_bar = 2131099695;

    public static int button_color_divider = 2131099706;

    public static int button_color_normal = 2131099707;

    public static int button_color_small = 2131099708;

    public static int button_default_pressed = 2131099709;

    public static int colorPrimaryDark = 2131099718;

    public static int default_circle_indicator_fill_color = 2131099734;

    public static int default_circle_indicator_page_color = 2131099735;

    public static int default_circle_indicator_stroke_color = 2131099736;

    public static int default_line_indicator_selected_color = 2131099737;

    public static int default_line_indicator_unselected_color = 2131099738;

    public static int empty_screens_texts = 2131099781;

    public static int forgot_password_background = 2131099787;

    public static int gray = 2131099788;

    public static int gray1 = 2131099789;

    public static int gray3 = 2131099790;

    public static int gray74 = 2131099791;

    public static int gray_activities_empty_screen = 2131099792;

    public static int gray_back = 2131099793;

    public static int gray_back_comments = 2131099794;

    public static int gray_back_dark = 2131099795;

    public static int gray_back_dark2 = 2131099796;

    public static int gray_back_dark3 = 2131099797;

    public static int gray_back_dark_tags = 2131099798;

    public static int gray_back_feed = 2131099799;

    public static int gray_back_new_client = 2131099800;

    public static int gray_back_note = 2131099801;

    public static int gray_comments_date = 2131099803;

    public static int gray_dark_transparent = 2131099804;

    public static int gray_feed_text = 2131099805;

    public static int gray_letter = 2131099806;

    public static int gray_letter1 = 2131099807;

    public static int gray_letter2 = 2131099808;

    public static int gray_letter3 = 2131099809;

    public static int gray_letter4 = 2131099810;

    public static int gray_light = 2131099811;

    public static int gray_light2 = 2131099812;

    public static int gray_light_transparent = 2131099813;

    public static int gray_line1 = 2131099814;

    public static int gray_line2 = 2131099815;

    public static int gray_status_bar = 2131099816;

    public static int gray_sticky_divider = 2131099817;

    public static int gray_sticky_header = 2131099818;

    public static int gray_text_comments = 2131099819;

    public static int gray_toggle_history = 2131099820;

    public static int gray_transparent = 2131099822;

    public static int hard_red = 2131099823;

    public static int image_ai_activity_background = 2131099826;

    public static int image_ai_area_of_interest_shadow = 2131099827;

    public static int image_recognition_background = 2131099828;

    public static int image_recognition_border = 2131099829;

    public static int image_recognition_explanation_background = 2131099830;

    public static int image_recognition_pager_default = 2131099831;

    public static int neutrals0 = 2131100456;

    public static int neutrals1 = 2131100457;

    public static int neutrals2 = 2131100458;

    public static int neutrals3 = 2131100459;

    public static int neutrals4 = 2131100460;

    public static int orange = 2131100464;

    public static int orange_light = 2131100465;

    public static int orange_status_bar = 2131100466;

    public static int orders_background_status = 2131100467;

    public static int orders_cart_static_layout_line_background = 2131100468;

    public static int orders_cart_top_view_background = 2131100469;

    public static int orders_divider_color = 2131100470;

    public static int orders_group_background_color_cart = 2131100471;

    public static int orders_product_details_text = 2131100472;

    public static int orders_product_details_text_note = 2131100473;

    public static int orders_selected_product_in_list_background = 2131100474;

    public static int primary_default = 2131100500;

    public static int progress_background = 2131100508;

    public static int project_brand_name_background_color = 2131100509;

    public static int project_brand_name_background_gray_color = 2131100510;

    public static int project_details_background = 2131100511;

    public static int project_materials_required_background_color = 2131100512;

    public static int project_materials_required_background_gray_color = 2131100513;

    public static int project_medium_priority_background_color = 2131100514;

    public static int project_not_started_any_time_background = 2131100515;

    public static int project_not_started_any_time_side_color = 2131100516;

    public static int project_not_started_side_color = 2131100517;

    public static int project_priority_background_color = 2131100518;

    public static int project_priority_background_gray_color = 2131100519;

    public static int red = 2131100863;

    public static int red_light = 2131100864;

    public static int report_blue = 2131100865;

    public static int report_gray = 2131100866;

    public static int schedule_location_note_background = 2131100870;

    public static int secondary_default = 2131100874;

    public static int secondary_default_dark = 2131100875;

    public static int secondary_default_dark_new = 2131100876;

    public static int secondary_default_hover = 2131100877;

    public static int secondary_default_light_new = 2131100878;

    public static int settings_background = 2131100883;

    public static int settings_background_item = 2131100884;

    public static int settings_gray_background = 2131100885;

    public static int signal_blue = 2131100886;

    public static int signal_blue_light = 2131100887;

    public static int signal_error = 2131100888;

    public static int signal_error_dark = 2131100889;

    public static int signal_error_light = 2131100890;

    public static int system_health_green_circle_color = 2131100897;

    public static int system_health_stroke_color = 2131100898;

    public static int text_color_dark_grey = 2131100899;

    public static int tips_and_tricks_no_internet_text = 2131100900;

    public static int title_answer_view_answer_color = 2131100901;

    public static int title_answer_view_title_color = 2131100902;

    public static int transparent = 2131100905;

    public static int turqouise = 2131100906;

    public static int turqouise_light = 2131100907;

    public static int turqouise_transparent = 2131100908;

    public static int turquise_background2 = 2131100909;

    public static int white = 2131100912;

    public static int white_overlay = 2131100913;

    public static int white_search_opacity = 2131100914;

    public static int white_transparent = 2131100915;

    public static int yellow1 = 2131100916;

    public static int yellow_fab = 2131100917;

    public static int yellow_greenish = 2131100918;

    public static int yellow_status_bar = 2131100919;

    private color() {}
  }
  public static final class dimen {
    public static int activities_empty_screen_text_size = 2131165265;

    public static int activities_empty_screen_top_margin = 2131165266;

    public static int appbar_address_margin = 2131165267;

    public static int appbar_height = 2131165268;

    public static int avatar_size = 2131165270;

    public static int bottom_margin_fab_label = 2131165273;

    public static int bottom_margin_fab_mini = 2131165274;

    public static int bottom_margin_fab_mini_label = 2131165275;

    public static int chat_avatar_size = 2131165281;

    public static int chat_bubble_max_width = 2131165282;

    public static int chat_mention_item_height = 2131165283;

    public static int chat_message_info_text_size = 2131165284;

    public static int clear_image_margin_end = 2131165285;

    public static int clear_image_padding = 2131165286;

    public static int client_check_out_margin_top = 2131165287;

    public static int compat_fab_side_margins = 2131165294;

    public static int compat_navigation_bar_padding = 2131165295;

    public static int compat_status_bar_padding = 2131165298;

    public static int default_circle_indicator_extra_spacing = 2131165305;

    public static int default_circle_indicator_radius = 2131165306;

    public static int default_circle_indicator_stroke_width = 2131165307;

    public static int default_line_indicator_gap_width = 2131165308;

    public static int default_line_indicator_line_width = 2131165309;

    public static int default_line_indicator_stroke_width = 2131165310;

    public static int drawer_width = 2131165363;

    public static int empty_screen_text_size = 2131165364;

    public static int empty_space_between_questions = 2131165365;

    public static int feed_cards_avatar_size = 2131165369;

    public static int feed_comments_avatar_size = 2131165370;

    public static int feed_empty_screeen_image_size = 2131165371;

    public static int feed_empty_screeen_shield_size = 2131165372;

    public static int feed_horizontal_recycler_height = 2131165373;

    public static int feed_horizontal_recycler_margins = 2131165374;

    public static int feed_horizontal_recycler_width = 2131165375;

    public static int feed_item_address_margin = 2131165376;

    public static int feed_workday_card_height = 2131165377;

    public static int font_size_bold_large = 2131165378;

    public static int font_size_bold_normal = 2131165379;

    public static int font_size_light_huge = 2131165380;

    public static int font_size_light_medium = 2131165381;

    public static int font_size_light_xlarge = 2131165382;

    public static int font_size_regular_large = 2131165383;

    public static int font_size_regular_medium = 2131165384;

    public static int font_size_regular_normal = 2131165385;

    public static int font_size_regular_small = 2131165386;

    public static int font_size_regular_xlarge = 2131165387;

    public static int forgot_password_button_margin = 2131165388;

    public static int forgot_password_button_margin_top = 2131165389;

    public static int forgot_password_image_margin_bottom_top = 2131165390;

    public static int forgot_password_image_width_height = 2131165391;

    public static int forgot_password_main_text = 2131165392;

    public static int forgot_password_secondary_text_margin_bottom = 2131165393;

    public static int forgot_password_secondary_text_margin_top = 2131165394;

    public static int form_item_height = 2131165395;

    public static int grid_gallery_padding = 2131165396;

    public static int header_divider_height = 2131165397;

    public static int home_drawer_activity_image_margin_end = 2131165405;

    public static int home_drawer_activity_layout_height = 2131165406;

    public static int icon_recycler_bigger_size = 2131165407;

    public static int implicit_document_status_max_width = 2131165408;

    public static int implicit_fia_photo_height = 2131165409;

    public static int implicit_fia_photo_width = 2131165410;

    public static int list_divider_padding = 2131165414;

    public static int list_item_height = 2131165415;

    public static int list_item_height_small = 2131165416;

    public static int list_item_title_height = 2131165417;

    public static int list_margin_start = 2131165418;

    public static int login_shield_size = 2131165419;

    public static int matrix_cell_height = 2131165819;

    public static int matrix_cell_width = 2131165820;

    public static int matrix_title_height = 2131165821;

    public static int menu_btn_height = 2131165822;

    public static int messaging_photo_bubble_size = 2131165823;

    public static int navigation_footer_label_text_size = 2131166022;

    public static int notification_item_line_height = 2131166027;

    public static int notification_item_margin_top = 2131166028;

    public static int notification_item_padding = 2131166029;

    public static int notification_item_switch_margin_start = 2131166030;

    public static int notification_item_title_size = 2131166031;

    public static int notifications_avatar_size = 2131166043;

    public static int padding24dp = 2131166044;

    public static int padding_common = 2131166046;

    public static int photo_files_size = 2131166047;

    public static int place_empty_screeen_image_size = 2131166058;

    public static int places_item_margin_top = 2131166073;

    public static int places_item_padding = 2131166074;

    public static int places_peek_height = 2131166075;

    public static int question_form_address_pin = 2131166076;

    public static int questions_end_margin = 2131166077;

    public static int questions_start_margin = 2131166078;

    public static int radio_button_margin = 2131166079;

    public static int refresh_layout_end = 2131166080;

    public static int refresh_layout_margin = 2131166081;

    public static int remove_card_compat_margins = 2131166082;

    public static int brabetix_multi_photo_size = 2131166083;

    public static int brabetix_multi_photo_size_height = 2131166084;

    public static int route_peek_height = 2131166085;

    public static int route_place_margin = 2131166086;

    public static int route_place_name_margin = 2131166087;

    public static int route_place_padding = 2131166088;

    public static int route_place_time_margin = 2131166089;

    public static int route_title_text_size = 2131166090;

    public static int schedule_empty_screen_empty_arrow_bottom_margin = 2131166091;

    public static int schedule_empty_screen_empty_arrow_side_margin = 2131166092;

    public static int settings_item_margin_top = 2131166093;

    public static int settings_item_padding = 2131166094;

    public static int settings_item_title_text_size = 2131166095;

    public static int side_margin_fab_label = 2131166096;

    public static int side_margins = 2131166097;

    public static int side_margins_cardview = 2131166098;

    public static int side_margins_fab_mini = 2131166099;

    public static int sign_out_margin_end = 2131166100;

    public static int sign_out_margin_top = 2131166101;

    public static int sign_out_padding = 2131166102;

    public static int sign_out_text_size = 2131166103;

    public static int signature_height = 2131166104;

    public static int signature_line_width = 2131166105;

    public static int signature_margin = 2131166106;

    public static int spinner_duration_margin = 2131166108;

    public static int splash_screen_shield_margine = 2131166109;

    public static int splash_screen_shield_size = 2131166110;

    public static int subtitle_margin_bottom = 2131166112;

    public static int system_health_circle_width_height = 2131166116;

    public static int tour_device_image_height = 2131166127;

    public static int tour_image_bottom_margin = 2131166128;

    public static int tour_text_description_size = 2131166129;

    public static int tour_text_layout_size = 2131166130;

    public static int tour_text_title_size = 2131166131;

    public static int tour_text_title_top_margin = 2131166132;

    public static int tour_text_top_margin = 2131166133;

    public static int tutorial_fab_bottom_margin = 2131166134;

    public static int tutorial_route_optimize_x_offset = 2131166135;

    public static int tutorial_route_optimize_y_offset = 2131166136;

    public static int visit_pager_toolbar_back_height = 2131166137;

    public static int warning_min_height = 2131166138;

    private dimen() {}
  }
  public static final class drawable {
    public static int background_round_blue = 2131230849;

    public static int background_round_turquoise = 2131230850;

    public static int bell_icone_empty = 2131230852;

    public static int billboard_icon_gray = 2131230854;

    public static int blue_light_rounded_background = 2131230855;

    public static int button_default_shape = 2131230865;

    public static int button_default_shape_disabled = 2131230866;

    public static int button_default_shape_gray = 2131230867;

    public static int button_default_shape_gray_disabled = 2131230868;

    public static int button_default_shape_red = 2131230869;

    public static int button_default_shape_transparent = 2131230870;

    public static int button_state_background = 2131230885;

    public static int button_state_background_primary = 2131230886;

    public static int button_tab_default_shape_gray = 2131230889;

    public static int button_tab_default_shape_gray_disabled = 2131230890;

    public static int button_tab_state_background = 2131230891;

    public static int camera_button_selector = 2131230894;

    public static int check = 2131230897;

    public static int check_state_default = 2131230898;

    public static int check_state_pressed = 2131230899;

    public static int chevron_down = 2131230903;

    public static int chevron_up = 2131230906;

    public static int clear_image = 2131230913;

    public static int client_notes_light_gray = 2131230917;

    public static int client_visit_light_gray = 2131230920;

    public static int clock_icon = 2131230924;

    public static int close_state_default = 2131230925;

    public static int close_state_hover = 2131230926;

    public static int close_state_pressed = 2131230927;

    public static int default_edit_text_round = 2131230954;

    public static int default_pager_dot = 2131230955;

    public static int dot_black = 2131230967;

    public static int dot_red = 2131230971;

    public static int dot_turquoise = 2131230972;

    public static int down_arrow_gray = 2131230973;

    public static int drawer_today_light_gray = 2131230978;

    public static int eclipse_blue = 2131230979;

    public static int empty_error = 2131230987;

    public static int empty_internet = 2131230988;

    public static int empty_products = 2131230989;

    public static int filter_purchase_order = 2131230993;

    public static int forms_blue = 2131230995;

    public static int forms_light_gray = 2131230996;

    public static int green_rounded_background = 2131231000;

    public static int handle_bar = 2131231002;

    public static int ic_add_24dp = 2131231006;

    public static int ic_area_of_interest = 2131231008;

    public static int ic_arrow_right_black = 2131231013;

    public static int ic_arrow_right_white = 2131231014;

    public static int ic_barcode = 2131231015;

    public static int ic_camera_button_default = 2131231024;

    public static int ic_camera_button_pressed = 2131231025;

    public static int ic_cancel_black_24dp = 2131231026;

    public static int ic_check_mark_green = 2131231027;

    public static int ic_checkmark_gray = 2131231031;

    public static int ic_chevron_left_gray = 2131231032;

    public static int ic_chevron_right_white = 2131231035;

    public static int ic_circle_checkmark = 2131231037;

    public static int ic_client_notes = 2131231044;

    public static int ic_close = 2131231050;

    public static int ic_close_button = 2131231051;

    public static int ic_close_new = 2131231052;

    public static int ic_close_red = 2131231053;

    public static int ic_document_doc = 2131231056;

    public static int ic_document_excel = 2131231057;

    public static int ic_document_pdf = 2131231058;

    public static int ic_document_ppt = 2131231059;

    public static int ic_document_txt = 2131231060;

    public static int ic_document_unknown = 2131231061;

    public static int ic_document_zip = 2131231062;

    public static int ic_empty_screen_info = 2131231070;

    public static int ic_error = 2131231071;

    public static int ic_file = 2131231073;

    public static int ic_file_blue = 2131231074;

    public static int ic_file_gray = 2131231075;

    public static int ic_flash_off = 2131231083;

    public static int ic_form = 2131231085;

    public static int ic_gallery_delete = 2131231088;

    public static int ic_image_recognition_1 = 2131231094;

    public static int ic_image_recognition_2 = 2131231095;

    public static int ic_image_recognition_3 = 2131231096;

    public static int ic_image_recognition_4 = 2131231097;

    public static int ic_info_black = 2131231099;

    public static int ic_info_gray = 2131231100;

    public static int ic_more_menu_external_link = 2131231121;

    public static int ic_more_menu_files = 2131231122;

    public static int ic_more_menu_logout = 2131231123;

    public static int ic_more_menu_notification = 2131231124;

    public static int ic_more_menu_settings = 2131231125;

    public static int ic_more_menu_summary = 2131231126;

    public static int ic_more_menu_system_health = 2131231127;

    public static int ic_more_menu_tips_tricks = 2131231128;

    public static int ic_more_menu_workday_history = 2131231129;

    public static int ic_navigation = 2131231136;

    public static int ic_notification = 2131231141;

    public static int ic_photo_thumbnail = 2131231148;

    public static int ic_photos_yellow = 2131231151;

    public static int ic_place_pin = 2131231183;

    public static int ic_pricescan = 2131231190;

    public static int ic_purchase_order = 2131231195;

    public static int ic_brabetix_logo_colored = 2131231200;

    public static int ic_brabetix_symbol = 2131231202;

    public static int ic_route_coach_text = 2131231205;

    public static int ic_route_coach_title = 2131231206;

    public static int ic_search_hint = 2131231209;

    public static int ic_snooze = 2131231219;

    public static int ic_status_change_filter = 2131231220;

    public static int ic_stop_button_notification = 2131231222;

    public static int ic_three_dots = 2131231228;

    public static int ic_tutorial_fab_add = 2131231236;

    public static int ic_tutorial_fab_pin = 2131231237;

    public static int ic_warning_orange = 2131231242;

    public static int icon_add = 2131231246;

    public static int icon_edit = 2131231248;

    public static int icon_files = 2131231249;

    public static int image_ai_icon = 2131231256;

    public static int image_ai_icon_green = 2131231257;

    public static int image_ai_icon_rounded = 2131231258;

    public static int list_divider = 2131231266;

    public static int list_item_selector = 2131231267;

    public static int list_item_selector_turqouise = 2131231268;

    public static int menu_button = 2131231295;

    public static int min_max_rounded_colored_background = 2131231298;

    public static int mobile_icon_beta = 2131231299;

    public static int negative_button_selector = 2131231338;

    public static int no_avatar = 2131231339;

    public static int no_avatar_large = 2131231340;

    public static int no_product_photo = 2131231343;

    public static int photos_light_gray = 2131231368;

    public static int pin_clock_green = 2131231375;

    public static int pin_clock_white = 2131231377;

    public static int price_scans_light_gray = 2131231393;

    public static int progress_bar_step_one = 2131231396;

    public static int progress_bar_step_two = 2131231397;

    public static int radio_button_green_checkmark = 2131231405;

    public static int red_rounded_background = 2131231406;

    public static int red_status_health_circle = 2131231407;

    public static int round_corners_click = 2131231414;

    public static int round_corners_click_ripple = 2131231415;

    public static int round_corners_click_white = 2131231416;

    public static int round_corners_click_white_ripple = 2131231417;

    public static int round_orange_icon = 2131231418;

    public static int round_red_button = 2131231419;

    public static int round_tv_background = 2131231422;

    public static int rounded_colored_background = 2131231424;

    public static int rounded_corners_8 = 2131231425;

    public static int rounded_disclaimer = 2131231426;

    public static int rounded_search_view_bg = 2131231428;

    public static int rounded_search_view_bg_full_circle = 2131231429;

    public static int rounded_transparent_gray = 2131231435;

    public static int rounded_transparent_gray_dark = 2131231436;

    public static int rounded_view_white = 2131231438;

    public static int rounded_view_white_16 = 2131231439;

    public static int rounded_white = 2131231440;

    public static int schedule_completed = 2131231445;

    public static int schedule_missed = 2131231451;

    public static int schedule_pending = 2131231453;

    public static int schedule_unplanned = 2131231454;

    public static int search_icon_white = 2131231456;

    public static int selected_list_icon = 2131231459;

    public static int selected_pager_dot = 2131231460;

    public static int shape_round_rect_gray = 2131231463;

    public static int swipe_delete_icon = 2131231470;

    public static int system_health_round_background = 2131231472;

    public static int tab_pager_selector = 2131231473;

    public static int text_rounded_background = 2131231476;

    public static int text_rounded_background_draft = 2131231477;

    public static int theme_turqouise_spinner_background_holo_light = 2131231478;

    public static int theme_turqouise_spinner_default_holo_light = 2131231479;

    public static int theme_turqouise_spinner_disabled_holo_light = 2131231480;

    public static int theme_turqouise_spinner_focused_holo_light = 2131231481;

    public static int theme_turqouise_spinner_pressed_holo_light = 2131231482;

    public static int top_round_view = 2131231488;

    public static int top_round_view_32 = 2131231489;

    public static int tutorial_arrow_down_right = 2131231492;

    public static int tutorial_arrow_down_short = 2131231493;

    public static int tutorial_shape_route_button = 2131231500;

    public static int tutorial_shape_route_button_small = 2131231501;

    public static int tutorial_shape_route_card = 2131231502;

    public static int tutorial_shape_route_card_small = 2131231503;

    public static int tutorial_text_activities = 2131231504;

    public static int tutorial_text_add_place = 2131231505;

    public static int tutorial_text_check_in = 2131231506;

    public static int tutorial_text_check_in_this = 2131231507;

    public static int tutorial_text_drag_places = 2131231508;

    public static int tutorial_text_go_to_your_place_screen = 2131231509;

    public static int tutorial_text_start_day = 2131231510;

    public static int tutorial_text_take_photo = 2131231511;

    public static int tutorial_text_tap_to_optimize = 2131231512;

    public static int working_time_light_gray = 2131231518;

    private drawable() {}
  }
  public static final class font {
    public static int lato_black = 2131296256;

    public static int lato_black_italic = 2131296257;

    public static int lato_bold = 2131296258;

    public static int lato_bold_italic = 2131296259;

    public static int lato_italic = 2131296260;

    public static int lato_light = 2131296261;

    public static int lato_light_italic = 2131296262;

    public static int lato_regular = 2131296263;

    public static int lato_thin = 2131296264;

    public static int lato_thin_italic = 2131296265;

    private font() {}
  }
  public static final class id {
    public static int actionButtonsLayout = 2131361849;

    public static int actionOneTv = 2131361852;

    public static int actionTwoTv = 2131361868;

    public static int add_place = 2131361894;

    public static int answerTextView = 2131361908;

    public static int appbar = 2131361915;

    public static int apply_btn = 2131361916;

    public static int apply_layout = 2131361917;

    public static int arrow_check_in = 2131361920;

    public static int barcodeIcon = 2131361939;

    public static int barrier = 2131361942;

    public static int barrier_icon = 2131361958;

    public static int bottomLine = 2131361968;

    public static int btnConfirm = 2131361992;

    public static int buttonCancel = 2131362026;

    public static int buttonNo = 2131362032;

    public static int buttonOk = 2131362033;

    public static int button_clear = 2131362042;

    public static int cbProductCategory = 2131362081;

    public static int checkedInAtLayout = 2131362114;

    public static int closeIcon = 2131362148;

    public static int divider = 2131362245;

    public static int dividerBottom = 2131362250;

    public static int dividerTop = 2131362253;

    public static int dividerVertical1 = 2131362256;

    public static int dividerVertical2 = 2131362257;

    public static int edit_domain = 2131362334;

    public static int edit_email = 2131362335;

    public static int edit_password = 2131362336;

    public static int edit_username = 2131362340;

    public static int emptyScreenText = 2131362353;

    public static int fileImage = 2131362419;

    public static int fileName = 2131362420;

    public static int fl_tutorial_route_item = 2131362448;

    public static int flashIcon = 2131362452;

    public static int fragmentContainer = 2131362460;

    public static int fragmentPaint = 2131362464;

    public static int frameMenuIcon = 2131362468;

    public static int genericButton1 = 2131362472;

    public static int genericButton2 = 2131362473;

    public static int genericButton3 = 2131362474;

    public static int googleMapTypeButtonRoad = 2131362480;

    public static int googleMapTypeButtonSatellite = 2131362481;

    public static int guide = 2131362501;

    public static int guideline = 2131362502;

    public static int horizontal = 2131362524;

    public static int horizontalGuideline = 2131362525;

    public static int image_arrow = 2131362554;

    public static int imgPin = 2131362574;

    public static int include_toolbar = 2131362586;

    public static int ivClose = 2131362631;

    public static int ivDeleteLastPhoto = 2131362633;

    public static int ivFullPreview = 2131362638;

    public static int ivGallery = 2131362639;

    public static int ivLastSavedPicture = 2131362642;

    public static int ivMoreMenuExternalLink = 2131362648;

    public static int ivMoreMenuListIcon = 2131362649;

    public static int ivPhone = 2131362654;

    public static int ivPhoto = 2131362655;

    public static int ivSelected = 2131362664;

    public static int ivStandardZoom = 2131362665;

    public static int ivStatusDot = 2131362666;

    public static int ivTakePhoto = 2131362671;

    public static int ivWideAngleZoom = 2131362675;

    public static int llImageProcess = 2131362768;

    public static int llText1 = 2131362783;

    public static int llText2 = 2131362784;

    public static int llText3 = 2131362785;

    public static int llZoomControls = 2131362788;

    public static int ll_draft = 2131362798;

    public static int ll_tutorial_optimize = 2131362815;

    public static int maxQuantity = 2131362865;

    public static int message = 2131362871;

    public static int minQuantity = 2131362880;

    public static int optionTitle = 2131362978;

    public static int paintView = 2131362996;

    public static int photoFile = 2131363012;

    public static int photoProgress = 2131363015;

    public static int productTitle = 2131363117;

    public static int progress = 2131363121;

    public static int progress_feed_loader = 2131363130;

    public static int quantityDelimiter = 2131363149;

    public static int questionTitle = 2131363157;

    public static int ribbonCheckedIn = 2131363203;

    public static int rlCameraControls = 2131363212;

    public static int rl_content = 2131363236;

    public static int rl_feed_filter_radio_button_with_icons = 2131363243;

    public static int roundSnackBarLayout = 2131363258;

    public static int roundedColoredBackgroundLabelView = 2131363260;

    public static int roundedIcon = 2131363261;

    public static int routing_tutorial_arrow = 2131363264;

    public static int routing_tutorial_title = 2131363265;

    public static int rvChooseOption = 2131363274;

    public static int rvMoreMenuItems = 2131363281;

    public static int rvProductCategories = 2131363285;

    public static int rvBrabetixGalleryView = 2131363289;

    public static int rv_selection_items = 2131363308;

    public static int scanningMessage = 2131363328;

    public static int scanningRoot = 2131363329;

    public static int searchInput = 2131363357;

    public static int searchItems = 2131363360;

    public static int searchView = 2131363363;

    public static int searchViewTipsAndTricks = 2131363365;

    public static int select_disclaimer = 2131363398;

    public static int selectionItemId = 2131363401;

    public static int selection_item_cb = 2131363403;

    public static int selection_item_icon_tv = 2131363404;

    public static int selection_item_iv = 2131363405;

    public static int selection_item_layout = 2131363406;

    public static int selection_item_tv = 2131363407;

    public static int showMoreLessText = 2131363425;

    public static int signatureCancel = 2131363429;

    public static int signatureClear = 2131363430;

    public static int signatureOK = 2131363432;

    public static int snackBarIcon = 2131363442;

    public static int snackBarText = 2131363443;

    public static int subTitleTv = 2131363484;

    public static int text = 2131363542;

    public static int textSignHere = 2131363560;

    public static int text_search = 2131363622;

    public static int title = 2131363646;

    public static int titleAnswerMainLayout = 2131363649;

    public static int titleTextView = 2131363655;

    public static int titleTv = 2131363656;

    public static int tlIndicator = 2131363661;

    public static int toolbar = 2131363666;

    public static int toolbarLayout = 2131363670;

    public static int topLine = 2131363674;

    public static int turqouise = 2131363692;

    public static int tvAddAnother = 2131363694;

    public static int tvCheckInClock = 2131363712;

    public static int tvCheckInLabel = 2131363713;

    public static int tvChooseOptionTitle = 2131363714;

    public static int tvDone = 2131363730;

    public static int tvExplanationText1 = 2131363737;

    public static int tvExplanationText2 = 2131363738;

    public static int tvExplanationText3 = 2131363739;

    public static int tvExplanationTitle = 2131363740;

    public static int tvGalleryEmptyView = 2131363743;

    public static int tvGroupName = 2131363744;

    public static int tvMoreMenuListName = 2131363756;

    public static int tvPhotoTakingProcess = 2131363773;

    public static int tvProductCategoriesEmpty = 2131363779;

    public static int tvProductCategoryDisclaimer = 2131363781;

    public static int tvProductCategoryName = 2131363782;

    public static int tvRetake = 2131363794;

    public static int tv_draft = 2131363837;

    public static int undoText = 2131363919;

    public static int vertical = 2131363931;

    public static int viewFinder = 2131363935;

    public static int vpImageRecognition = 2131363951;

    public static int warningBar = 2131363955;

    public static int wholeDialogChooseOptionItem = 2131363961;

    public static int wholeLayout = 2131363968;

    public static int wholePhotoFileItem = 2131363970;

    public static int yellow = 2131363996;

    public static int zxing_barcode_scanner = 2131364001;

    private id() {}
  }
  public static final class integer {
    public static int default_circle_indicator_orientation = 2131427335;

    private integer() {}
  }
  public static final class layout {
    public static int activity_multiple_selection_search = 2131558443;

    public static int activity_single_select_confirm = 2131558451;

    public static int attachment_item = 2131558467;

    public static int custom_snackbar = 2131558512;

    public static int dialog = 2131558535;

    public static int dialog_choose_option = 2131558539;

    public static int dialog_choose_option_item = 2131558540;

    public static int dialog_download = 2131558542;

    public static int dialog_new_two_button = 2131558546;

    public static int dialog_progress = 2131558548;

    public static int dialog_progress_new = 2131558549;

    public static int dialog_three_buttons = 2131558553;

    public static int feed_progress_item = 2131558586;

    public static int file_question_photo_item = 2131558592;

    public static int google_map_type_buttons = 2131558635;

    public static int image_recognition_explanation_activity = 2131558643;

    public static int image_recognition_fragment = 2131558644;

    public static int list_item_single_styled = 2131558678;

    public static int min_max_quantity_view = 2131558713;

    public static int more_menu_group_item = 2131558717;

    public static int more_menu_list_item = 2131558718;

    public static int multi_selection_account_item = 2131558752;

    public static int multi_selection_form_item = 2131558753;

    public static int product_category_activity = 2131558826;

    public static int product_category_item = 2131558827;

    public static int brabetix_gallery_activity = 2131558845;

    public static int brabetix_gallery_horizontal_item = 2131558846;

    public static int brabetix_gallery_recycler_view = 2131558848;

    public static int brabetix_photo_taking_activity = 2131558849;

    public static int ribbon_checked_in_at_view = 2131558852;

    public static int round_colored_background_label_view = 2131558853;

    public static int signer_activity_layout = 2131558894;

    public static int single_fragment_activity = 2131558897;

    public static int single_select_search_activity = 2131558898;

    public static int single_selection_item = 2131558899;

    public static int spinner_row = 2131558902;

    public static int title_answer_view = 2131558938;

    public static int title_component_transparent = 2131558946;

    public static int toolbar = 2131558953;

    public static int toolbar_home_drawer = 2131558954;

    public static int toolbar_search_view = 2131558959;

    public static int toolbar_search_view_tips_and_tricks = 2131558961;

    public static int toolbar_single_select = 2131558962;

    public static int tutorial_client_photo = 2131558966;

    public static int tutorial_client_screen = 2131558967;

    public static int tutorial_client_screen_branch = 2131558968;

    public static int tutorial_clients_fragment = 2131558969;

    public static int tutorial_clients_fragment_branch = 2131558970;

    public static int tutorial_feed_branch = 2131558971;

    public static int tutorial_feed_fragment = 2131558972;

    public static int tutorial_feed_places_branch = 2131558973;

    public static int tutorial_routing = 2131558974;

    public static int tutorial_schedule_routing = 2131558975;

    public static int zxing_capture = 2131558996;

    private layout() {}
  }
  public static final class menu {
    public static int single_select_search_menu = 2131689480;

    private menu() {}
  }
  public static final class plurals {
    public static int issue_found = 2131886081;

    public static int photo_taken = 2131886083;

    public static int recurring_type = 2131886084;

    private plurals() {}
  }
  public static final class string {
        public static int act_articles = 2132017179;

        public static int act_client = 2132017180;

        public static int act_clients = 2132017181;

        public static int act_document = 2132017182;

        public static int act_groups = 2132017183;

        public static int act_note = 2132017184;

        public static int act_photo = 2132017185;

        public static int act_settings = 2132017186;

        public static int actions_taken = 2132017187;

        public static int activities_ready_for_sync = 2132017188;

        public static int activity_history = 2132017189;

        public static int add_another = 2132017190;

        public static int add_another_location = 2132017191;

        public static int add_another_location_disclaimer = 2132017192;

        public static int add_new = 2132017193;

        public static int add_team = 2132017194;

        public static int adding_place_hierarchy_active_no_territory = 2132017195;

        public static int adding_place_territory_unavailable_message = 2132017196;

        public static int additional_barcodes = 2132017197;

        public static int additional_barcodes_only = 2132017198;

        public static int address_fetched_successfully = 2132017199;

        public static int all_forms = 2132017200;

        public static int all_photos_are_successfully_uploaded = 2132017201;

        public static int all_photos_successfully_analysed = 2132017202;

        public static int all_products_from_all_groups = 2132017203;

        public static int all_retail_audits = 2132017204;

        public static int all_sales_documents = 2132017205;

        public static int all_scheduled_visits_completed = 2132017206;

        public static int all_territories = 2132017207;

        public static int any = 2132017209;

        public static int any_time = 2132017210;

        public static int any_time_visit = 2132017211;

        public static int app_name = 2132017212;

        public static int application_settings = 2132017215;

        public static int apply = 2132017216;

        public static int are_you_sure_you_want_to_download_product_photos = 2132017217;

        public static int are_you_sure_you_want_to_post_this_photo = 2132017218;

        public static int are_you_sure_you_want_to_submit_this_activity = 2132017219;

        public static int article_delete_dialog_title = 2132017220;

        public static int article_delete_items_dialog_message = 2132017221;

        public static int article_detail_amount = 2132017222;

        public static int article_detail_damount = 2132017223;

        public static int article_detail_discount = 2132017224;

        public static int article_detail_discount_extra = 2132017225;

        public static int article_detail_discount_regular = 2132017226;

        public static int article_detail_discount_total = 2132017227;

        public static int article_detail_packaging = 2132017228;

        public static int article_detail_price = 2132017229;

        public static int article_detail_price_gross = 2132017230;

        public static int article_detail_quantity = 2132017231;

        public static int article_detail_tax = 2132017232;

        public static int article_detail_tax_amount = 2132017233;

        public static int article_detail_taxable = 2132017234;

        public static int article_detail_total = 2132017235;

        public static int article_discount_dialog_message = 2132017236;

        public static int article_discount_dialog_title = 2132017237;

        public static int article_discount_remove_dialog_message = 2132017238;

        public static int article_expiry_date_warning = 2132017239;

        public static int article_item = 2132017240;

        public static int article_items = 2132017241;

        public static int article_search = 2132017242;

        public static int article_search_empty = 2132017243;

        public static int article_select_all = 2132017244;

        public static int article_select_delete_items = 2132017245;

        public static int article_select_none = 2132017246;

        public static int article_select_remove_discount = 2132017247;

        public static int article_select_set_discount = 2132017248;

        public static int article_show_all = 2132017249;

        public static int article_tracking_expiration_date = 2132017250;

        public static int asset_statements = 2132017251;

        public static int audits = 2132017252;

        public static int auto_check_in_notification_info_text = 2132017253;

        public static int auto_check_in_notification_title = 2132017254;

        public static int auto_check_out_message = 2132017255;

        public static int autocheckin_action = 2132017256;

        public static int autocheckin_notification = 2132017257;

        public static int automatically_add_to_order = 2132017258;

        public static int available_jobs = 2132017259;

        public static int back_text = 2132017260;

        public static int back_to_login = 2132017261;

        public static int barcode = 2132017262;

        public static int barcode_input_hint = 2132017263;

        public static int barcode_only = 2132017264;

        public static int barcode_options = 2132017265;

        public static int barcode_scanner = 2132017266;

        public static int barcode_scanning_message = 2132017267;

        public static int bonus = 2132017268;

        public static int branched_questions_edit = 2132017275;

        public static int breaks = 2132017276;

        public static int build = 2132017277;

        public static int button_for_extend_location = 2132017278;

        public static int by = 2132017279;

        public static int by_ending_your_day_you_will = 2132017280;

        public static int calendar_link_sent_message = 2132017281;

        public static int calendar_schedule_visit = 2132017282;

        public static int calendar_subscribe_subtitle = 2132017283;

        public static int calendar_subscribe_title = 2132017284;

        public static int calendar_visits_schedule_new = 2132017285;

        public static int cancel = 2132017293;

        public static int cannot_check_in_while_paused = 2132017294;

        public static int cant_open_document_at_the_moment = 2132017295;

        public static int cant_open_unsent_activity = 2132017296;

        public static int capture_locations = 2132017297;

        public static int cart_quantity_item = 2132017299;

        public static int cart_quantity_items = 2132017300;

        public static int cb_warning_login = 2132017301;

        public static int change = 2132017302;

        public static int change_group = 2132017303;

        public static int change_team = 2132017304;

        public static int change_view = 2132017305;

        public static int chat_action_mute = 2132017309;

        public static int chat_action_unmute = 2132017310;

        public static int chat_add_admin_dialog_message = 2132017311;

        public static int chat_admin_leaving_dialog = 2132017312;

        public static int chat_delete_group_dialog_message = 2132017313;

        public static int chat_delete_group_dialog_title = 2132017314;

        public static int chat_delete_group_messages_dialog_message = 2132017315;

        public static int chat_list_empty = 2132017316;

        public static int chat_list_member_joined = 2132017317;

        public static int chat_list_member_left = 2132017318;

        public static int chat_list_you_have_joined = 2132017319;

        public static int chat_list_you_have_left = 2132017320;

        public static int chat_notifications_mute = 2132017321;

        public static int chat_notifications_mute_message = 2132017322;

        public static int chat_remove_admin_dialog_message = 2132017323;

        public static int chat_user_joined_conversation = 2132017324;

        public static int chat_user_left_conversation = 2132017325;

        public static int check_date_and_time = 2132017326;

        public static int check_in_dogadjaj_without_feed_item = 2132017327;

        public static int check_in_gps_unavailable = 2132017328;

        public static int check_in_location_gps_unavailable = 2132017329;

        public static int check_in_mandatory_tasks_text = 2132017330;

        public static int check_in_mandatory_tasks_title = 2132017331;

        public static int check_in_out_of_range = 2132017332;

        public static int check_in_required = 2132017333;

        public static int check_in_unfinished_tasks_title = 2132017334;

        public static int check_internet_tips_and_tricks = 2132017335;

        public static int check_out_and_pause = 2132017336;

        public static int check_out_drafts_on_another_place = 2132017337;

        public static int check_out_drafts_on_place = 2132017338;

        public static int check_out_notification_info_text = 2132017339;

        public static int check_out_notification_question = 2132017340;

        public static int check_out_notification_title = 2132017341;

        public static int checking_in = 2132017342;

        public static int checking_in_here_will_check_you_out_from = 2132017343;

        public static int choose_a_visit_to_check_in = 2132017344;

        public static int choose_answer = 2132017345;

        public static int choose_product_group = 2132017346;

        public static int choose_schedule_title = 2132017347;

        public static int choose_schedule_unplanned = 2132017348;

        public static int choose_schedule_unplanned_note = 2132017349;

        public static int choose_schedule_visit_anytime_today = 2132017350;

        public static int choose_schedule_visit_due = 2132017351;

        public static int choose_schedule_visit_for = 2132017352;

        public static int circuit_breaker_warning = 2132017353;

        public static int claim_disclaimer = 2132017354;

        public static int claim_job_action = 2132017355;

        public static int claim_job_additional_sync_fail = 2132017356;

        public static int claim_job_already_taken = 2132017357;

        public static int claim_job_progress = 2132017358;

        public static int claim_job_success = 2132017359;

        public static int clear = 2132017360;

        public static int clear_all = 2132017361;

        public static int clear_cart = 2132017362;

        public static int clear_cart_message = 2132017363;

        public static int clear_shelf_scan = 2132017364;

        public static int clear_shelf_scan_subtitle = 2132017365;

        public static int click_to_scan_again = 2132017367;

        public static int client_edit = 2132017368;

        public static int client_extra_server_warning = 2132017369;

        public static int client_form_cancel_msg = 2132017370;

        public static int client_form_cell = 2132017371;

        public static int client_form_city = 2132017372;

        public static int client_form_country = 2132017373;

        public static int client_form_email = 2132017374;

        public static int client_form_name = 2132017375;

        public static int client_form_note = 2132017376;

        public static int client_form_oib = 2132017377;

        public static int client_form_phone = 2132017378;

        public static int client_form_save_msg = 2132017379;

        public static int client_form_state = 2132017380;

        public static int client_form_status = 2132017381;

        public static int client_form_street = 2132017382;

        public static int client_form_web = 2132017383;

        public static int client_form_zip = 2132017384;

        public static int client_form_zip_e = 2132017385;

        public static int client_info_contact = 2132017386;

        public static int client_location_code = 2132017387;

        public static int client_mail = 2132017388;

        public static int client_mob = 2132017389;

        public static int client_more_activities = 2132017390;

        public static int client_more_info = 2132017391;

        public static int client_name = 2132017392;

        public static int client_status = 2132017393;

        public static int client_tags = 2132017394;

        public static int client_tel = 2132017395;

        public static int client_web = 2132017396;

        public static int clients_add = 2132017397;

        public static int clients_calendar_any_time = 2132017398;

        public static int clients_calendar_no_planned_visits = 2132017399;

        public static int clients_calendar_planned = 2132017400;

        public static int clients_calendar_visited_acc_to_plan = 2132017401;

        public static int clients_data_empty = 2132017402;

        public static int clients_search = 2132017403;

        public static int clients_search_empty = 2132017404;

        public static int close_shelf_scan_subtitle = 2132017407;

        public static int close_shelf_scan_title = 2132017408;

        public static int company_deactivated = 2132017428;

        public static int confirm = 2132017429;

        public static int confirm_password = 2132017430;

        public static int contact_manager = 2132017431;

        public static int contact_name = 2132017432;

        public static int contact_title = 2132017433;

        public static int continue_login = 2132017434;

        public static int continue_without_checking_in = 2132017435;

        public static int create = 2132017437;

        public static int create_new_tag = 2132017438;

        public static int crop_a_photo_explanation = 2132017444;

        public static int current_format_example_regional = 2132017445;

        public static int custom_repeat_title = 2132017446;

        public static int data_not_found = 2132017447;

        public static int date_and_time = 2132017448;

        public static int date_end_spinner_never = 2132017449;

        public static int date_end_spinner_on = 2132017450;

        public static int day = 2132017451;

        public static int days = 2132017452;

        public static int days_filter_choose = 2132017453;

        public static int days_filter_less_than = 2132017454;

        public static int days_filter_more_than = 2132017455;

        public static int days_since_last_check_in = 2132017456;

        public static int default_quantity = 2132017459;

        public static int default_quantity_cant_be_empty = 2132017460;

        public static int delete = 2132017463;

        public static int delete_all = 2132017464;

        public static int delete_all_dialog_message = 2132017465;

        public static int delete_all_future_visits = 2132017466;

        public static int delete_location = 2132017467;

        public static int delete_location_subtitle = 2132017468;

        public static int delete_multi_photo_message = 2132017469;

        public static int delete_multi_photo_title = 2132017470;

        public static int delete_one_dialog_message = 2132017471;

        public static int delete_this_visit_only = 2132017472;

        public static int delete_visit = 2132017473;

        public static int details = 2132017475;

        public static int dialog_message_delete_comment = 2132017476;

        public static int dialog_message_delete_photo = 2132017477;

        public static int dialog_new_version_alert_message = 2132017478;

        public static int dialog_new_version_alert_title = 2132017479;

        public static int dialog_new_version_message = 2132017480;

        public static int dialog_new_version_negative = 2132017481;

        public static int dialog_new_version_title = 2132017482;

        public static int dialog_rest_period_end_dayreminder_message = 2132017483;

        public static int dialog_rest_period_title = 2132017484;

        public static int dialog_title_choose_company = 2132017485;

        public static int did_you_restock = 2132017486;

        public static int discount_and_taxes = 2132017487;

        public static int dismiss = 2132017488;

        public static int do_you_want_to_check_in_here = 2132017489;

        public static int do_you_want_to_check_in_here_checked_in = 2132017490;

        public static int do_you_want_to_group_the_items = 2132017491;

        public static int document_add = 2132017492;

        public static int document_additional_title = 2132017493;

        public static int document_already_canceled = 2132017494;

        public static int document_amount = 2132017495;

        public static int document_amount_total_title = 2132017496;

        public static int document_cancel_message = 2132017497;

        public static int document_cancellation_note = 2132017498;

        public static int document_clear_message = 2132017499;

        public static int document_copy = 2132017500;

        public static int document_copy_inactive_products = 2132017501;

        public static int document_copy_message = 2132017502;

        public static int document_date = 2132017503;

        public static int document_date_error = 2132017504;

        public static int document_delete_message = 2132017505;

        public static int document_delete_unable = 2132017506;

        public static int document_delivery_date = 2132017507;

        public static int document_delivery_method = 2132017508;

        public static int document_details = 2132017509;

        public static int document_discount = 2132017510;

        public static int document_discount_amount = 2132017511;

        public static int document_discount_extra = 2132017512;

        public static int document_discount_regular = 2132017513;

        public static int document_discount_title = 2132017514;

        public static int document_discount_total = 2132017515;

        public static int document_discount_total_amount = 2132017516;

        public static int document_due_date = 2132017517;

        public static int document_due_days = 2132017518;

        public static int document_net_amount = 2132017519;

        public static int document_no_stavka_message = 2132017520;

        public static int document_note = 2132017521;

        public static int document_number = 2132017522;

        public static int document_number_error = 2132017523;

        public static int document_number_offline = 2132017524;

        public static int document_number_progress = 2132017525;

        public static int document_payment_method = 2132017526;

        public static int document_quantity = 2132017527;

        public static int document_rep_no_privilage = 2132017528;

        public static int document_send_message = 2132017529;

        public static int document_submit_document = 2132017530;

        public static int document_subtotal = 2132017531;

        public static int document_tax = 2132017532;

        public static int document_tax_amount = 2132017533;

        public static int document_tax_rate = 2132017534;

        public static int document_tax_title = 2132017535;

        public static int document_total = 2132017536;

        public static int does_the_item_meet_criteria = 2132017537;

        public static int don_t_show_me_this_again = 2132017538;

        public static int done = 2132017539;

        public static int done_capitalize = 2132017540;

        public static int download_product_images_info = 2132017541;

        public static int download_product_images_title = 2132017542;

        public static int download_product_photos_no_enough_storage_space_text = 2132017543;

        public static int download_product_photos_no_enough_storage_space_title = 2132017544;

        public static int download_will_start_when_you_get_online = 2132017545;

        public static int downloading_images_from_amazon = 2132017546;

        public static int drag_and_drop_to_reorder = 2132017547;

        public static int drawer_close = 2132017548;

        public static int drawer_files_title = 2132017549;

        public static int drawer_menu_account = 2132017550;

        public static int drawer_menu_clients = 2132017551;

        public static int drawer_menu_feed = 2132017552;

        public static int drawer_menu_messaging = 2132017553;

        public static int drawer_menu_settings = 2132017554;

        public static int drawer_menu_system = 2132017555;

        public static int drawer_menu_tips_and_tricks = 2132017556;

        public static int drawer_notification_title = 2132017557;

        public static int drawer_open = 2132017558;

        public static int drawer_time_and_mileage_history = 2132017559;

        public static int drawer_time_mileage = 2132017560;

        public static int drop_down_status_placeholder = 2132017561;

        public static int duration_is = 2132017563;

        public static int duration_min = 2132017564;

        public static int duration_of_visit_cannot = 2132017565;

        public static int edit_route = 2132017566;

        public static int edit_schedule_all_future_dates = 2132017567;

        public static int edit_schedule_apply_changes = 2132017568;

        public static int edit_schedule_date_label = 2132017569;

        public static int edit_schedule_delete_one_time = 2132017570;

        public static int edit_schedule_delete_question = 2132017571;

        public static int edit_schedule_delete_recurring_event = 2132017572;

        public static int edit_schedule_editing_item = 2132017573;

        public static int edit_schedule_repeat_ends = 2132017574;

        public static int edit_schedule_repeat_ends_new = 2132017575;

        public static int edit_schedule_save = 2132017576;

        public static int edit_schedule_this_date_only = 2132017577;

        public static int edit_schedule_warning_end_date_before_start = 2132017578;

        public static int edit_visit = 2132017579;

        public static int email_activity_not_submitted = 2132017580;

        public static int email_activity_submitted = 2132017581;

        public static int email_activity_submitting = 2132017582;

        public static int email_body_hint = 2132017583;

        public static int email_cc = 2132017584;

        public static int email_custom_mails_disabled = 2132017585;

        public static int email_error_no_to_specified = 2132017586;

        public static int email_matrix_disclaimer = 2132017587;

        public static int email_no_internet = 2132017588;

        public static int email_purchase_order = 2132017589;

        public static int email_send_action = 2132017590;

        public static int email_sending = 2132017591;

        public static int email_server_response_no_activity = 2132017592;

        public static int email_server_response_no_mail = 2132017593;

        public static int email_server_response_no_template = 2132017594;

        public static int email_server_response_success = 2132017595;

        public static int email_server_response_unknown = 2132017596;

        public static int email_subject = 2132017597;

        public static int email_subject_at = 2132017598;

        public static int email_to = 2132017599;

        public static int emailing_activity_title = 2132017600;

        public static int empty_screen_schedule_msg = 2132017601;

        public static int enable_photos_in_subscription = 2132017602;

        public static int end_date = 2132017603;

        public static int enter_new_password = 2132017604;

        public static int enter_your_email_below = 2132017605;

        public static int error_file_deleted = 2132017607;

        public static int error_google_maps_not_installed = 2132017608;

        public static int error_opening_a_file = 2132017610;

        public static int error_opening_a_schedule = 2132017611;

        public static int error_opening_file = 2132017612;

        public static int error_server_unavailable = 2132017613;

        public static int error_super_user_reset_password = 2132017614;

        public static int event_not_available = 2132017615;

        public static int every = 2132017616;

        public static int explore_add_place = 2132017617;

        public static int explore_add_place_to_places_list = 2132017618;

        public static int explore_progress_text = 2132017619;

        public static int feed_client_note = 2132017627;

        public static int feed_comments = 2132017628;

        public static int feed_downloading_data = 2132017629;

        public static int feed_empty_view_bottom = 2132017630;

        public static int feed_end_day = 2132017631;

        public static int feed_end_day_dialog_title = 2132017632;

        public static int feed_form = 2132017633;

        public static int feed_good_morning = 2132017634;

        public static int feed_item_new_activity_text = 2132017635;

        public static int feed_item_new_activity_text_title = 2132017636;

        public static int feed_new_activities_snack = 2132017637;

        public static int feed_no_access_to_client = 2132017638;

        public static int feed_notification_commented_on = 2132017639;

        public static int feed_notification_group_message_title = 2132017640;

        public static int feed_notification_posted_message = 2132017641;

        public static int feed_notifications_more_poster = 2132017642;

        public static int feed_price_scan = 2132017643;

        public static int feed_start_day = 2132017644;

        public static int feed_start_day_dialog_title = 2132017645;

        public static int feed_workday_end = 2132017646;

        public static int feed_workday_start = 2132017647;

        public static int feed_write_comment = 2132017648;

        public static int fetching_address_snackbar = 2132017649;

        public static int file_details = 2132017650;

        public static int file_downloading = 2132017651;

        public static int file_not_supported_yet = 2132017652;

        public static int files_can_be_added_only_from_brabetix_web = 2132017653;

        public static int files_fetched_offline = 2132017654;

        public static int fill_all_mandatory_fields = 2132017655;

        public static int fill_out_questions = 2132017656;

        public static int filter_all_accounts = 2132017657;

        public static int filter_all_activites_title = 2132017658;

        public static int filter_all_representatives = 2132017659;

        public static int filter_all_territories = 2132017660;

        public static int filter_client_notes_title = 2132017661;

        public static int filter_client_visit_title = 2132017662;

        public static int filter_client_visits_title = 2132017663;

        public static int filter_forms_title = 2132017664;

        public static int filter_header_title = 2132017665;

        public static int filter_last_month = 2132017666;

        public static int filter_last_week = 2132017667;

        public static int filter_last_year = 2132017668;

        public static int filter_my_team = 2132017669;

        public static int filter_my_teams = 2132017670;

        public static int filter_no_results = 2132017671;

        public static int filter_no_results_msg = 2132017672;

        public static int filter_only_me = 2132017673;

        public static int filter_period = 2132017674;

        public static int filter_photos_title = 2132017675;

        public static int filter_posts_title = 2132017676;

        public static int filter_purchase_orders_title = 2132017677;

        public static int filter_representatives = 2132017678;

        public static int filter_retail_audits_title = 2132017679;

        public static int filter_this_month = 2132017680;

        public static int filter_this_week = 2132017681;

        public static int filter_this_year = 2132017682;

        public static int filter_title = 2132017683;

        public static int filter_yesterday = 2132017684;

        public static int first_read_notification_text = 2132017686;

        public static int folder_details = 2132017687;

        public static int forgot_password = 2132017688;

        public static int forgot_your_password = 2132017689;

        public static int forgotten_password = 2132017690;

        public static int form_autofill = 2132017691;

        public static int form_clear_button_text = 2132017692;

        public static int form_clear_message = 2132017693;

        public static int form_edit_unable = 2132017694;

        public static int form_edit_unable_branch = 2132017695;

        public static int form_edit_unable_wrong_rep = 2132017696;

        public static int form_mandatory_warning = 2132017697;

        public static int form_select_product = 2132017698;

        public static int form_submit = 2132017699;

        public static int gdpr_agreement_2 = 2132017703;

        public static int gdpr_read_terms_and_policy = 2132017704;

        public static int gdpr_snackbar_warning = 2132017705;

        public static int gdpr_snackbar_warning_updated = 2132017706;

        public static int gdpr_terms_body = 2132017707;

        public static int gdpr_terms_title = 2132017708;

        public static int general_account_details = 2132017709;

        public static int go_back_matrix = 2132017710;

        public static int google_play_missing_button = 2132017715;

        public static int google_play_missing_title = 2132017716;

        public static int got = 2132017718;

        public static int gra = 2132017719;

        public static int grasto = 2132017720;

        public static int group_in_filter = 2132017721;

        public static int groups_in_filter = 2132017722;

        public static int header_scheduled_due = 2132017723;

        public static int hide_attached_files = 2132017724;

        public static int history_log_empty = 2132017726;

        public static int home_drawer_visit_plans_title = 2132017727;

        public static int hour_short = 2132017728;

        public static int hourly_bonus = 2132017729;

        public static int hourly_representative_rate = 2132017730;

        public static int how_do_you_want_to_check_in = 2132017731;

        public static int i_accept = 2132017732;

        public static int i_understand = 2132017733;

        public static int image_ai = 2132017735;

        public static int image_ai_disclaimer = 2132017736;

        public static int image_picker_gallery_tile = 2132017737;

        public static int image_picker_photo_tile = 2132017738;

        public static int image_recognition_explanation1_first = 2132017739;

        public static int image_recognition_explanation1_second = 2132017740;

        public static int image_recognition_explanation1_third = 2132017741;

        public static int image_recognition_explanation2_first = 2132017742;

        public static int image_recognition_explanation2_second = 2132017743;

        public static int image_recognition_explanation3_first = 2132017744;

        public static int image_recognition_explanation3_second = 2132017745;

        public static int image_recognition_explanation4_first = 2132017746;

        public static int image_recognition_photos = 2132017747;

        public static int image_recognition_question = 2132017748;

        public static int image_recognition_title1 = 2132017749;

        public static int image_recognition_title2 = 2132017750;

        public static int image_recognition_title3 = 2132017751;

        public static int image_recognition_title4 = 2132017752;

        public static int in_app_update_flexible_background = 2132017761;

        public static int in_app_update_flexible_downloaded = 2132017762;

        public static int in_app_update_flexible_restart = 2132017763;

        public static int incomplete_categories = 2132017765;

        public static int incomplete_categories_body = 2132017766;

        public static int info_line_warning_title = 2132017768;

        public static int internet_connection_lost = 2132017772;

        public static int izd = 2132017775;

        public static int jobs_filter_available_now = 2132017776;

        public static int jobs_filter_only_places_with_jobs = 2132017777;

        public static int kar = 2132017778;

        public static int keep_me_logged_in = 2132017779;

        public static int keep_me_logged_in_dialog_message = 2132017780;

        public static int label_more_items = 2132017781;

        public static int label_show_less = 2132017782;

        public static int label_unable_to_sync_has_internet = 2132017783;

        public static int label_unable_to_sync_no_internet = 2132017784;

        public static int label_unsent_activities = 2132017785;

        public static int language_change_message = 2132017786;

        public static int language_croatian = 2132017787;

        public static int language_czech = 2132017788;

        public static int language_english = 2132017789;

        public static int language_french = 2132017790;

        public static int language_german = 2132017791;

        public static int language_italian = 2132017792;

        public static int language_japanese = 2132017793;

        public static int language_korean = 2132017794;

        public static int language_polish = 2132017795;

        public static int language_portuguese = 2132017796;

        public static int language_russian = 2132017797;

        public static int language_slovenian = 2132017798;

        public static int language_spanish = 2132017799;

        public static int language_turkish = 2132017800;

        public static int last_check_in_less_than = 2132017801;

        public static int last_check_in_more_than = 2132017802;

        public static int last_ordered_on = 2132017803;

        public static int leave_product_on_shelf = 2132017804;

        public static int link_expired = 2132017823;

        public static int link_expired_text = 2132017824;

        public static int list = 2132017825;

        public static int location = 2132017826;

        public static int location_dialog_text = 2132017827;

        public static int location_dialog_title = 2132017828;

        public static int location_found = 2132017829;

        public static int location_no_gps = 2132017830;

        public static int location_not_available = 2132017831;

        public static int location_update_in_progress = 2132017832;

        public static int log_in_sso_title = 2132017833;

        public static int log_in_with_sso = 2132017834;

        public static int log_out = 2132017835;

        public static int login_company_id_hint = 2132017836;

        public static int login_link_expired = 2132017837;

        public static int login_login = 2132017838;

        public static int login_login_failed = 2132017839;

        public static int login_login_failed_deactivated = 2132017840;

        public static int login_login_failed_trial_expired = 2132017841;

        public static int login_login_failed_unknown = 2132017842;

        public static int login_login_message = 2132017843;

        public static int login_out_message = 2132017844;

        public static int login_password_hint = 2132017845;

        public static int login_sign_in_button = 2132017846;

        public static int login_username_hint = 2132017847;

        public static int login_via_domain = 2132017848;

        public static int login_via_email = 2132017849;

        public static int mail_sent = 2132017922;

        public static int main_busy_server = 2132017923;

        public static int main_busy_server_message = 2132017924;

        public static int main_refresh = 2132017925;

        public static int manage_notifications = 2132017926;

        public static int manage_photos_on_your_device = 2132017927;

        public static int manage_your_application_settings = 2132017928;

        public static int mandatory_tasks_not_completed = 2132017929;

        public static int map = 2132017930;

        public static int matrix_question_value = 2132017953;

        public static int matrix_summary_count = 2132017954;

        public static int matrix_table_explanation = 2132017955;

        public static int max_due_days_value = 2132017956;

        public static int max_quantity = 2132017957;

        public static int maximum_package_quantity_message = 2132017958;

        public static int maximum_quantity_message = 2132017959;

        public static int menu_day = 2132017960;

        public static int menu_list = 2132017961;

        public static int menu_month = 2132017962;

        public static int menu_navigation_item = 2132017963;

        public static int menu_week = 2132017964;

        public static int messages_message = 2132017965;

        public static int messages_new = 2132017966;

        public static int messaging_change_group_name = 2132017967;

        public static int messaging_delete_group = 2132017968;

        public static int messaging_delete_message = 2132017969;

        public static int messaging_group_subtitle_multiple_typing = 2132017970;

        public static int messaging_group_subtitle_user_typing = 2132017971;

        public static int messaging_join_group = 2132017972;

        public static int messaging_leave_group = 2132017973;

        public static int messaging_leave_group_dialog = 2132017974;

        public static int messaging_manage_participants = 2132017975;

        public static int messaging_message_deleted = 2132017976;

        public static int messaging_messages_disabled = 2132017977;

        public static int messaging_must_have_email = 2132017978;

        public static int messaging_no_members_selected = 2132017979;

        public static int messaging_participants_title = 2132017980;

        public static int messaging_photos_unavailable = 2132017981;

        public static int messaging_private_subtitle_user_typing = 2132017982;

        public static int messaging_rename_group = 2132017983;

        public static int messaging_type_message_hint = 2132017984;

        public static int messenger_header_inactive_users = 2132017985;

        public static int min_max_quantity = 2132017986;

        public static int min_quantity = 2132017987;

        public static int minimum_package_quantity_message = 2132017988;

        public static int minimum_quantity_message = 2132017989;

        public static int minute_medium = 2132017990;

        public static int minute_short = 2132017991;

        public static int mpnar = 2132017995;

        public static int mpnarsto = 2132017996;

        public static int mpotk = 2132017997;

        public static int mpotksto = 2132017998;

        public static int mpq_photo_limit = 2132017999;

        public static int mprac = 2132018000;

        public static int mpracr1 = 2132018001;

        public static int mpracr1sto = 2132018002;

        public static int mpracsto = 2132018003;

        public static int mpwebnar = 2132018004;

        public static int mpwebnarsto = 2132018005;

        public static int multi_photo_categories_mandatory = 2132018068;

        public static int multi_photo_gallery_pick_photo = 2132018069;

        public static int multi_photo_gallery_take_photo = 2132018070;

        public static int multiple_answer = 2132018071;

        public static int multiple_choice_question_not_selected = 2132018072;

        public static int multiple_photo_question_info = 2132018073;

        public static int mute = 2132018074;

        public static int network_connection_required_avatar = 2132018078;

        public static int network_connection_required_place_photo = 2132018079;

        public static int new_group = 2132018080;

        public static int new_location_address_title = 2132018081;

        public static int new_location_created_on = 2132018082;

        public static int new_location_not_selected = 2132018083;

        public static int new_password = 2132018084;

        public static int new_schedule_description = 2132018085;

        public static int new_schedule_duration = 2132018086;

        public static int new_schedule_repeat = 2132018087;

        public static int new_schedule_set_due_date = 2132018088;

        public static int new_tag_hint = 2132018089;

        public static int new_version_available_force_updae = 2132018090;

        public static int next_step = 2132018091;

        public static int no = 2132018092;

        public static int no_access_to_activity = 2132018093;

        public static int no_activities_feed_item = 2132018094;

        public static int no_check_in = 2132018095;

        public static int no_compatible_browser_found = 2132018096;

        public static int no_connection = 2132018097;

        public static int no_connection_text = 2132018098;

        public static int no_group = 2132018099;

        public static int no_internet_tips_and_tricks = 2132018100;

        public static int no_issues_identified = 2132018101;

        public static int no_issues_identified_subtitle = 2132018102;

        public static int no_issues_to_resolve = 2132018103;

        public static int no_issues_to_resolve_subtitle = 2132018104;

        public static int no_items_answered = 2132018105;

        public static int no_items_in_the_cart_yet = 2132018106;

        public static int no_jobs = 2132018107;

        public static int no_jobs_explanation = 2132018108;

        public static int no_jobs_place_explanation = 2132018109;

        public static int no_more_unsent_activities = 2132018110;

        public static int no_notifications = 2132018111;

        public static int no_product_available = 2132018112;

        public static int no_product_categories = 2132018113;

        public static int no_product_group_search = 2132018114;

        public static int no_products_found = 2132018115;

        public static int no_products_on_retail_audit = 2132018116;

        public static int no_questions_configuration = 2132018117;

        public static int no_results_found_for = 2132018118;

        public static int no_scheduled_jobs = 2132018119;

        public static int no_scheduled_jobs_explanation = 2132018120;

        public static int no_tags_have_been_created_yet = 2132018121;

        public static int no_tags_match_your_search_criteria = 2132018122;

        public static int no_visits = 2132018123;

        public static int no_visits_text = 2132018124;

        public static int not_actioned = 2132018125;

        public static int not_same_passwords = 2132018126;

        public static int note_created_on_at = 2132018128;

        public static int nothing_answered = 2132018129;

        public static int notification_breadcrumbs = 2132018130;

        public static int notification_breadcrumbs_paused = 2132018131;

        public static int notification_dialog_text = 2132018132;

        public static int notification_dialog_title = 2132018133;

        public static int notification_meal_time = 2132018134;

        public static int notification_post = 2132018135;

        public static int notification_rest_period = 2132018136;

        public static int notification_rest_period_title = 2132018137;

        public static int notification_status_change = 2132018138;

        public static int notification_your = 2132018139;

        public static int notifications_announcement = 2132018140;

        public static int notifications_billboard_posted = 2132018141;

        public static int notifications_info_text = 2132018142;

        public static int number_of_days_to_update_your_app = 2132018143;

        public static int number_of_products_found_after_search = 2132018144;

        public static int number_of_result = 2132018145;

        public static int number_of_results_found = 2132018146;

        public static int number_of_weeks_error_message = 2132018147;

        public static int ok = 2132018148;

        public static int okta_migration_banner_body_text = 2132018149;

        public static int okta_migration_banner_title_text = 2132018150;

        public static int on_site_check_in = 2132018151;

        public static int one_day_to_update_your_app = 2132018152;

        public static int only_places_directly_assigned_to_me = 2132018153;

        public static int oops = 2132018154;

        public static int oops_something_went_wrong = 2132018155;

        public static int optimize_by_distance = 2132018156;

        public static int optimize_by_time = 2132018157;

        public static int order_date_changed_msg = 2132018158;

        public static int order_has_discontinued_products = 2132018159;

        public static int order_has_products_without_mandatory_attr = 2132018160;

        public static int order_items = 2132018161;

        public static int order_submit_done = 2132018162;

        public static int out_of_memory_message = 2132018163;

        public static int package_default_name = 2132018164;

        public static int password_has_been_reset = 2132018165;

        public static int password_no_white_space = 2132018166;

        public static int pause_dialog_dont_show = 2132018172;

        public static int pause_dialog_message = 2132018173;

        public static int pause_dialog_title = 2132018174;

        public static int pause_visit_in_progress = 2132018175;

        public static int pause_with_mandatory_tasks = 2132018176;

        public static int pause_with_unfinished_tasks = 2132018177;

        public static int pays = 2132018178;

        public static int period_not_specified = 2132018179;

        public static int personal_agreement_and = 2132018180;

        public static int personal_get_started = 2132018181;

        public static int personal_registration_no_input = 2132018182;

        public static int personal_waiting_for_response = 2132018183;

        public static int photo_comment = 2132018184;

        public static int photo_comment_title = 2132018185;

        public static int photo_failed = 2132018186;

        public static int photo_information = 2132018187;

        public static int photo_picture_not_found = 2132018188;

        public static int photo_saving = 2132018189;

        public static int photo_share = 2132018190;

        public static int photos_are_being_analysed = 2132018191;

        public static int photos_are_being_uploaded = 2132018192;

        public static int pick_location_from_map = 2132018193;

        public static int place_a_barcode = 2132018194;

        public static int place_already_exists = 2132018195;

        public static int place_basic_info = 2132018198;

        public static int place_check_out = 2132018199;

        public static int place_check_out_action = 2132018200;

        public static int place_checked_in_at = 2132018201;

        public static int place_empty_screen_msg = 2132018202;

        public static int place_in_filter = 2132018203;

        public static int place_location_dialog_msg = 2132018204;

        public static int place_location_edit_title = 2132018205;

        public static int place_location_pick_location = 2132018206;

        public static int place_picker_accounting = 2132018207;

        public static int place_picker_airport = 2132018208;

        public static int place_picker_amusement_park = 2132018209;

        public static int place_picker_aquarium = 2132018210;

        public static int place_picker_art_gallery = 2132018211;

        public static int place_picker_atm = 2132018212;

        public static int place_picker_bakery = 2132018213;

        public static int place_picker_bank = 2132018214;

        public static int place_picker_bar = 2132018215;

        public static int place_picker_beauty_salon = 2132018216;

        public static int place_picker_bicycle_store = 2132018217;

        public static int place_picker_book_store = 2132018218;

        public static int place_picker_bowling_alley = 2132018219;

        public static int place_picker_bus_station = 2132018220;

        public static int place_picker_cafe = 2132018221;

        public static int place_picker_campground = 2132018222;

        public static int place_picker_car_dealer = 2132018223;

        public static int place_picker_car_rental = 2132018224;

        public static int place_picker_car_repair = 2132018225;

        public static int place_picker_car_wash = 2132018226;

        public static int place_picker_casino = 2132018227;

        public static int place_picker_cemetery = 2132018228;

        public static int place_picker_church = 2132018229;

        public static int place_picker_city_hall = 2132018230;

        public static int place_picker_clothing_store = 2132018231;

        public static int place_picker_convenience_store = 2132018232;

        public static int place_picker_courthouse = 2132018233;

        public static int place_picker_dentist = 2132018234;

        public static int place_picker_department_store = 2132018235;

        public static int place_picker_doctor = 2132018236;

        public static int place_picker_electrician = 2132018237;

        public static int place_picker_electronics_store = 2132018238;

        public static int place_picker_embassy = 2132018239;

        public static int place_picker_fire_station = 2132018240;

        public static int place_picker_florist = 2132018241;

        public static int place_picker_funeral_home = 2132018242;

        public static int place_picker_furniture_store = 2132018243;

        public static int place_picker_gas_station = 2132018244;

        public static int place_picker_gym = 2132018245;

        public static int place_picker_hair_care = 2132018246;

        public static int place_picker_hardware_store = 2132018247;

        public static int place_picker_hindu_temple = 2132018248;

        public static int place_picker_home_goods_store = 2132018249;

        public static int place_picker_hospital = 2132018250;

        public static int place_picker_insurance_agency = 2132018251;

        public static int place_picker_jewelry_store = 2132018252;

        public static int place_picker_laundry = 2132018253;

        public static int place_picker_lawyer = 2132018254;

        public static int place_picker_library = 2132018255;

        public static int place_picker_liquor_store = 2132018256;

        public static int place_picker_local_government_office = 2132018257;

        public static int place_picker_locksmith = 2132018258;

        public static int place_picker_lodging = 2132018259;

        public static int place_picker_meal_delivery = 2132018260;

        public static int place_picker_meal_takeaway = 2132018261;

        public static int place_picker_mosque = 2132018262;

        public static int place_picker_movie_rental = 2132018263;

        public static int place_picker_movie_theater = 2132018264;

        public static int place_picker_moving_company = 2132018265;

        public static int place_picker_museum = 2132018266;

        public static int place_picker_nearby_places_title = 2132018267;

        public static int place_picker_night_club = 2132018268;

        public static int place_picker_painter = 2132018269;

        public static int place_picker_park = 2132018270;

        public static int place_picker_parking = 2132018271;

        public static int place_picker_pet_store = 2132018272;

        public static int place_picker_pharmacy = 2132018273;

        public static int place_picker_physiotherapist = 2132018274;

        public static int place_picker_plumber = 2132018275;

        public static int place_picker_police = 2132018276;

        public static int place_picker_post_office = 2132018277;

        public static int place_picker_real_estate_agency = 2132018278;

        public static int place_picker_restaurant = 2132018279;

        public static int place_picker_roofing_contractor = 2132018280;

        public static int place_picker_school = 2132018281;

        public static int place_picker_select_this_place = 2132018282;

        public static int place_picker_shoe_store = 2132018283;

        public static int place_picker_shopping_mall = 2132018284;

        public static int place_picker_spa = 2132018285;

        public static int place_picker_stadium = 2132018286;

        public static int place_picker_storage = 2132018287;

        public static int place_picker_store = 2132018288;

        public static int place_picker_subway_station = 2132018289;

        public static int place_picker_synagogue = 2132018290;

        public static int place_picker_taxi_stand = 2132018291;

        public static int place_picker_train_station = 2132018292;

        public static int place_picker_transit_station = 2132018293;

        public static int place_picker_travel_agency = 2132018294;

        public static int place_picker_university = 2132018295;

        public static int place_picker_veterinary_care = 2132018296;

        public static int place_picker_zoo = 2132018297;

        public static int place_sales_all_groups = 2132018298;

        public static int place_sales_dot_explanation = 2132018299;

        public static int place_selected = 2132018300;

        public static int place_visit_check_out_dialog_message = 2132018301;

        public static int places_added_only_to_lowest_level = 2132018302;

        public static int places_extended_list_view = 2132018308;

        public static int places_in_filter = 2132018309;

        public static int places_manual_entry = 2132018310;

        public static int places_place_picker = 2132018311;

        public static int places_place_picker_title = 2132018312;

        public static int places_selected = 2132018315;

        public static int please_check_internet_and_resubmit_photos = 2132018317;

        public static int please_check_internet_and_try_again = 2132018318;

        public static int please_enter_number = 2132018319;

        public static int please_resubmit_photos = 2132018320;

        public static int please_retake_photos = 2132018321;

        public static int please_return_this_product = 2132018322;

        public static int please_select_team = 2132018323;

        public static int please_select_territory = 2132018324;

        public static int please_wait = 2132018325;

        public static int poll_clear_message = 2132018326;

        public static int poll_data_loaded = 2132018327;

        public static int poll_data_loaded_server = 2132018328;

        public static int poll_data_prefill = 2132018329;

        public static int poll_empty_warning = 2132018330;

        public static int poll_required_warning = 2132018331;

        public static int poll_send_message = 2132018332;

        public static int post_add = 2132018333;

        public static int prc = 2132018334;

        public static int pred = 2132018335;

        public static int predsto = 2132018336;

        public static int prefill_progress = 2132018337;

        public static int pricescan_available = 2132018338;

        public static int pricescan_clear_message = 2132018339;

        public static int pricescan_clear_message_item = 2132018340;

        public static int pricescan_data_loaded_server = 2132018341;

        public static int pricescan_item_checked = 2132018342;

        public static int pricescan_items_checked = 2132018343;

        public static int pricescan_next = 2132018344;

        public static int pricescan_no_stavka_message = 2132018345;

        public static int pricescan_price = 2132018346;

        public static int pricescan_promotion = 2132018347;

        public static int pricescan_send_message = 2132018348;

        public static int pricescan_share = 2132018349;

        public static int pricescan_share_percentage = 2132018350;

        public static int pricescan_soldout = 2132018351;

        public static int pricescan_stock_level = 2132018352;

        public static int privacy_policy = 2132018353;

        public static int proceed_without_check_in = 2132018354;

        public static int processing_image = 2132018355;

        public static int product = 2132018356;

        public static int product_category = 2132018357;

        public static int product_groups = 2132018358;

        public static int product_id = 2132018359;

        public static int product_id_only = 2132018360;

        public static int product_in_filter = 2132018361;

        public static int product_is_not_compliant = 2132018362;

        public static int product_name = 2132018363;

        public static int product_removed_from_list = 2132018364;

        public static int product_was_not_ordered_in_last_x_days = 2132018365;

        public static int products_in_filter = 2132018366;

        public static int products_not_defined = 2132018367;

        public static int profile_settings = 2132018368;

        public static int project_brand = 2132018370;

        public static int project_description = 2132018371;

        public static int project_details = 2132018372;

        public static int project_details_due_by = 2132018373;

        public static int project_ended = 2132018374;

        public static int project_flat = 2132018375;

        public static int project_flat_rate = 2132018376;

        public static int project_high_priority = 2132018377;

        public static int project_hourly = 2132018378;

        public static int project_hourly_rate = 2132018379;

        public static int project_hourly_rate_not_specified = 2132018380;

        public static int project_job = 2132018382;

        public static int project_jobs_number = 2132018383;

        public static int project_materials = 2132018384;

        public static int project_materials_required = 2132018385;

        public static int project_max_paid_duration_ticker = 2132018386;

        public static int project_max_paid_duration_title = 2132018387;

        public static int project_maximum_paid_duration = 2132018388;

        public static int project_maximum_paid_duration_is = 2132018389;

        public static int project_medium_priority = 2132018390;

        public static int project_name = 2132018391;

        public static int project_not_found = 2132018392;

        public static int project_not_started_yet = 2132018393;

        public static int project_pay_rate = 2132018394;

        public static int project_place_address = 2132018395;

        public static int project_time_frame = 2132018396;

        public static int quit = 2132018397;

        public static int read_less = 2132018400;

        public static int read_more = 2132018401;

        public static int recurring_no = 2132018402;

        public static int regional_settings = 2132018403;

        public static int regional_settings_info = 2132018404;

        public static int regional_settings_text = 2132018405;

        public static int remote = 2132018406;

        public static int remote_check_in = 2132018407;

        public static int remote_check_in_feed = 2132018408;

        public static int remove = 2132018409;

        public static int reorder_route = 2132018410;

        public static int repeat_option_custom = 2132018411;

        public static int repeat_option_daily = 2132018412;

        public static int repeat_option_does_not_repeat = 2132018413;

        public static int repeat_option_weekly_on_specific_day = 2132018414;

        public static int repeats_every_number_of_weeks_on = 2132018415;

        public static int report_no_data = 2132018416;

        public static int report_no_data_schedules = 2132018417;

        public static int report_photos_sending = 2132018418;

        public static int report_sales_header = 2132018419;

        public static int reports_documents = 2132018420;

        public static int reports_forms = 2132018421;

        public static int reports_photos = 2132018422;

        public static int reports_pricescans = 2132018423;

        public static int reports_today = 2132018424;

        public static int representative_rate_for = 2132018425;

        public static int brabetix_camera_failed = 2132018426;

        public static int brabetix_gallery_empty_screen = 2132018427;

        public static int brabetix_gallery_taken_photo = 2132018428;

        public static int brabetix_input_hint = 2132018429;

        public static int brabetix_is_better_than_ever = 2132018430;

        public static int brabetix_messaging = 2132018431;

        public static int brabetix_photo_taking_proces_first = 2132018432;

        public static int brabetix_photo_taking_proces_second = 2132018433;

        public static int brabetix_select_hint = 2132018434;

        public static int reset_data_dialog_text = 2132018435;

        public static int reset_data_dialog_title = 2132018436;

        public static int resolve_issues = 2132018437;

        public static int resolve_issues_dialog_title = 2132018438;

        public static int resolve_issues_disclaimer = 2132018439;

        public static int resolve_issues_disclaimer_new = 2132018440;

        public static int rest_period_pause_day_message = 2132018441;

        public static int rest_period_text = 2132018442;

        public static int rest_period_title = 2132018443;

        public static int resubmit_photos = 2132018444;

        public static int resume_and_check_in = 2132018445;

        public static int resume_dialog_message = 2132018446;

        public static int resume_dialog_title = 2132018447;

        public static int retake_photo = 2132018448;

        public static int retake_photos = 2132018449;

        public static int retry = 2132018450;

        public static int route_destination_point = 2132018451;

        public static int route_dialog_choose_location_title = 2132018452;

        public static int route_dialog_choose_start_location_title = 2132018453;

        public static int route_optimize_route = 2132018454;

        public static int route_spinner_current_location = 2132018455;

        public static int route_starting_point = 2132018456;

        public static int routing_error_msg = 2132018457;

        public static int routing_error_msg_no_internet = 2132018458;

        public static int routing_error_msg_no_internet_timeline = 2132018459;

        public static int routing_error_msg_visits_completed = 2132018460;

        public static int routing_error_msg_visits_max = 2132018461;

        public static int routing_error_msg_visits_without_gps = 2132018462;

        public static int routing_item_updated = 2132018463;

        public static int routing_max_items = 2132018464;

        public static int routing_max_items_msg = 2132018465;

        public static int routing_max_items_title = 2132018466;

        public static int routing_new_items_msg = 2132018467;

        public static int routing_new_label = 2132018468;

        public static int routing_places_without_gps = 2132018469;

        public static int sales = 2132018470;

        public static int sales_button = 2132018471;

        public static int sales_by_week = 2132018472;

        public static int sales_documents = 2132018473;

        public static int sales_dollars = 2132018474;

        public static int sales_no_data = 2132018475;

        public static int sales_quantity_on_stock = 2132018476;

        public static int sales_quantity_sold = 2132018477;

        public static int sales_screen_title = 2132018478;

        public static int satellite = 2132018479;

        public static int scan_settings = 2132018481;

        public static int scanning_unavailable_on_this_screen = 2132018482;

        public static int schedule_a_visit = 2132018483;

        public static int schedule_adapter_duration = 2132018484;

        public static int schedule_adapter_task_count = 2132018485;

        public static int schedule_could_not_be_deleted = 2132018486;

        public static int schedule_event_missing_client = 2132018487;

        public static int schedule_in_past_warning = 2132018488;

        public static int schedule_item_visit_due = 2132018489;

        public static int schedule_reminder_navigation_action = 2132018490;

        public static int schedule_reminder_notification_message = 2132018491;

        public static int schedule_route_title = 2132018492;

        public static int schedule_settings = 2132018493;

        public static int schedule_settings_subtitle = 2132018494;

        public static int schedule_show_tasks = 2132018495;

        public static int schedule_tasks_mandatory = 2132018496;

        public static int schedule_tasks_unfinished = 2132018497;

        public static int scheduled_visits_toast = 2132018498;

        public static int scheduling_multiple_places_selected = 2132018499;

        public static int search = 2132018500;

        public static int search_account = 2132018501;

        public static int search_list = 2132018502;

        public static int search_tags = 2132018504;

        public static int search_this_area = 2132018505;

        public static int search_tips_and_tricks = 2132018506;

        public static int search_tips_and_tricks_hint = 2132018507;

        public static int select = 2132018511;

        public static int select_a_territory_for_this_place = 2132018512;

        public static int select_conversation = 2132018513;

        public static int select_disclaimer = 2132018514;

        public static int select_location = 2132018515;

        public static int select_product = 2132018516;

        public static int select_product_category = 2132018517;

        public static int select_product_category_disclaimer = 2132018518;

        public static int select_team = 2132018519;

        public static int select_territory = 2132018520;

        public static int selecting_places_active = 2132018522;

        public static int send_another_link = 2132018523;

        public static int send_as_message_no_email_text = 2132018524;

        public static int send_email = 2132018525;

        public static int server_error = 2132018526;

        public static int session_expired = 2132018527;

        public static int set_password = 2132018528;

        public static int set_password_policy_error = 2132018529;

        public static int set_password_policy_error_new = 2132018530;

        public static int set_your_password = 2132018531;

        public static int settings_language = 2132018532;

        public static int settings_language_text = 2132018533;

        public static int shelf_scan_dialog_title = 2132018534;

        public static int shelf_scan_preview_not_available = 2132018535;

        public static int shelf_scan_submitted = 2132018536;

        public static int shelf_scan_training = 2132018537;

        public static int shelfscan_analysis_completed = 2132018538;

        public static int shelfscan_analysis_completed_non_real_time = 2132018539;

        public static int shelfscan_analysis_disconnected_details = 2132018540;

        public static int shelfscan_analysis_disconnected_title = 2132018541;

        public static int shelfscan_analysis_in_process = 2132018542;

        public static int shelfscan_analysis_in_process_non_real_time = 2132018543;

        public static int show_attached_files = 2132018544;

        public static int show_more = 2132018545;

        public static int showing_more_failed = 2132018546;

        public static int sign_in_using_new_password = 2132018549;

        public static int signing_delete = 2132018550;

        public static int signing_save_error = 2132018551;

        public static int signing_sign = 2132018552;

        public static int signing_sign_here = 2132018553;

        public static int single_answer = 2132018554;

        public static int sni = 2132018555;

        public static int snisto = 2132018556;

        public static int something_went_wrong = 2132018557;

        public static int something_went_wrong_with_saving_a_place = 2132018558;

        public static int start_date = 2132018559;

        public static int startup_bsignin = 2132018560;

        public static int step_of = 2132018565;

        public static int storage_title = 2132018566;

        public static int store_locations = 2132018567;

        public static int store_photos_on_device_info = 2132018568;

        public static int store_photos_on_device_title = 2132018569;

        public static int submission_failed = 2132018570;

        public static int submission_failed_subtitle = 2132018571;

        public static int submit = 2132018572;

        public static int submit_and_email = 2132018573;

        public static int submit_form = 2132018574;

        public static int submit_shelfcan_incomplete_categories_body = 2132018575;

        public static int summary_activities_header = 2132018576;

        public static int summary_avg_activities = 2132018577;

        public static int summary_avg_visits = 2132018578;

        public static int summary_client_conversions = 2132018579;

        public static int summary_client_notes = 2132018580;

        public static int summary_client_visits = 2132018581;

        public static int summary_new_clients = 2132018582;

        public static int summary_schedule_header = 2132018583;

        public static int summary_team_effort = 2132018584;

        public static int summary_team_effort_clients = 2132018585;

        public static int summary_team_effort_days = 2132018586;

        public static int summary_team_effort_mileage = 2132018587;

        public static int summary_team_effort_working_time = 2132018588;

        public static int summary_time_at_client = 2132018589;

        public static int summary_total_time_at_client = 2132018590;

        public static int summary_visits_done = 2132018591;

        public static int summary_visits_missed = 2132018592;

        public static int summary_visits_unscheduled = 2132018593;

        public static int sync_failed_text1 = 2132018596;

        public static int sync_failed_text2 = 2132018597;

        public static int sync_failed_text3 = 2132018598;

        public static int sync_failed_text5 = 2132018599;

        public static int sync_failed_text7 = 2132018600;

        public static int sync_failed_text8 = 2132018601;

        public static int sync_failed_title = 2132018602;

        public static int system_health = 2132018603;

        public static int system_hidden_send_db = 2132018604;

        public static int system_hidden_send_db_done = 2132018605;

        public static int system_hidden_send_db_error = 2132018606;

        public static int system_hidden_send_db_message = 2132018607;

        public static int system_hidden_send_db_progress = 2132018608;

        public static int system_hidden_send_db_start = 2132018609;

        public static int system_hidden_send_db_title = 2132018610;

        public static int system_logout = 2132018611;

        public static int system_logout_question = 2132018612;

        public static int system_settings = 2132018613;

        public static int system_settings_agent = 2132018614;

        public static int system_settings_company = 2132018615;

        public static int system_settings_development = 2132018616;

        public static int system_settings_discount = 2132018617;

        public static int system_settings_due = 2132018618;

        public static int system_settings_price = 2132018619;

        public static int system_settings_version = 2132018620;

        public static int tab_article_tracking = 2132018622;

        public static int tab_client_activities = 2132018623;

        public static int tab_document_header = 2132018624;

        public static int tab_document_items = 2132018625;

        public static int tag_add_photo_title = 2132018626;

        public static int tag_add_title = 2132018627;

        public static int tag_clear_all = 2132018628;

        public static int tag_filter_title = 2132018629;

        public static int tag_name_must_not_be_empty = 2132018630;

        public static int tag_name_must_not_contain_unsupported_char = 2132018631;

        public static int tag_new = 2132018632;

        public static int tag_status = 2132018633;

        public static int tag_tags = 2132018634;

        public static int take_a_photo = 2132018635;

        public static int take_photo = 2132018636;

        public static int tap_the_graph_names_to_see_sales_by_product_for_that_group = 2132018637;

        public static int tap_to_add_a_signature = 2132018638;

        public static int tasks_activity_title = 2132018639;

        public static int tasks_completed_progress = 2132018640;

        public static int tasks_completed_progress_new = 2132018641;

        public static int team = 2132018642;

        public static int teams = 2132018643;

        public static int terms = 2132018645;

        public static int territories_service_unavailable = 2132018646;

        public static int that_cant_be_your_password = 2132018647;

        public static int there_are_no_files_in_this_folder = 2132018648;

        public static int there_are_no_files_on_this_place = 2132018649;

        public static int there_are_no_unsent_activities = 2132018650;

        public static int there_is_no_internet_connection_files_detail = 2132018651;

        public static int there_is_no_internet_connection_files_title = 2132018652;

        public static int there_was_a_problem_with_user_information = 2132018653;

        public static int this_project_has_not_yet_started = 2132018654;

        public static int this_visit_cannot_be_rescheduled = 2132018655;

        public static int this_will_show_extended_place_info_on_places_list = 2132018656;

        public static int time_period_selected_date = 2132018658;

        public static int timeline = 2132018659;

        public static int title_account = 2132018660;

        public static int title_new_message = 2132018661;

        public static int title_territories = 2132018662;

        public static int title_unsent_activities = 2132018663;

        public static int total_sales_document_summary_report = 2132018666;

        public static int tour_text_for_web = 2132018667;

        public static int trannar = 2132018668;

        public static int trannarsto = 2132018669;

        public static int try_again = 2132018670;

        public static int try_installing_an_app_that_support_this_file_type = 2132018671;

        public static int tutorial_text1 = 2132018673;

        public static int tutorial_text2 = 2132018674;

        public static int tutorial_text3 = 2132018675;

        public static int tutorial_text4 = 2132018676;

        public static int tutorial_text5 = 2132018677;

        public static int tutorial_title1 = 2132018678;

        public static int tutorial_title2 = 2132018679;

        public static int tutorial_title3 = 2132018680;

        public static int tutorial_title4 = 2132018681;

        public static int tutorial_title5 = 2132018682;

        public static int unassign_action = 2132018683;

        public static int unassign_message = 2132018684;

        public static int unassign_title = 2132018685;

        public static int undo = 2132018686;

        public static int unplanned_visit_completed_on = 2132018687;

        public static int unsent_activities_without_location = 2132018688;

        public static int unsent_header_mandatory_item_attribute_order = 2132018689;

        public static int unsent_header_ready_for_sync = 2132018690;

        public static int unsent_header_uknown_issue = 2132018691;

        public static int unsent_header_without_location = 2132018692;

        public static int unsent_mandatory_item_attribute_info = 2132018693;

        public static int unsent_unknown_issue_info = 2132018694;

        public static int until = 2132018695;

        public static int upcoming_visits = 2132018696;

        public static int update_address = 2132018697;

        public static int update_password = 2132018698;

        public static int update_password_disclaimer = 2132018699;

        public static int update_brabetix = 2132018700;

        public static int user_current_location = 2132018701;

        public static int user_deactivated_or_trial = 2132018702;

        public static int view_all = 2132018703;

        public static int view_as = 2132018704;

        public static int view_fewer_details = 2132018705;

        public static int view_more_details = 2132018706;

        public static int vir = 2132018707;

        public static int visit_already_at_other_client = 2132018708;

        public static int visit_at = 2132018709;

        public static int visit_camera_not_available = 2132018710;

        public static int visit_cannot_be_rescheduled_to_past = 2132018711;

        public static int visit_completed_on = 2132018712;

        public static int visit_details = 2132018713;

        public static int visit_download_cancelled = 2132018714;

        public static int visit_download_complete = 2132018715;

        public static int visit_download_error = 2132018716;

        public static int visit_downloading_prices = 2132018717;

        public static int visit_draft = 2132018718;

        public static int visit_in_progress_notification_info_text = 2132018719;

        public static int visit_in_progress_notification_title = 2132018720;

        public static int visit_message = 2132018721;

        public static int visit_missed_on = 2132018722;

        public static int visit_moved_to = 2132018723;

        public static int visit_moved_to_at = 2132018724;

        public static int visit_must_be_scheduled_in_project_time_frame = 2132018725;

        public static int visit_no_internet_connection = 2132018726;

        public static int visit_no_pricelist_message = 2132018727;

        public static int visit_order_group = 2132018728;

        public static int visit_pricelist = 2132018729;

        public static int visit_pricelist_last_update = 2132018730;

        public static int visit_pricelist_title = 2132018731;

        public static int visit_prices_available = 2132018732;

        public static int visit_prices_not_available = 2132018733;

        public static int visit_retake_picture = 2132018734;

        public static int visit_select = 2132018735;

        public static int visit_special_conditions_warning = 2132018736;

        public static int visit_start_accept = 2132018737;

        public static int visit_start_dialog_message = 2132018738;

        public static int visit_storage_not_available = 2132018739;

        public static int visit_successfully_deleted = 2132018740;

        public static int visit_successfully_unassigned = 2132018741;

        public static int visit_take_picture = 2132018742;

        public static int visit_visit = 2132018743;

        public static int visits_completed = 2132018744;

        public static int visits_scheduled_today = 2132018745;

        public static int vpnar = 2132018746;

        public static int vpnarsto = 2132018747;

        public static int vpotk = 2132018748;

        public static int vpotksto = 2132018749;

        public static int vprac = 2132018750;

        public static int vpracsto = 2132018751;

        public static int vpwebnar = 2132018752;

        public static int vpwebnarsto = 2132018753;

        public static int we_have_trouble_saving_image_at_this_moment = 2132018754;

        public static int we_need_permission_to_change_your_avatar = 2132018755;

        public static int we_need_permission_to_download_product_photos = 2132018756;

        public static int we_need_this_permission_for_signature = 2132018757;

        public static int we_need_this_permission_to_send_report = 2132018758;

        public static int we_need_this_permissions_to_take_photos = 2132018759;

        public static int week = 2132018761;

        public static int welcome_to = 2132018762;

        public static int what_do_you_want_to_do = 2132018763;

        public static int whats_on_your_mind = 2132018764;

        public static int whoops = 2132018765;

        public static int with_brabetix_web_app = 2132018766;

        public static int without_group = 2132018767;

        public static int work_end = 2132018768;

        public static int work_mileage = 2132018769;

        public static int work_mileage_warning = 2132018770;

        public static int work_set_milage_question = 2132018771;

        public static int work_set_mileage = 2132018772;

        public static int work_set_time = 2132018773;

        public static int work_start = 2132018774;

        public static int work_time_warning = 2132018775;

        public static int workday_duration = 2132018776;

        public static int workday_history = 2132018777;

        public static int workday_label = 2132018778;

        public static int workday_notification_paused = 2132018779;

        public static int workday_notification_snooze = 2132018780;

        public static int workday_notification_title = 2132018781;

        public static int workday_pause = 2132018782;

        public static int workday_paused = 2132018783;

        public static int workday_progress = 2132018784;

        public static int workday_status_notification_info_text = 2132018785;

        public static int workday_status_notification_title = 2132018786;

        public static int working_on_local_database = 2132018787;

        public static int worktime_pause_total = 2132018788;

        public static int wrong_email = 2132018789;

        public static int yes = 2132018790;

        public static int you_are_currently_offline = 2132018791;

        public static int you_are_currently_offline_text = 2132018792;

        public static int you_will_not_be_able_to_edit_after_submission = 2132018793;

        public static int your_account_is_temporarily_locked = 2132018794;

        public static int your_own_forms = 2132018795;

        public static int zak = 2132018796;

        public static int zaksto = 2132018797;

        public static int zero_items = 2132018798;

    private string() {}
  }
  public static final class style {
    public static int ActivityItemCards = 2132082688;

    public static int AppTheme_Toolbar = 2132082698;

    public static int AppTheme_Toolbar_New = 2132082699;

    public static int AppTheme_Toolbar_Title = 2132082700;

    public static int AutocompleteStyle = 2132082701;

    public static int Badge = 2132082702;

    public static int Badge_Black = 2132082703;

    public static int Badge_Black_Header = 2132082704;

    public static int Badge_Black_Light = 2132082705;

    public static int Badge_Bold = 2132082706;

    public static int Badge_Bold_Header = 2132082707;

    public static int Badge_Light = 2132082708;

    public static int Body = 2132082981;

    public static int Body_Bold = 2132082982;

    public static int Body_Bold_Button = 2132082983;

    public static int Body_Bold_Neutral = 2132082984;

    public static int Body_Bold_Red = 2132082985;

    public static int Body_Bold_White = 2132082986;

    public static int Body_Bold_White_Button = 2132082987;

    public static int Body_Light = 2132082988;

    public static int Body_Small = 2132082989;

    public static int Body_Small_Bold = 2132082990;

    public static int Body_Small_Bold_Button = 2132082991;

    public static int Body_Small_Bold_Light_Button = 2132082992;

    public static int Body_Small_Light = 2132082993;

    public static int Body_Small_Turqouise = 2132082994;

    public static int Body_Small_White = 2132082995;

    public static int BorderlessButton = 2132082996;

    public static int BorderlessImageButtonStyle = 2132082997;

    public static int ButtonTitle = 2132082998;

    public static int Caption = 2132082999;

    public static int Caption_Bold = 2132083000;

    public static int Caption_Bold_White = 2132083001;

    public static int Caption_Header = 2132083002;

    public static int Caption_Header_Light = 2132083003;

    public static int Caption_Light = 2132083004;

    public static int Caption_White = 2132083005;

    public static int CenterProgressBarStyle = 2132083009;

    public static int ChatMessagePadding = 2132083010;

    public static int CompatCards = 2132083011;

    public static int DialogNameStyle = 2132083018;

    public static int DividerStyle = 2132083020;

    public static int DividerStyleFull = 2132083021;

    public static int DividerStyleFullStyled = 2132083022;

    public static int DividerStyleVerticalFull = 2132083023;

    public static int DividerStyleVerticalFullStyled = 2132083024;

    public static int EditTextStyle = 2132083027;

    public static int FabStyle = 2132083028;

    public static int FeedCards = 2132083029;

    public static int FormInput = 2132083047;

    public static int FormInputCombo = 2132083048;

    public static int FormInputDisabled = 2132083049;

    public static int FormItem = 2132083050;

    public static int FormItemDisabled = 2132083051;

    public static int GrayText = 2132083052;

    public static int Headline = 2132083053;

    public static int Headline_Bold = 2132083054;

    public static int Hero = 2132083055;

    public static int Hero_Bold = 2132083056;

    public static int ImplicitFeedItemCards = 2132083057;

    public static int ListItem = 2132083058;

    public static int ListItemIconStyle = 2132083059;

    public static int ListItemStyle = 2132083060;

    public static int MatchParent = 2132083061;

    public static int MatchWidth = 2132083062;

    public static int MenuButton = 2132083083;

    public static int MenuButtonGroup = 2132083084;

    public static int MessageInfoStyle = 2132083085;

    public static int NoStatusBarFlashTransition = 2132083086;

    public static int QuestionAnswer_TextView = 2132083106;

    public static int RedButton = 2132083107;

    public static int BrabetixNumericInput_Value = 2132083108;

    public static int RippleButton = 2132083109;

    public static int RoundedCornersDialog = 2132083110;

    public static int ScheduleCards = 2132083128;

    public static int SearchStyle = 2132083129;

    public static int SelectableItemBackground = 2132083130;

    public static int SelectableItemTheme = 2132083131;

    public static int ShoppingList_BottomSheetDialog = 2132083191;

    public static int Subtitle = 2132083192;

    public static int SubtitleStyle = 2132083195;

    public static int Subtitle_Bold = 2132083193;

    public static int Subtitle_White = 2132083194;

    public static int TextNoteStyle = 2132083321;

    public static int TextNoteStyleThemed = 2132083322;

    public static int TextQuestion_EditText = 2132083323;

    public static int TextQuestion_HeaderTextView = 2132083324;

    public static int TextQuestion_TextView = 2132083325;

    public static int TextQuestion_TextViewPreview = 2132083326;

    public static int TextSmallNoteStyle = 2132083327;

    public static int TextSubtitleStyle = 2132083328;

    public static int TextSubtitleStyleColored = 2132083329;

    public static int TextTitleStyle = 2132083330;

    public static int ThemeColoredBackground = 2132083439;

    public static int ThemeColoredText = 2132083440;

    public static int ThemeColoredTextToggleButton = 2132083441;

    public static int ThemeOverlay_App_BottomSheetDialog = 2132083442;

    public static int Theme_Red_Material = 2132083434;

    public static int Theme_Transparent = 2132083435;

    public static int Theme_Turqouise_Material = 2132083436;

    public static int Theme_Turqouise_Material_Dark = 2132083437;

    public static int Theme_Turqouise_Material_StatusbarOverlay = 2132083438;

    public static int Title = 2132083554;

    public static int Title_Bold = 2132083555;

    public static int TranslucentStatusAndNavigationBar = 2132083556;

    public static int TranslucentStatusBar = 2132083557;

    public static int TreeNodeStyleCustom = 2132083559;

    public static int UserTitleStyle = 2132083560;

    public static int WeightWidth = 2132083561;

    public static int WhiteText = 2132083562;

    public static int WorktimeItemStyle = 2132083937;

    public static int WrapContent = 2132083938;

    public static int iconGenText = 2132083942;

    public static int roundedCornersImageView = 2132083943;

    private style() {}
  }
  public static final class styleable {
    public static int CheckedRelativeLayout_checkable = 0;

    public static int CirclePageIndicator_android_background = 1;

    public static int CirclePageIndicator_android_orientation = 0;

    public static int CirclePageIndicator_centered = 2;

    public static int CirclePageIndicator_extraSpacing = 3;

    public static int CirclePageIndicator_fillColor = 4;

    public static int CirclePageIndicator_pageColor = 5;

    public static int CirclePageIndicator_radius = 6;

    public static int CirclePageIndicator_snap = 7;

    public static int CirclePageIndicator_strokeColor = 8;

    public static int CirclePageIndicator_strokeWidth = 9;

    public static int EditTextWithClearButton_errorEnabled = 0;

    public static int EditTextWithClearButton_errorText = 1;

    public static int EditTextWithClearButton_hint = 2;

    public static int ExpandablePanel_animationDuration = 0;

    public static int ExpandablePanel_collapsedHeight = 1;

    public static int ExpandablePanel_content = 2;

    public static int ExpandablePanel_handle = 3;

    public static int FlowLayout_LayoutParams_layout_horizontalSpacing = 0;

    public static int FlowLayout_LayoutParams_layout_newLine = 1;

    public static int FlowLayout_LayoutParams_layout_verticalSpacing = 2;

    public static int FlowLayout_debugDraw = 0;

    public static int FlowLayout_horizontalSpacing = 1;

    public static int FlowLayout_itemSpacing = 2;

    public static int FlowLayout_lineSpacing = 3;

    public static int FlowLayout_orientation = 4;

    public static int FlowLayout_verticalSpacing = 5;

    public static int GallerySquareImageView_fit_mode = 0;

    public static int GallerySquareImageView_foreground = 1;

    public static int LinePageIndicator_android_background = 0;

    public static int LinePageIndicator_centered = 1;

    public static int LinePageIndicator_gapWidth = 2;

    public static int LinePageIndicator_lineWidth = 3;

    public static int LinePageIndicator_selectedColor = 4;

    public static int LinePageIndicator_strokeWidth = 5;

    public static int LinePageIndicator_unselectedColor = 6;

    public static int MaxHeightRecyclerView_maxHeight = 0;

    public static int NumericEditView_numberFormat = 0;

    public static int PhotoDetailsView_photoDate = 0;

    public static int PhotoDetailsView_photoNote = 1;

    public static int PhotoDetailsView_photoTags = 2;

    public static int PhotoDetailsView_placeAddress = 3;

    public static int PhotoDetailsView_placeName = 4;

    public static int PhotoDetailsView_userName = 5;

    public static int SettingsSwitchView_settingInfoText = 0;

    public static int SettingsSwitchView_settingTitleText = 1;

    public static int SwitchButton_kswAnimationVelocity = 0;

    public static int SwitchButton_kswInsetBottom = 1;

    public static int SwitchButton_kswInsetLeft = 2;

    public static int SwitchButton_kswInsetRight = 3;

    public static int SwitchButton_kswInsetTop = 4;

    public static int SwitchButton_kswMeasureFactor = 5;

    public static int SwitchButton_kswOffColor = 6;

    public static int SwitchButton_kswOffDrawable = 7;

    public static int SwitchButton_kswOnColor = 8;

    public static int SwitchButton_kswOnDrawable = 9;

    public static int SwitchButton_kswRadius = 10;

    public static int SwitchButton_kswThumbColor = 11;

    public static int SwitchButton_kswThumbDrawable = 12;

    public static int SwitchButton_kswThumbPressedColor = 13;

    public static int SwitchButton_kswThumb_height = 14;

    public static int SwitchButton_kswThumb_margin = 15;

    public static int SwitchButton_kswThumb_marginBottom = 16;

    public static int SwitchButton_kswThumb_marginLeft = 17;

    public static int SwitchButton_kswThumb_marginRight = 18;

    public static int SwitchButton_kswThumb_marginTop = 19;

    public static int SwitchButton_kswThumb_width = 20;

    public static int Theme_dividerBackground = 0;

    public static int Theme_themeLightColor = 1;

    public static int Theme_themeMainColor = 2;

    public static int Theme_themeThreeStateButtonLeft = 3;

    public static int Theme_themeThreeStateButtonRight = 4;

    public static int Theme_themeTrashColor = 5;

    public static int TitleAnswerView_numberOfLines = 0;

    public static int TitleTextView_dividerBottom = 0;

    public static int TitleTextView_dividerTop = 1;

    public static int TitleTextView_drawableBottom = 2;

    public static int TitleTextView_drawableLeft = 3;

    public static int TitleTextView_drawablePadding = 4;

    public static int TitleTextView_drawableRight = 5;

    public static int TitleTextView_drawableTop = 6;

    public static int TitleTextView_textColor = 7;

    public static int TitleTextView_titleLayout = 8;

    public static int TitleTextView_titleText = 9;

    public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;

    public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 1;

    public static int WorktimeTextView_brabetix_color_brabetix = 0;

    public static int WorktimeTextView_brabetix_dividerBottom = 1;

    public static int WorktimeTextView_brabetix_dividerTop = 2;

    public static int WorktimeTextView_brabetix_durationValue = 3;

    public static int WorktimeTextView_brabetix_mileage = 4;

    public static int WorktimeTextView_brabetix_period = 5;

    public static int[] CheckedRelativeLayout = {
      2130968772
    };
    public static int[] CirclePageIndicator = {
      16842948, 16842964, 2130968767, 2130969095,
      2130969110, 2130969580, 2130969637, 2130969735,
      2130969775, 2130969776
    };
    public static int[] EditTextWithClearButton = {
      2130969065, 2130969070, 2130969192
    };
    public static int[] ExpandablePanel = {
      2130968636, 2130968830, 2130968913, 2130969178
    };
    public static int[] FlowLayout = {
      2130968980, 2130969201, 2130969256, 2130969384,
      2130969569, 2130970002
    };
    public static int[] FlowLayout_LayoutParams = {
      2130969365, 2130969369, 2130969374
    };
    public static int[] GallerySquareImageView = {
      2130969115, 2130969165
    };
    public static int[] LinePageIndicator = {
      16842964, 2130968767, 2130969169, 2130969385,
      2130969682, 2130969776, 2130969990
    };
    public static int[] MaxHeightRecyclerView = {
      2130969470
    };
    public static int[] NumericEditView = {
      2130969557
    };
    public static int[] PhotoDetailsView = {
      2130969598, 2130969599, 2130969600, 2130969602,
      2130969603, 2130969998
    };
    public static int[] SettingsSwitchView = {
      2130969690, 2130969691
    };
    public static int[] SwitchButton = {
      2130969268, 2130969269, 2130969270, 2130969271,
      2130969272, 2130969273, 2130969274, 2130969275,
      2130969276, 2130969277, 2130969278, 2130969279,
      2130969280, 2130969281, 2130969282, 2130969283,
      2130969284, 2130969285, 2130969286, 2130969287,
      2130969288
    };
    public static int[] Theme = {
      2130968996, 2130969898, 2130969899, 2130969900,
      2130969901, 2130969902
    };
    public static int[] TitleAnswerView = {
      2130969558
    };
    public static int[] TitleTextView = {
      2130968997, 2130969004, 2130969011, 2130969014,
      2130969016, 2130969017, 2130969023, 2130969874,
      2130969932, 2130969940
    };
    public static int[] ViewPagerIndicator = {
      2130970011, 2130970012
    };
    public static int[] WorktimeTextView_brabetix = {
      2130968902, 2130968997, 2130969004, 2130969031,
      2130969482, 2130969596
    };

    private styleable() {}
  }
  public static final class transition {
    public static int remove_fade_transitions = 2132213760;

    private transition() {}
  }
}
