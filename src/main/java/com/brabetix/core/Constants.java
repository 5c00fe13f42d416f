/*
 * Holds the app's shared string keys, action names, fragment tags, numeric codes, limits and
 * durations, plus three lazily filled photo base URLs. Code that writes an intent extra, bundle
 * entry, tag or broadcast action and code that reads it must use the same constant, because
 * matching is by exact, case-sensitive string or by number. Integer codes reuse small numbers
 * across groups, so a value means something only together with the group it came from. Most fields
 * are compile-time constants that the compiler copies into the classes that use them, so changing
 * a value requires recompiling those classes. The three getters at the end each fill a private
 * static field on first call and return that field afterwards.
 */
package com.brabetix.core;

/**
 * Every member is static, so callers read values as Constants.NAME and never need an instance; no
 * per-instance state exists.
 */
public class Constants {
    /**
     * These are bare scheme and host-prefix words with no "://" and no trailing dot. A
     * String.equals comparison against them is case-sensitive, so "HTTPS" would not match HTTPS.
     */
    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    public static final String WWW = "www";
    /**
     * The INTENT_ values here differ from one another only by their text. A new one must not reuse
     * an existing string, or whatever reads it cannot tell the two apart.
     */
    public static final String INTENT_GO_TO_PLACE = "GoToPlace";
    public static final String INTENT_GEOFENCE_GO_TO_PLACE = "GeofenceGoToPlace";
    public static final String INTENT_END_WORKDAY = "EndWorkday";
    public static final String INTENT_LOGOUT = "Logout";
    public static final String INTENT_LOGOUT_RESET_MASTER = "LogoutResetMaster";
    /**
     * This is a package-qualified action string. Android intent filters match an action by the
     * whole exact string, so the sender and the registered filter must both use this constant.
     */
    public static final String ACTION_UPDATE = "com.brabetix.android.UPDATE";
    public static final String ACTION_SCHEDULE_REMINDER = "schedule_reminder";
    public static final String SCHEDULE_REMINDER_DATE = "reminder_date";
    public static final String ACTION_REST_PERIOD_SHOW_NOTIFICATION = "show-notication";
    public static final String INTENT_SCHEDULE = "GoToSchedule";
    public static final String INTENT_COPY_DOCUMENT = "CopyDocument";
    public static final String EMPTY_UUID = "00000000-0000-0000-0000-000000000000";
    /**
     * These are outcome codes 0 and 1. The 2 in SYNC_SCHEDULES_FAILED_RESULT_CODE belongs to a
     * different group and should not be read as a third outcome of this pair.
     */
    public static final int UPDATE_SUCCESS = 0;
    public static final int UPDATE_FAILED = 1;
    public static final String TIME_OFFSET = "Timeoffset";
    public static final String USER_CULTURE = "UserCulture";
    public static final String GROUP_CHAT = "group_chat";
    public static final String EXTRA_CHAT_ID = "chatId";
    public static final String EXTRA_ADMIN_IDS = "adminIds";
    public static final String EXTRA_OWNER_ID = "ownerId";
    public static final String EXTRA_REPS = "reps";
    public static final String KEY_PHOTO_URL = "photo_url";
    public static final String KEY_PHOTO_USER = "photo_user";
    public static final String KEY_PHOTO_DATE = "photo_date";
    public static final String KEY_PHOTO_CHAT_NAME = "photo_chat_name";

    //Feed
    public static final String ACTION_SERVER_FEED_COMPLETE = "com.brabetix.android.SERVER_FEED_COMPLETE";
    /**
     * Several values in this block differ from their constant names, for example
     * FEED_NOTIFICATION_CLIENT_NAME, whose value is "notification_location". Only the string value
     * is matched, so readers and writers must go through the constant rather than retype a string
     * guessed from its name.
     */
    public static final String FEED_NOTIFICATION_ACTIVITY_ID = "notification_activity_id";
    public static final String FEED_NOTIFICATION_FI_ID = "notification_fi_id";
    public static final String FEED_NOTIFICATION_FIA_ID = "notification_fia_id";
    public static final String FEED_NOTIFICATION_CLIENT_NAME = "notification_location";
    public static final String FEED_NOTIFICATION_DOCUMENT_TYPE_NAME = "notification_document_type_name";
    public static final String FEED_NEW_ACTIVITY_TASKS = "feed_new_activity_tasks";
    public static final String FEED_NEW_ACTIVITY_OTHER = "feed_new_activity_other";
    public static final String FEED_NEW_ACTIVITY_FORM = "feed_new_activity_form";
    public static final String FEED_NEW_ACTIVITY_AUDIT = "feed_new_activity_audit";
    public static final String FEED_NEW_ACTIVITY_ORDER = "feed_new_activity_order";
    public static final String UPDATE_FEED_FEED_ITEM_ID = "update_feed_feed_item_id";
    public static final String UPDATE_FEED_NUMBER_OF_COMMENT = "update_feed_number_of_comment";
    public static final String UPDATE_FEED_FEED_ITEM_LIST_ID = "update_feed_feed_item_list_id";
    public static final String UPDATE_FEED_IS_FEED_ITEM = "update_feed_is_feed_item";
    public static final String FILES_DOWNLOAD_WORKER_TAG = "files_download_worker_tag";
    public static final String FILES_META_DATA_WORKER_TAG = "files_meta_data_worker_tag";
    /**
     * This number is unrelated to the string keys around it. It only needs to differ from the
     * other codes that its receiver compares against.
     */
    public static final int UPDATE_FEED_NUMBERS_REQUEST = 6231;

