/*
 * Runs the data side of the login screen: online password login, offline login against the stored
 * user, company selection, SSO login, encrypted-link impersonation, token and user-record storage,
 * and a local lockout counter. The online flows are RxJava Completable chains with the same order.
 * They save the JWT, reset the SIM serial, and register the device. They wipe local data when a
 * different email or company logs in. They then validate the user's company, wiping again on
 * failure, and write a fresh user record. Finally they register again and check a migration flag.
 * Offline login compares the "userData" app-dictionary row with the entered email and password
 * hash. All shared state lives in the database and preferences behind the injected helpers, so
 * each wipe step must run before saveUserData, or the new record would be deleted.
 */
package com.brabetix.login;

import android.app.NotificationManager;
import android.content.Context;

import androidx.work.WorkManager;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brabetix.android.helpers.ndk.NdkHelper;
import com.brabetix.core.config.Config;
import com.brabetix.core.data.entity.ChooseCompanyItem;
import com.brabetix.core.data.entity.LoginScreenConfig;
import com.brabetix.core.data.entity.UnresolvedIncidentsModel;
import com.brabetix.core.data.entity.UserData;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.AuthType;
import com.brabetix.core.data.remote.NetworkService;
import com.brabetix.core.data.remote.interceptor.LogoutAuthenticator;
import com.brabetix.core.data.remote.response.UserCompanyValidationResult;
import com.brabetix.core.exception.JwtTokenException;
import com.brabetix.core.exception.LoginException;
import com.brabetix.core.exception.MultipleCompaniesException;
import com.brabetix.core.exception.NoInternetException;
import com.brabetix.core.exception.OktaMigrationEnabledException;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.FileHelper;
import com.brabetix.core.util.LocaleHelper;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.LoginHelper;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.StringHelper;
import com.brabetix.crypto.Encryption;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

/**
 * Every field is final and injected, so all state this class reads or changes lives in the
 * database, preferences, WorkManager and static helpers it calls.
 */
class LoginModel {

    /**
     * Name of the JWT claim whose string value getCompaniesFromJWTClaim parses as a JSON array of
     * company items.
     */
    private static final String CLAIM_COMPANIES = "Companies";

    private final SpDbHelper dbHelper;
    private final PreferenceManager preferenceManager;
    private final NetworkHelper networkHelper;
    private final NetworkService networkService;
    private final ConfigHelper configHelper;
    private final FileHelper fileHelper;
    private final WorkManager workManager;
    private final NotificationManager notificationManager;

    LoginModel(SpDbHelper dbHelper,
               PreferenceManager preferenceManager,
               ConfigHelper configHelper,
               FileHelper fileHelper,
               WorkManager workManager,
               NotificationManager notificationManager,
               NetworkHelper networkHelper,
               NetworkService networkService) {
        this.dbHelper = dbHelper;
        this.preferenceManager = preferenceManager;
        this.networkHelper = networkHelper;
        this.networkService = networkService;
        this.configHelper = configHelper;
        this.fileHelper = fileHelper;
        this.workManager = workManager;
        this.notificationManager = notificationManager;
    }

    /**
     * isConnectedOrThrow runs first, and andThen subscribes to the incidents request only after
     * that check completes, so an offline device gets an error without any request being made.
     */
    Single<UnresolvedIncidentsModel> getSystemHealth() {
        return networkHelper
                .isConnectedOrThrow()
                .andThen(networkService.getStatusPageIncidents());
    }

    boolean isNetworkAvailable() {
        return networkHelper.checkNetworkConnection();
    }

    /**
     * Main endpoint for login.
     * Logs in online when a network is available, otherwise against the locally stored user.
     * Emits true for an online login and false for an offline one.
     */
    Single<Boolean> authorizeUser(LoginCredentials credentials, String loginServerUrl) {
        // Cancels work tagged "logout_worker" so queued logout work does not run after this new
        // login starts.
        cancelLogoutWorker();
        // Reset authorization flag
        resetLogoutAuthenticatorFlag();
        // The route is chosen once, when this method is called. Connectivity is not checked again
        // if the online chain later fails.
        if (isNetworkAvailable()) {
            return loginWithNetwork(
                    credentials,
                    AuthType.standard,
                    loginServerUrl
            ).andThen(networkService.sendWelcomeObject())
                    .andThen(Single.just(true));
        } else {
            return loginWithoutNetwork(credentials, loginServerUrl).andThen(Single.just(false));
        }
    }

