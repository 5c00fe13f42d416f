/*
 * Collects the base URLs and relative endpoint paths used to reach the remote services.
 * Implementers supply three base URLs through the getters, while the two fixed base URLs and every
 * path are constants, implicitly public static final. Paths carry no leading slash and are
 * appended to a base that ends in one. Segments wrapped in braces, such as {fileId}, are
 * placeholders the caller must replace before a request is made.
 */
package com.brabetix.core.data.remote;

public interface BaseAPIConstants {
    /**
     * These bases come from the implementing class rather than from constants, so their values can
     * differ between implementations.
     */
    String getBaseUrl();
    String getServicesBaseUrl();
     String getAmazonGWBaseUrl();
     /**
      * Both constant base URLs end in a slash, so the relative paths below join to them without
      * adding one.
      */
     String STATUS_PAGE_BASE_URL = "https://status.vendor.example/";
     String ZENDESK_BASE_URL = "https://knowledge.vendor.example/api/v2/help_center/";

     String PATH_STATUS_PAGE = "api/v2/incidents/unresolved.json";
     String PATH_SEARCH_ARTICLE = "articles/search.json";
     /**
      * {section} is filled in by the caller, while the en-us segment is fixed in the constant, so
      * callers cannot pick another locale through this path.
      */
     String PATH_SECTION_ARTICLES = "en-us/sections/{section}/articles.json";
     /**
      * Unlike the section path above, the category id is written into the constant, so every call
      * asks for the same category.
      */
     String PATH_MOBILE_CATEGORY_SECTIONS = "en-us/categories/115001584148/sections.json";
     String PATH_OPEN_ID_CONFIGURATION = "AuthorizationService/.well-known/openid-configuration";

     String PATH_GET_AVATAR_UPLOAD_URL = "UsersService/User/Avatar/GenerateUploadUrl";
     String PATH_SAVE_AVATAR_UPLOAD_KEY = "UsersService/User/Avatar";
     String PATH_OKTA_MIGRATION_ENABLED = "AuthorizationService/user/oktaMigrationEnabled";
     /**
      * Prefixes appear as both mobile.15.00 and Mobile.15.00 in this interface; URL paths are
      * case-sensitive by standard, so each constant's exact case should be kept when copying or
      * adding one.
      */
     String PATH_UPDATE_PASSWORD = "mobile.15.00/UpdatePassword";
     String PATH_UPDATE_TOKEN_INFO = "AuthorizationService/Identity/UpdateTokenInfo";
     String PATH_LOGOUT = "AuthorizationService/Logout";
     String PATH_VALIDATE_USER_COMPANY = "Mobile.15.00/CheckRepCompanyCombination";
     String PATH_USER_LOGIN_FLOW = "AuthorizationService/UserLogin/GetUserLoginFlow";
     String PATH_SAVE_SELECTED_COMPANY = "AuthorizationService/UserCompanySession/mobile";
     String PATH_ACTIVE_COMPANIES = "AuthorizationService/UserCompanySession/companies";
     String PATH_PRODUCT_ORDER_HISTORY_PLACES = "OrdersHistoryService/LastOrders/GetPlacesWithUpdates";
     String PATH_PRODUCT_ORDER_HISTORY_DATA = "OrdersHistoryService/LastOrders/GetLastOrderData";
     String PATH_FILE_SEARCH = "FilesService/File/Search";
     String PATH_FILE_VERSION_SEARCH = "FilesService/File/SearchVersions";
     String PATH_FILE_META_DATA = "FilesService/File/{fileId}";
     /**
      * Versioned variants add {fileVersionId} after {fileId}, and both placeholders must be filled
      * for the path to be complete.
      */
     String PATH_FILE_META_DATA_VERSION = "FilesService/File/{fileId}/Versions/{fileVersionId}";
     String PATH_FILE_DOWNLOAD_URL = "FilesService/File/{fileId}/DownloadUrl";
     String PATH_FILE_DOWNLOAD_URL_VERSION = "FilesService/File/{fileId}/Versions/{fileVersionId}/DownloadUrl";
     String PATH_FOLDER_FILES = "FilesService/File/{folderId}/Files";

     String PATH_FEED = "mobile.15.00/feed";
     String PATH_DELETE_ACTIVITY = "ActivityService/Feed/DeleteActivity";
     String PATH_DELETE_COMMENT = "ActivityService/Feed/DeleteComment";

