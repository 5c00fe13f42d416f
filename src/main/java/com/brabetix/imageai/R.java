package com.brabetix.imageai;

public final class R {
  private R() {
  }

  public static final class id {
    private id() {
    }

    public static int actions_taken_layout = 2131361888;
    public static int apl_progress_bar = 2131361914;
    public static int appbar = 2131361915;
    public static int back_button = 2131361933;
    public static int barrier_buttons = 2131361956;
    public static int barrier_photo_status = 2131361959;
    public static int bottom_info_layout = 2131361970;
    public static int btn_add_another_location = 2131362003;
    public static int btn_products = 2131362015;
    public static int btn_resubmit_photos = 2131362016;
    public static int btn_retake_photos = 2131362017;
    public static int btn_store_locations = 2131362019;
    public static int btn_take_a_photo = 2131362020;
    public static int clear_all_button = 2131362138;
    public static int divider_add_another_location = 2131362259;
    public static int divider_header = 2131362263;
    public static int done_button = 2131362297;
    public static int done_non_real_time_button = 2131362299;
    public static int editableImageLayout = 2131362342;
    public static int error_layout = 2131362368;
    public static int fragment_container_layout = 2131362465;
    public static int header_group = 2131362511;
    public static int image_ai_main_layout = 2131362553;
    public static int included_toolbar = 2131362590;
    public static int ivAreaOfInterest = 2131362622;
    public static int ivClose = 2131362631;
    public static int ivCloseDisclaimer = 2131362632;
    public static int ivDeleteLastPhoto = 2131362633;
    public static int ivDisclaimer = 2131362634;
    public static int ivFullPreview = 2131362638;
    public static int ivGallery = 2131362639;
    public static int ivLastSavedPicture = 2131362642;
    public static int ivPhoto = 2131362655;
    public static int ivStandardZoom = 2131362665;
    public static int ivTakePhoto = 2131362671;
    public static int ivWideAngleZoom = 2131362675;
    public static int iv_checkmark = 2131362680;
    public static int iv_negative = 2131362686;
    public static int iv_popup = 2131362687;
    public static int iv_positive = 2131362688;
    public static int iv_product_photo = 2131362689;
    public static int iv_status = 2131362696;
    public static int iv_steps = 2131362697;
    public static int iv_warning = 2131362703;
    public static int llImageProcess = 2131362768;
    public static int llZoomControls = 2131362788;
    public static int ll_photo_error_status = 2131362808;
    public static int ll_photo_status = 2131362809;
    public static int ll_resolve_issue = 2131362811;
    public static int next_step_btn = 2131362947;
    public static int next_step_layout = 2131362948;
    public static int no_internet_connection_layout = 2131362955;
    public static int no_issues_layout = 2131362956;
    public static int no_products_layout = 2131362957;
    public static int photos_progress_bar = 2131363023;
    public static int rlCameraControls = 2131363212;
    public static int rvCropButtonsLayout = 2131363275;
    public static int rvBrabetixGalleryView = 2131363289;
    public static int rv_photos = 2131363303;
    public static int rv_resolve_issues = 2131363305;
    public static int rv_store_locations = 2131363309;
    public static int submit_progress_layout = 2131363487;
    public static int swipeRevealLayout = 2131363499;
    public static int swipe_delete_iv = 2131363501;
    public static int swipe_delete_layout = 2131363502;
    public static int toolbar = 2131363666;
    public static int try_again_btn_error = 2131363689;
    public static int try_again_btn_no_internet = 2131363690;
    public static int tvAddAnother = 2131363694;
    public static int tvCancelCrop = 2131363705;
    public static int tvCropExplanation = 2131363719;
    public static int tvDisclaimer = 2131363727;
    public static int tvDone = 2131363730;
    public static int tvDoneCrop = 2131363731;
    public static int tvGalleryEmptyView = 2131363743;
    public static int tvPhotoTakingProcess = 2131363773;
    public static int tvRetake = 2131363794;
    public static int tv_actions_taken = 2131363819;
    public static int tv_add_another_location_disclaimer = 2131363824;
    public static int tv_back = 2131363827;
    public static int tv_capture_locations = 2131363828;
    public static int tv_categories = 2131363829;
    public static int tv_header_title = 2131363844;
    public static int tv_header_title_second = 2131363845;
    public static int tv_incomplete_categories_body = 2131363847;
    public static int tv_incomplete_categories_list = 2131363848;
    public static int tv_incomplete_categories_title = 2131363849;
    public static int tv_next = 2131363859;
    public static int tv_number_of_actions_taken = 2131363861;
    public static int tv_photo_error_status = 2131363863;
    public static int tv_photo_error_status_subtitle = 2131363864;
    public static int tv_photo_status = 2131363866;
    public static int tv_product_barcode = 2131363871;
    public static int tv_product_name = 2131363873;
    public static int tv_resolve_issue_reason = 2131363882;
    public static int tv_steps = 2131363890;
    public static int tv_store_location_title = 2131363891;
    public static int viewFinder = 2131363935;
    public static int viewOverlay = 2131363937;
  }

  public static final class layout {
    private layout() {
    }

    public static int activity_image_ai = 2131558439;
    public static int activity_image_aipreview = 2131558440;
    public static int add_another_location_item = 2131558457;
    public static int disclaimer_item = 2131558555;
    public static int fragment_image_ai_step_one = 2131558622;
    public static int fragment_image_ai_step_two = 2131558623;
    public static int fragment_preview_products = 2131558625;
    public static int fragment_preview_store_locations = 2131558626;
    public static int header_title_item = 2131558640;
    public static int header_title_resolve_issues_item = 2131558641;
    public static int incomplete_categories_item = 2131558648;
    public static int product_preview_resolve_item = 2131558829;
    public static int product_resolve_item = 2131558832;
    public static int brabetix_gallery_activity = 2131558845;
    public static int brabetix_gallery_horizontal_item_new = 2131558847;
    public static int brabetix_gallery_recycler_view = 2131558848;
    public static int brabetix_photo_taking_apl_activity = 2131558850;
    public static int store_location_item = 2131558905;
  }
}