    /**
     * Second half of a login that stopped with MultipleCompaniesException. The token carried by
     * that exception is saved instead of fetching a new one. updateTokenInfo ties the session to
     * companyId before the device registers. Passing companyId lets clearOldUserData wipe data
     * that belongs to another company.
     */
    Completable loginToCompany(
            LoginCredentials credentials,
            String companyId,
            String tokenForCompanyWithDifferentActivation,
            String loginServerUrl
    ) {
        return saveToken(tokenForCompanyWithDifferentActivation)
                .andThen(renewSsn())
                .andThen(networkService.updateTokenInfo(companyId))
                .andThen(networkService.registerDevice(true))
                .andThen(clearOldUserData(credentials, companyId))
                .andThen(networkService.validateUserCompany())
                .flatMapCompletable(validationResult -> {
                    // A failed validation wipes all stored data, including the rows
                    // clearOldUserData kept. saveUserData below then writes a fresh record, so the
                    // user still ends up logged in.
                    if (validationResult == UserCompanyValidationResult.VALIDATION_FAILED) {
                        return clearOldUserData();
                    } else {
                        return Completable.complete();
                    }
                })
                .andThen(saveUserData(credentials, loginServerUrl, companyId))
                .andThen(networkService.registerDevice(true))
                .andThen(networkService.isOktaMigrationEnabled())
                .flatMapCompletable(oktaMigrationEnabled -> {
                    // Thrown inside flatMapCompletable, so it reaches subscribers as onError. By
                    // then user data is saved and the device registered, and sendWelcomeObject is
                    // skipped.
                    if (oktaMigrationEnabled) {
                        throw new OktaMigrationEnabledException();
                    }

                    return Completable.complete();
                })
                .andThen(networkService.sendWelcomeObject());
    }

    /**
     * No token or password step runs here. The credentials carry only the email, so saveUserData
     * computes no password hash. The company's impersonate flag and the current time are stored
     * after the user record.
     */
    Completable loginUsingSso(String serverUrl, String email, ChooseCompanyItem company) {
        return networkService.registerDevice(true)
                .andThen(clearOldUserDataSSO(email, company.getId()))
                .andThen(networkService.validateUserCompany())
                .flatMapCompletable(validationResult -> {
                    if (validationResult == UserCompanyValidationResult.VALIDATION_FAILED) {
                        return clearOldUserData();
                    } else {
                        return Completable.complete();
                    }
                })
                .andThen(saveUserData(new LoginCredentials(email, null, null), serverUrl, company.getId()))
                .andThen(setImpersonificated(company.getImpersonate()))
                .andThen(setSSOLoginRefreshTokenTimestamp(System.currentTimeMillis())) // save refresh_token generation time
                .andThen(networkService.registerDevice(true))
                .andThen(networkService.sendWelcomeObject());
    }

