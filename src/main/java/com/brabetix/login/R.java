package com.brabetix.login;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int button_splash = 2131230884;
        public static int button_white_borders = 2131230892;
        public static int ic_home = 2131231093;
        public static int ic_padlock = 2131231145;
        public static int ic_brabetix_logo_login = 2131231201;
        public static int brabetix_shield_splash = 2131231410;
        public static int splash_screen_blurred = 2131231465;
        public static int splash_screen_photo = 2131231466;
        public static int splash_tagline = 2131231467;
        public static int tutorial_screen_1_feed = 2131231494;
        public static int tutorial_screen_2_feed = 2131231495;
        public static int tutorial_screen_3_feed = 2131231496;
        public static int tutorial_screen_4_feed = 2131231497;
        public static int tutorial_screen_5_feed = 2131231498;
        public static int tutorial_screen_web = 2131231499;

        private drawable() {
        }
    }

    public static final class id {
        public static int apl_progress_bar = 2131361914;
        public static int appbar = 2131361915;
        public static int bottomLine = 2131361968;
        public static int btnSwitchLoginType = 2131362002;
        public static int btn_get_started = 2131362009;
        public static int btn_i_accept = 2131362010;
        public static int buttonBack = 2131362025;
        public static int buttonNext = 2131362031;
        public static int buttonSubmit = 2131362037;
        public static int buttonSubmitLayout = 2131362038;
        public static int buttons = 2131362044;
        public static int containerCompanyItem = 2131362164;
        public static int delimiter = 2131362217;
        public static int edit_text = 2131362338;
        public static int forgot_password_submit = 2131362457;
        public static int forgot_password_whole_layout = 2131362458;
        public static int imageScreen = 2131362546;
        public static int img_clear = 2131362575;
        public static int indicator = 2131362592;
        public static int iv_shield = 2131362694;
        public static int layoutText = 2131362738;
        public static int layout_confirm_password = 2131362742;
        public static int layout_email = 2131362743;
        public static int layout_new_password = 2131362745;
        public static int listview_subdomain = 2131362761;
        public static int ll_indicator_and_buttons = 2131362803;
        public static int ll_inputs = 2131362804;
        public static int ll_links_container = 2131362805;
        public static int login_forgot_password = 2131362819;
        public static int login_sso_title_text_view = 2131362820;
        public static int login_status_page_layout = 2131362821;
        public static int login_status_page_text = 2131362822;
        public static int login_with_email_text_view = 2131362823;
        public static int message = 2131362871;
        public static int next_progress_layout = 2131362946;
        public static int pager_gdpr = 2131362995;
        public static int progress = 2131363121;
        public static int progressBar = 2131363122;
        public static int progress_bar_horizontal = 2131363128;
        public static int resetDataOk = 2131363195;
        public static int resetDataText = 2131363196;
        public static int resetDataTitle = 2131363197;
        public static int rl_splash_screen = 2131363252;
        public static int rvChooseCompany = 2131363273;
        public static int scroll_view_login = 2131363354;
        public static int set_your_password_sub_title = 2131363410;
        public static int set_your_password_title = 2131363411;
        public static int splash = 2131363456;
        public static int splashLogo = 2131363458;
        public static int splashTagline = 2131363459;
        public static int splash_blurred = 2131363460;
        public static int textMessage = 2131363553;
        public static int textTitle = 2131363566;
        public static int text_input_layout = 2131363620;
        public static int title = 2131363646;
        public static int toolbar = 2131363666;
        public static int topLine = 2131363674;
        public static int tvCompanyName = 2131363717;
        public static int tvDevDisclaimer = 2131363726;
        public static int tv_agreement = 2131363826;
        public static int tv_server_name = 2131363888;
        public static int tv_sync = 2131363893;
        public static int tv_terms_and_policy = 2131363896;
        public static int vp_tour = 2131363954;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_forgot_password = 2131558436;
        public static int activity_gdpr_terms = 2131558437;
        public static int activity_set_password = 2131558449;
        public static int change_server_url = 2131558485;
        public static int dialog_choose_company = 2131558537;
        public static int first_read_activity = 2131558596;
        public static int fragment_terms_gdpr = 2131558632;
        public static int item_choose_company = 2131558656;
        public static int login = 2131558681;
        public static int reset_data_dialog = 2131558851;
        public static int splash = 2131558904;
        public static int toolbar_login = 2131558955;
        public static int tour_fragment = 2131558963;
        public static int tour_fragment_web = 2131558964;
        public static int view_edit_text_clear = 2131558979;

        private layout() {
        }
    }

    public static final class xml {
        public static int shortcuts = 2132279299;

        private xml() {
        }
    }
}