    public static final String NOTE_FRAGMENT_TAG = "MessageNew";
    public static final String FEED_FRAGMENT = "feed_fragment";
    public static final String CLIENT_FEED_FRAGMENT = "client_feed_fragment";
    public static final String FEED_OPEN_NOTIFICATIONS = "open_feed_notifications";
    // Place auto check-out
    public static final String AUTO_CHECK_OUT_PLACE_ID = "auto_check_out_place_id";
    public static final String PLACE_AUTO_CHECK_OUT_LATITUDE = "place_auto_check_out_latitude";
    public static final String PLACE_AUTO_CHECK_OUT_LONGITUDE = "place_auto_check_out_longitude";
    /**
     * The value "PutnikRowID" bears no resemblance to the constant's name, as with
     * FEED_REQUEST_FILTER_VALUE, FEED_REQUEST_COMPANY_ID and FEED_REQUEST_FORM_TEMPLATE_ID below.
     * Renaming a constant is harmless, but editing the string changes the key that is sent or
     * read.
     */
    public static final String FEED_REQUEST_REPRESENTATIVE_ID = "PutnikRowID";
    /**
     * Its value "locationId" is identical to LOCATION_ID further down. An entry put under either
     * constant can be read back under the other, and the two cannot coexist as separate entries in
     * one bundle.
     */
    public static final String FEED_REQUEST_LOCATION_ID = "locationId";
    public static final String FEED_REQUEST_LAST_FEED_ITEM_ROWID = "lastFeedItemRowId";
    public static final String FEED_REQUEST_LAST_FEED_ITEM_RECEIVED = "lastFeedItemReceived";
    public static final String FEED_REQUEST_TERRITORY_ID = "territoryId";
    public static final String FEED_TERRITORY_PATH = "territoryPathFilter";
    public static final String FEED_TERRITORY_PATH_ALL = "territoryPathsAllFilter";
    public static final String FEED_REQUEST_BY = "feedRequestBy";
    public static final String FEED_REQUEST_FILTER_VALUE = "DogadjajVrstaID";
    public static final String FEED_REQUEST_FILTER_SECONDARY = "filterSecondary";
    public static final String FEED_REQUEST_DATE_FROM = "dateFrom";
    public static final String FEED_REQUEST_DATE_TO = "dateTo";
    public static final String FEED_REQUEST_NEW_ITEMS = "newItems";
    public static final String FEED_REQUEST_UPDATED_ITEMS = "updatedItems";
    public static final String FEED_REQUEST_NUMBER_OF_ITEMS_RECEIVED = "feedItemsReceivedSize";
    public static final String FEED_REQUEST_COMPANY_ID = "TvrtkaID";
    public static final String FEED_REQUEST_RETAIL_AUDIT_ID = "RetailAuditRowID";
    public static final String FEED_REQUEST_ERROR_CODE = "errorCode";
    public static final String FEED_REQUEST_SALES_DOCUMENT_ID = "SalesDocumentID";
    public static final String FEED_REQUEST_FORM_TEMPLATE_ID = "AnketaRowID";
    public static final String FEED_REQUEST_NUM_ITEMS = "numItems";
    // First read
    public static final String FIRST_READ_ERROR = "FIRST_READ_ERROR";
    public static final String FIRST_READ_FINISHED = "FIRST_READ_FINISHED";
    public static final String FIRST_READ_NEED_DATA = "first_read_needed_data";
    public static final String FIRST_READ = "FIRST_READ";
    public static final String FIRST_READ_OTHER = "FIRST_READ_OTHER";
    public static final String FEED_CHECK_IN_ON_ENTER = "feed_check_in_on_enter";
    /**
     * This value shares a prefix with ACTION_UPDATE but is a different string. A filter registered
     * for ACTION_UPDATE does not match it, since action matching compares the whole string.
     */
    public static final String GPS_LOCATION_FETCHED = "com.brabetix.android.UPDATEGPS";
    // Matrix
    public static final String MATRIX_ID = "matrix_id";
    public static final String MATRIX_ROWS_ANSWERED = "matrix_rows_answered";
    // AUTO CHECK OUT
    public static final String AUTO_CHECK_OUT_GEOFENCE_INTENT = "auto_check_out_geofence_intent";
    // Feed resolve types
    public static final String RESOLVE_TYPE_PREVIEW_POSITIVE = "previewPositive";
    public static final String RESOLVE_TYPE_PREVIEW_NEGATIVE = "previewNegative";
    public static final String RESOLVE_TYPE_PREVIEW_NOT_ACTIONED = "previewNotActioned";
    public static final String RESOLVE_TYPE_POSITIVE_ACTIVE = "ivPositiveActive";
    public static final String RESOLVE_TYPE_POSITIVE_NOT_ACTIVE = "ivPositiveNotActive";
    public static final String RESOLVE_TYPE_NEGATIVE_ACTIVE = "ivNegativeActive";
    public static final String RESOLVE_TYPE_NEGATIVE_NOT_ACTIVE = "ivNegativeNotActive";
    // Activity types
    public static final int BILLBOARD_ACTIVITY_TYPE = -6;
    public static final int POST_ACTIVITY_TYPE = 3;
    //Firebase Analytics
    public static final String FIREBASE_ANALYTICS_ROUTE_LOG = "analytics_route_log";
    public static final String FIREBASE_ANALYTICS_ROUTE_LOG_TYPE = "analytics_route_log_type";
    public static final String FIREBASE_ANALYTICS_BUTTON_ACTION_LOG = "button_action_log";
    public static final String FIREBASE_ANALYTICS_BUTTON_ACTION_LOG_TYPE = "button_action_log_type";
    public static final String LANGUAGE_CHANGE = "language_change";
    public static final String SCHEDULE_ALLOW_PLACE_EDIT = "allowPlaceEdit";
    /* Files */
    public static final String FILES_FOLDER_ROOT_ID = "root_file";
    public static final String ROOT_COMPANY_FOLDER = "Root";
    public static final String FILES_DOWNLOAD_WORKER_EXTRAS_FILES_IDS = "files_download_worker_extras_files_ids";
    public static final String FILES_DOWNLOAD_WORKER_EXTRAS_IS_FILE_VERSION = "files_download_worker_extras_is_file_version";
    public static final String EXTRA_FILE_ID = "extra_file_id";
    public static final String EXTRA_FILE_NAME = "extra_file_name";
    public static final String EXTRA_FILE_VERSION_ID = "extra_file_version_id";
    public static final String EXTRA_FILE_GET_FILE_VERSION = "extra_file_get_file_version";
    public static final String EXTRA_FOLDER_ID = "extra_folder_id";
    public static final String EXTRA_FOLDER_NAME = "extra_folder_name";

