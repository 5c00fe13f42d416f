package com.brabetix.tipsandtricks;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_no_internet = 2131231139;

        private drawable() {
        }
    }

    public static final class id {
        public static int chevron = 2131362116;
        public static int emptyScreenLayout = 2131362351;
        public static int hiddenContent = 2131362514;
        public static int include_toolbar = 2131362586;
        public static int itemBackground = 2131362608;
        public static int llHiden = 2131362767;
        public static int middle_text = 2131362879;
        public static int no_internet = 2131362954;
        public static int numberOfItemsFound = 2131362970;
        public static int progressBar = 2131363122;
        public static int progressBarSearch = 2131363124;
        public static int rlContainer = 2131363213;
        public static int rvSearchItems = 2131363292;
        public static int rvTipsAndTricksItems = 2131363294;
        public static int rvTipsAndTricksSubItems = 2131363295;
        public static int searchItemDescription = 2131363358;
        public static int searchItemTitle = 2131363359;
        public static int searchLayout = 2131363361;
        public static int searchWholeLayout = 2131363366;
        public static int sectionArticleLayout = 2131363394;
        public static int subItemTitle = 2131363482;
        public static int subItemWholeLayout = 2131363483;
        public static int tipsAndTricksTitle = 2131363645;

        private id() {
        }
    }

    public static final class layout {
        public static int tips_and_tricks_fragment = 2131558933;
        public static int tips_and_tricks_hidden_content = 2131558934;
        public static int tips_and_tricks_item = 2131558935;
        public static int tips_and_tricks_search_item = 2131558936;
        public static int tips_and_tricks_sub_item = 2131558937;

        private layout() {
        }
    }
}
