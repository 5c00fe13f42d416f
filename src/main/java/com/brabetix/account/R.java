package com.brabetix.account;

public final class R {
    private R() {
    }

    public static final class id {
        public static int autoCheckIn = 2131361926;
        public static int avatar = 2131361932;
        public static int btnCalendarSendEmail = 2131361988;
        public static int buttonSystemLogout = 2131362039;
        public static int cardViewInfoText = 2131362056;
        public static int cardViewTitleText = 2131362057;
        public static int checkOutNotification = 2131362110;
        public static int coordinatorScheduleSettingsContainer = 2131362171;
        public static int currencyTextView = 2131362180;
        public static int dateTextView = 2131362196;
        public static int distanceTextView = 2131362244;
        public static int downloadProductImages = 2131362301;
        public static int include_toolbar = 2131362586;
        public static int ivCheckMark = 2131362627;
        public static int languageTextView = 2131362710;
        public static int notificationInfoText = 2131362964;
        public static int notificationSwitch = 2131362965;
        public static int notificationTitleText = 2131362966;
        public static int pbLoadingAvatar = 2131363006;
        public static int placeListNoteVisibility = 2131363033;
        public static int brabetixTestFlagIcon = 2131363187;
        public static int rlLanguageContainer = 2131363221;
        public static int rv_languages = 2131363302;
        public static int sendReportButton = 2131363409;
        public static int settingsFragmentRecyclerView = 2131363413;
        public static int settingsLayout = 2131363414;
        public static int settings_fragment_layout = 2131363416;
        public static int storePhotosOnDevice = 2131363479;
        public static int textCompany = 2131363548;
        public static int textEmail = 2131363550;
        public static int textName = 2131363554;
        public static int textVersion = 2131363569;
        public static int timeTextView = 2131363641;
        public static int tvCalendarSubscribeSubtitle = 2131363702;
        public static int tvCalendarSubscribeTitle = 2131363703;
        public static int tvDebugApi = 2131363723;
        public static int tvLanguageSubtitle = 2131363749;
        public static int tvLanguageTitle = 2131363750;
        public static int visitInProgress = 2131363950;
        public static int workdayStatus = 2131363984;

        private id() {
        }
    }

    public static final class layout {
        public static int account_fragment = 2131558429;
        public static int activity_settings = 2131558450;
        public static int application_settings_fragment = 2131558466;
        public static int fragment_choose_language = 2131558615;
        public static int fragment_schedule_settings = 2131558630;
        public static int item_language = 2131558658;
        public static int notifications_fragment = 2131558779;
        public static int notifications_item = 2131558780;
        public static int photo_settings_fragment = 2131558793;
        public static int regional_settings_fragment = 2131558844;
        public static int settings_fragment = 2131558887;
        public static int settings_item = 2131558888;

        private layout() {
        }
    }
}
