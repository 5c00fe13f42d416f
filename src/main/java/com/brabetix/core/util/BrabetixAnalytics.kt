/*
 * Fans out analytics events, screen views, tracks and exceptions to every registered Logger, and
 * writes Crashlytics custom keys directly. Loggers sit in one companion-level list. addLogger
 * appends to it, and every dispatching method walks the list in registration order, so calls made
 * before the first addLogger reach nobody. For image-recognition failures, the status code, URL,
 * message, company row id, SSN and rep id are written to FirebaseCrashlytics before the exception
 * is dispatched, so those keys are already set when loggers receive it. The remaining companion
 * members are string constants for event names, property keys and values.
 */
package com.brabetix.core.util

import android.app.Activity
import android.os.Bundle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brabetix.core.data.local.ConfigHelper
import okhttp3.Response

class BrabetixAnalytics {
    /**
     * Contract that each sink implements; every companion dispatcher forwards its arguments
     * unchanged to the matching method here. All methods return Unit, so a sink cannot report
     * failure back to the caller.
     */
    interface Logger {
        fun sendEvent(event: String, bundle: Bundle)
        fun sendEvent(event: String)
        /**
         * Receives Kotlin pairs only; the androidx-pair overload of log converts its arguments
         * with toKotlinPair before calling this.
         */
        fun sendEvent(event: String, vararg params: Pair<String, String>)
        fun sendException(exception: Throwable)
        fun setCurrentScreen(activity: Activity, className: String)

        /**
         * Two shapes per kind: a plain feature string, or a category plus an optional properties
         * map that is passed through as null when the caller gives null.
         */
        fun logScreen(screenName: String, feature: String)
        fun logScreen(screenName: String, category: String, properties: Map<String, Any>?)
        fun logTrack(trackName: String, feature: String)
        fun logTrack(trackName: String, category: String, properties: Map<String, Any>?)
        /**
         * reset and identify carry no arguments, so a sink must obtain any user identity on its
         * own.
         */
        fun reset()
        fun identify()

    }

