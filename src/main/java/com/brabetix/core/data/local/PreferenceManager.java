/*
 * Stores and reads the app's small settings, flags, filter choices, sync markers and a few
 * JSON-encoded objects in Android SharedPreferences, through one lazily created shared instance.
 * The object keeps no values of its own. Each call resolves a Context through Koin and opens one
 * of eight named preference files, so every value lives in those files and all callers see the
 * same data. Filter screens use three parallel method families (no suffix, RE and CL) that write
 * the same key strings into separate files, so their choices stay apart. deletePreferences clears
 * six of the files and leaves the persistent file and the logs file alone, so values kept there
 * survive it. Most writes use apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.brabetix.core.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brabetix.core.R;
import com.brabetix.core.data.entity.CircuitBreaker;
import com.brabetix.core.data.entity.SSOLogoutInfo;
import com.brabetix.core.data.entity.extended.SnoozedNotification;
import com.brabetix.core.helpers.FilterHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.StringHelper;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.koin.java.KoinJavaComponent;

/**
 * The key strings declared lower down without static are only read, never reassigned, in this
 * class. Every getter goes straight to SharedPreferences, so this object never holds a stale copy
 * of a value.
 */
public class PreferenceManager {

    /**
     * The string values, not the constant names, are what land on disk. Changing a value's text
     * leaves data saved under the old text unreachable, while renaming a constant is harmless.
     */
    private final static String KEY_NOTIFICATION_COUNT = "notifications_count";
    /**
     * The unsuffixed, RE and CL filter methods all use this same key text. They write into the
     * filter, report and client files, so the three values never overwrite one another.
     */
    private final static String FILTERING          = "FILTERING";
    private final static String DATE_FROM          = "date_from";
    private final static String DATE_TO            = "date_to";
    /**
     * Used as a key in the filter, report and client files alike. Each file is a separate map, so
     * the same text keeps three independent row ids.
     */
    private final static String PUTNIK_ROW_ID      = "PUTNIK_ROW_ID";
    private final static String ANKETA_ROW_ID      = "ANKETA_ROW_ID";
    private final static String TAG_FILTER         ="tag_filter";
    private final static String TAG_ACCOUNT         ="tag_account";
    private final static String CALCULATED_PHOTO_DIMENS_WIDTH_ORIGINAL ="calculated_photo_dimens_width_original";
    private final static String CALCULATED_PHOTO_DIMENS_HEIGHT_ORIGINAL ="calculated_photo_dimens_height_original";
    private final static String CALCULATED_PHOTO_DIMENS_WIDTH_RESIZE ="calculated_photo_dimens_width_resize";
    private final static String CALCULATED_PHOTO_DIMENS_HEIGHT_RESIZE ="calculated_photo_dimens_height_resize";
    private final static String MEGA_PIXELS_FOR_RESIZE = "mega_pixels_for_resize";
    private final static String LOCAL_LOCKOUT_MECHANISM = "local_lockout_mechanism";
    private final static String LOCAL_LOCKOUT_MECHANISM_DATE = "local_lockout_mechanism_date";
    private final static String ACCOUNT_LAST_SYNC_DATE ="account_last_sync_date";
    /**
     * DELETE_DATE and TODAY_DATE have the same text. DELETE_DATE is only used with the general
     * file and TODAY_DATE only with the filter file, so the two values stay apart. Moving either
     * one to the other's file would make them overwrite each other.
     */
    private final static String DELETE_DATE        ="today_date";
    private final static String TODAY_DATE         ="today_date";
    private final static String FORMS_SYNC_DATE            ="forms_sync_date";
    private final static String DIALOG_SUBMIT_PHOTO_ACTIVITIES ="dialog_submit_photo_activities";
    private final static String DIALOG_SUBMIT_PHOTO_MESSAGING ="dialog_submit_photo_messaging";
    private final static String SHOW_INAPP         = "show_inApp";
    /**
     * Holds a long total in the filter file. It reads 0 until set and is written back to 0 by
     * resetMileage.
     */
    private final static String MILEAGE_TRACKER    ="mileage_tracker";
    private final static String AWARENES_NOTIFICATION ="awarenes_notification";
    private final static String AWARENES_PLACE     ="awarenes_place";
    private final static String AWARENES_ACTIVE    ="awarenes_active";
    private final static String AWARENES_RADIUS_DEBUG     ="awarenes_radius_debug";
    private final static String AWARENES_LATITUDE_DEBUG   ="awarenes_latitude_debug";
    private final static String AWARENES_LONGITUDE_DEBUG  ="awarenes_longitude_debug";
    /**
     * Both paused-time keys hold longs in the filter file and read 0 when unset.
     * clearPasuedTimeAndSum writes 0 to both.
     */
    private final static String PAUSED_TIME   ="pausedTime";
    private final static String PAUSED_TIME_SUM =  "pausedTimeSum";
    private final static String JOB_SYNC_DATE  ="job_sync_date";
    private final static String BRAND_SYNC_DATE  ="brand_sync_date";
    private final static String SCHEDULE_SYNC_DATE  ="schedule_sync_date";
    private final static String PROJECT_SYNC_DATE  ="project_sync_date";
    private final static String UNIQUE_ID = "unique_id";
    private final static String UPLOAD_PHOTOS  ="upload_photos";
    private final static String UPLOAD_DATA  ="upload_data";
    private final static String FORCE_UPLOAD_DATA = "force_upload_data";
    private final static String APP_TYPE = "appType";
    /**
     * Holds a string set in the filter file. Each element is the Gson JSON text of one
     * SnoozedNotification.
     */
    private final static String SNOOZED_SCHEDULE = "snoozed_schedule_notifications";
    private final static String SYNC_DATA_AGAIN = "sync_data_again";
    //region - PersistentPreferencies
    private final static String FCM_TOKEN              = "fcm_token";
    //endregion
    private final static String SCHEDULE_SENT_PHOTOS_AND_NOTES              = "sent_photos_notes";
    private final static String SCHEDULE_ORDERS_WITHOUT_PRICE_LIST              = "orders_without_price_list";
    private final static String FEED_SYNC_FINISHED              = "feed_sync_finished";
    private final static String LAST_VISIT_SYNC_DATE              = "last_visit_sync_date";
    private final static String KEY_SYNC_TIME = "KEY_SYNC_TIME";
    private final static String AUTO_CHECK_IN_NOTIFICATION     = "auto_check_in_notification";
    private final static String CHECK_OUT_NOTIFICATION     = "check_out_notification";
    private final static String VISIT_IN_PROGRESS_NOTIFICATION     = "visit_in_progress_notification";
    private final static String GOOGLE_MAPS_SATELLITE_MODE_ACTIVE = "google_maps_satellite_mode_active";
    private final static String WORKDAY_STATUS_NOTIFICATION     = "workday_status_notification";
    private final static String ORDERS_SCAN_SETTINGS_AUTOMATICALLY_ADD = "orders_scan_settings_automatically_add";
    private final static String ORDERS_SCAN_SETTINGS_DEFAULT_QUANTITY = "orders_scan_settings_default_quantity";
    private final static String GDPR_ACCEPTED     = "gdpr_accepted";
    private final static String GDPR_SNACKBAR_ACCEPTED     = "gdpr_snackbar";
    private final static String SHOW_ONLY_PLACES_WITH_JOBS = "show_only_places_with_jobs";
    private final static String SHOW_ONLY_AVAILABLE_JOBS = "show_only_available_jobs";

    /**
     * A prefix, not a full key. The tutorial id is appended to it, so tutorial 3 is stored as
     * tutorial_id_3 in the filter file.
     */
    private final static String TUTORIAL_ID            = "tutorial_id_";

    /**
     * Created on the first getInstance call and kept for the life of the process. It carries no
     * per-call state, so one object serves every caller.
     */
    private static PreferenceManager instance = null;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private PreferenceManager(){}

    /**
     * synchronized so that two threads racing on the first call cannot each build an object. After
     * the first call, the method only checks the field and returns it.
     */
    public static synchronized PreferenceManager getInstance(){
        if (instance == null) instance = new PreferenceManager();
        return instance;
    }