    /*Schedule Id */
    public static final String SCHEDULE_ID = "schedule_id";
    /**
     * This is an alias of SCHEDULE_ID, and both resolve to "schedule_id". Values stored under
     * either name are interchangeable, and changing SCHEDULE_ID changes this constant too.
     */
    public static final String TAG_SCHEDULE_ID = SCHEDULE_ID;
    /*Voc */
    public static final String VOC_DIALOG_FRAGMENT_TAG = "voc_fragment_Tag";
    public static final String VOC_DIALOG_PRODUCT_DETAILS_FRAGMENT_TAG = "voc_product_details_fragment_Tag";
    public static final String VOC_PRODUCT_DIALOG_EXTRA = "voc_product_dialog_extra";
    public static final String VOC_PRODUCT_DIALOG_ITEM_ATTRIBUTE_EXTRA = "voc_product_dialog_item_attribute_extra";
    public static final String VOC_N_DIALOG_FRAGMENT_TAG = "voc_n_fragment_Tag";
    public static final String VOC_N_DIALOG_PRODUCT_DETAILS_FRAGMENT_TAG = "voc_n_product_details_fragment_Tag";
    public static final String GROUPING_BY_REASON_OF_RETURN_DIALOG_FRAGMENT_TAG = "reason_of_return_dialog_fragment_Tag";
    public static final String CHOSE_GROUP_REASON_OF_RETURN_DIALOG_FRAGMENT_TAG = "chose_group_dialog_fragment_Tag";
    public static final String VOC_PRODUCT_DIALOG_ENUM_EXTRA = "voc_product_dialog_enum_extra";
    public static final String IS_VOC_ENABLED = "is_voc_enabled";
    /**
     * This sentinel is below every zero-based index, so a position of -1 can never name a real
     * item.
     */
    public static final int NO_POSITION = -1;
    /**
     * This sentinel sits far outside the small ids used elsewhere in this class. A real filter
     * value must never be -99, or it would be read as "no filter".
     */
    public static final int NO_FILTER = -99;
    // Barcode
    public static final int EAN_BARCODE_LENGTH = 13;
    public static final int UPC_BARCODE_LENGTH = 12;
    public static final String BARCODE_FRAGMENT_TAG = "barcode_fragment_tag";
    public static final String CART_FRAGMENT_TAG = "cart_fragment_tag";
    public static final String PRODUCT_LIST_BACKSTACK_NAME = "product_list_backstack_name";
    /*Schedule */
    public static final String SCHEDULE_IDS_LIST = "schedule_ids_list";
    public static final String SCHEDULE_LIST_FRAGMENT_TAG = "schedule_list_fragment_tag";
    public static final String SCHEDULE_WEEK_FRAGMENT_TAG = "schedule_week_fragment_tag";
    public static final String SCHEDULE_DAY_FRAGMENT_TAG = "schedule_day_fragment_tag";
    public static final String SCHEDULE_DETAILS_OPEN_FROM_PLACE = "schedule_details_open_from_place";
    public static final String OPEN_SCHEDULE_TASKS = "open_schedule_tasks";
    public static final String SORT_JOBS_BY_PLACE = "sort_jobs_by_place";
    public static final String SELECTED_DATE_ROUTING = "selected_date_for_routing_activity";
    public static final String TAG_END_TIME = "end_time";
    public static final String TAG_START_TIME = "start_time";
    public static final String SCHEDULE_INTENT_ID = "schedule_intent_id";
    public static final String SCHEDULE_INTENT_DATE_SCHEDULE_VIEWS = "schedule_date_from_schedule_views";
    // Tutorials
    public static final int TUTORIAL_ACTIVITIES_SCREEN = 1;
    public static final int TUTORIAL_PLACES_SCREEN = 2;
    public static final int TUTORIAL_PLACE_DETAILS_SCREEN = 3;
    public static final int TUTORIAL_PLACE_DETAILS_PHOTO = 4;
    public static final int TUTORIAL_PLACES_MAP = 5;
    public static final int TUTORIAL_ROUTING_ACTIVITY = 6;
    public static final int TUTORIAL_SCHEDULE_ROUTING = 7;
    public static final int TUTORIAL_ACTIVITIES_START_DAY = 8;
    // ENCRYPTION
    public static final String DATABASE_ENCRYPTION_ERROR = "DATABASE_ENCRYPTION_ERROR";
    public static final String DATABASE_ENCRYPTION_FINISHED = "DATABASE_ENCRYPTION_FINISHED";
    public static final String REST_PERIOD_REMINDER_DIALOG_TAG = "rest_period_reminder_dialog_tag";
    public static final String SEND_AS_MESSAGE_EXTRA = "send_as_message_extra";
    public static final String DIALOG_SEND_AS_MESSAGE_TAG = "dialog_send_as_message_tag";

    /*Visits */
    public static final String VISIT_ID = "visit_id";
    /**
     * Despite its name, this key's value is "activity_id", not "visit_id". Anything written under
     * VISIT_ID is not found under this key.
     */
    public static final String STRING_VISIT_ID = "activity_id";
    public static final String PROJECT_ID = "project_id";
    public static final String PROJECT_ID_DETAIL_SCREEN = "project_id_detail_screen";
    public static final String ACTIVITY_DISPLAY_NAME = "activity_display_name";
    public static final String TASK_POSITION = "task_position";
    public static final String ADAPTER_POSITION = "adapter_position";
    /**
     * The F suffix makes the literal a float. Without it, 12.0 is a double and cannot initialise a
     * float constant.
     */
    public static final float MARKER_ANIMATION_Y = 12.0F;
    public static final String UPCOMING_VISITS_TAG = "upcoming_visits_tag";
    public static final String IN_APP_MESSAGING_SCHEDULING_WEEKLY_VIEW = "weekly_view";
    public static final String IN_APP_MESSAGING_SCHEDULING_NAVIGATE_TO = "navigate_to";
    public static final String IN_APP_MESSAGING_PLACE_LIST_FILTER = "place_list_filter";
    public static final String ORDERS_PRODUCT_GROUPS_ALL_PRODUCTS_ID = "all_products_from_all_groups_id";
    public static final String PRODUCT_QUESTION_TYPE = "product_question_type";
    public static final String QUESTION_VALUE = "product_question_value";