     String PATH_FORM_SERVICE_TEMPLATES = "FormService/v2/Template/Sync";
     String PATH_FORM_SERVICE_SUBMISSION_PREFILL = "FormService/v2/Submission/LastSubmissionOnPlace";
     /**
      * {id} is the only placeholder here and ends the path; the same prefix without it is used for
      * the plain submission endpoint below.
      */
     String PATH_FORM_SERVICE_SUBMISSION_GET = "FormService/v2/Submission/{id}";
     String PATH_FORM_SERVICE_SUBMISSION = "FormService/v2/Submission";

      String PATH_PROJECTS = "ProjectsService/v1/Project/List";
      String PATH_PROJECT_BRANDS = "ProjectsService/v1/Brand/List";
      String PATH_PROJECT_JOBS = "ProjectsService/v1/Job/ListQualified";
      /**
       * The {id} placeholder sits in the middle of the path, so substitution must keep the
       * trailing ScheduleAsJob segment intact.
       */
      String PATH_PROJECT_CLAIM_JOB = "ProjectsService/v1/Visit/{id}/ScheduleAsJob";

      String PATH_IMAGE_ACTIVITY_SESSION = "ImageRecognitionService/ImageAIActivitySession";
      String PATH_REPS_ACTIONS = "ImageRecognitionService/RepActions/{sessionId}";
      String PATH_PRODUCT_CATEGORIES = "ImageRecognitionService/ProductCategory";
      String PATH_SUBMIT_IMAGE_AI = "ImageRecognitionService/ImageAIActivity";
      /**
       * This placeholder is spelled {activityID}, with different capitalisation from the others,
       * so any substitution must use this exact name.
       */
      String PATH_GET_SHELF_SCAN_PREVIEW = "ImageRecognitionService/ImageAIActivity/{activityID}";

      String PATH_APL_FOR_PLACE = "ProductService/Apl/{placeId}";
      String PATH_GET_PRODUCT_CUSTOM_ATTRIBUTES = "ProductService/ProductCustomAttribute";
      String PATH_GET_PRODUCT_CUSTOM_ATTRIBUTES_TEMPLATE = "ProductService/CustomAttributeTemplate";

      String PATH_GET_TEAMS = "UsersService/Team/List";
      String PATH_GET_USER_TEAMS = "UsersService/User/Teams";
      String PATH_GET_USER_ATTRIBUTES = "UsersService/User/AttributeValues";
      String PATH_TERRITORY_BY_REP = "TerritoriesService/Territories/GetTerritoriesByRepresentative";

     String PATH_REGISTER_DEVICE = "mobile.15.00/RegisterDevice";
     String PATH_SET_PASSWORD_ACTIVATION = "mobile.15.00/SetPasswordByDeepLinking";
     String PATH_SET_PASSWORD = "mobile.15.00/SetPassword";
     String PATH_VALIDATE_RESET_PASSWORD = "mobile.15.00/ValidateResetPassword";
     String PATH_RESET_PASSWORD = "mobile.15.00/ResetPassword";
     String PATH_START_WORKDAY = "mobile.15.00/StartWorkday";
     String PATH_END_WORKDAY = "mobile.15.00/EndWorkday";
     String PATH_WRITE_REST_PERIOD = "Mobile.15.00/SaveRestPeriodRealizations";
     String PATH_UPDATE_WORKDAY = "mobile.15.00/UpdateWorkday";
     String PATH_EDIT_WORKDAY = "mobile.15.00/EditWorkday";
     String PATH_GET_WORKDAY = "mobile.15.00/GetWorkday";
     String PATH_READ = "mobile.15.00/read";
     String PATH_WRITE = "mobile.15.00/write";
     String PATH_GET_ANKETA_TEMPLATE = "mobile.15.00/GetAnketaTemplate";
     String PATH_GET_PRICESCAN_TEMPLATE = "mobile.15.00/GetPriceScanTemplate";

     String PATH_CALENDAR_SUBSCRIPTION = "PlanToolService/Schedule/SendCalendarSubscriptionLink";

      String PATH_WELL_KNOWN_CONFIG = "Mobile.15.00/GetConfig";
      /**
       * Has no service prefix, unlike the other paths, so it is joined directly to whatever base
       * URL the caller pairs it with.
       */
      String PATH_AMAZON_KEYS = "GenerateS3AccessToken";
      String PATH_ACCOUNTS = "PlacesService/AccountMobile";
}