    /**
     * Shared online path for password and impersonation logins. A companies claim with entries
     * throws MultipleCompaniesException carrying the token and the list, so the caller can let the
     * user choose and then call loginToCompany. companyId is null here, so only an email change
     * triggers a wipe.
     */
    private Completable loginWithNetwork(LoginCredentials credentials, AuthType authType, String loginServerUrl) {
        String username = credentials.getEmail();
        String password = credentials.getPassword();

        return networkService.getAuthToken(username, password, authType, credentials.getUserId())
                .map(token -> {
                    // Returns null when the claim cannot be parsed, which is treated the same as a
                    // single-company account.
                    List<ChooseCompanyItem> companies = getCompaniesFromJWTClaim(token);
                    if (companies != null && !companies.isEmpty()) {
                        throw new MultipleCompaniesException(token, companies);
                    }

                    return token;
                })
                .flatMapCompletable(this::saveToken)
                .andThen(renewSsn())
                .andThen(networkService.registerDevice(true))
                .andThen(clearOldUserData(credentials, null))
                .andThen(networkService.validateUserCompany())
                .flatMapCompletable(validationResult -> {
                    if (validationResult == UserCompanyValidationResult.VALIDATION_FAILED) {
                        return clearOldUserData();
                    } else {
                        return Completable.complete();
                    }
                })
                .andThen(saveUserData(credentials, loginServerUrl, null))
                .andThen(networkService.registerDevice(true))
                .andThen(networkService.isOktaMigrationEnabled())
                .flatMapCompletable(oktaMigrationEnabled -> {
                    // Impersonation logins go through even when the migration flag is set. Only
                    // standard logins are stopped.
                    if (oktaMigrationEnabled && authType != AuthType.impersonification) {
                        throw new OktaMigrationEnabledException();
                    }

                    return Completable.complete();
                });
    }

    /**
     * Resolves the Context through Koin and cancels by tag, rather than using the injected
     * workManager and its unique-work names.
     */
    public void cancelLogoutWorker() {
        WorkManager.getInstance(
                KoinJavaComponent.<Context>inject(Context.class)
                        .getValue()
        ).cancelAllWorkByTag("logout_worker");
    }


    /* package */ Completable loginWithoutNetwork(LoginCredentials credentials, String loginServerUrl) {
        return Completable.create(
                subscriber -> {
                    UserData userData = (UserData) dbHelper.getAppDictionary("userData");
                    if (userData == null || StringHelper.isNullOrEmpty(userData.hash)) {
                        subscriber.tryOnError(new NoInternetException());
                        return;
                    }
                    // Checked before hashing, so getMD5Hash is never called with null.
                    if (credentials.getPassword() == null) {
                        subscriber.tryOnError(new LoginException(LoginException.Type.Unknown));
                        return;
                    }
                    // offline login is checked against the last stored email and password hash
                    if (!userData.email.equals(credentials.getEmail()) ||
                            !userData.hash.equals(StringHelper.getMD5Hash(credentials.getPassword()))) {
                        subscriber.tryOnError(new LoginException(LoginException.Type.UnknownUser));
                        return;
                    }
                    // The stored record is updated in place. Only loggedIn and the server URL
                    // change, and the hash, email and companyId are kept.
                    userData.loggedIn = true;
                    userData.serverUrl = loginServerUrl;
                    saveUserDataToDatabase(userData);

                    BrabetixAnalytics.Companion.log("offline_login");
                    subscriber.onComplete();
                });
    }

    boolean isDebug() {
        return false;
    }

    /**
     * Completes empty, rather than emitting null, when no login screen configuration is stored.
     */
    Maybe<LoginScreenConfig> getLoginScreenConfig() {
        return Maybe.create(emitter -> {
            LoginScreenConfig loginScreenConfig = dbHelper.getLoginScreenConfiguration();
            if (loginScreenConfig == null) {
                emitter.onComplete();
            } else {
                emitter.onSuccess(loginScreenConfig);
            }
        });
    }

    /**
     * Completes empty when no user has logged in on this device or the record was wiped.
     */
    Maybe<UserData> getPastLoginInfo() {
        return Maybe.create(emitter -> {
            UserData userData = (UserData) dbHelper.getAppDictionary("userData");
            if (userData == null) {
                emitter.onComplete();
            } else {
                emitter.onSuccess(userData);
            }
        });
    }

    public Single<List<ChooseCompanyItem>> getActiveCompanies() {
        return networkService.getActiveCompanies();
    }

    /**
     * Emits the same item it was given, only after the server call completes, so the caller can
     * carry on with that selection.
     */
    public Single<ChooseCompanyItem> saveSelectedCompany(ChooseCompanyItem item, boolean isLastSelectedCompany) {
        return networkService.saveSelectedCompany(item.getId(), isLastSelectedCompany)
                .andThen(Single.just(item));
    }