    /**
     * These two base URLs are private, so outside code reaches them only through the getters at
     * the end of the class. The messaging base below is public and is read directly.
     */
    private static final String PRODUCTION_AWS_URL_PHOTOS = "https://photos.example/";
    private static final String PRODUCTION_AWS_URL_PHOTOS_SHELF_SCAN = "https://shelf-scan-assets.example/";
    public static final String BRABETIX_MESSAGING_PHOTO_URL = "https://messaging-photos.example/";

    /**
     * These non-final cache fields stay null until their getter first runs. They are private and
     * written only by those getters, so after the first call each holds its fixed constant. The
     * product and general fields both end up with the same photos base.
     */
    private static String BRABETIX_PHOTO_PRODUCT_URL = null;
    private static String BRABETIX_PHOTO_URL = null;
    private static String BRABETIX_PHOTO_SHELF_SCAN_URL = null;

    public static final String PHOTOS_DIR = "Brabetix";
    public static final String LOCATION_ID = "locationId";
    public static final String BRABETIX_PRODUCT_CATEGORY_INTENT = "productCategories";
    public static final String PRODUCT_CATEGORY_DATE = "productCategoryDate";
    public static final String SYNC_PRODUCT_CATEGORY = "syncProductCategory";
    public static final String SYNC_SCHEDULES_EXTRAS = "sync_schedules_extras";
    public static final String SALES_DATA_DATE = "salesDataDate";
    public static final String DOCUMENT_DETAILS_BACKSTACK_NAME = "document_details_backstack_name";
    public static final String PRODUCT_DETAILS_BACKSTACK_NAME = "product_details_backstack_name";
    public static final String PRODUCT_GROUP_LIST_FRAGMENT_TAG = "product_group_list_fragment_tag";
    public static final String PRODUCT_LIST_FRAGMENT_TAG = "product_list_fragment_tag";
    public static final String PRODUCT_DETAILS_FRAGMENT_TAG = "product_details_fragment_tag";
    public static final String PRODUCT_DETAILS_EXTRA = "product_details_extra";
    public static final String DOCUMENT_DETAILS_FRAGMENT_TAG = "document_details_fragment_tag";
    public static final String DATE_PICKER_DIALOG_FRAGMENT_TAG = "date_picker_dialog_fragment_tag";
    /**
     * These values are short generic words. None of them equals another key's value in this class,
     * but a bundle that also carries keys from outside this class must not reuse "date", "dueDate"
     * or "deadline".
     */
    public static final String DATE_PICKER_DIALOG_DATE = "date";
    public static final String DATE_PICKER_DIALOG_DUE_DATE = "dueDate";
    public static final String DATE_PICKER_DIALOG_DEADLINE = "deadline";
    public static final String DATE_PICKER_DIALOG_DATE_LISTENER = "mDateListener";
    public static final String DATE_PICKER_DIALOG_DUE_DATE_LISTENER = "mDueDateListener";
    public static final String CALENDAR_DAY_SCHEDULE_DATE = "calendar_day_schedule_date";
    public static final String JOB_VISIT_ID = "job_visit_id";
    public static final String JOB_START_TIME = "job_start_time";
    public static final String JOB_IS_DUE_DATE = "job_is_due_date";
    public static final String CANCEL_DOCUMENT_ON_ENTER = "cancel_document_on_enter";
    public static final String COPY_DOCUMENT_ON_ENTER = "copy_document_on_enter";
    public static final String IS_DOCUMENT_ALREADY_CANCELLED = "is_document_already_cancelled";
    public static final String IS_DOCUMENT_CREATED_BY_LOGGED_IN_USER = "is_document_created_by_logged_in_user";
    public static final String PLACE_CALENDAR_TAG = "place_calendar_tag";
    public static final String DELETE_SIGNATURE_DIALOG_FRAGMENT_TAG = "delete_signature_dialog_fragment_tag";
    public static final String HAS_PRODUCTS_WITHOUT_MANDATORY_ATTR_DIALOG_FRAGMENT_TAG = "has_products_without_mandatory_attr_dialog_fragment_tag";
    public static final String HAS_DISCONTINUED_PRODUCTS_DIALOG_FRAGMENT_TAG = "has_discontinued_products_dialog_fragment_tag";
    /**
     * The value 2 sits between the job outcome codes JOB_CLAIMED_RESULT_CODE (1) and
     * JOB_ALREADY_TAKEN_RESULT_CODE (3). A receiver handling both groups must know which group a
     * returned 2 came from.
     */
    public static final int SYNC_SCHEDULES_FAILED_RESULT_CODE = 2;

    /* Places */
    public static final String PLACE_ID = "place_id";
    public static final String PLACE_NAME = "place_name";
    public static final String PLACE_PHOTO_URL = "place_photo_url";
    public static final String PLACE_PICKER_FRAGMENT_EXTRA = "place_picker_fragment_extra";
    public static final String PLACE_PICKER_LATITUDE = "place_picker_latitude";
    public static final String PLACE_PICKER_LONGITUDE = "place_picker_longitude";
    /**
     * The two keys that follow have plain values that do not follow their names: the TITLE
     * constant's value is "amount" and the QUANTITY constant's value is "quantity". Only those
     * strings are compared or stored.
     */
    public static final String PLACE_SALES_FRAGMENT_SALES_DATA_AMOUNT = "place_sales_fragment_sales_data_amount";
    public static final String PLACE_SALES_FRAGMENT_SALES_DATA_AMOUNT_QUANTITY = "quantity";
    public static final String PLACE_SALES_FRAGMENT_SALES_DATA_AMOUNT_TITLE = "amount";
    /**
     * At most twenty products is the limit this constant sets for the sales list.
     */
    public static final int PLACE_SALES_FRAGMENT_SALES_PRODUCT_LIMIT = 20;
    public static final String SALES_FRAGMENT_CURRENT_TAB_ITEM = "place_sales_fragment_current_tab_item";
    public static final String SALES_FRAGMENT_GROUP_ID = "place_sales_fragment_group_id";
    public static final String SALES_FRAGMENT_GROUP_NAME = "place_sales_fragment_group_name";

