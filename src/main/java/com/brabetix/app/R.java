package com.brabetix.app;

public final class R {
    private R() {
    }

    public static final class animator {
        public static int nav_default_enter_anim = 2130837538;
        public static int nav_default_exit_anim = 2130837539;
        public static int nav_default_pop_enter_anim = 2130837540;
        public static int nav_default_pop_exit_anim = 2130837541;

        private animator() {
        }
    }

    public static final class string {
        public static int com_google_firebase_crashlytics_mapping_file_id = 2132017409;
        public static int default_web_client_id = 2132017461;
        public static int firebase_database_url = 2132017685;
        public static int gcm_defaultSenderId = 2132017701;
        public static int google_api_key = 2132017711;
        public static int google_app_id = 2132017712;
        public static int google_crash_reporting_api_key = 2132017713;
        public static int google_maps_awareness_api_key = 2132017714;
        public static int google_storage_bucket = 2132017717;
        public static int project_id = 2132018381;

        private string() {
        }
    }

    public static final class drawable {
        public static int activity_menu_icon_selector = 2131230840;
        public static int activity_menu_item_pressed = 2131230841;
        public static int places_menu_icon_selector = 2131231384;
        public static int places_menu_item_pressed = 2131231385;
        public static int schedule_menu_icon_selector = 2131231449;
        public static int schedule_menu_item_pressed = 2131231450;

        private drawable() {
        }
    }

    public static final class id {
        public static int accountFragment_dest = 2131361844;
        public static int actionOpenAccountFragment = 2131361853;
        public static int actionOpenFeedNotificationFragment = 2131361857;
        public static int actionOpenFilesHeaderFragment = 2131361858;
        public static int actionOpenSettingsFragmentProd = 2131361862;
        public static int actionOpenSummaryReportActivity = 2131361863;
        public static int actionOpenTipsAndTricksFragment = 2131361864;
        public static int actionOpenUnsentActivitiesActivity = 2131361865;
        public static int actionOpenWorktimeHistoryActivity = 2131361867;
        public static int bottom_nav_view = 2131361973;
        public static int feedNotificationFragment_dest = 2131362414;
        public static int filesHeaderFragment_dest = 2131362421;
        public static int ivAvatar = 2131362623;
        public static int main_activity_layout = 2131362828;
        public static int main_nav_graph = 2131362830;
        public static int moreNavigationFragment_dest = 2131362892;
        public static int nav_host_fragment = 2131362930;
        public static int placeVisitActivity_dest = 2131363037;
        public static int brabetix_module_nav_graph = 2131363188;
        public static int brabetix_module_places_list_nav_graph = 2131363189;
        public static int rlAccount = 2131363209;
        public static int rvMoreMenu = 2131363280;
        public static int schedule_nav_graph = 2131363342;
        public static int settingsFragmentProd_dest = 2131363412;
        public static int splashActivity_dest = 2131363457;
        public static int summaryReportActivity_dest = 2131363489;
        public static int tipsAndTricksFragment_dest = 2131363644;
        public static int tvEmail = 2131363733;
        public static int tvName = 2131363759;
        public static int unsentActivitiesActivity_dest = 2131363923;
        public static int worktimeHistoryActivity_dest = 2131363986;

        private id() {
        }
    }

    public static final class layout {
        public static int main_activity = 2131558687;
        public static int more_layout = 2131558716;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131689472;
        public static int bottom_nav_menu_without_schedule = 2131689473;

        private menu() {
        }
    }

    public static final class navigation {
        public static int main_nav_graph = 2131820544;

        private navigation() {
        }
    }
}