    /**
     * The JWT constructor sits outside the try, so a token it cannot decode throws to the caller.
     * In loginWithNetwork that becomes onError. Any failure parsing the claim string is logged and
     * turned into null.
     */
    public List<ChooseCompanyItem> getCompaniesFromJWTClaim(String accessToken) {
        JWT jwt = new JWT(accessToken);
        Claim companies = jwt.getClaim(CLAIM_COMPANIES);
        Gson gson = new Gson();
        Type listType = new TypeToken<List<ChooseCompanyItem>>() {
        }.getType();

        List<ChooseCompanyItem> list;
        try {
            list = gson.fromJson(companies.asString(), listType);
        } catch (Exception exc) {
            Timber.d(exc);
            list = null;
        }
        return list;
    }

    /**
     * Stores the record as Gson JSON under "userData". getAppDictionary reads it back as UserData
     * for the offline and new-user checks.
     */
    private void saveUserDataToDatabase(final UserData userData) {
        Gson gson = new Gson();
        dbHelper.setAppDictionary(null, "userData", gson.toJson(userData));
    }

    /**
     * Builds a new UserData instead of merging with the stored one, so any field not set here is
     * replaced. The hash is set only when a password is present, and companyId may be null. The
     * locale is reset and reapplied after saving.
     */
    private Completable saveUserData(LoginCredentials credentials, String loginServerUrl, String companyId) {
        return Completable.fromRunnable(() -> {
            final UserData userData = new UserData();
            if (credentials != null) {
                userData.email = credentials.getEmail();
                if (credentials.getPassword() != null) {
                    userData.hash = StringHelper.getMD5Hash(credentials.getPassword());
                }
            }
            if (loginServerUrl != null) {
                userData.serverUrl = loginServerUrl;
            }
            userData.loggedIn = true;
            // Reads the SIM serial after renewSsn cleared it earlier in the password flows.
            userData.simSerial = ConfigHelper.getInstance().getSimSerialWithGUID();
            userData.companyId = companyId;
            saveUserDataToDatabase(userData);

            // Clears the saved locale first, then reapplies the language and passes its code on.
            LocaleHelper.INSTANCE.setLocale(null);
            LocaleHelper.INSTANCE.setLanguage();
            LocaleHelper.INSTANCE.lokaliseLanguageSet(LocaleHelper.INSTANCE.getLocale().getLanguage());
        });
    }

    /**
     * Example: the stored record has email "a@x" and company "7". A login as "b@x" wipes the data.
     * The same email with a null companyId keeps it, and the same email with company "8" wipes it.
     * The analytics event is logged before the wipe.
     */
    Completable clearOldUserData(LoginCredentials credentials, String companyId) {
        return Completable.fromRunnable(() -> {
            if (isNewUser(credentials, companyId)) {
                BrabetixAnalytics.Companion.log(
                        new Exception("DatabaseDeleted, reason: different_rep_login"),
                        configHelper.getSimSerial(),
                        configHelper.getPutnikId());

                clearSavedData();
            }
        });
    }

    /**
     * Same rules as the credential version, for SSO logins that have only an email.
     */
    Completable clearOldUserDataSSO(final String email, final String companyId) {
        return Completable.fromRunnable(() -> {
            if (isNewUser(email, companyId)) {
                BrabetixAnalytics.Companion.log(
                        new Exception("DatabaseDeleted, reason: different_rep_login"),
                        configHelper.getSimSerial(),
                        configHelper.getPutnikId());

                clearSavedData();
            }
        });
    }

    /**
     * Unconditional wipe, used when company validation fails.
     */
    private Completable clearOldUserData() {
        return Completable.fromRunnable(this::clearSavedData);
    }

    /**
     * Clears the stored SIM serial, then calls getSimSerialWithGUID. Its return value is not used.
     */
    Completable renewSsn() {
        return Completable.fromRunnable(() -> {
            String emptySsn = null;
            ConfigHelper.getInstance().setSimSerial(emptySsn, true);

            ConfigHelper.getInstance().getSimSerialWithGUID();
        });
    }