    /**
     * These are saved-state keys. Several values, such as "DokumentId", "CjenikId" and "Status",
     * differ in spelling and case from their constant names, so callers must use the constants.
     */
    public static final String STATE_DOKUMENT_ID = "DokumentId";
    public static final String STATE_PRICE_SCAN_ID = "PriceScanId";
    public static final String STATE_PRICE_SCAN_NAME = "PriceScanName";
    public static final String STATE_THEME_ID = "ThemeId";
    public static final String STATE_TEMPLATE_ID = "TemplateId";
    public static final String STATE_CJENIK_SIFRA = "cjenikSifra";
    public static final String STATE_CJENIK_ID = "CjenikId";
    public static final String STATE_MERGE_CJENIK_ID = "MergeCjenikId";
    public static final String STATE_VRSTA_RABATNE_POLITIKE = "VrstaRabatnePolitike";
    public static final String STATE_DOGADJAJ_ID = "DogadjajId";
    public static final String STATE_VRSTA_TRANSAKCIJE = "VrstaTransakcije";
    /**
     * This key stores under "Status", while the next key stores under "state_document_status". A
     * value written with one is invisible to the other, even though their names differ by a single
     * letter.
     */
    public static final String STATE_DOKUMENT_STATUS = "Status";
    public static final String STATE_DOCUMENT_STATUS = "state_document_status";
    public static final String STATE_PORUKA_ID = "PorukaId";
    public static final String STATE_LOKACIJA_DISKONT_ID = "LokacijaDiskontId";
    public static final String STATE_LOKACIJA_ID = "LokacijaId";
    /**
     * The constant name is spelled with a K, but the value uses "document". Only the value is used
     * for matching.
     */
    public static final String STATE_DOKUMENT_TYPE_ID = "state_document_type_id";
    public static final String STATE_DOCUMENT_TYPE_EXTRA_PRICES = "state_document_type_extra_prices";
    public static final String STATE_DOCUMENT_TYPE_EXTRA_DISCONTINUED = "state_document_type_extra_discontinued";
    public static final String STATE_DOCUMENT_TYPE_EXTRA_GROUPING_MANDATORY = "state_document_type_extra_grouping_mandatory";
    public static final String STATE_DOCUMENT_TYPE_EXTRA_HAS_ITEM_ATTRIBUTES = "state_document_type_extra_has_item_attributes";
    public static final String STATE_DOCUMENT_TYPE_EXTRA_ITEM_ATTRIBUTES = "state_document_type_extra_item_attributes";
    public static final String STATE_IS_MALO_PRODAJA = "stateIsMaloprodaja";
    public static final String STATE_ACTIVITY_TEMPLATE_NAME = "EmailActivityTemplateName";
    public static final String STATE_IS_ALL_PRODUCTS_GROUP = "ordersGroupAllProductsExtra";
    public static final String STATE_GROUP_ID = "ordersGroupId";
    public static final String STATE_QUESTION_ID = "QuestionId";
    public static final String STATE_QUESTION_TEXT = "QuestionText";
    public static final String STATE_FOTO_ID = "PhotoId";
    public static final String STATE_ANKETA_ID = "AnketaId";
    public static final String STATE_ANKETA_TEMPLATE_ID = "AnketaTemplateId";
    public static final String STATE_LOKACIJA_POSITION = "LokacijaPosition";
    public static final String STATE_REPORT_FOR_REP = "ReportForRep";
    public static final String STATE_REPORT_FOR_TEAM = "ReportForTeam";
    public static final String STATE_IS_USING_PRODUCT_IMAGES = "state_is_using_product_images";
    public static final String STATE_SHELF_SCAN_TYPE = "shelf_scan_type";
    public static final String STATE_SHOW_NUMBER_OF_PRODUCTS_IN_SEARCH = "state_show_number_of_products_in_search";
    public static final String STATE_ACTIVITY_TYPE_EMAIL = "ActivityTypeEmail";
    public static final String STATE_ACTIVITY_DATE = "DateForActivity";
    public static final String STATE_ACTIVITY_ID_EMAIL_SEND = "EmailActivityId";
    public static final String STATE_COMES_FROM_EMAIL = "EmailComesFromEmail";
    public static final String STATE_ACTIVITY_FROM_DATE = "EmailActivityFromDate";
    public static final String STATE_ACTIVITY_TO_DATE = "EmailActivityToDate";
    public static final String STATE_READ_ONLY = "ReadOnly";
    public static final String SELECTION_QUESTION_ID = "selection_question_id";
    public static final String SELECTION_QUESTION_NAME = "selection_question_name";
    public static final String PAGER_SELECTED_ITEM = "selected_item";
    public static final String ZENDESK_CATEGORY_MOBILE = "115001584148";
    /* Rest period */
    public static final String REST_PERIOD_HISTORY = "rest_period_history";
    public static final String EXTRA_REST_PERIOD_ACTION = "rest-period-action";
    public static final String EXTRA_REST_PERIOD_ID = "rest-period-id";
    public static final String EXTRA_REST_PERIOD_NAME = "rest-period-name";
    public static final String EXTRA_REST_PERIOD_MESSAGE = "message";
    /**
     * This generic request code has the value 4, which JOB_CLAIMED_ON_OTHER_SCREEN,
     * MODE_ADD_NEW_PLACE and PRODUCT_DETAILS... no, MODE_ADD_NEW_PLACE and
     * JOB_CLAIMED_ON_OTHER_SCREEN also use. A handler can tell them apart only by context.
     */
    public static final int REQUEST_CODE = 4;
    /* Okta login constants */
    public static final String JWT_IAT = "iat";
    public static final String JWT_EXP = "exp";
    public static final String EXTRA_OKTA_MIGRATION_FLOW = "okta_migration_flow";
    public static final String IS_EMAILING_ORIGIN_FORMS = "IsEmailingActivityOriginForms";
    public static final String FORM_EDIT = "edit_form";
    public static final String FORM_SUBMISSION_ID = "form_submission_id";
    public static final String FORM_TEMPLATE_ID = "form_template_id";
    public static final String FORM_TEMPLATE_NAME = "form_template_name";
    public static final String FORM_SUBMISSION_READ_ONLY = "form_submission_read_only";
    public static final String FORM_DRAFT_FLOW = "form_draft_flow";
    public static final String FORM_EMAIL_FLOW = "form_email_flow";
    public static final String OPENING_FORM_WITH_NO_PRIVILAGES = "opening_form_no_privilages";
    public static final String REST_PERIOD_HISTORY_LIST = "rest_period_history_list";
    /* FORMS */
    public static final String BRABETIX_MULTI_PHOTO_IR = "brabetix_multi_photo_ir";
    public static final String BRABETIX_MULTI_PHOTO_LIST = "brabetix_multi_photo_list";
    public static final String BRABETIX_PHOTO_IR = "isForImageRecognition";
    public static final String BRABETIX_PRODUCT_CATEGORY_LIST = "brabetix_product_category_list";
    public static final String SELECTED_PHOTO_IDS = "selected_photo_ids";
    public static final String SELECTED_PHOTO_PATHS = "selected_photo_paths";
    public static final String SELECTION_ITEMS_INTENT = "selection_items_intent";
    public static final String SELECTION_ITEM_INTENT = "selection_item_intent";
    public static final String SELECTION_QUESTION_FREE_ITEM_ID = "selection_question_free_item_id";
    public static final String SINGLE_SELECT_CONFIRM_TYPE = "single_select_confirm_type";
    public static final String MULTI_SELECTION_SORT = "multi_selection_sort";
    public static final String MULTI_SELECTION_TYPE = "multi_selection_type";
    public static final String EXIT_TO_VISIT_ACTIVITY = "exit_to_visit_activity_extra";
    public static final String TAG_MILEAGE_QUESTION = "mileage_question";
    public static final String TAG_LIST_TAG = "TAG_LIST";
    public static final String TAG_DOCUMENT_ID = "TAG_DOCUMENT_ID";
    public static final String TAG_FILTER = "tag_filter";
    public static final String TAG_BOTTOM_PICKER = "bottom_picker";
    public static final String TAG_SELECTION_MODE = "MODE";
    /*Push */
    public static final String PRODUCT_IMAGES_NOTIFICATION_CHANNEL_ID = "product_images_notification_channel_id";
    public static final String DOCUMENT_ITEM_ATTRIBUTE_CAPTION = "document_item_attribute_caption";
    public static final String PROJECT_DURATION_LOCATION_ID = "project_duration_location_id";
    public static final String ITEM_ATTRIBUTE_GROUP_ID_WITHOUT_GROUP = "ITEM_ATTRIBUTE_GROUP_ID_WITHOUT_GROUP";
    public static final String SEND_DOCUMENT_AND_EMAIL_DIALOG_FRAGMENT_TAG = "send_document_and_email_dialog_fragment_tag";
    public static final String EXTRA_ROW_ID = "row_id";
    public static final String DATE_NOT_TODAY_DOCUMENT_DIALOG_FRAGMENT_TAG = "date_not_today_document_dialog_fragment_tag";
    public static final String UNPLANNED = "unplanned";
    public static final String SCAN_SETTINGS_DIALOG_FRAGMENT = "scan_settings_dialog_fragment";
    public static final String WORKDAY_FINISH = "workday_finish";
    public static final String IS_FROM_CART_PRODUCT_DETAILS_EXTRA = "is_from_cart_product_details_extra";
    public static final String HAS_VOIDS = "hasVoids";
    /**
     * The "none" status is 0. An int field that was never assigned, and so holds Java's default of
     * 0, therefore reads as LOGIN_STATUS_NONE.
     */
    public static final int LOGIN_STATUS_NONE = 0;
    public static final int LOGIN_STATUS_LOGGED = 1;
    public static final int LOGIN_STATUS_BLOCKED = 2;
    public static final String FIA_ID = "fia_id";