    /**
     * Resolves the Context from Koin on every call, so Koin must be started with a Context
     * definition before any method that uses this helper runs. Android returns the same
     * SharedPreferences object for a given name within one process, so repeated lookups do not
     * reload the file.
     */
    private SharedPreferences getPreference() {
        return KoinJavaComponent.<Context>inject(Context.class).getValue().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
    }
    /**
     * Opens the same general file as the no-argument overload, but through the caller's Context
     * instead of the injected one. Only the language methods use it, so they work without going
     * through Koin.
     */
    private SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
    }

    /**
     * Besides the main screen filters, this file holds notification flags, awareness times,
     * mileage, pause times, tutorial marks, the unread count and snoozed entries.
     * deletePreferences wipes all of them.
     */
    private SharedPreferences getFilteringPreference() {
        return KoinJavaComponent.<Context>inject(Context.class).getValue().getSharedPreferences("filterdetails", Context.MODE_PRIVATE);
    }

    /**
     * The keys in this file are ids supplied by callers, not constants. It is used only by the
     * check-in methods and cleared by deletePreferences.
     */
    private SharedPreferences getPreferenceForLocation() {
        return KoinJavaComponent.<Context>inject(Context.class).getValue().getSharedPreferences("locationPreference", Context.MODE_PRIVATE);
    }

    /**
     * Backs the RE method family. It repeats the filter keys so that report filtering keeps its
     * own dates, row ids, company and on/off flag.
     */
    private SharedPreferences getPreferenceForReport() {
        return KoinJavaComponent.<Context>inject(Context.class).getValue().getSharedPreferences("reportFilterDetails", Context.MODE_PRIVATE);
    }

    /**
     * Backs the CL method family, with the same key set as the filter file plus its own event type
     * id.
     */
    private SharedPreferences getPreferenceForClient() {
        return KoinJavaComponent.<Context>inject(Context.class).getValue().getSharedPreferences("clientFilterDetails", Context.MODE_PRIVATE);
    }

    /**
     * deletePreferences does not clear this file, so the logout log and the SSO logout info kept
     * here survive a full preference reset.
     */
    private SharedPreferences getPreferencesForFabricLogs() {
        return KoinJavaComponent.<Context>inject(Context.class).getValue().getSharedPreferences("fabriclogspreferences", Context.MODE_PRIVATE);
    }

    /**
     * Holds the territory paths, the selected territories and the territory flags for the feed and
     * places screens. deletePreferences clears it.
     */
    private SharedPreferences getPreferenceForTerritoriesFilter() {
        return KoinJavaComponent.<Context>inject(Context.class).getValue().getSharedPreferences("territoriesFilter", Context.MODE_PRIVATE);
    }


    /**
     * deletePreferences skips this file too. The saved token, the stored app version, both
     * permission-dialog flags and the device-connected flag persist through a reset.
     */
    private SharedPreferences getPersistentPreferences(){
        return KoinJavaComponent.<Context>inject(Context.class).getValue().getSharedPreferences("PersistentPreferences", Context.MODE_PRIVATE);
    }

    /**
     * The caller's id is itself the key, so each id keeps one date string. A second call with the
     * same id overwrites the first.
     */
    public void setShowCheckIn(String id, String date){
        SharedPreferences.Editor editor = getPreferenceForLocation().edit();
        editor.putString(id, date);
        editor.apply();
    }

    /**
     * Returns null for an id that was never stored, or after the location file has been cleared.
     */
    public String getShowCheckIn(String id){
        SharedPreferences pref = getPreferenceForLocation();
        return pref.getString(id,null);
    }

    /**
     * Removes every id in the location file at once, the same clear that deletePreferences
     * performs on this file.
     */
    public void deleteShowCheckInPreference(){
        getPreferenceForLocation().edit().clear().apply();
    }

    /**
     * Date strings are stored exactly as given, with no parsing or format check. The reader must
     * expect whatever format the writer used.
     */
    public void setDateTO(String dateTO){
        SharedPreferences.Editor editor = getFilteringPreference().edit();
        editor.putString(DATE_TO,dateTO);
        editor.apply();
    }

    /**
     * Returns null when no end date is stored, as do the other date getters of the filter and
     * client families.
     */
    public String getDateTo(){
        SharedPreferences pref = getFilteringPreference();
        return pref.getString(DATE_TO,null);
    }

    public void setDateFrom(String dateFrom){
        SharedPreferences.Editor editor = getFilteringPreference().edit();
        editor.putString(DATE_FROM, dateFrom);
        editor.apply();
    }

    public String getDateFrom(){
        SharedPreferences pref = getFilteringPreference();
        return pref.getString(DATE_FROM,null);
    }


    /**
     * Stores the row id as text in the filter file. The getter returns null when nothing is
     * stored.
     */
    public void setPutnikRowId(String putnikRowId){
        SharedPreferences.Editor editor = getFilteringPreference().edit();
        editor.putString(PUTNIK_ROW_ID,putnikRowId);
        editor.apply();
    }

    public String getPutnikRowId(){
        SharedPreferences pref = getFilteringPreference();
        return pref.getString(PUTNIK_ROW_ID,null);
    }

    /**
     * Company key shared by the filter, report and client families. Each family stores it in its
     * own file.
     */
    private String COMPANY_ID = "tvrtka_id";
    public void setCompany(String company){
        SharedPreferences.Editor editor = getFilteringPreference().edit();
        editor.putString(COMPANY_ID,company);
        editor.apply();
    }

    /**
     * Returns an empty string, not null, when FilterHelper reports that filtering by this rep does
     * not apply. Otherwise it returns the stored company id, or ConfigHelper's company id when
     * none was saved. Example: the check passes and no id is stored, so the result is
     * ConfigHelper's id.
     */
    public String getCompany(String rep){
        return FilterHelper.INSTANCE.checkFilteringByRep(rep) ? getFilteringPreference().getString(COMPANY_ID,ConfigHelper.getInstance().getCompanyId()) : "";
    }

    /**
     * Stores the row id in the filter file under the key also used by the client family. It reads
     * back as null when unset.
     */
    public void setAnketaRowId(String anketaRowId){
        SharedPreferences.Editor editor = getFilteringPreference().edit();
        editor.putString(ANKETA_ROW_ID,anketaRowId);
        editor.apply();
    }

    public String getAnketaRowId(){
        SharedPreferences pref = getFilteringPreference();
        return pref.getString(ANKETA_ROW_ID,null);
    }

    /**
     * Key shared by the filter and client families, each in its own file.
     */
    private String RETAIL_AUDIT_ROW_ID = "RETAIL_AUDIT_ROW_ID";

    public void setRetailAuditRowId(String retailAuditRowId){
        SharedPreferences.Editor editor = getFilteringPreference().edit();
        editor.putString(RETAIL_AUDIT_ROW_ID,retailAuditRowId);
        editor.apply();
    }

    public String getRetailAuditRowId(){
        SharedPreferences pref = getFilteringPreference();
        return pref.getString(RETAIL_AUDIT_ROW_ID,null);
    }

    /**
     * Key shared by the filter and client families. The value is the sales document row id as
     * text.
     */
    private String SALES_DOCUMENT_ROW_ID = "SALES_DOCUMENT_ROW_ID";

    public void setSalesDocumentRowId(String salesDocumentsRowId){
        SharedPreferences.Editor editor = getFilteringPreference().edit();
        editor.putString(SALES_DOCUMENT_ROW_ID,salesDocumentsRowId);
        editor.apply();
    }

    public String getSalesDocumentRowId(){
        SharedPreferences pref = getFilteringPreference();
        return pref.getString(SALES_DOCUMENT_ROW_ID,null);
    }

    /**
     * Turns the main filter on or off. The getter reads false until this has been called.
     */
    public void setFiltering(boolean filtering){
        SharedPreferences.Editor editor = getFilteringPreference().edit();
        editor.putBoolean(FILTERING,filtering);
        editor.apply();
    }

    public boolean getFiltering(){
        SharedPreferences pref = getFilteringPreference();
        return pref.getBoolean(FILTERING, false);
    }

    /**
     * Event type key for the filter and client files. It holds an int rather than the text used by
     * the other row ids.
     */
    private String DOGADAJ_VRSTA_ID = "DOGADAJ_VRSTA_ID";
    public void setDogadajVrstaId(int dogadajVrstaId){
        SharedPreferences.Editor editor = getFilteringPreference().edit();
        editor.putInt(DOGADAJ_VRSTA_ID,dogadajVrstaId);
        editor.apply();
    }

    /**
     * Returns -99 when nothing is stored, so callers can tell an unset type from a real id, as
     * long as no real id is -99.
     */
    public int getDogadajVrstaId(){
        SharedPreferences pref = getFilteringPreference();
        return pref.getInt(DOGADAJ_VRSTA_ID,-99);
    }

    /**
     * Start of the RE family. These methods mirror the unsuffixed ones but read and write the
     * report file.
     */
    public void setDateTORE(String dateTO){
        SharedPreferences.Editor editor = getPreferenceForReport().edit();
        editor.putString(DATE_TO,dateTO);
        editor.apply();
    }

    public String getDateToRE(){
        SharedPreferences pref = getPreferenceForReport();
        return pref.getString(DATE_TO,null);
    }

    public void setDateFromRE(String dateFrom){
        SharedPreferences.Editor editor = getPreferenceForReport().edit();
        editor.putString(DATE_FROM, dateFrom);
        editor.apply();
    }

    public String getDateFromRE(){
        SharedPreferences pref = getPreferenceForReport();
        return pref.getString(DATE_FROM,null);
    }


    public void setPutnikRowIdRE(String putnikRowId){
        SharedPreferences.Editor editor = getPreferenceForReport().edit();
        editor.putString(PUTNIK_ROW_ID,putnikRowId);
        editor.apply();
    }

    /**
     * The other families default to null, but this getter falls back to the string 99 when no row
     * id was saved. Callers testing for null will never see it here.
     */
    public String getPutnikRowIdRE(){
        SharedPreferences pref = getPreferenceForReport();
        return pref.getString(PUTNIK_ROW_ID,"99");
    }

    public void setCompanyRE(String company){
        SharedPreferences.Editor editor = getPreferenceForReport().edit();
        editor.putString(COMPANY_ID,company);
        editor.apply();
    }

    /**
     * Returns the stored company id as is, or null. Unlike getCompany, it applies no rep check and
     * no ConfigHelper fallback.
     */
    public String getCompanyRE(){
        SharedPreferences pref = getPreferenceForReport();
        return pref.getString(COMPANY_ID,null);
    }

    public void setFilteringRE(boolean filtering){
        SharedPreferences.Editor editor = getPreferenceForReport().edit();
        editor.putBoolean(FILTERING,filtering);
        editor.apply();
    }

    /**
     * Reads false until setFilteringRE stores a value, independent of the main filter flag.
     */
    public boolean getFilteringRE(){
        SharedPreferences pref = getPreferenceForReport();
        return pref.getBoolean(FILTERING, false);
    }


    /**
     * Start of the CL family, which mirrors the filter methods in the client file.
     */
    public void setFilteringCL(boolean filtering){
        SharedPreferences.Editor editor = getPreferenceForClient().edit();
        editor.putBoolean(FILTERING,filtering);
        editor.apply();
    }

    public boolean getFilteringCL(){
        SharedPreferences pref = getPreferenceForClient();
        return pref.getBoolean(FILTERING, false);
    }

    public void setDateTOCL(String dateTO){
        SharedPreferences.Editor editor = getPreferenceForClient().edit();
        editor.putString(DATE_TO, dateTO);
        editor.apply();
    }

    public String getDateToCL(){
        SharedPreferences pref = getPreferenceForClient();
        return pref.getString(DATE_TO,null);
    }

    public void setDateFromCL(String dateFrom){
        SharedPreferences.Editor editor = getPreferenceForClient().edit();
        editor.putString(DATE_FROM, dateFrom);
        editor.apply();
    }

    public String getDateFromCL(){
        SharedPreferences pref = getPreferenceForClient();
        return pref.getString(DATE_FROM,null);
    }


    public void setPutnikRowIdCL(String putnikRowId){
        SharedPreferences.Editor editor = getPreferenceForClient().edit();
        editor.putString(PUTNIK_ROW_ID,putnikRowId);
        editor.apply();
    }

    public String getPutnikRowIdCL(){
        SharedPreferences pref = getPreferenceForClient();
        return pref.getString(PUTNIK_ROW_ID,null);
    }

    public void setCompanyCL(String company){
        SharedPreferences.Editor editor = getPreferenceForClient().edit();
        editor.putString(COMPANY_ID,company);
        editor.apply();
    }

    /**
     * Reads the key twice. The result is the stored company id, or null when none is stored, which
     * matches a single getString call with a null default.
     */
    public String getCompanyCL(){
        SharedPreferences pref = getPreferenceForClient();
        String comp = null;
        if (pref.getString(COMPANY_ID,null) != null) {
            comp = pref.getString(COMPANY_ID, null);
        }
        return comp;
    }

    public void setAnketaRowIdCL(String anketaRowId){
        SharedPreferences.Editor editor = getPreferenceForClient().edit();
        editor.putString(ANKETA_ROW_ID,anketaRowId);
        editor.apply();
    }

    public String getAnketaRowIdCL(){
        SharedPreferences pref = getPreferenceForClient();
        return pref.getString(ANKETA_ROW_ID,null);
    }

    public void setRetailAuditRowIdCL(String retailAuditRowId){
        SharedPreferences.Editor editor = getPreferenceForClient().edit();
        editor.putString(RETAIL_AUDIT_ROW_ID,retailAuditRowId);
        editor.apply();
    }

    public String getRetailAuditRowIdCL(){
        SharedPreferences pref = getPreferenceForClient();
        return pref.getString(RETAIL_AUDIT_ROW_ID,null);
    }

    public void setSalesDocumentRowIdCL(String salesDocumentRowId){
        SharedPreferences.Editor editor = getPreferenceForClient().edit();
        editor.putString(SALES_DOCUMENT_ROW_ID,salesDocumentRowId);
        editor.apply();
    }

    public String getSalesDocumentRowIdCL(){
        SharedPreferences pref = getPreferenceForClient();
        return pref.getString(SALES_DOCUMENT_ROW_ID,null);
    }

    public void setDogadajVrstaIdCL(int dogadajVrstaId){
        SharedPreferences.Editor editor = getPreferenceForClient().edit();
        editor.putInt(DOGADAJ_VRSTA_ID,dogadajVrstaId);
        editor.apply();
    }

    /**
     * Returns -99 when nothing is stored, the same sentinel that the filter-file version uses.
     */
    public int getDogadajVrstaIdCL(){
        SharedPreferences pref = getPreferenceForClient();
        return pref.getInt(DOGADAJ_VRSTA_ID,-99);
    }

    /**
     * Replaces the stored count outright. addNotificationUnreadCount builds on this method.
     */
    public void setNotificationUnreadCount(int count){
        getFilteringPreference().edit().putInt(KEY_NOTIFICATION_COUNT,count).apply();
    }

    /**
     * Reads the current count, adds to it and stores the sum. Nothing clamps the result: a stored
     * 3 plus -5 stores -2.
     */
    public void addNotificationUnreadCount(int count) {
        setNotificationUnreadCount(getNotificationUnreadCount() + count);
    }

    /**
     * Returns 0 when no count has been stored.
     */
    public int getNotificationUnreadCount(){
        return getFilteringPreference().getInt(KEY_NOTIFICATION_COUNT,0);
    }


    /**
     * Stores a long under KEY_SYNC_TIME in the filter file, so deletePreferences resets it.
     */
    public void setLastSyncTime(long time){
        SharedPreferences.Editor editor = getFilteringPreference().edit();
        editor.putLong(KEY_SYNC_TIME,time);
        editor.apply();
    }


    /**
     * Writes true under the prefix plus the id. No method here writes false, so the mark stays
     * until the filter file is cleared.
     */
    public void setTutorialSeen(int tutorialID) {
        getFilteringPreference().edit().putBoolean( TUTORIAL_ID + tutorialID, true).apply();
    }

    /**
     * Returns false for any tutorial id that was never marked, including ids that setTutorialSeen
     * has not been called with since the last clear.
     */
    public boolean isTutorialShown(int tutorialID) {
        return getFilteringPreference().getBoolean(TUTORIAL_ID + tutorialID, false);
    }

    /**
     * Replaces the whole stored tag set in one write. Adding a single tag means reading the set,
     * copying it, changing the copy and passing it back here.
     */
    public void setFilterTags(Set<String> tags){
        SharedPreferences.Editor editor = getFilteringPreference().edit();
        editor.putStringSet(TAG_FILTER, tags);
        editor.apply();
    }

    /**
     * Returns a new empty HashSet when nothing is stored. Otherwise it returns the set held by
     * SharedPreferences, which callers must not modify in place; copy it first, as
     * setSnoozedScheduleNotification does.
     */
    public Set<String> getFilterTags(){
        return getFilteringPreference().getStringSet(TAG_FILTER,new HashSet<>());
    }

    public void setFilterAccounts(Set<String> accounts){
        SharedPreferences.Editor editor = getFilteringPreference().edit();
        editor.putStringSet(TAG_ACCOUNT, accounts);
        editor.apply();
    }

    /**
     * Same rules as getFilterTags: an empty new set when unset, otherwise a set to copy before
     * changing.
     */
    public Set<String> getFilterAccounts(){
        return getFilteringPreference().getStringSet(TAG_ACCOUNT,new HashSet<>());
    }


    /**
     * Stored in the general file as given. The getter returns null until the first save.
     */
    public void setAccountLastSyncDate(String date) {
        getPreference().edit().putString(ACCOUNT_LAST_SYNC_DATE, date).apply();
    }

    public String getAccountLastSyncDate() {
        return getPreference().getString(ACCOUNT_LAST_SYNC_DATE, null);
    }


    private final static String STATUS_FILTER = "status_filter";
    public void setFilterStatus(String status){
        SharedPreferences.Editor editor = getFilteringPreference().edit();
        editor.putString(STATUS_FILTER, status);
        editor.apply();
    }

    /**
     * Returns null when no status has been stored through setFilterStatus.
     */
    public String getStatusFilter(){
        return getFilteringPreference().getString(STATUS_FILTER, null);
    }

    private final static String KEY_IMPERSONIFICATION = "impersonification";

    /**
     * Boolean in the general file. It reads false until set and is cleared by deletePreferences.
     */
    public void setImpersonificated(boolean value) {
        getPreference().edit().putBoolean(KEY_IMPERSONIFICATION, value).apply();
    }

    public boolean isImpersonificated(){
        return getPreference().getBoolean(KEY_IMPERSONIFICATION, false);

    }


    public void setShowInApp(boolean value) {
        getFilteringPreference().edit().putBoolean(SHOW_INAPP, value).apply();
    }

    /**
     * Overwrites the stored total. To accumulate, callers read getMileage, add to it and write the
     * sum back here.
     */
    public void setMileage(long mileage) {
        getFilteringPreference().edit().putLong(MILEAGE_TRACKER, mileage).apply();
    }

    public long getMileage() {
        return getFilteringPreference().getLong(MILEAGE_TRACKER, 0);
    }

    /**
     * Holds a single time in milliseconds. It reads 0 until set, so a comparison against the
     * current time treats an unset value as very old.
     */
    public void setAwarenesNotificationTime(long millis) {
        getFilteringPreference().edit().putLong(AWARENES_NOTIFICATION, millis).apply();
    }

    public long getAwarenesNotificationTime() {
        return getFilteringPreference().getLong(AWARENES_NOTIFICATION, 0);
    }


    /**
     * The place string is itself the key in the filter file, so each place keeps its own
     * timestamp. getAwarenesNotificationTimeForPlace returns 0 for a place never stored.
     */
    public void setAwarenesNotificationTimeForPlace(String place, long millis) {
        getFilteringPreference().edit().putLong(place, millis).apply();
    }

    public long getAwarenesNotificationTimeForPlace(String place) {
        return getFilteringPreference().getLong(place, 0);
    }

    /**
     * Remembers one place string at a time. Each call replaces the previous one, and the getter
     * returns null until the first call.
     */
    public void setAwarenessNotificationLastPlace(String place){
        getFilteringPreference().edit().putString(AWARENES_PLACE, place).apply();
    }

    public String getAwarenessNotificationLastPlace() {
        return getFilteringPreference().getString(AWARENES_PLACE, null);
    }

    /**
     * Boolean flag in the filter file that reads false until set.
     */
    public void setAwarenesIsActive(boolean awarenesActive){
        getFilteringPreference().edit().putBoolean(AWARENES_ACTIVE, awarenesActive).apply();
    }

    public boolean getAwarenesIsActive(){
        return getFilteringPreference().getBoolean(AWARENES_ACTIVE, false);
    }

    /**
     * Radius, latitude and longitude overrides are stored as raw strings. Their getters return
     * null when unset, and callers do any number parsing.
     */
    public void setAwarenesRadiusDebug(String awarenesRadius){
        getFilteringPreference().edit().putString(AWARENES_RADIUS_DEBUG, awarenesRadius).apply();
    }

    public String getAwarenesRadiusDebug(){
        return getFilteringPreference().getString(AWARENES_RADIUS_DEBUG, null);
    }

    public void setAwarenesLatitudeDebug(String awarenesLatitude){
        getFilteringPreference().edit().putString(AWARENES_LATITUDE_DEBUG, awarenesLatitude).apply();
    }

    public String getAwarenesLatitudeDebug(){
        return getFilteringPreference().getString(AWARENES_LATITUDE_DEBUG, null);
    }

    public void setAwarenesLongitudeDebug(String awarenesLongitude){
        getFilteringPreference().edit().putString(AWARENES_LONGITUDE_DEBUG, awarenesLongitude).apply();
    }

    public String getAwarenesLongitudeDebug(){
        return getFilteringPreference().getString(AWARENES_LONGITUDE_DEBUG, null);
    }

    /**
     * Clears six files with six separate apply calls, so the clears are not one atomic step. The
     * logs file and the persistent file are skipped, which keeps the saved token, the app version,
     * the permission-dialog flags, the device-connected flag, the logout log and the SSO logout
     * info.
     */
    public void deletePreferences() {
        getPreference().edit().clear().apply();
        getFilteringPreference().edit().clear().apply();
        getPreferenceForClient().edit().clear().apply();
        getPreferenceForLocation().edit().clear().apply();
        getPreferenceForReport().edit().clear().apply();
        getPreferenceForTerritoriesFilter().edit().clear().apply();
    }

    /**
     * Key for a string set of mileage points in the filter file.
     */
    private String MILEAGE_POINTS = "mileage_points";
    /**
     * Returns a new empty set when no points are stored. Otherwise it returns the stored set,
     * which must be copied before any change.
     */
    public Set<String> getMileagePoints() {
       return getFilteringPreference().getStringSet(MILEAGE_POINTS, new HashSet<>());
    }

    /**
     * Stores an empty set rather than removing the key. The getter then returns that stored empty
     * set instead of its default.
     */
    private void clearMileagePoints() {
        getFilteringPreference().edit().putStringSet(MILEAGE_POINTS, new HashSet<>()).apply();
    }

    private String SCHEDULING_REMINDER = "scheduling_reminder";
    /**
     * Stores the milliseconds of the day on which scheduling reminders were last marked active.
     */
    public void setScheduleRemindersActiveDate(long millis) {
        getFilteringPreference().edit().putLong(SCHEDULING_REMINDER, millis).apply();
    }

    /**
     * True only when the stored timestamp falls on the same day as now, as judged by
     * DateTimeUtil.isSameDay. An unset key reads 0, which becomes a Date at timestamp 0 and so
     * never matches the current day.
     */
    public boolean isSchedulingReminderActive() {
        Date today = new Date();
        long timeStamp = getFilteringPreference().getLong(SCHEDULING_REMINDER, 0);
        Date reminderDate = new Date(timeStamp);

        return DateTimeUtil.isSameDay(reminderDate, today);
    }

    private String KEY_PAUSE_DIALOG_SHOW = "pause_dialog_show";
    /**
     * Only ever writes true. The flag goes back to false only when the filter file is cleared.
     */
    public void setShowPauseDialog(){
        getFilteringPreference().edit().putBoolean(KEY_PAUSE_DIALOG_SHOW, true).apply();
    }

    public boolean getPauseDialogShow(){
        return getFilteringPreference().getBoolean(KEY_PAUSE_DIALOG_SHOW, false);
    }

    /**
     * Int in the filter file that reads 0 when unset, so 0 also stands for "not set".
     */
    public void setAppType(int appType){
        getFilteringPreference().edit().putInt(APP_TYPE, appType).apply();
    }

    public int getAppType(){
        return getFilteringPreference().getInt(APP_TYPE, 0);
    }


    /**
     * Millisecond value that reads 0 when unset. clearPasuedTimeAndSum zeroes it together with the
     * sum.
     */
    public void setPausedTime(long millis){
        getFilteringPreference().edit().putLong(PAUSED_TIME, millis).apply();
    }

    public long getPausedTime(){
        return getFilteringPreference().getLong(PAUSED_TIME,0);
    }
    /**
     * Overwrites the running sum. Callers add to getPausedTimeSum themselves before storing.
     */
    public void setPausedTimeSum(long millis){
        getFilteringPreference().edit().putLong(PAUSED_TIME_SUM, millis).apply();
    }


    public long getPausedTimeSum(){
        return getFilteringPreference().getLong(PAUSED_TIME_SUM,0);
    }

    /**
     * Writes 0 to both keys through two separate edits: the sum first, then the start time. Both
     * getters return 0 afterwards.
     */
    public void clearPasuedTimeAndSum(){
        getFilteringPreference().edit().putLong(PAUSED_TIME_SUM, 0).apply();
        getFilteringPreference().edit().putLong(PAUSED_TIME, 0).apply();
    }

    /**
     * Copies only the filter file into a String-to-String map by calling toString on each value.
     * An int 5 becomes 5, a boolean becomes true or false, and a string set becomes its set text
     * such as [a, b]. Values from the other seven files are not included.
     */
    public ArrayMap<String, String> getAllPreferences() {
        ArrayMap<String, String> map = new ArrayMap<>();

        for(Map.Entry<String, ?> entry : getFilteringPreference().getAll().entrySet()){
            map.put(entry.getKey(),entry.getValue().toString());
        }

        return  map;
    }

    /**
     * Writes 0 through setMileage, so getMileage then returns 0.
     */
    public void resetMileage(){
        setMileage(0L);
    }

    /**
     * Stored under TODAY_DATE in the filter file. The getter returns an empty string, not null,
     * when unset.
     */
    public void saveDateWhenStuffDone(String date){
        getFilteringPreference().edit().putString(TODAY_DATE, date).apply();
    }

    public String getDateWhenStuffDone(){
        return getFilteringPreference().getString(TODAY_DATE, "");
    }

    /**
     * Stored in the general file under the same key text that TODAY_DATE uses in the filter file.
     * The getter returns an empty string when unset.
     */
    public void saveDateWhenDeleteDone(String date){
        getPreference().edit().putString(DELETE_DATE, date).apply();
    }

    public String getDateWhenDeleteDone(){
        return getPreference().getString(DELETE_DATE, "");
    }

    /**
     * Reads the literal key branch_login from the filter file, defaulting to false.
     */
    public boolean isBranchUser(){
        return getFilteringPreference().getBoolean("branch_login", false);
    }

    // Key: logEntityId
    public void setSnoozedScheduleNotification(String logEntityId, Date date){
        // Pairs the id with the snooze date. Below, this object is turned into a JSON element of
        // the stored set.
        SnoozedNotification snoozedNotification = new SnoozedNotification(logEntityId, date);
        // Copy, since the set returned by SharedPreferences must not be modified in place
        Set<String> snoozedList = new HashSet<>(getSnoozedScheduleNotification());

        // Drops every stored entry whose JSON text contains logEntityId as a whole quoted string
        // value, so only the new entry for that id is left after the add below. The match is a
        // text test on the JSON string, not a comparison of a parsed field.
        String quotedId = new Gson().toJson(logEntityId);
        // Iterator.remove is used because removing from the set inside a for-each loop would throw
        // ConcurrentModificationException.
        for (Iterator<String> iterator = snoozedList.iterator(); iterator.hasNext();) {
            String notif = iterator.next();
            if(notif.contains(quotedId))
                iterator.remove();
        }

        // Runs after the matching entries are gone, so earlier entries for this id are replaced
        // rather than kept beside the new one. The whole set is then written back in one edit.
        snoozedList.add(new Gson().toJson(snoozedNotification));
        getFilteringPreference().edit().putStringSet(SNOOZED_SCHEDULE, snoozedList).apply();
    }

    /**
     * Returns the stored JSON strings, or a new empty set when none are stored. Callers must copy
     * the result before changing it.
     */
    public Set<String> getSnoozedScheduleNotification(){
        return getFilteringPreference().getStringSet(SNOOZED_SCHEDULE, new HashSet<>());
    }

    /**
     * Works on a copy, removes every element through the iterator and then stores the empty copy.
     * The key stays present and holds an empty set.
     */
    public void removeAllFromSnoozedNotificationList(){
        Set<String> snoozedList = new HashSet<>(getSnoozedScheduleNotification());
        for (Iterator<String> iterator = snoozedList.iterator(); iterator.hasNext();) {
            iterator.next();
            iterator.remove();
        }
        getFilteringPreference().edit().putStringSet(SNOOZED_SCHEDULE, snoozedList).apply();
    }

    private final static String FILTER_PLACE_PICKER = "filter_place_picker";

    // -1 = none selected, use default
    public void setFilterForPlacePicker(int filter){
        getPreference().edit().putInt(FILTER_PLACE_PICKER, filter).apply();
    }

    /**
     * Returns the stored filter int from the general file, so the value survives until
     * deletePreferences clears that file.
     */
    public int getFilterForPlacePicker(){
        return getPreference().getInt(FILTER_PLACE_PICKER, -1);
    }

    /**
     * The schedule, brand, job and project sync-date getters return an empty string, not null,
     * when unset. One emptiness check covers the first-run case.
     */
    public void saveScheduleSyncDate(String date){
        getPreference().edit().putString(SCHEDULE_SYNC_DATE, date).apply();
    }

    public String getScheduleSyncDate(){
        return getPreference().getString(SCHEDULE_SYNC_DATE, "");
    }

    public void saveBrandSyncDate(String date){
        getPreference().edit().putString(BRAND_SYNC_DATE, date).apply();
    }

    public String getBrandSyncDate(){
        return getPreference().getString(BRAND_SYNC_DATE, "");
    }

    public void saveJobSyncDate(String date){
        getPreference().edit().putString(JOB_SYNC_DATE, date).apply();
    }

    public String getJobSyncDate(){
        return getPreference().getString(JOB_SYNC_DATE, "");
    }

    public void saveProjectSyncDate(String date){
        getPreference().edit().putString(PROJECT_SYNC_DATE, date).apply();
    }

    public String getProjectSyncDate(){
        return getPreference().getString(PROJECT_SYNC_DATE, "");
    }

    /**
     * Stored in the general file, so deletePreferences erases it. getUniqueId returns null until
     * it is stored again.
     */
    public void putUniqueId(String id){
        getPreference().edit().putString(UNIQUE_ID, id).apply();
    }

    public String getUniqueId(){
        return getPreference().getString(UNIQUE_ID, null);
    }

    /**
     * The upload, photo-upload and force-upload flags all live in the general file and read false
     * until set.
     */
    public void setUploadData(boolean uploadData){
        getPreference().edit().putBoolean(UPLOAD_DATA, uploadData).apply();
    }

    public boolean getUploadData(){
        return getPreference().getBoolean(UPLOAD_DATA, false);
    }

    public void setUploadPhotos(boolean uploadPhotos){
        getPreference().edit().putBoolean(UPLOAD_PHOTOS, uploadPhotos).apply();
    }

    public boolean getUploadPhotos(){
        return getPreference().getBoolean(UPLOAD_PHOTOS, false);
    }

    public void setForceUploadData(boolean forceUpload){
        getPreference().edit().putBoolean(FORCE_UPLOAD_DATA, forceUpload).apply();
    }

    public boolean getForceUploadData(){
        return getPreference().getBoolean(FORCE_UPLOAD_DATA, false);
    }

    /**
     * Stored as text. The getter returns an empty string when unset, so callers compare strings
     * rather than booleans.
     */
    public void setSyncDataAgain(String syncDataAgain){
        getPreference().edit().putString(SYNC_DATA_AGAIN, syncDataAgain).apply();
    }

    public String getSyncDataAgain(){
        return getPreference().getString(SYNC_DATA_AGAIN, "");
    }

    /**
     * Kept in the persistent file, so deletePreferences leaves it in place. getFCMToken returns an
     * empty string when none was saved.
     */
    public void saveFCMToken(String token){
        getPersistentPreferences().edit().putString(FCM_TOKEN, token).apply();
    }

    public String getFCMToken(){
        return getPersistentPreferences().getString(FCM_TOKEN, "");
    }

    /**
     * Add sent photo or note task
     */
    public void addDonePhotoOrNoteTask(int taskId, String note){
        HashMap<Integer, String> hashMap = getDonePhotoAndNoteTasks();
        hashMap.put(taskId, note);

        // The anonymous TypeToken subclass keeps the HashMap<Integer, String> type arguments,
        // which erasure would otherwise drop, so Gson knows to rebuild Integer keys.
        Type gsonType = new TypeToken<HashMap<Integer, String>>(){}.getType();
        Gson gson = new Gson();

        String hashMapJSON = gson.toJson(hashMap, gsonType);

        getPreference().edit().putString(SCHEDULE_SENT_PHOTOS_AND_NOTES, hashMapJSON).apply();
    }

    /**
     * Gson returns null for a null input string, so an unset key yields a new empty map. Each call
     * builds a fresh map from the JSON, so changes to it are lost unless written back through
     * addDonePhotoOrNoteTask.
     */
    public HashMap<Integer, String> getDonePhotoAndNoteTasks(){
        String jsonString = getPreference().getString(SCHEDULE_SENT_PHOTOS_AND_NOTES, null);
        Type gsonType = new TypeToken<HashMap<Integer, String>>(){}.getType();
        HashMap<Integer, String> hashmap = new Gson().fromJson(jsonString, gsonType);
        return hashmap != null ? hashmap : new HashMap<Integer, String>();
    }

    /**
     * Same read, put and write-back cycle as addDonePhotoOrNoteTask, but with String keys. A
     * second call with the same orderId replaces that order's priceId.
     */
    public void addOrderWithoutPriceListTask(String orderId, String priceId){
        HashMap<String, String> hashMap = getOrderWithoutPriceListTask();
        hashMap.put(orderId, priceId);

        Type gsonType = new TypeToken<HashMap<String, String>>(){}.getType();
        Gson gson = new Gson();

        String hashMapJSON = gson.toJson(hashMap, gsonType);

        getPreference().edit().putString(SCHEDULE_ORDERS_WITHOUT_PRICE_LIST, hashMapJSON).apply();
    }

    /**
     * Returns a new empty map when the key is unset. Otherwise it returns a map freshly parsed
     * from the stored JSON.
     */
    public HashMap<String, String> getOrderWithoutPriceListTask(){
        String jsonString = getPreference().getString(SCHEDULE_ORDERS_WITHOUT_PRICE_LIST, null);
        Type gsonType = new TypeToken<HashMap<String, String>>(){}.getType();
        HashMap<String, String> hashmap = new Gson().fromJson(jsonString, gsonType);
        return hashmap != null ? hashmap : new HashMap<String, String>();
    }

    /**
     * Stored as text in the general file. The getter returns null, not an empty string, when
     * unset.
     */
    public void setFeedSyncFinished(String date){
        getPreference().edit().putString(FEED_SYNC_FINISHED, date).apply();
    }

    public String getFeedSyncFinished(){
        return getPreference().getString(FEED_SYNC_FINISHED, null);
    }

    /**
     * The check-out, auto check-in, visit-in-progress and workday-status flags all read true until
     * turned off, so a fresh install or a cleared filter file has them switched on.
     */
    public void setCheckOutNotification(boolean flag){
        SharedPreferences.Editor editor = getFilteringPreference().edit();
        editor.putBoolean(CHECK_OUT_NOTIFICATION,flag);
        editor.apply();
    }

    public boolean getCheckOutNotification(){
        SharedPreferences pref = getFilteringPreference();
        return pref.getBoolean(CHECK_OUT_NOTIFICATION, true);
    }

    public void setAutoCheckInNotification(boolean flag){
        SharedPreferences.Editor editor = getFilteringPreference().edit();
        editor.putBoolean(AUTO_CHECK_IN_NOTIFICATION,flag);
        editor.apply();
    }

    public boolean getAutoCheckInNotification(){
        SharedPreferences pref = getFilteringPreference();
        return pref.getBoolean(AUTO_CHECK_IN_NOTIFICATION, true);
    }

    public void setVisitInProgressNotification(boolean flag){
        SharedPreferences.Editor editor = getFilteringPreference().edit();
        editor.putBoolean(VISIT_IN_PROGRESS_NOTIFICATION,flag);
        editor.apply();
    }

    public boolean getVisitInProgressNotification(){
        SharedPreferences pref = getFilteringPreference();
        return pref.getBoolean(VISIT_IN_PROGRESS_NOTIFICATION, true);
    }

    public void setWorkdayStatusNotification(boolean flag){
        SharedPreferences.Editor editor = getFilteringPreference().edit();
        editor.putBoolean(WORKDAY_STATUS_NOTIFICATION,flag);
        editor.apply();
    }

    public boolean getWorkdayStatusNotification(){
        SharedPreferences pref = getFilteringPreference();
        return pref.getBoolean(WORKDAY_STATUS_NOTIFICATION, true);
    }

    /**
     * Both consent flags live in the general file and read false until set, so deletePreferences
     * returns them to not accepted.
     */
    public void setGDPRAccepted(boolean accepted){
        getPreference().edit().putBoolean(GDPR_ACCEPTED, accepted).apply();
    }

    public boolean isGDPRAccepted(){
        return getPreference().getBoolean(GDPR_ACCEPTED, false);
    }

    public void setGDPRSnackbarAccepted(boolean accepted){
        getPreference().edit().putBoolean(GDPR_SNACKBAR_ACCEPTED, accepted).apply();
    }

    public boolean isGDPRSnacbarAccepted(){
        return getPreference().getBoolean(GDPR_SNACKBAR_ACCEPTED, false);
    }

    private final static String DOWNLOAD_SALES_LOCATIONS = "downloadSalesLocations";
    /**
     * The download flags in this block read false until set and live in the general file.
     */
    public void setDownloadSalesLocations(boolean isTurnedOn){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(DOWNLOAD_SALES_LOCATIONS,isTurnedOn);
        editor.apply();
    }

    public boolean getDownloadSalesLocations(){
        SharedPreferences pref = getPreference();
        return pref.getBoolean(DOWNLOAD_SALES_LOCATIONS, false);
    }

    private final static String DOWNLOAD_SALES_DATA  = "downloadSalesData";
    public void setDownloadSalesData(boolean isTurnedOn){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(DOWNLOAD_SALES_DATA ,isTurnedOn);
        editor.apply();
    }

    public boolean getDownloadSalesData(){
        SharedPreferences pref = getPreference();
        return pref.getBoolean(DOWNLOAD_SALES_DATA , false);
    }

    private final static String SALES_DATA_DATE  = "salesDataDate";
    public void setSalesDataDate(String date){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString(SALES_DATA_DATE ,date);
        editor.apply();
    }

    /**
     * Returns null when no date has been stored, unlike the sync-date getters, which return an
     * empty string.
     */
    public String getSalesDataDate(){
        SharedPreferences pref = getPreference();
        return pref.getString(SALES_DATA_DATE , null);
    }

    private final static String PRODUCT_CATEGORY_DATE  = "productCategoryDate";
    public void setProductCategoryDate(String date){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString(PRODUCT_CATEGORY_DATE ,date);
        editor.apply();
    }

    public String getProductCategoryDate(){
        SharedPreferences pref = getPreference();
        return pref.getString(PRODUCT_CATEGORY_DATE , null);
    }

    private final static String PRODUCT_CATEGORY_SYNC  = "syncProductCategory";
    public void setProductCategorySync(boolean needSync){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(PRODUCT_CATEGORY_SYNC ,needSync);
        editor.apply();
    }

    public boolean getProductCategorySync(){
        SharedPreferences pref = getPreference();
        return pref.getBoolean(PRODUCT_CATEGORY_SYNC , false);
    }

    private final static String SYNC_STATUS  = "sync_status";
    /**
     * Int status in the general file that reads 0 when unset.
     */
    public void setSyncStatus(int status){
        getPreference().edit().putInt(SYNC_STATUS, status).apply();
    }

    public int getSyncStatus(){
        return getPreference().getInt(SYNC_STATUS, 0);
    }

    private final static String FABRIC_LOGOUT_LOG  = "fabric_logout_log";
    /**
     * Kept in the logs file, which deletePreferences does not clear. getFabricLogoutLog returns an
     * empty string when nothing was saved.
     */
    public void setFabricLogoutLog(String log){
        SharedPreferences.Editor editor = getPreferencesForFabricLogs().edit();
        editor.putString(FABRIC_LOGOUT_LOG, log);
        editor.apply();
    }

    public String getFabricLogoutLog(){
        SharedPreferences pref = getPreferencesForFabricLogs();
        return pref.getString(FABRIC_LOGOUT_LOG, "");
    }

    private static final String PLACES_LIST_SCREEN_SEARCH_TEXT = "places_list_screen_search_text";
    /**
     * Stored in the general file. The getter returns an empty string when unset, so a search box
     * can be filled without a null check.
     */
    public void setPlacesListScreenSearchText(String searchText){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString(PLACES_LIST_SCREEN_SEARCH_TEXT, searchText);
        editor.apply();
    }

    public String getPlacesListScreenSearchText(){
        return getPreference().getString(PLACES_LIST_SCREEN_SEARCH_TEXT, "");
    }

    private static final String PLACES_LIST_DAYS_FILTER_OPTION_CHOOSEN = "places_list_screen_option_choosen";
    /**
     * Both the chosen option and the number of days read 0 when unset.
     */
    public void setPlacesListDaysFilterOptionChoosen(int optionChoosen){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putInt(PLACES_LIST_DAYS_FILTER_OPTION_CHOOSEN, optionChoosen);
        editor.apply();
    }

    public int getPlacesListDaysFilterOptionChoosen(){
        return getPreference().getInt(PLACES_LIST_DAYS_FILTER_OPTION_CHOOSEN, 0);
    }

    private static final String PLACES_LIST_SCREEN_NUMBER_OF_DAYS = "places_list_screen_number_of_days";
    public void setPlacesListScreenNumberOfDays(int numberOfdays){
        getPreference().edit().putInt(PLACES_LIST_SCREEN_NUMBER_OF_DAYS, numberOfdays).apply();
    }

    public int getPlaceListScreenNumberOfDays(){
        return getPreference().getInt(PLACES_LIST_SCREEN_NUMBER_OF_DAYS, 0);
    }



    private static final String DAYS_FILTER_NEED_DOWNLOAD_OBILAZAK = "days_filter_need_download_obilazak";
    /**
     * Boolean in the general file that reads false until set.
     */
    public void setDaysFilterNeedDownloadObilazak(boolean needDownloadObilazak){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(DAYS_FILTER_NEED_DOWNLOAD_OBILAZAK, needDownloadObilazak);
        editor.apply();
    }

    public boolean getDaysFilterNeedDownloadObilazak(){
        return getPreference().getBoolean(DAYS_FILTER_NEED_DOWNLOAD_OBILAZAK, false);
    }

    private static final String TERRITORIES_FILTER_PATH_FEED = "territories_filter_path_feed";
    /**
     * Writes the feed path key of the territories file. getTerritoriesFilterPathFeed returns null
     * until a path is stored.
     */
    public void setTerritoryFilterPathFeed(String territoryFilterPathPlaces){
        SharedPreferences.Editor editor = getPreferenceForTerritoriesFilter().edit();
        editor.putString(TERRITORIES_FILTER_PATH_FEED, territoryFilterPathPlaces);
        editor.apply();
    }

    public String getTerritoriesFilterPathFeed(){
        return getPreferenceForTerritoriesFilter().getString(TERRITORIES_FILTER_PATH_FEED, null);
    }

    private static final String TERRITORIES_SELECTED_TERRITORY_FEED = "territories_selected_territory_feed";
    /**
     * Stores the given text under the feed selection key of the territories file.
     */
    public void setTerritoriesSelectedTerritoryFeed(String territoryRowId){
        SharedPreferences.Editor editor = getPreferenceForTerritoriesFilter().edit();
        editor.putString(TERRITORIES_SELECTED_TERRITORY_FEED, territoryRowId);
        editor.apply();
    }

    /**
     * When nothing is stored, returns the filter_all_territories string resource instead. It is
     * read on each call, so the default follows the app's current resources.
     */
    public String getSelectedTerritoryNameFeed(){
        return getPreferenceForTerritoriesFilter().getString(TERRITORIES_SELECTED_TERRITORY_FEED, KoinJavaComponent.<Context>inject(Context.class).getValue().getString(R.string.filter_all_territories));
    }

    private static final String TERRITORIES_HAS_MORE_THAN_ONE_TERRITORY = "territories_more_than_one";
    /**
     * The territory booleans in this block are kept in the territories file and read false until
     * set.
     */
    public void setTerritoriesHasMoreThanOneTerritory(boolean hasMoreThanOne){
        SharedPreferences.Editor editor = getPreferenceForTerritoriesFilter().edit();
        editor.putBoolean(TERRITORIES_HAS_MORE_THAN_ONE_TERRITORY, hasMoreThanOne);
        editor.apply();
    }

    public boolean getTerritoriesHasMoreThanOneTerritory(){
        return getPreferenceForTerritoriesFilter().getBoolean(TERRITORIES_HAS_MORE_THAN_ONE_TERRITORY, false);
    }

    private static final String TERRITORIES_SERVICE_UNAVAILABLE = "territories_service_unavailable";
    public void setTerritoriesServiceUnavailable(boolean serviceUnavailable){
        SharedPreferences.Editor editor = getPreferenceForTerritoriesFilter().edit();
        editor.putBoolean(TERRITORIES_SERVICE_UNAVAILABLE, serviceUnavailable);
        editor.apply();
    }

    public boolean getTerritoriesServiceUnavailable(){
        return getPreferenceForTerritoriesFilter().getBoolean(TERRITORIES_SERVICE_UNAVAILABLE, false);
    }

    private static final String TERRITORIES_FILTER_PATH_PLACES = "territories_filter_path_places";
    /**
     * Writes the places path key, which is separate from the feed path key. The getter returns
     * null until a path is stored.
     */
    public void setTerritoryFilterPathPlaces(String territoryFilterPathPlaces){
        SharedPreferences.Editor editor = getPreferenceForTerritoriesFilter().edit();
        editor.putString(TERRITORIES_FILTER_PATH_PLACES, territoryFilterPathPlaces);
        editor.apply();
    }

    public String getTerritoriesFilterPathPlaces(){
        return getPreferenceForTerritoriesFilter().getString(TERRITORIES_FILTER_PATH_PLACES, null);
    }

    private static final String TERRITORIES_SELECTED_TERRITORY_PLACES = "territories_selected_territory_places";
    public void setTerritoriesSelectedTerritoryPlaces(String territoryRowId){
        SharedPreferences.Editor editor = getPreferenceForTerritoriesFilter().edit();
        editor.putString(TERRITORIES_SELECTED_TERRITORY_PLACES, territoryRowId);
        editor.apply();
    }

    /**
     * Same fallback as the feed version: the filter_all_territories resource string when no
     * selection is stored.
     */
    public String getSelectedTerritoryNamePlaces(){
        return getPreferenceForTerritoriesFilter().getString(TERRITORIES_SELECTED_TERRITORY_PLACES, KoinJavaComponent.<Context>inject(Context.class).getValue().getString(R.string.filter_all_territories));
    }

    private static final String TERRITORIES_DIRECTLY_ASSIGNED_TO_ME = "territories_directly_assigned_to_me";
    public void setTerritoriesDirectlyAssignedToMe(boolean directlyAssignedToMe){
        SharedPreferences.Editor editor = getPreferenceForTerritoriesFilter().edit();
        editor.putBoolean(TERRITORIES_DIRECTLY_ASSIGNED_TO_ME, directlyAssignedToMe);
        editor.apply();
    }

    public boolean getTerritoriesDirectlyAssignedToMe(){
        return getPreferenceForTerritoriesFilter().getBoolean(TERRITORIES_DIRECTLY_ASSIGNED_TO_ME, false);
    }

    /**
     * Both show-only flags live in the filter file and read false until set.
     */
    public void setShowOnlyPlacesWithJobs(boolean showOnlyPlacesWithJobs){
        SharedPreferences.Editor editor = getFilteringPreference().edit();
        editor.putBoolean(SHOW_ONLY_PLACES_WITH_JOBS, showOnlyPlacesWithJobs);
        editor.apply();
    }

    public boolean getShowOnlyPlacesWithJobs(){
        return getFilteringPreference().getBoolean(SHOW_ONLY_PLACES_WITH_JOBS, false);
    }

    public void setShowOnlyAvailableJobs(boolean showOnlyAvailableJobs){
        SharedPreferences.Editor editor = getFilteringPreference().edit();
        editor.putBoolean(SHOW_ONLY_AVAILABLE_JOBS, showOnlyAvailableJobs);
        editor.apply();
    }

    public boolean getShowOnlyAvailableJobs(){
        return getFilteringPreference().getBoolean(SHOW_ONLY_AVAILABLE_JOBS, false);
    }

    private static final String CIRCUIT_BREAKER_READ = "circuit_breaker_read";
    /**
     * Serializes the whole CircuitBreaker with Gson into one string in the general file.
     */
    public void setCircuitBreakerWriteRead(CircuitBreaker circuitBreaker){
        Gson gson = new Gson();
        getPreference().edit().putString(CIRCUIT_BREAKER_READ, gson.toJson(circuitBreaker)).apply();
    }

    /**
     * Removes the key rather than storing an empty value, so getCircuitBreakerWriteRead then
     * returns null.
     */
    public void clearCircuitBreakerWriteRead(){
        getPreference().edit().remove(CIRCUIT_BREAKER_READ).apply();
    }

    /**
     * Returns null when the key is absent or holds an empty string. Otherwise it returns a new
     * CircuitBreaker parsed from the stored JSON. No catch surrounds the parse, so malformed text
     * makes Gson throw to the caller.
     */
    public CircuitBreaker getCircuitBreakerWriteRead(){
        String circuitBreaker = getPreference().getString(CIRCUIT_BREAKER_READ, null);
        if (StringHelper.isNullOrEmpty(circuitBreaker)){
            return null;
        }
        return new Gson().fromJson(circuitBreaker, CircuitBreaker.class);
    }

    private static final String CIRCUIT_BREAKER_FEED = "circuit_breaker_feed";
    /**
     * Same storage pattern as the read/write breaker, under its own key in the general file.
     */
    public void setCircuitBreakerFeed(CircuitBreaker circuitBreaker){
        Gson gson = new Gson();
        getPreference().edit().putString(CIRCUIT_BREAKER_FEED, gson.toJson(circuitBreaker)).apply();
    }

    public void clearCircuitBreakerFeed(){
        getPreference().edit().remove(CIRCUIT_BREAKER_FEED).apply();
    }

    /**
     * Returns null for an absent or empty value. Otherwise it returns a CircuitBreaker parsed by
     * Gson, with no catch around the parse.
     */
    public CircuitBreaker getCircuitBreakerFeed(){
        String circuitBreaker = getPreference().getString(CIRCUIT_BREAKER_FEED, null);
        if (StringHelper.isNullOrEmpty(circuitBreaker)){
            return null;
        }
        return new Gson().fromJson(circuitBreaker, CircuitBreaker.class);
    }

    /**
     * The activities flag can be set either way, and both photo-dialog flags read false until set.
     */
    public void setDontShowPhotoDialogActivities(boolean dontShown){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(DIALOG_SUBMIT_PHOTO_ACTIVITIES, dontShown);
        editor.apply();
    }

    public boolean getDontShowPhotoDialogActivities(){
        return getPreference().getBoolean(DIALOG_SUBMIT_PHOTO_ACTIVITIES, false);
    }

    /**
     * Only ever writes true. The flag returns to false only when the general file is cleared.
     */
    public void setDontShowPhotoDialogMessaging(){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(DIALOG_SUBMIT_PHOTO_MESSAGING, true);
        editor.apply();
    }

    public boolean getDontShowPhotoDialogMessaging(){
        return getPreference().getBoolean(DIALOG_SUBMIT_PHOTO_MESSAGING, false);
    }

    /**
     * Boolean in the general file that reads false until set.
     */
    public void setIsSatelliteModeOnMapActive(boolean flag){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(GOOGLE_MAPS_SATELLITE_MODE_ACTIVE,flag);
        editor.apply();
    }

    public boolean isSatelliteModeActive(){
        SharedPreferences pref = getPreference();
        return pref.getBoolean(GOOGLE_MAPS_SATELLITE_MODE_ACTIVE, false);
    }

    /**
     * Both scan settings live in the general file. The automatic-add flag reads false until set.
     */
    public void setAutomaticallyAddToOrder(boolean autoAdd){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(ORDERS_SCAN_SETTINGS_AUTOMATICALLY_ADD, autoAdd);
        editor.apply();
    }

    public boolean isAutomaticallyAddToOrder(){
        return getPreference().getBoolean(ORDERS_SCAN_SETTINGS_AUTOMATICALLY_ADD, false);
    }

    public void setDefaultQuantityOrders(int quantity){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putInt(ORDERS_SCAN_SETTINGS_DEFAULT_QUANTITY, quantity);
        editor.apply();
    }

    /**
     * Returns 1 when no quantity is stored, so an unset setting still adds one unit.
     */
    public int getDefaultQuantityOrders(){
        return getPreference().getInt(ORDERS_SCAN_SETTINGS_DEFAULT_QUANTITY, 1);
    }

    private final static String KEY_LANGUAGE = "language";
    /**
     * Uses commit, which writes synchronously before returning, instead of apply. The value is on
     * disk when this method ends, and commit's boolean result is ignored.
     */
    public void saveLanguage(Context context, String language) {
        getPreference(context).edit().putString(KEY_LANGUAGE, language).commit();
    }

    /**
     * Reads through the caller's Context from the general file. It returns an empty string when no
     * language was saved and is cleared by deletePreferences.
     */
    public String getLanguage(Context context) {
        return  getPreference(context).getString(KEY_LANGUAGE, "");
    }

    private final static String CURRENT_APP_VERSION  = "current_app_version";

    /**
     * Kept in the persistent file, so it survives deletePreferences. The getter returns 0 when no
     * version was stored.
     */
    public void setCurrentAppVersion(int version){
        getPersistentPreferences().edit().putInt(CURRENT_APP_VERSION, version).apply();
    }

    public int getCurrentAppVersion(){
        return getPersistentPreferences().getInt(CURRENT_APP_VERSION,0);
    }

    private static final String PRODUCTS_SHOULD_DOWNLOAD_PRODUCT_PHOTOS = "products_should_download_product_photos";
    /**
     * Boolean in the general file that reads false until set.
     */
    public void setDownloadProductPhotos(boolean downloadProductPhotos){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(PRODUCTS_SHOULD_DOWNLOAD_PRODUCT_PHOTOS, downloadProductPhotos);
        editor.apply();
    }

    public boolean getDownloadProductPhotosFlag(){
        return getPreference().getBoolean(PRODUCTS_SHOULD_DOWNLOAD_PRODUCT_PHOTOS, false);
    }

    private static final String STORE_PHOTOS_ON_YOUR_DEVICE_GALLERY = "store_photos_on_your_device_gallery";
    public void setStorePhotosOnDeviceGallery(boolean storePhotosOnDeviceGallery){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(STORE_PHOTOS_ON_YOUR_DEVICE_GALLERY, storePhotosOnDeviceGallery);
        editor.apply();
    }

    /**
     * Reads true until turned off, so photos go to the device gallery by default.
     */
    public boolean getStorePhotosOnDeviceGallery(){
        return getPreference().getBoolean(STORE_PHOTOS_ON_YOUR_DEVICE_GALLERY, true);
    }

    private static final String PRODUCT_ORDER_HISTORY_PLACES = "product_order_history_places";
    /**
     * Both order-history download flags read false until set.
     */
    public void setDownloadProductOrderHistoryPlaces(boolean downloadProductOrderHistory){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(PRODUCT_ORDER_HISTORY_PLACES, downloadProductOrderHistory);
        editor.apply();
    }

    public boolean getDownloadProductOrderHistoryPlaces(){
        return getPreference().getBoolean(PRODUCT_ORDER_HISTORY_PLACES, false);
    }

    private static final String PRODUCT_ORDER_HISTORY_DATA = "product_order_history_data";
    public void setDownloadProductOrderHistory(boolean downloadProductOrderHistory){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(PRODUCT_ORDER_HISTORY_DATA, downloadProductOrderHistory);
        editor.apply();
    }

    public boolean getDownloadProductOrderHistory(){
        return getPreference().getBoolean(PRODUCT_ORDER_HISTORY_DATA, false);
    }

    private static final String PRODUCT_ORDER_HISTORY_DATE  = "product_order_history_date";
    public void setProductOrderHistoryDate(String date){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString(PRODUCT_ORDER_HISTORY_DATE ,date);
        editor.apply();
    }

    /**
     * Returns null when no date has been stored.
     */
    public String getProductOrderHistoryDate(){
        SharedPreferences pref = getPreference();
        return pref.getString(PRODUCT_ORDER_HISTORY_DATE , null);
    }

    private final static String APPLICATION_SETTINGS_SHOWING_NOTE_PLACE_LIST = "application_settings_showing_note_place_list";
    public void setShowPlaceNote(boolean showNote){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(APPLICATION_SETTINGS_SHOWING_NOTE_PLACE_LIST, showNote);
        editor.apply();
    }

    /**
     * Reads true until turned off, so notes are shown by default.
     */
    public boolean isShowPlaceNote(){
        return getPreference().getBoolean(APPLICATION_SETTINGS_SHOWING_NOTE_PLACE_LIST, true);
    }

    private final static String SHOULD_ENCRYPT_DATABASE = "should_encrypt_database";
    /**
     * Reads the general file and returns false when the key is absent.
     */
    public boolean getShouldEncryptDatabase(){
        return getPreference().getBoolean(SHOULD_ENCRYPT_DATABASE, false);
    }

    private final static String LOCATION_PERMISSION_DIALOG = "location_permission_dialog";
    /**
     * Stored in the persistent file and read as true until set to false, so the dialog is wanted
     * by default and the answer survives deletePreferences.
     */
    public void setShouldShowLocationPermissionDialog(boolean shouldShow){
        SharedPreferences.Editor editor = getPersistentPreferences().edit();
        editor.putBoolean(LOCATION_PERMISSION_DIALOG, shouldShow);
        editor.apply();
    }

    public boolean getShouldShowLocationPermissionDialog(){
        return getPersistentPreferences().getBoolean(LOCATION_PERMISSION_DIALOG,true);
    }

    private final static String IS_MOBILE_DEVICE_CONNECTED_SENT = "is_mobile_device_connected_sent";
    /**
     * Persistent flag that reads false until set. deletePreferences leaves it as it is.
     */
    public void setIsMobileDeviceConnectedSent(boolean isSent){
        getPersistentPreferences().edit().putBoolean(IS_MOBILE_DEVICE_CONNECTED_SENT, isSent).apply();
    }

    public boolean getIsMobileDeviceConnectedSent(){
        return getPersistentPreferences().getBoolean(IS_MOBILE_DEVICE_CONNECTED_SENT, false);
    }

    private static final String RESET_DATA_SHELF_SCAN_USERS = "reset_data_shelf_scan_users";
    /**
     * Boolean in the general file that reads false until set.
     */
    public void setResetDataForShelfScanUsers(boolean resetData){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(RESET_DATA_SHELF_SCAN_USERS, resetData);
        editor.apply();
    }

    public boolean getResetDataForShelfScanUsers(){
        return getPreference().getBoolean(RESET_DATA_SHELF_SCAN_USERS, false);
    }

    /**
     * All four sizes go through one editor and one apply, so they are stored together. The Pair
     * elements are unboxed to int, so a null first or second value throws NullPointerException
     * before anything is stored.
     */
    public void setCalculatedPhotoSize(Pair<Integer, Integer> widthHeightOriginal, Pair<Integer, Integer> widthHeightResize){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putInt(CALCULATED_PHOTO_DIMENS_WIDTH_ORIGINAL, widthHeightOriginal.first);
        editor.putInt(CALCULATED_PHOTO_DIMENS_HEIGHT_ORIGINAL, widthHeightOriginal.second);
        editor.putInt(CALCULATED_PHOTO_DIMENS_WIDTH_RESIZE, widthHeightResize.first);
        editor.putInt(CALCULATED_PHOTO_DIMENS_HEIGHT_RESIZE, widthHeightResize.second);
        editor.apply();
    }

    /**
     * A value of -1 on either side means that side was never stored. A fresh install, for example,
     * returns the pair (-1, -1).
     */
    public Pair<Integer, Integer> getOriginalWidthHeight(){
        int width = getPreference().getInt(CALCULATED_PHOTO_DIMENS_WIDTH_ORIGINAL, -1);
        int height = getPreference().getInt(CALCULATED_PHOTO_DIMENS_HEIGHT_ORIGINAL, -1);
        return new Pair<>(width, height);
    }

    /**
     * Uses the same -1 sentinel for any side that has no stored resize value.
     */
    public Pair<Integer, Integer> getResizedWidthHeight(){
        int width = getPreference().getInt(CALCULATED_PHOTO_DIMENS_WIDTH_RESIZE, -1);
        int height = getPreference().getInt(CALCULATED_PHOTO_DIMENS_HEIGHT_RESIZE, -1);
        return new Pair<>(width, height);
    }

    /**
     * Float in the general file that reads 0 until set.
     */
    public void setMegaPixelsUsedForResize(float megaPixels){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putFloat(MEGA_PIXELS_FOR_RESIZE, megaPixels);
        editor.apply();
    }

    public float getMegaPixelsUsedForResize(){
        return getPreference().getFloat(MEGA_PIXELS_FOR_RESIZE, 0);
    }

    private final static String CAMERAX_FULL_SUPPORT  = "camerax_full_support";
    public void setCameraXFullSupport(int support){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putInt(CAMERAX_FULL_SUPPORT, support);
        editor.apply();
    }

    /**
     * Returns -1 when nothing is stored, so -1 marks an unknown support level.
     */
    public int getCameraXFullSupport(){
        return getPreference().getInt(CAMERAX_FULL_SUPPORT, -1);
    }

    /**
     * The attempt counter reads 0 when unset. The date beside it reads null, and both are cleared
     * by deletePreferences.
     */
    public void setLocalLockoutMechanismAttempt(int attempts){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putInt(LOCAL_LOCKOUT_MECHANISM, attempts);
        editor.apply();
    }

    public int getLocalLockoutMechanismAttempt(){
        return getPreference().getInt(LOCAL_LOCKOUT_MECHANISM, 0);
    }

    public void setLocalLockoutMechanismDate(String date){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString(LOCAL_LOCKOUT_MECHANISM_DATE, date);
        editor.apply();
    }

    public String getLocalLockoutMechanismDate(){
        return getPreference().getString(LOCAL_LOCKOUT_MECHANISM_DATE, null);
    }

    private final static String NOTIFICATION_PERMISSION_DIALOG = "notification_permission_dialog";
    /**
     * Persistent flag that reads true until set, so the dialog is wanted by default and the choice
     * survives deletePreferences.
     */
    public void setShouldShowNotificationPermissionDialog(boolean shouldShow){
        SharedPreferences.Editor editor = getPersistentPreferences().edit();
        editor.putBoolean(NOTIFICATION_PERMISSION_DIALOG, shouldShow);
        editor.apply();
    }

    public boolean getShouldShowNotificationPermissionDialog(){
        return getPersistentPreferences().getBoolean(NOTIFICATION_PERMISSION_DIALOG,true);
    }

    private final static String MAP_VISIBLE_SEGMENT = "map_view_visible_segment";
    /**
     * Boolean in the general file that reads false until set.
     */
    public void setMapViewVisible(boolean visible){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(MAP_VISIBLE_SEGMENT, visible);
        editor.apply();
    }

    public boolean getMapViewVisible(){
        return getPreference().getBoolean(MAP_VISIBLE_SEGMENT, false);
    }

    private final static String SCHEDULE_VIEW_SELECTED = "schedule_view_selected";
    public void setScheduleViewSelected(int selectedView){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putInt(SCHEDULE_VIEW_SELECTED, selectedView);
        editor.apply();
    }

    /**
     * Returns 0 when no view has been selected.
     */
    public int getScheduleViewSelected(){
        return getPreference().getInt(SCHEDULE_VIEW_SELECTED, 0);
    }

    private final static String WORKTIME_DATE_FROM     = "worktime_date_from";
    private final static String WORKTIME_DATE_TO       = "worktime_date_to";
    /**
     * Takes dateTo first and dateFrom second, so callers must pass the end date before the start
     * date. Both values go into one edit and one apply.
     */
    public void setWorktimeFilteringDate(String dateTo, String dateFrom){
        SharedPreferences.Editor editor = getFilteringPreference().edit();
        editor.putString(WORKTIME_DATE_TO, dateTo);
        editor.putString(WORKTIME_DATE_FROM, dateFrom);
        editor.apply();
    }

    public String getWorktimeDateTo(){
        return getFilteringPreference().getString(WORKTIME_DATE_TO, null);
    }

    public String getWorktimeDateFrom(){
        return getFilteringPreference().getString(WORKTIME_DATE_FROM, null);
    }

    private final static String HEALTH_STATUS_URL = "health_status_url";
    public void setHealthStatusUrl(String healthStatusUrl){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString(HEALTH_STATUS_URL, healthStatusUrl);
        editor.apply();
    }

    /**
     * Returns null when no URL is stored.
     */
    public String getHealthStatusUrl(){
        return getPreference().getString(HEALTH_STATUS_URL, null);
    }

    /**
     * Stores an int, not a date string, under this key. The getter returns 0 when unset.
     */
    public void setLastVisitSyncDate(int token){
        getPreference().edit().putInt(LAST_VISIT_SYNC_DATE, token).apply();
    }

    public int getLastVisitSyncDate(){
        return getPreference().getInt(LAST_VISIT_SYNC_DATE, 0);
    }

    public void saveFormsSyncDate(String date){
        getPreference().edit().putString(FORMS_SYNC_DATE, date).apply();
    }

    /**
     * Returns null rather than an empty string when unset, unlike the schedule, brand, job and
     * project sync dates.
     */
    public String getFormsSyncDate(){
        return getPreference().getString(FORMS_SYNC_DATE, null);
    }

    private final static String SEGMENT_SESSION_TIMESTAMP = "segment_session_timestamp";
    /**
     * Long in the general file that reads 0 until set.
     */
    public void setSegmentSessionTimestamp(long timestamp){
        getPreference().edit().putLong(SEGMENT_SESSION_TIMESTAMP, timestamp).apply();
    }

    public long getSegmentSessionTimestamp(){
        return getPreference().getLong(SEGMENT_SESSION_TIMESTAMP, 0);
    }

    private final static String IMAGE_AI_DISCLAIMER_COUNT = "image_ai_disclaimer_count";
    /**
     * Each disclaimer count is a plain int that reads 0 when unset. Callers read it, change it and
     * store it back.
     */
    public void setCloseImageAIDisclaimerCount(int count){
        getPreference().edit().putInt(IMAGE_AI_DISCLAIMER_COUNT, count).apply();
    }

    public int getCloseImageAIDisclaimerCount(){
        return getPreference().getInt(IMAGE_AI_DISCLAIMER_COUNT, 0);
    }

    private final static String IMAGE_AI_DISCLAIMER_RESOLVE_ISSUES_COUNT = "disclaimer_resolve_issues_count";
    public void setCloseImageAIDisclaimerResolveIssuesCount(int count){
        getPreference().edit().putInt(IMAGE_AI_DISCLAIMER_RESOLVE_ISSUES_COUNT, count).apply();
    }

    public int getCloseImageAIDisclaimerResolveIssuesCount(){
        return getPreference().getInt(IMAGE_AI_DISCLAIMER_RESOLVE_ISSUES_COUNT, 0);
    }

    private final static String OKTA_MIGRATION_DATE = "okta_migration_date";
    public void setOktaMigrationBannerDate(String date){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString(OKTA_MIGRATION_DATE, date);
        editor.apply();
    }

    /**
     * Returns null when no banner date is stored.
     */
    public String getOktaMigrationBannerDate(){
        return getPreference().getString(OKTA_MIGRATION_DATE, null);
    }

    private final static String GDPR_SURVEYS = "gdpr_surveys";
    /**
     * Reads true until saveGdprDisclaimer has run once, because that method only ever writes
     * false.
     */
    public boolean getGdprDisclaimer() {
        return getPreference().getBoolean(GDPR_SURVEYS, true);
    }

    public void saveGdprDisclaimer() {
        getPreference().edit().putBoolean(GDPR_SURVEYS, false).apply();
    }

    private final static String OKTA_REFRESH_TOKEN_SAVE_COMPANY = "okta_refresh_token_save_company";

    public boolean getOktaRefreshTokenSaveCompany(){
        return getPreference().getBoolean(OKTA_REFRESH_TOKEN_SAVE_COMPANY, false);
    }

    /**
     * Uses commit, so the flag is written synchronously before the method returns. The getter
     * reads false when unset.
     */
    public void setOktaRefreshTokenSaveCompany(boolean shouldSaveCompany){
        getPreference().edit().putBoolean(OKTA_REFRESH_TOKEN_SAVE_COMPANY, shouldSaveCompany).commit();
    }

    private final static String FETCH_WORKDAYS_NEW_ENDPOINT = "fetch_workdays_new_endpoint";
    public void setFetchWorkdayFromNewEndpoint(boolean flag){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(FETCH_WORKDAYS_NEW_ENDPOINT, flag);
        editor.apply();
    }

    /**
     * Reads false until set, so the flag must be switched on explicitly.
     */
    public boolean getFetchWorkdayFromNewEndpoint(){
        return getPreference().getBoolean(FETCH_WORKDAYS_NEW_ENDPOINT, false);
    }

    private final static String USER_ATTRIBUTES_SYNC_DATE = "user_attributes_sync_date";

    public void saveUserAttributesSyncDate(String date){
        getPreference().edit().putString(USER_ATTRIBUTES_SYNC_DATE, date).apply();
    }

    /**
     * Returns null when no sync date has been stored.
     */
    public String getUserAttributesSyncDate(){
        return getPreference().getString(USER_ATTRIBUTES_SYNC_DATE, null);
    }

    private final static String OKTA_REFRESH_TOKEN_EXPIRATION_CHECK = "okta_refresh_token_expiration_check";

    public void saveOktaRefreshTokenExpirationCheck(float time){
        getPreference().edit().putFloat(OKTA_REFRESH_TOKEN_EXPIRATION_CHECK, time).apply();
    }

    /**
     * Returns 0.3 when no value has been stored, rather than 0 like the other number getters in
     * this class.
     */
    public float getOktaRefreshTokenExpirationCheck(){
        return getPreference().getFloat(OKTA_REFRESH_TOKEN_EXPIRATION_CHECK, 0.3F);
    }

    private final static String USER_TEAMS_SHOULD_SYNC = "user_team_should_sync";
    /**
     * Both team sync flags read false until set and live in the general file, so deletePreferences
     * clears them.
     */
    public void saveSyncUserTeams(boolean shouldSync){
        getPreference().edit().putBoolean(USER_TEAMS_SHOULD_SYNC, shouldSync).apply();
    }

    public boolean getSyncUserTeams(){
        return getPreference().getBoolean(USER_TEAMS_SHOULD_SYNC, false);
    }

    private final static String TEAMS_SHOULD_SYNC = "team_should_sync";
    public void saveSyncTeams(boolean shouldSync){
        getPreference().edit().putBoolean(TEAMS_SHOULD_SYNC, shouldSync).apply();
    }

    public boolean getSyncTeams(){
        return getPreference().getBoolean(TEAMS_SHOULD_SYNC, false);
    }

    private final static String SSO_LOGOUT_INFO = "sso_logout_info";
    /**
     * Any exception during the read or the Gson parse is caught and turned into null. Null
     * therefore covers absent, empty and unreadable data alike.
     */
    public SSOLogoutInfo getSSOLogoutInfo(){
        try{
            String ssoLogoutInfo = getPreferencesForFabricLogs().getString(SSO_LOGOUT_INFO, null);
            if (StringHelper.isNullOrEmpty(ssoLogoutInfo)){
                return null;
            }
            return new Gson().fromJson(ssoLogoutInfo, SSOLogoutInfo.class);
        } catch (Exception e){
            return null;
        }
    }
    /**
     * Exceptions from serialization or the write are caught and dropped, so a failed save leaves
     * the earlier value in place and gives the caller no signal.
     */
    public void setSsoLogoutInfo(SSOLogoutInfo ssoLogoutInfo){
        try {
            Gson gson = new Gson();
            getPreferencesForFabricLogs().edit().putString(SSO_LOGOUT_INFO, gson.toJson(ssoLogoutInfo)).apply();
        }catch (Exception ex){
        }
    }

    private final static String SSO_REFRESH_TOKEN_TIME = "sso_refresh_token_time";
    /**
     * Stores milliseconds in the general file. The getter returns 0 until a time is stored.
     */
    public void setRefreshTokenGeneratedTime(long milis){
        getPreference().edit().putLong(SSO_REFRESH_TOKEN_TIME, milis).apply();
    }

    public long getRefreshTokenGeneratedTime(){
        return getPreference().getLong(SSO_REFRESH_TOKEN_TIME, 0);
    }

}