    /**
     * With no stored record there is nothing to wipe, so this returns false. An empty email or a
     * null companyId never counts as different.
     */
    private boolean isNewUser(final LoginCredentials newCredentials, final String companyId) {
        UserData userData = (UserData) dbHelper.getAppDictionary("userData");
        return userData != null && (
                isDifferentEmail(newCredentials.getEmail(), userData)
                        || isDifferentCompany(companyId, userData));
    }

    private boolean isNewUser(final String email, final String companyId) {
        UserData userData = (UserData) dbHelper.getAppDictionary("userData");
        return userData != null && (
                isDifferentEmail(email, userData)
                        || isDifferentCompany(companyId, userData));
    }

    private boolean isDifferentCompany(String companyId, UserData userData) {
        return companyId != null && !companyId.equals(userData.companyId);
    }

    private boolean isDifferentEmail(String email, UserData userData) {
        return !StringHelper.isNullOrEmpty(email) && !email.equals(userData.email);
    }

    /**
     * Cancels the named background work and one notification, deletes order photo directories and
     * resets the database. It then removes the listed dictionary rows, preferences and cached
     * config. "token" is not in the list, so a token saved earlier in a login chain survives this
     * wipe.
     */
    private void clearSavedData() {
        workManager.cancelUniqueWork("product_images_download_worker");
        workManager.cancelUniqueWork("orders_product_history_worker");
        workManager.cancelUniqueWork("files_meta_data_worker_tag");
        workManager.cancelUniqueWork("files_download_worker_tag");
        notificationManager.cancel(31804);
        fileHelper.deleteOrderPhotoDirectories(null);
        dbHelper.resetData(true, false);
        dbHelper.deleteAppDictionaryRow("putnik");
        dbHelper.deleteAppDictionaryRow("userData");
        dbHelper.deleteAppDictionaryRow("generation");
        dbHelper.deleteAppDictionaryRow("keyValues");
        dbHelper.deleteAppDictionaryRow("Territories");
        dbHelper.deleteAppDictionaryRow("tvrtkaDefaults");
        dbHelper.deleteAppDictionaryRow("maxGeneration");
        preferenceManager.deletePreferences();
        configHelper.invalidate();
    }

    /**
     * A null or empty token fails with JwtTokenException. This stops the chain before any device
     * registration or data wipe.
     */
    Completable saveToken(final String token) {
        return Completable.create(emitter -> {
            if (!StringHelper.isNullOrEmpty(token)) {
                dbHelper.setAppDictionary(dbHelper.getDatabase(), "token", token);
                emitter.onComplete();
            } else {
                emitter.tryOnError(new JwtTokenException());
            }
        });
    }

    Completable clearToken() {
        return Completable.create(emitter -> {
            dbHelper.setAppDictionary(dbHelper.getDatabase(), "token", null);
            emitter.onComplete();
        });
    }

    /**
     * Sets the static Config.appType for the running process and stores the same value through the
     * preference manager.
     */
    void setServerType(int serverType) {
        Config.appType = serverType;
        preferenceManager.setAppType(serverType);
    }

    void startSearchingForLocation() {
        LocationHelper.findLocation();
    }

    /**
     * The impersonated flag is set only after the whole network login completes. Unlike the other
     * online flows, no welcome object is sent.
     */
    Completable impersonateUser(String query, String loginServerUrl) {
        return getLoginCredentialsFromEncryptedQuery(query)
                .flatMapCompletable(credentials -> loginWithNetwork(credentials, AuthType.impersonification, loginServerUrl))
                .andThen(setImpersonificated(true));
    }

    private Completable setImpersonificated(final Boolean impersonificated) {
        return Completable.fromAction(() -> preferenceManager.setImpersonificated(impersonificated));
    }

    private Completable setSSOLoginRefreshTokenTimestamp(final Long signInWithSSOTime) {
        return Completable.fromAction(() -> preferenceManager.setRefreshTokenGeneratedTime(signInWithSSOTime));
    }