    public static final String SCHEDULE_INTENT_DATE = "schedule_date";
    public static final String WORKDAY_ID = "workday_id";
    public static final String PROGRESS_DIALOG_MESSAGE = "progress_dialog_message";

    /* Workday status */
    public static final int WORKTIME_NOT_STARTED = 0;
    public static final int WORKTIME_IN_PROGRESS = 1;
    public static final int WORKTIME_FINISHED = 2;
    public static final int WORKTIME_PAUSED = 3;

    public static final String SEND_DOCUMENT_DIALOG_FRAGMENT_TAG = "send_document_dialog_fragment_tag";
    public static final String PICK_AND_POP_DIALOG_FRAGMENT = "pick_and_pop_dialog_fragment";
    public static final String SEND_DOCUMENT_TRANSACTION_NAME = "send_document_transaction_name";
    public static final String SEND_DOCUMENT_TYPE_NAME = "send_document_type_name";
    public static final String SEND_DOCUMENT_SEND_EMAIL = "send_document_send_email";
    /**
     * This is an Android package name. An intent limited to it with setPackage resolves only when
     * that package is installed; otherwise startActivity throws ActivityNotFoundException.
     */
    public static final String GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps";

    /**
     * Android resolves a content URI's authority by exact string, so this value must equal the
     * authority declared for the provider in the manifest. Otherwise, URIs built with it cannot be
     * resolved.
     */
    public static final String FILE_PROVIDER = "com.brabetix.android.fileProvider";