    companion object {
        /**
         * Process-wide because it lives in the companion object; being private and never removed
         * from, a logger stays registered for the life of the process, and adding the same logger
         * twice makes it receive every call twice.
         */
        private val loggers: MutableList<Logger> = ArrayList()

        /**
         * Overload for androidx Pair arguments; the conversion runs inside the loop, so it repeats
         * once per logger and does not run at all when no logger is registered.
         */
        @SafeVarargs
        fun log(event: String, vararg pair: androidx.core.util.Pair<String, String>) {
            for (logger in loggers) {
                logger.sendEvent(event, *toKotlinPair(*pair))
            }
        }

        // Null halves of an androidx pair become empty strings
        private fun toKotlinPair(vararg pairs: androidx.core.util.Pair<String, String>): Array<Pair<String, String>> {
            // Order is preserved, so parameter i of the result comes from pair i; an empty vararg
            // yields an empty array and loggers get the event with no params.
            return pairs.map { (it.first ?: "") to (it.second ?: "") }.toTypedArray()
        }

        /**
         * Each argument is handled on its own: null leaves whatever value Crashlytics already
         * holds for that key, while any non-null value, including an empty string, overwrites it.
         */
        fun setRepDataForNonFatalLog(ssn: String?, repId: String?) {
            ssn?.let { FirebaseCrashlytics.getInstance().setCustomKey(SSN, it) }
            repId?.let { FirebaseCrashlytics.getInstance().setCustomKey(REP_ID, it) }
        }

        /**
         * Sets every context key first and dispatches last; reversing that order would hand
         * loggers the exception before its keys are in place.
         */
        fun logExceptionImageRecognitionService(
            exceptionName: String,
            code: Int?,
            responseRaw: Response?,
            message: String?
        ) {
            // networkResponse is null when OkHttp served the response from cache without using
            // the network. In that case, or when responseRaw is null, no URL key is written.
            val requestUrl = responseRaw?.networkResponse?.request?.url?.toString()
            // An Int code such as 500 goes through the Int overload and is stored as a number; a
            // null code leaves the previous StatusCode value in place.
            code?.let { setCustomKey(STATUS_CODE, it) }
            // The emptiness check is needed here because setCustomKey only filters null, so an
            // empty URL would otherwise be written.
            if (!requestUrl.isNullOrEmpty()) setCustomKey(REQUEST_URL, requestUrl)
            if (!message.isNullOrEmpty()) setCustomKey(MESSAGE, message)
            // Written on every call; which setCustomKey overload is used depends on the declared
            // type of companyRowId.
            setCustomKey(
                COMPANY_ROW_ID,
                ConfigHelper.getInstance().companyRowId
            )
            // Null simSerial or putnikId leaves the previously stored SSN or RepId untouched, as
            // in setRepDataForNonFatalLog.
            setRepDataForNonFatalLog(ConfigHelper.getInstance().simSerial, ConfigHelper.getInstance().putnikId)
            // The Exception is built here, so its stack trace points at this method rather than at
            // the failed request. With a single argument, Kotlin picks log(Throwable) over the
            // overload with defaults, so SSN and RepId are not reset to empty.
            log(Exception(exceptionName))
        }

        /**
         * Synchronized on the companion, so concurrent additions are serialized with each other.
         */
        @Synchronized
        fun addLogger(logger: Logger) {
            loggers.add(logger)
        }

        /**
         * Chosen whenever only the exception is passed; unlike the three-argument overload, it
         * leaves the SSN and RepId keys as they are.
         */
        fun log(exception: Throwable) {
            loggers.forEach { it.sendException(exception) }
        }

        /**
         * The three setCustomKey overloads share one rule: a null value writes nothing, and a
         * non-null value goes to the Crashlytics overload of the same type.
         */
        fun setCustomKey(key: String, value: String?) {
            value?.let { FirebaseCrashlytics.getInstance().setCustomKey(key, it) }
        }

        /**
         * Example: setCustomKey(STATUS_CODE, 404) stores the integer 404; passing null skips the
         * call.
         */
        fun setCustomKey(key: String, value: Int?) {
            value?.let { FirebaseCrashlytics.getInstance().setCustomKey(key, it) }
        }

        fun setCustomKey(key: String, value: Double?) {
            value?.let { FirebaseCrashlytics.getInstance().setCustomKey(key, it) }
        }

        /**
         * Reached only when ssn or repId is passed explicitly. An omitted argument defaults to "",
         * which is non-null, so that key is overwritten with an empty string. Example: log(e, ssn
         * = "x") stores SSN "x" and RepId "". Pass null to keep the previous value.
         */
        fun log(exception: Throwable, ssn: String? = "", repId: String? = "") {
            setRepDataForNonFatalLog(ssn, repId)
            loggers.forEach { it.sendException(exception) }
        }

        /**
         * The same Bundle instance is handed to each logger in turn.
         */
        fun log(event: String, bundle: Bundle) {
            loggers.forEach { it.sendEvent(event, bundle) }
        }

        fun log(event: String) {
            loggers.forEach { it.sendEvent(event) }
        }

        /**
         * The spread operator copies params into a new array on each logger call.
         */
        fun log(event: String, vararg params: Pair<String, String>) {
            loggers.forEach { it.sendEvent(event, *params) }
        }

        //Screen Name
        fun log(activity: Activity, className: String) {
            // Forwards the activity and class name to setCurrentScreen on each logger; the method
            // name log does not reflect this screen-tracking role.
            loggers.forEach { it.setCurrentScreen(activity, className) }
        }

        fun logScreen(screenName: String, feature: String) {
            loggers.forEach { it.logScreen(screenName, feature) }
        }

        /**
         * A null properties map is forwarded as null; it is not replaced by an empty map.
         */
        fun logScreen(screenName: String, category: String, properties: Map<String, Any>?) {
            loggers.forEach { it.logScreen(screenName, category, properties) }
        }

        fun logTrack(trackName: String, feature: String) {
            loggers.forEach { it.logTrack(trackName, feature) }
        }

        /**
         * Same forwarding as logScreen, but each logger receives it through logTrack.
         */
        fun logTrack(trackName: String, category: String, properties: Map<String, Any>?) {
            loggers.forEach { it.logTrack(trackName, category, properties) }
        }

        /**
         * Only forwards reset; the ordering between reset and identify is left to the caller.
         */
        fun reset() {
            loggers.forEach { it.reset() }
        }

        fun identify() {
            loggers.forEach { it.identify() }
        }

        //Event Name
        const val BULK_SCHEDULING_LOG = "BulkSchedulingLog"
        /**
         * Every constant here is a compile-time const, inlined into callers, so changing a value
         * also requires recompiling the code that uses it.
         */
        const val BULK_SCHEDULING_LOG_TYPE = "BulkSchedulingLogType"
        const val BULK_SCHEDULING_AUDIT = "BulkSchedulingAudit"
        const val BULK_SCHEDULING_FORM = "BulkSchedulingForm"
        const val BONUS_RATE = "BonusRate"
        const val BONUS_TYPE = "BonusType"
        /**
         * Also used by logExceptionImageRecognitionService as a Crashlytics custom key, not only
         * as an event name.
         */
        const val COMPANY_ROW_ID = "CompanyRowId"
        const val APP_SHORTCUT_LOG = "AppShortcutLog"
        const val APP_SHORTCUT_LOG_TYPE = "AppShortcutLogType"
        const val APP_SHORCUT_NEW_MESSAGE = "AppShortcutNewMessage"
        const val APP_SHORCUT_CHECK_IN = "AppShortcutCheckIn"
        const val CACHE_ROUTE = "CacheRoute"
        const val ROUTE_BUTTON_TODAY = "RouteButtonToday"
        const val ROUTE_BUTTON_FUTURE = "RouteButtonFuture"
        /**
         * Unlike the camel-case names above, the form event names are lower snake case; each value
         * is the exact string that callers send.
         */
        const val FORM_TITLE ="form_title"
        const val FORM_PRE_FILL = "form_pre_fill"
        const val FORM_SUBMIT = "form_submit"
        const val FORM_ADD_PHOTO = "form_add_photo"
        const val FORM_EDIT = "form_edit"
        const val FORM_EMAIL = "form_email"
        const val FORM_CLEARED = "form_cleared"
        const val FORM_EMAIL_SUBMIT = "form_email_submit"
        const val PHOTOS_SENT = "photos_sent"

        //Event Values
        const val NO_PLAY = "NoGplay"
        const val G_PLAY = "Gplay"
        const val SDG_PLAY = "SDGplay"
        const val SIG_PLAY = "SIGplay"
        const val UP_PLAY = "UpGplay"
        const val SMG_PLAY = "SMGplay"
        const val REFRESH_TOKEN = "refreshToken"
        const val ACCESS_TOKEN = "accessToken"
        const val USER_TOKEN = "UserToken"
        const val CATEGORY_JOBS = "Jobs"
        const val CATEGORY_PLACES = "Places"
        const val CATEGORY_PROJECTS = "Projects"
        const val CATEGORY_SCHEDULE = "Schedule"
        const val CATEGORY_MOBILE = "Mobile"
        const val CATEGORY_SHELF_SCAN = "ShelfScan"
        const val CATEGORY_FORMS = "Forms"
        const val FEATURE_DOCUMENT_LIBRARY = "Document library"
        const val SEG_COMPANY = "company"
        const val SEG_EMAIL = "email"
        const val SEG_FEATURE = "feature"
        const val SEG_TRIAl = "trial"


        //SCREEN NAME
        const val SCREEN_PROJECT_DETAILS = "Project details"
        const val SCREEN_SCHEDULE_CALENDAR = "Schedule Calendar"
        const val SCREEN_FILES = "Files"
        const val SCREEN_PLACE_DETAILS_JOBS_TAB = "Place details jobs tab"
        const val SCREEN_PLACE_FILES = "Files on Place"
        const val SCREEN_VISIT_DETAILS = "Visit details"
        /**
         * Holds the same string as CATEGORY_SHELF_SCAN, so the screen name and the category cannot
         * be told apart by value.
         */
        const val SCREEN_SHELF_SCAN = "ShelfScan"

        //PROPERTY NAME
        const val PROPERTY_CALENDAR_VIEW = "calendarView"
        const val PROPERTY_BUDGET = "Budget"
        const val PROPERTY_COUNT_OF_JOBS = "countOfJobs"
        const val PROPERTY_JOB = "job"
        const val PROPERTY_PRIORITY = "Priority"
        const val PROPERTY_SCREEN_NAME = "screenName"
        const val PROPERTY_PROJECT_END_DATE = "ProjectEndDate"
        const val PROPERTY_PROJECT_START_DATE = "ProjectStartDate"
        const val MAP_VIEW = "MapView"
        const val PROPERTY_REPEAT = "repeat"
        const val PROPERTY_ACTIVITY_TYPE = "type"
        const val PROPERTY_ACTIVITY_PROJECT = "project"
        const val PROPERTY_ACTIVITY_CHECK_IN = "checkIn"
        const val PROPERTY_AVAILABLE_JOBS_VALUE = "only jobs available now"
        const val PROPERTY_WITH_JOBS_VALUE = "only places with jobs"
        const val PROPERTY_DIRECT_ASSIGN_VALUE = "places directly assigned to me"
        const val PROPERTY_STATUS_VALUE = "status"
        const val PROPERTY_TERRITORY_VALUE = "territory"
        const val PROPERTY_TAGS_VALUE = "tags"
        const val PROPERTY_ACCOUNTS_VALUE = "accounts"
        const val PROPERTY_DAYS_SINCE_VALUE = "days since my last check in"
        const val PROPERTY_NO_CHECK_IN_VALUE = "No check in"
        const val PROPERTY_PAY_RATE = "PayRate"
        const val PROPERTY_PAY_RATE_TYPE = "PayRate Type"
        const val PROPERTY_CHECK_IN_TYPE = "CheckInType"
        const val PROPERTY_BRAND_ID = "BrandId"
        const val PROPERTY_NUMBER_OF_TASKS = "NumberOfTasks"
        const val PROPERTY_VISIT_MATERIALS = "VisitMaterials"
        const val PROPERTY_VISIT_MATERIALS_REQUIRED = "VisitMaterialsRequired"
        const val PROPERTY_PAY_RATE_VISIBLE_TO_REP = "PayRateVisibleToRepresentatives"
        const val PROPERTY_FILTERS_APPLIED = "filtersApplied"
        const val PROPERTY_NUMBER_OF_FILTERS = "numberOfFilters"
        const val PROPERTY_REMOTE_VALUE = "Remote"
        const val PROPERTY_ON_SITE_VALUE = "On-site"
        const val PROPERTY_SCHEDULED_DURATION = "ScheduledDuration"
        const val PROPERTY_PAID_DURATION = "PaidDuration"
        const val PROPERTY_EDIT_SCHEDULE_METHOD = "method"
        const val PROPERTY_EDIT_SCHEDULE_METHOD_CALENDAR_DRAG= "calendarDrag"
        const val PROPERTY_EDIT_SCHEDULE_METHOD_EDIT_SCREEN= "editScreen"
        const val PROPERTY_SCREEN_NAME_CALENDAR_LIST = "List"
        const val PROPERTY_SCREEN_NAME_CALENDAR_DAY = "Day"
        const val PROPERTY_SCREEN_NAME_CALENDAR_WEEK = "Week"
        const val PROPERTY_SCREEN_NAME_CALENDAR_MONTH = "Month"
        const val PROPERTY_SCREEN_NAME_JOBS_TAB = "place jobs tab"
        const val PROPERTY_SCREEN_NAME_DETAILS = "project details"
        const val PROPERTY_NUMBER_OF_PHOTOS_IN_SESSION = "numberOfPhotosInSession"
        const val PROPERTY_SESSION_ID = "sessionId"
        const val PROPERTY_PLACE_ID = "placeId"
        const val PROPERTY_PLACE_NAME = "placeName"
        const val PROPERTY_IS_UPLOAD_SUCCESSFUL = "isUploadSuccessful"
        const val PROPERTY_PHOTO_ID = "photoId"
        const val PROPERTY_METRIC_DURATION = "metricDuration"
        const val PROPERTY_ARE_ALL_PHOTOS_VALID = "areAllPhotosValid"
        const val PROPERTY_IS_TIMEOUT = "isTimeout"
        const val PROPERTY_FORM_MPQ_TAKE_PHOTO_ZOOM = "zoomLevel"
        const val PROPERTY_FORM_MPQ_NUMBER_OF_PHOTOS = "numberOfPhotos"
        const val PROPERTY_FORM_MPQ_TAKE_PHOTO_ORIENTATION = "phoneOrientation"
        const val PROPERTY_FORM_MPQ_IR = "ImageRecognition"
        /**
         * Same value as PROPERTY_PLACE_ID, so properties set with either constant land under one
         * key.
         */
        const val  PLACE_ID = "placeId"
        const val PLACE_DETAILS = "PlaceDetails"
        const val PLACE_LATITUDE = "placeLatitude"
        const val PLACE_LONGITUDE = "placeLongitude"
        const val PLACE_PICKER_SEARCH_THIS_AREA = "PlacePickerSearchThisArea"
        const val PLACE_PICKER_MOVED = "PlacePickerMapMoved"
        const val LOCATION_ADDRESS_TOO_LONG_NEW_PLACE = "address_too_long_new_place"
        const val LOCATION_ADDRESS_TOO_LONG_DETAILS = "address_too_long_details"
        //EXTRAS
        const val PROPERTY_ACTIVITY_PREVIEW_TYPE = "type"
        const val RAPID_SCAN_QUANTITY_LOG = "default_quantity"
        const val RAPID_SCAN_QUANTITY = "rapid_scan_quantity"
        const val OFFLINE_LOGIN ="offline_login"
        const val SEND_AS_MESSAGE_CLICKED = "send_as_message_clicked"
        const val SEND_AS_MESSAGE_FINISHED = "send_as_message_finished"

        const val PAUSE_LONGER_THAN_ONE_DAY = "PauseLongerThanOneDay"

        //Error Values
        const val MESSAGE ="ErrorMessage"
        const val STATUS_CODE ="StatusCode"
        const val REQUEST_URL ="url"
        const val ERROR ="Error"
        const val ERROR_DESCRIPTION ="ErrorDescription"
        const val SERVER_ERROR ="ServerError"
        /**
         * SSN and REP_ID are the keys written by setRepDataForNonFatalLog and by the
         * three-argument log overload.
         */
        const val SSN = "SSN"
        const val REP_ID ="RepId"
        const val NO_UNIQUE_ANDROID_ID = "No unique ANDROID_ID"
        const val DATABASE_DELETED = "DatabaseDeleted"
        const val ENDPOINT = "Endpoint"
        const val USER_LATITUDE ="userLatitude"
        const val USER_LONGITUDE = "userLongitude"

        /**
         * These values are full sentences rather than identifiers, and they are sent exactly as
         * written.
         */
        const val MULTIPHOTO_TAKE_PHOTO = "Take a photo button is clicked"
        const val MULTIPHOTO_DONE = "Done is pressed (2nd and last step)"
        const val MULTIPHOTO_ADD_ANOTHER = "Add another is clicked"
        const val MULTIPHOTO_DELETE_PREVIOUS = "Delete previous is clicked"
        const val MULTIPHOTO_RETAKE = "Retake is clicked"
        const val MULTIPHOTO_ICON_CLICK = "Take Multiphoto icon is clicked"
        const val UNSENT_ACTIVITIES_LOG_INFO_BUTTON = "UnsentActInfoButton"
        const val UNSENT_ACTIVITIES_LOG_DELETE_ONE = "UnsentActDeleteOne"
        const val UNSENT_ACTIVITIES_LOG_DELETE_ALL = "UnsentActDeleteAll"
        const val UNSENT_ACTIVITIES_LOG_OPEN = "UnsentActOpen"

        const val UNSENT_ACTIVITIES_LOG_EDIT = "UnsentActEdit"

        const val MASS_SCHEDULED_ITEMS = "mass_scheduled_items"
        const val MULTIPLE_PLACES_SELECTED = "multiple_places_selected"
        const val MAP_PICKER_SELECTED_ADDRESS = "map_picker_selected_address"

        /**
         * Login and reset names are plain snake-case strings.
         */
        const val LOGIN_EXCEPTION_UNKNOWN = "login_exception_unknown"
        const val DIFFERENT_REP_LOGIN_DATABASE = "different_rep_login"
        const val RESET_MASTER_DATABASE = "cc_site_reset_master"
        const val RESET_HARD_DATABASE = "cc_site_reset_hard"
        const val RESET_DATA_SOFT = "reset_data"
        const val RESET_DATA_HARD = "reset_data_hard"
        const val RESET_MASTER = "reset_master"
        const val PERMISSION_NOT_GRANTED_FORCE_UPLOAD = "force_upload_permission_missing"

        //Drafts
        const val DRAFTS_CHECK_IN_ON_ANOTHER_PLACE = "Check in here button on another place is clicked"
        const val DRAFTS_CHECK_OUT_ON_PLACE = "Check out button on place is pressed"
        const val PROPERTY_ACTIVE_DRAFTS_ON_ACTIVITIES = "activeDraftsOnActivities"
        const val PROPERTY_NR_DRAFTS_ORDERS = "numberOfSalesDocsInDraft"
        const val PROPERTY_NR_DRAFTS_FORMS = "numberOfFormsInDraft"
        const val PROPERTY_NR_DRAFTS_RA = "numberOfRAsInDraft"

        //TRACKs
        const val TRACK_FEED_FILTERED = "Feed Filtered"
        const val TRACK_ACTIVITY_PREVIEW_OPENED = "Activity preview Opened"
        const val TRACK_ACTIVITY_COMMENTED = "Activity Commented"
        const val TRACK_ACTIVITY_DONE = "Activity done"
        const val TRACK_PLACES_SEARCHED = "Places Searched"
        const val TRACK_PLACES_FILTERED = "Places Filtered"
        const val TRACK_CLICKED_AVAILABLE_JOB = "Clicked available job"
        const val TRACK_CLAIMED_SCHEDULED_JOB = "Claimed/Scheduled job"
        const val TRACK_CHECK_IN_PLACE_DETAILS = "Check In via Place Details"
        const val TRACK_CHECK_IN_VISIT_DETAILS = "Check In via Visit Details"
        const val TRACK_NEW_PLACE_ADDED ="New Place Added"
        const val TRACK_PLACE_DETAILS_EDITED ="Place Details Edited"
        const val TRACK_VISIT_CREATED ="New Schedule Created"
        const val TRACK_VISIT_EDITED ="Visit Edited"
        const val TRACK_VISIT_UNASSIGNED ="Visit unassigned"
        const val VISIT_DELETED = "Visit Deleted"
        const val TRACK_CLICKED_PLACE_ON_MAP ="Clicked place on map"
        const val TRACK_SELECTED_PLACE_ON_MAP ="Selected place on map"
        const val TRACK_DAY_STARTED = "Day Started"
        const val TRACK_DAY_PAUSED = "Day Paused"
        const val TRACK_DAY_ENDED = "Day Ended"
        const val TRACK_PLACE_ACCOUNT_EDITED = "Place Account edited on Mobile"
        const val TRACK_NEW_PLACE_WITH_ACCOUNT = "New place created on Mobile with Account defined"
        const val TRACK_FILE_OPEN = "File open"
        const val TRACK_FILE_OPEN_PLACE = "File opened on Place"
        const val TRACK_FILE_OPEN_FORM = "File opened in a form"

        //ShelfScan
        const val GOOGLE_SERVICE_LOG = "GoogleApiCall"
        const val GOOGLE_SERVICE_LOG_TYPE = "GoogleApiCallType"
        const val SHELF_PHOTO_SESSION_RESULTS = "Photo session to receive results"
        const val SHELF_SCAN_SINGLE_PHOTO_UPLOAD_S3 = "Single photo to upload to S3"
        const val SHELF_SCAN_ALL_PHOTO_UPLOAD_S3 = "Photo session to completely upload to S3"
        const val SHELF_SCAN_RETAKE_PHOTO = "Photo retake during camera capture"
        const val SHELF_SCAN_RESUBMIT_PHOTOS = "Resubmit photos button clicked"
        const val SHELF_SCAN_PHOTO_ANALYSIS_AND_RESULTS = "Sending photos to analysis and getting results"
        const val SHELF_SCAN_ADD_ANOTHER_PHOTO = "User takes multi photo for stitching"
        const val SHELF_SCAN_ADD_ANOTHER_LOCATION = "Another location is created"
        const val SHELF_SCAN_BACK_STEP = "Navigate from Step 2 to Step 1"
        const val SHELF_SCAN_NEXT_STEP = "Rep moves from step 1 to step 2"
        const val SHELF_SCAN_SUBMIT_ACTIVITY = "Rep submits ShelfScan activity"
        const val SHELF_SCAN_SUBMIT_ACTIVITY_FAILED = "Rep ShelfScan activity submission fail"
        /**
         * Differs from MULTIPHOTO_TAKE_PHOTO only by its trailing word, which keeps the two events
         * distinct.
         */
        const val SHELF_SCAN_TAKE_A_PHOTO = "Take a photo button is clicked ShelfScan"
        const val SHELF_SCAN_AREA_OF_INTEREST = "Area of interest"
        const val SHELF_SCAN_CLOSE_ACTIVITY = "Shelfscan activity closed from Steps 1 and 2"
        const val SHELF_SCAN_DELETE_PRODUCT = "Rep claims that missing product is on the shelf - deletes the product"
        const val SHELF_SCAN_UNDO_DELETION = "Rep claims that missing product is on the shelf - undo deletion of product"
        const val SHELF_SCAN_RESTOCKED = "Rep restocks the product"
        const val SHELF_SCAN_NOT_RESTOCKED ="Rep can't restock the product with reason"
        /**
         * Same value as PROPERTY_PHOTO_ID, so both write the "photoId" key.
         */
        const val SHELFSCAN_PHOTO_ID = "photoId"
        const val SHELFSCAN_IMAGE_SESSION_ID = "imageSessionId"
        const val SHELF_SCAN_RETAKE_PHOTOS = "Retake photos button clicked"
        const val REASON = "reason"
        const val DATE = "date"
        const val PROPERTY_TIME = "time"
        const val GOOGLE_PLAY_LOG = "GooglePlayLog"
        const val GOOGLE_PLAY_LOG_TYPE = "GooglePlayLogType"
        const val GOOGLE_ROUTE = "GoogleRoute"
        const val GEOCODING = "Geocoding"

        /**
         * Matrix names: one track name followed by the property keys counted for matrix questions.
         */
        const val TRACK_MATRIX_ROW_ITEMS_TOTAL = "Matrix - Row items total"
        const val PROPERTY_MATRIX_ROW_ITEMS_FILLED = "totalNumberOfRowItemsInMatrixQuestion"
        const val PROPERTY_MATRIX_ROW_ITEMS_TOTAL = "numberOfRowItemsInMatrixQuestion"
        const val TRACK_MATRIX_SUBMITTED_QUESTIONS = "Matrix - Number of submitted matrix questions"
        const val PROPERTY_MATRIX_QUESTIONS_NUMBER = "numberOfPresentMatrixQuestions"
        const val PROPERTY_MATRIX_FILLED_QUESTIONS = "numberOfSubmittedMatrixQuestions"

        /**
         * FIRST_SYNC is the last constant; its value reads as an event name.
         */
        const val FIRST_SYNC = "FirstSync"
    }
}