    /**
     * The key comes from NdkHelper, and the decrypted text is parsed as a URL query. A missing or
     * past validUntil gives LinkExpired, and a missing putnikRowId gives a plain Exception. email
     * may be null. Decryption runs outside the try, but Single.create still sends its exceptions
     * to onError.
     */
    private Single<LoginCredentials> getLoginCredentialsFromEncryptedQuery(String encryptedQueryString) {
        return Single.create(emitter -> {
            String encKey = NdkHelper.getInstance().getNdkValueAndDecode(NdkHelper.getInstance().getServerEncryptionKey());
            String decryptedQueryString = Encryption.INSTANCE.decryptServerAes(encryptedQueryString, encKey);
            try {
                Map<String, String> queryMap = splitQuery(decryptedQueryString);
                String validUntilString = queryMap.get("validUntil");
                if (validUntilString == null) {
                    emitter.tryOnError(new LoginException(LoginException.Type.LinkExpired));
                    return;
                }
                Date validUntil = DateTimeUtil.fromServerISODateTime(validUntilString);
                if (new Date().after(validUntil)) {
                    emitter.tryOnError(new LoginException(LoginException.Type.LinkExpired));
                    return;
                }
                LoginCredentials credentials;
                String email = queryMap.get("email");
                String putnikRowId = queryMap.get("putnikRowId");
                String fingerprint = LoginHelper.getFingerprint();
                if (StringHelper.isNullOrEmpty(putnikRowId)) {
                    emitter.tryOnError(new Exception("No userId in parameters"));
                } else {
                    credentials = new LoginCredentials(
                            email,
                            putnikRowId,
                            fingerprint);
                    emitter.onSuccess(credentials);
                }
            } catch (UnsupportedEncodingException e) {
                emitter.tryOnError(e);
            }
        });
    }

    private Map<String, String> splitQuery(String queryString) throws UnsupportedEncodingException {
        Map<String, String> queryParams = new HashMap<>();
        for (String param : queryString.split("&")) {
            int eq = param.indexOf("=");
            queryParams.put(
                    URLDecoder.decode(param.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(param.substring(eq + 1), "UTF-8")
            );
        }
        return queryParams;
    }

    public int getLocalLockoutMechanismAttempts() {
        return preferenceManager.getLocalLockoutMechanismAttempt();
    }

    /**
     * Counter example: after 0→1 and 1→2 no date is stored. From 2→3 onward, every call stamps the
     * current time, so the stored date moves to the latest failure.
     */
    public void updateLocalLockoutMechanismPref() {
        preferenceManager.setLocalLockoutMechanismAttempt(preferenceManager.getLocalLockoutMechanismAttempt() + 1);
        if (preferenceManager.getLocalLockoutMechanismAttempt() > 2) {
            preferenceManager.setLocalLockoutMechanismDate(DateTimeUtil.toServerDateTime2(new Date()));
        }
    }

    public String getLocalLockoutMechanismDate() {
        return preferenceManager.getLocalLockoutMechanismDate();
    }

    /**
     * Clears both the date and the counter so the lockout check starts again from zero.
     */
    public void resetLocalLockoutMechanism() {
        preferenceManager.setLocalLockoutMechanismDate(null);
        preferenceManager.setLocalLockoutMechanismAttempt(0);
    }

    /**
     * execute() is a blocking Retrofit call on the subscribing thread, so this must be subscribed
     * off the main thread. Exceptions it throws reach subscribers as onError.
     */
    public Single<String> getUserLoginFlow(String email) {
        return Single
                .create(emitter -> {
                    if (networkHelper.checkNetworkConnection()) {
                        emitter.onSuccess(networkService.getUserLoginFlow(email).execute().body());
                    } else {
                        emitter.tryOnError(new NoInternetException());
                    }
                });
    }

    /**
     * Clears LogoutAuthenticator's static flag. authorizeUser calls this before each login
     * attempt.
     */
    public void resetLogoutAuthenticatorFlag() {
        LogoutAuthenticator.resetLogoutFlag();
    }
}