    public static final String SCHEDULE_IS_NEW_PLAN = "isNewPlan";

    /* AMPLITUDE*/
    public static final String AMPLITUDE_INTEGRATION = "Amplitude";
    public static final String AMPLITUDE_INTEGRATION_SESSION_ID = "session_id";
    public static final String SELECTED_LANGUAGE = "selected_language";

    /* CIRCUIT BREAKER*/
    public static final String CIRCUIT_BREAKER_ACTIVE = "circuit_breaker_active";
    // REQUEST CODES
    public static final int REQUEST_FORM_EDIT = 1667;
    public static final int REQUEST_TAGS = 1;
    public static final int APP_UPDATE_DOWNLOAD = 1333;
    public static final int PRODUCT_IMAGES_DOWNLOAD_ID = 31804;
    /**
     * These are adjacent codes, 444 and 445. A receiver can compare against both to treat them as
     * the same submission, with and without a message.
     */
    public static final int IMAGE_AI_ACTIVITY_SUBMITTED = 444;
    public static final int IMAGE_AI_ACTIVITY_SUBMITTED_NO_MESSAGE = 445;
    public static final int DOCUMENT_DETAILS_REQUEST_CODE_SIGNATURE_ACTIVITY = 9676;
    public static final long ORDERS_PRODUCT_DETAILS_EDIT_TEXT_DELAY = 300;
    public static final int BACK_PRESSED_PROJECT_DETAILS = 10;
    /**
     * The job outcome codes 1, 3 and 4 are distinct from one another. REQUEST_TAGS also uses 1, so
     * the two groups must not be delivered to the same handler without context.
     */
    public static final int JOB_ALREADY_TAKEN_RESULT_CODE = 3;
    public static final int JOB_CLAIMED_RESULT_CODE = 1;
    public static final int JOB_CLAIMED_ON_OTHER_SCREEN = 4;
    public static final String IMAGE_AI_ANALYSIS_TAG = "image_ai_analysis_worker";
    public static final int SINGLE_SELECT_RESULT_CODE = 5437;
    /**
     * Mode values run from 0 to 4 with no gaps. The default int value 0 therefore maps to
     * MODE_LOCATION.
     */
    public static final int MODE_LOCATION = 0;
    public static final int MODE_RETAIL_AUDIT = 1;
    public static final int MODE_ORDERS_SUMMARY = 2;
    public static final int MODE_PHOTOS = 3;
    public static final int MODE_ADD_NEW_PLACE = 4;
    public static final int DOCUMENT_DETAILS_REQUEST_CODE_TAGS = 9911;
    public static final int MENU_TAGS = 3651;
    /* Location finding*/
    public static final int CANT_FIND_LOCATION = 3;
    public static final int SEARCHING_FOR_LOCATION = 1;
    public static final int LOCATION_FOUND = 2;
    public static final int BRABETIX_PHOTO_GALLERY_DONE = 11;
    /**
     * These are count limits: 15 items for this gallery and 100 for the breadcrumb limit. Each is
     * a hard number and is independent of the others.
     */
    public static final int MPQ_PHOTO_LIMIT = 15;
    public static final int BREADCRUMB_LIMIT = 100;
    /* Durations */
    public static final long MIN_30_TO_MS = 1000 * 60 * 30;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 milliseconds. This still fits in an int before widening, as
     * 86,400,000 is less than 2,147,483,647.
     */
    public static final long HOURS_24_TO_MS = 1000 * 60 * 60 * 24;
    public static final int HOURS_IN_DAY = 24;
    public static final int DAYS_IN_WEEK = 7;
    public static final int MINUTES_IN_1_HOUR = 60;
    /**
     * 1440 equals HOURS_IN_DAY * MINUTES_IN_1_HOUR, that is 24 * 60. The two must change together
     * if either does.
     */
    public static final int MINUTES_IN_24_HOURS = 1440;

    // INTENT ACTIONS
    public static final String INTENT_GO_TO_SHELF_SCAN = "GoToShelfScan";
    public static final String INTENT_GO_TO_SHELF_SCAN_PLACE_ID = "GoToShelfScanPlaceId";
    /**
     * The trigger time is exactly five tick lengths: 1000 / 200 = 5.
     */
    public static final long CHANGE_DAY_TICK_MILLIS = 200;
    public static final long CHANGE_DAY_TRIGGER_MILLIS = 1000;
    public static final String SCHEDULE_HEADER_HOLDER_SELECTED_VIEW = "schedule_header_holder_selected_view";
    public static final String SCHEDULE_SELECTED_DATE = "selectedDate";
    // Image compression quality
    public static final int FORMAT_QUALITY = 80;
    public static final int FORMAT_QUALITY_LOWER = 40;
    public static final String UNAUTHORIZED = "unauthorized";
    // Size units
    public static final String GB = "GB";
    public static final String MB = "MB";
    public static final String KB = "KB";
    public static final String IMAGE_JPEG_TYPE = "image/jpeg";
    public static final String NOTE_TITLE = "Title";
    public static final String NOTE_EDITED_TEXT = "editedText";
    public static final String NOTE_PREVIEW_MODE = "notePreviewMode";
    public static final String IS_EDIT_NOTE = "is_edit_note";
    public static final int OPTION_SUBMIT_NOTE = 0;
    public static final int OPTION_EDIT_NOTE = 1;
    /**
     * These are character limits: up to 4,000 for a note and 255 for an address.
     */
    public static final int MAX_LENGHT_OF_EDIT_TEXT_CLIENT_NOTE = 4000;
    public static final int MAX_LENGHT_OF_ADDRESS = 255;
    public static final int MIN_LINES_EDIT_TEXT_NOTE = 3;
    public static final int MIN_LINES_TEXT_PROJECT_DETAILS = 4;
    /**
     * The property name is held as a string. A mismatch with the property it names therefore shows
     * up only at run time, not at compile time.
     */
    public static final String PROPERTY_NAME_MAX_LINES_EDIT_TEXT_NOTE = "maxLines";
    public static final String EXTRA_FILE_URI = "extra_file_uri";
    public static final int FORMAT_QUALITY_SIGNING = 40;
    /**
     * Location quality values 0 and 1 are a separate scale from the notification values that
     * follow, even where the numbers coincide.
     */
    public static final int GOOD_LOCATION = 0;
    public static final int NOT_SO_GOOD_LOCATION = 1;
    /**
     * Two different values are named "not aggressive": 2 and the default 0. A check that compares
     * only against NOT_AGGRESSIVE_NOTIFICATIONS would not match a stored 0.
     */
    public static final int NOT_AGGRESSIVE_NOTIFICATIONS = 2;
    public static final int AGGRESSIVE_NOTIFICATIONS = 1;
    public static final int DEFAULT_NOT_AGGRESSIVE_NOTIFICATIONS = 0;
    // Fractions of the access token lifetime
    public static final float OKTA_ACCESS_TOKEN_EXPIRATION_IGNORE = 99.0F;
    public static final float OKTA_ACCESS_TOKEN_EXPIRATION_0_9 = 0.9F;
    public static final float OKTA_ACCESS_TOKEN_EXPIRATION_0_6 = 0.6F;
    public static final float OKTA_ACCESS_TOKEN_EXPIRATION_0_3 = 0.3F;
    /**
     * 167 hours is one hour short of a full week, since 7 * 24 = 168.
     */
    public static final int REFRESH_TOKEN_DURATION_HOURS = 167;
    public static final String IS_AFTER_SEARCH_SELECT_GROUP = "is_after_search_select_group";
    /**
     * This is the binary step used for sizes. Compare CONVERSION_KILO_MEGA_GIGA_FILES: 1,048,576
     * bytes is exactly 1 MB in 1024 steps but about 1.05 MB in 1000 steps, so the two can show
     * different figures for the same file.
     */
    public static final int CONVERSION_KILO_MEGA_GIGA = 1024;
    /**
     * These failure codes are compared as exact strings. "Forbidden" starts with a capital letter,
     * unlike the others, and would not match "forbidden".
     */
    public static final String LOGIN_FAIL_USER_NOT_FOUND = "user_not_found";
    public static final String LOGIN_FAIL_USER_DEACTIVATED = "user_deactivated";
    public static final String LOGIN_FAIL_TRIAL_EXPIRED = "trial_expired";
    public static final String LOGIN_FAIL_FORBIDDEN = "Forbidden";
    public static final String LOGIN_FAIL_INVALID_USERNAME_OR_PASSWORD = "invalid_username_or_password";
    public static final String LOGIN_SCREEN_CONFIGURATION = "LoginScreenConfiguration";
    public static final String VOID_LOCATION_CODE = "voidLocationCode";
    public static final int CONVERSION_KILO_MEGA_GIGA_FILES = 1000;
    public static final String IS_VOID = "isVoid";
    public static final String IS_FOR_PRODUCT_DETAILS_SELECT_GROUP = "is_for_product_details_select_group";
    public static final String IS_FOR_ONE_PRODUCT_SELECT_GROUP = "is_for_one_product_select_group";
    /**
     * At most 200 products per load, ten times PLACE_SALES_FRAGMENT_SALES_PRODUCT_LIMIT.
     */
    public static final int ORDERS_PRODUCT_LOAD_LIMIT = 200;
    // DATA SIZE
    public static final Double APPROXIMATELY_SIZE_OF_ONE_PRODUCT_IMAGE_KB = 15d;
    // AVATAR image size
    public static final int AVATAR_IMAGE_SIZE = 350;
    /*Schedule*/
    public static final int SCHEDULE_DAY_VIEW_MIN_DURATION_MINUTES = 15;
    public static final String IMAGE_SESSION_ID = "image_session_id";
    /**
     * 60 seconds * 1000 ms = 60,000. As a cross-check, 30 * 60,000 = 1,800,000 = MIN_30_TO_MS. An
     * int product of minutes and this value overflows past 35,791 minutes, which is about 24.8
     * days.
     */
    public static final int MILISECONDS_IN_MINUTES = 60000;
    public static final int SECONDS_IN_1_MINUTE = 60;
    public static final String SUBMIT_SEND_MAIL_FLOW = "submitSendEmailFlow";
    public static final String DOWNLOAD_SALES_DATA = "downloadSalesData";
    public static final String DOWNLOAD_SALES_LOCATIONS = "downloadSalesLocations";

    /*
     * ##################################################################################
     * 		HELPER METHODS TO GET PHOTO BASE URLS
     * ##################################################################################
     */

    public static String getBrabetixPhotoBaseUrlForProducts() {
        // The first call finds the field null and stores the fixed photos base. Every later call
        // skips the assignment and returns the stored string. If two threads pass the null check
        // together, both store the same constant, so callers see the same value either way.
        if (BRABETIX_PHOTO_PRODUCT_URL == null) {
            BRABETIX_PHOTO_PRODUCT_URL = PRODUCTION_AWS_URL_PHOTOS;
        }
        return BRABETIX_PHOTO_PRODUCT_URL;
    }

    /**
     * This uses the same lazy pattern as the product getter and resolves to the same photos base
     * string, but it keeps that string in its own field.
     */
    public static String getBrabetixPhotoBaseUrl() {
        if (BRABETIX_PHOTO_URL == null) {
            BRABETIX_PHOTO_URL = PRODUCTION_AWS_URL_PHOTOS;
        }
        return BRABETIX_PHOTO_URL;
    }

    /**
     * This uses the same lazy pattern, but it resolves to the shelf-scan base instead. All three
     * bases end with a "/".
     */
    public static String getBrabetixPhotoShelfScanBaseUrl() {
        if (BRABETIX_PHOTO_SHELF_SCAN_URL == null) {
            BRABETIX_PHOTO_SHELF_SCAN_URL = PRODUCTION_AWS_URL_PHOTOS_SHELF_SCAN;
        }
        return BRABETIX_PHOTO_SHELF_SCAN_URL;
    }
}
