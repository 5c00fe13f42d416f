/*
 * Drives the login screen. It turns the email and password text streams into button states, picks
 * the email or SSO layout from the stored screen config and past user data, and runs sign-in calls
 * on the io scheduler while updating the view on the ui scheduler. start() sets the first state,
 * and setLoginType swaps which keyed input subscriptions are live: each mode disposes the other's
 * keys before subscribing its own. Failures from email login, impersonation, SSO and the next step
 * all go through handleError, which maps each exception type to a view message or a follow-up
 * call. The offlineServer value stored by setServerInfo is passed to every later login call.
 */
package com.brabetix.login;

import androidx.core.util.Pair;

import com.okta.oidc.AuthorizationStatus;
import com.brabetix.core.BaseDisposable;
import com.brabetix.core.config.Config;
import com.brabetix.core.data.entity.LoginScreenConfig;
import com.brabetix.core.data.entity.UserData;
import com.brabetix.core.data.remote.request.LoginUserFlowType;
import com.brabetix.core.exception.LoginException;
import com.brabetix.core.exception.MultipleCompaniesException;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.exception.NoInternetException;
import com.brabetix.core.exception.OktaMigrationEnabledException;
import com.brabetix.core.exception.RegisterDeviceException;
import com.brabetix.core.exception.ServiceUnavailableException;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.schedulers.BaseSchedulerProvider;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

class LoginPresenter extends BaseDisposable {

    private static final String REGEX_EMAIL = "\\S+@\\S+\\.\\S+";
    /**
     * Keys for the named subscriptions, so switching login mode can dispose one mode's streams by
     * name and leave the rest.
     */
    private static final String EMAIL_DISPOSABLE = "email_disposable";
    private static final String SSO_DISPOSABLE = "sso_disposable";
    private static final String NEXT_DISPOSABLE = "next_disposable";

    private final LoginView view;
    private final LoginModel model;
    /**
     * Emits true only when the email is valid and the password is non-empty. combineLatest stays
     * silent until both text streams have emitted at least once.
     */
    private final Observable<Boolean> emailLoginObservable;
    private final Observable<Boolean> ssoLoginObservable;
    private final Observable<Boolean> nextObservable;

    /**
     * Null until setup or a switch assigns it. setupLoginTypeAndPreFill reads null as "no mode
     * chosen yet".
     */
    LoginType loginType;
    private String impersonificationEncryptedQuery;
    private String offlineServer;

    LoginPresenter(LoginView view, LoginModel model, BaseSchedulerProvider schedulerProvider,
                   Observable<CharSequence> passwordObservable, Observable<CharSequence> emailObservable) {
        super(schedulerProvider);
        this.model = model;
        this.view = view;

        emailLoginObservable = Observable.combineLatest(
                emailObservable.map(this::validateEmail),
                passwordObservable.map(pass -> pass.length() > 0), (email, password) -> email && password);

        // ssoLoginObservable and nextObservable both emit email validity only. The first drives
        // the submit button in SSO mode and the second drives the next button in email mode.
        ssoLoginObservable = emailObservable.map(this::validateEmail);

        nextObservable = emailObservable.map(this::validateEmail);
    }

    /**
     * Empty text returns false before any regex work. The pattern is compiled again on every
     * keystroke.
     */
    private Boolean validateEmail(CharSequence text) {
        if (text.length() == 0) {
            return false;
        }
        Pattern mPattern = Pattern.compile(REGEX_EMAIL);
        Matcher mMatcher = mPattern.matcher(text);
        return mMatcher.find();
    }

    /**
     * Toggles SSO and EMAIL. Any other value, null included, is logged and falls back to EMAIL, so
     * the screen always ends in a known mode.
     */
    void buttonSwitchLoginTypeClicked() {
        if (loginType == LoginType.SSO) {
            loginTypeToEmail();
        } else if (loginType == LoginType.EMAIL) {
            setLoginType(LoginType.SSO);
        } else {
            BrabetixAnalytics.Companion.log(new Exception("Button for switching login types was clicked with unsupported value: " + (loginType != null ? loginType.getName() : null)));
            loginTypeToEmail();
        }
        // defaultIfEmpty makes sure setPastEmail is still called when no past login is stored.
        addDisposable(model
                .getPastLoginInfo()
                .defaultIfEmpty(new UserData())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(data -> view.setPastEmail(data.email)));
    }

    private void loginTypeToEmail() {
        view.showLoginTypeButton();
        setLoginType(LoginType.EMAIL);
    }

    void setImpersonificationEncryptedQuery(String impersonificationEncryptedQuery) {
        this.impersonificationEncryptedQuery = impersonificationEncryptedQuery;
    }

    /**
     * The submit button starts disabled until one of the validity subscriptions enables it. On
     * non-debug builds setDebugServerPicker also sets the server before the login type is
     * resolved.
     */
    void start() {
        view.disableSubmitButton();
        setDebugServerPicker();
        getSystemHealth();
        model.startSearchingForLocation();
        getDefaultLoginTypeAndPreFill();
    }

    void getDefaultLoginTypeAndPreFill() {
        // Maybe.zip only emits when both sources emit. Each source is defaulted so that a missing
        // config or past login still reaches setupLoginTypeAndPreFill.
        addDisposable(Maybe.zip(model.getLoginScreenConfig().defaultIfEmpty(new LoginScreenConfig()),
                        model.getPastLoginInfo().defaultIfEmpty(new UserData()),
                        (screenConfig, userData) -> Pair.create(screenConfig, userData))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(this::setupLoginTypeAndPreFill));
    }

    /**
     * Decision tree. If the config lists SSO, the switch button shows only when EMAIL is listed
     * too, and the default type picks the mode. Otherwise the switch is hidden and a non-optional
     * config forces EMAIL. An optional config with a mode already chosen keeps it. With no mode
     * chosen, a stored email selects EMAIL and focuses the password. Failing that, the configured
     * default is used, and an empty default gives EMAIL via LoginType.get.
     */
    void setupLoginTypeAndPreFill(Pair<LoginScreenConfig, UserData> twoDataClasses) {
        LoginScreenConfig loginScreenConfig = twoDataClasses.first != null ? twoDataClasses.first : new LoginScreenConfig();
        UserData userData = twoDataClasses.second != null ? twoDataClasses.second : new UserData();

        if (loginScreenConfig.getLoginTypes() != null && loginScreenConfig.getLoginTypes().contains(LoginType.SSO.getName())) {
            view.showEmailLoginLayout();
            if (loginScreenConfig.getLoginTypes().contains(LoginType.EMAIL.getName())) {
                view.showLoginTypeButton();
            } else {
                view.hideLoginTypeButton();
            }
            if (LoginType.get(loginScreenConfig.getDefaultLoginType()) == LoginType.SSO) {
                setLoginType(LoginType.SSO);
            } else {
                setLoginType(LoginType.EMAIL);
            }
            view.setPastEmail(userData.email);
        } else {
            view.hideLoginTypeButton();
            if (!loginScreenConfig.getOptional()) {
                setLoginType(LoginType.EMAIL);
                view.setPastEmail(userData.email);
            } else {
                if (loginType != null) {
                    view.setPastEmail(userData.email);
                } else {
                    if (!StringHelper.isNullOrEmpty(userData.email)) {
                        setLoginType(LoginType.EMAIL);
                        view.setPastEmail(userData.email);
                        view.requestEditPasswordFocus();
                    } else {
                        setLoginType(LoginType.get(loginScreenConfig.getDefaultLoginType()));
                    }
                }
            }
        }
    }

    /**
     * Non-debug builds fix server type 1 and a fixed URL at once, so offlineServer is set before
     * any login call.
     */
    void setDebugServerPicker() {
        if (model.isDebug()) {
            view.setDebugServerPicker();
        } else {
            setServerInfo(1, "https://api.sample.example");
        }
    }

    /**
     * Any value other than EMAIL, null included, takes the SSO layout and its validation stream.
     */
    void setLoginType(LoginType loginType) {
        // wire up new Observables
        this.loginType = loginType;
        if (loginType == LoginType.EMAIL) {
            view.showEmailLoginLayout();
            observeEmailLoginInputs();
        } else {
            view.showSsoLoginLayout();
            observeEmailValidation();
        }
    }

    void observeEmailLoginInputs() {
        // Disposes the SSO stream first so only the email-mode validity streams drive the buttons.
        // distinctUntilChanged passes an event to the view only when validity flips.
        dispose(SSO_DISPOSABLE);
        addDisposable(NEXT_DISPOSABLE, nextObservable
                .subscribeOn(schedulerProvider.io())
                .distinctUntilChanged()
                .observeOn(schedulerProvider.ui())
                .subscribe(this::enableNextButton));

        addDisposable(EMAIL_DISPOSABLE, emailLoginObservable
                .subscribeOn(schedulerProvider.io())
                .distinctUntilChanged()
                .observeOn(schedulerProvider.ui())
                .subscribe(this::enableSubmitButton));
    }

    void observeEmailValidation() {
        // Both email-mode streams are disposed so the next button and the password check stop
        // reacting while SSO is shown.
        dispose(EMAIL_DISPOSABLE);
        dispose(NEXT_DISPOSABLE);
        addDisposable(SSO_DISPOSABLE, ssoLoginObservable
                .subscribeOn(schedulerProvider.io())
                .distinctUntilChanged()
                .observeOn(schedulerProvider.ui())
                .subscribe(this::enableSubmitButton));
    }

    private void enableSubmitButton(boolean enable) {
        if(enable) {
            view.enableSubmitButton();
        } else {
            view.disableSubmitButton();
        }
    }

    private void enableNextButton(boolean enable) {
        if(enable) {
            view.enableNextButton();
        } else {
            view.disableNextButton();
        }
    }

    void getSystemHealth() {
        // The status banner shows only when there is a URL and incidents are present. Any error
        // from the health call hides it rather than surfacing a message.
        addDisposable(model.getSystemHealth()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(systemHealthModel -> {
                    if (StringHelper.isNullOrEmpty(systemHealthModel.url) || systemHealthModel.incidentsEmpty) {
                        view.hideStatusPageLayout();
                    } else {
                        view.showStatusPageLayout(systemHealthModel.url);
                    }
                }, throwable -> view.hideStatusPageLayout()));
    }

    void systemHealthClicked(String url) {
        if (model.isNetworkAvailable()) {
            view.openSystemHealthInBrowser(url);
        } else {
            view.showNoInternetError();
        }
    }

    void submitCredentialsClicked() {
        view.hideKeyboard();
        model.resetLogoutAuthenticatorFlag();

        // Lockout gate. When the stored attempt count is exactly 3, login is refused with
        // Forbidden unless DateTimeUtil reports one minute has passed since the stored date; then
        // the counter resets and login goes ahead. handleError updates the record on UnknownUser
        // errors.
        if (model.getLocalLockoutMechanismAttempts() == 3) {
            if (DateTimeUtil.isDifferenceOneMinute(DateTimeUtil.fromServerISODateTimeWithNull(model.getLocalLockoutMechanismDate()), new Date())) {
                model.resetLocalLockoutMechanism();
            } else {
                view.showError(LoginException.Type.Forbidden);
                return;
            }
        }

        if (loginType == LoginType.SSO) {
            // SSO login needs the network up front because the browser-based Okta flow starts at
            // once. The typed email is handed to it.
            if (model.isNetworkAvailable()) {
                view.startOktaLogin(view.getEmail());
            } else {
                view.showNoInternetError();
            }
        } else {
            view.showLoading();

            LoginCredentials loginCredentials = getLoginCredentials();

            addDisposable(model
                    .authorizeUser(loginCredentials, offlineServer)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(isStartFirstRead -> {
                        model.resetLocalLockoutMechanism();
                        if (isStartFirstRead) {
                            view.startFirstRead();
                        } else {
                            view.redirectToSplashAndLoginUser();
                        }
                    }, this::handleError));
        }
    }

    /**
     * Convenience method to get object containing login credentials
     *
     * @return LoginCredentials
     */
    private LoginCredentials getLoginCredentials() {
        // Lowercases with Locale.ROOT so device-locale case rules cannot change the address. A
        // null email stays null.
        return new LoginCredentials(view.getEmail() != null ? view.getEmail().toLowerCase(Locale.ROOT) : null,
                null, view.getPassword());
    }

    /**
     * Stores the server in the model, in this field for later logins, and in Config. If an
     * impersonation query was already set, impersonation starts at once, so
     * setImpersonificationEncryptedQuery must run before this, and therefore before start() on
     * non-debug builds.
     */
    void setServerInfo(int serverType, String offlineServer) {
        model.setServerType(serverType);
        this.offlineServer = offlineServer;
        Config.setTempServerUrl(offlineServer);

        if (impersonificationEncryptedQuery != null) {
            view.showLoading();
            addDisposable(model
                    .impersonateUser(impersonificationEncryptedQuery, offlineServer)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(view::startFirstRead, this::handleError));
        }
    }

    /**
     * On AUTHORIZED: renew the session, then fetch the active companies. None fails with
     * NoActiveCompanyOkta, one is used directly, and more open the chooser on the ui scheduler.
     * The chosen company is saved to get its id, SSO login runs with that id, and the token is
     * cleared. Any failure hides loading and goes to handleError. Any other status shows Unknown.
     */
    void onSsoSuccess(AuthorizationStatus status) {
        if (status == AuthorizationStatus.AUTHORIZED) {
            model.resetLogoutAuthenticatorFlag();
            view.showLoading();
            model.cancelLogoutWorker();

            addDisposable(model
                    .renewSsn()
                    .subscribeOn(schedulerProvider.io())
                    .andThen(model.getActiveCompanies())
                    .flatMap(brabetixCompanies -> {
                        if (brabetixCompanies.isEmpty()) {
                            return Single.error(new LoginException(LoginException.Type.NoActiveCompanyOkta));
                        }
                        if (brabetixCompanies.size() == 1) {
                            return Single.just(brabetixCompanies.get(0));
                        }
                        return view.showChooseCompanyDialog(brabetixCompanies)
                                .subscribeOn(schedulerProvider.ui());
                    })
                    .flatMap(chosenCompany -> model.saveSelectedCompany(chosenCompany,
                            chosenCompany.getImpersonate())
                            .subscribeOn(schedulerProvider.io()))
                    .flatMapCompletable(companyId -> model
                            .loginUsingSso(offlineServer, view.getEmail(), companyId))
                    .andThen(model.clearToken())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(view::startFirstRead, error -> {
                        view.hideLoading();
                        Timber.d(error);
                        handleError(error);
                    }));
        } else {
            Timber.tag("SSO").d("Authorization failed, code %s", status.name());
            view.showError(LoginException.Type.Unknown);
        }
    }

    /**
     * hideOnNextProgress runs for every error. RegisterDeviceException clears old user data in the
     * background and only logs failures of that call. ServiceUnavailableException retries offline
     * with the same credentials and keeps loading shown until that ends.
     * MultipleCompaniesException opens the chooser and logs into the chosen company with the
     * exception's token, sending any new error back here. OktaMigrationEnabledException logs out
     * and opens the set-password screen.
     */
    private void handleError(Throwable throwable) {
        Timber.d(throwable);

        view.hideOnNextProgress();

        if (throwable instanceof LoginException) {
            view.hideLoading();
            view.showError(((LoginException) throwable).errorType);
            // Only UnknownUser updates the local lockout record that submitCredentialsClicked
            // checks before each attempt.
            if (((LoginException) throwable).errorType == LoginException.Type.UnknownUser) {
                model.updateLocalLockoutMechanismPref();
            }
        } else if (throwable instanceof NoInternetException) {
            view.hideLoading();
            view.showNoInternetError();
        } else if (throwable instanceof RegisterDeviceException) {
            view.hideLoading();
            view.showError(LoginException.Type.Unknown);
            addDisposable(model
                    .clearOldUserData(getLoginCredentials(), null)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.io())
                    .subscribe(() -> {}, error -> Timber.d(error)));
        } else if (throwable instanceof ServiceUnavailableException) {
            addDisposable(model.
                    loginWithoutNetwork(getLoginCredentials(), offlineServer)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(view::redirectToSplashAndLoginUser,
                            error -> {
                                view.hideLoading();
                                view.showError(LoginException.Type.Unknown);
                            }));
        } else if (throwable instanceof MultipleCompaniesException) {
            view.hideLoading();
            String token = ((MultipleCompaniesException) throwable).getToken();
            addDisposable(view
                    .showChooseCompanyDialog(((MultipleCompaniesException) throwable).getChooseCompanyItems())
                    .subscribeOn(schedulerProvider.ui())
                    .flatMapCompletable(chosenCompany -> {
                        view.showLoading();

                        return model
                                .loginToCompany(getLoginCredentials(), chosenCompany.getId(), token, offlineServer)
                                .subscribeOn(schedulerProvider.io());
                    })
                    .observeOn(schedulerProvider.ui())
                    .subscribe(view::startFirstRead, this::handleError));
        } else if (throwable instanceof NoDataException) {
            view.showError(LoginException.Type.Unknown);
        } else if (throwable instanceof OktaMigrationEnabledException) {
            view.hideLoading();
            view.logoutUser();
            view.openSetNewPasswordScreen();
        } else {
            view.hideLoading();
        }
    }

    /**
     * Asks the model which flow the email uses. Network and server errors go through handleError
     * like any login error.
     */
    public void onNextTapped(String email) {
        addDisposable(model.
                getUserLoginFlow(email).
                subscribeOn(schedulerProvider.io()).
                observeOn(schedulerProvider.ui()).
                subscribe(this::onUserLoginFlow, this::handleError)
        );
    }

    private void onUserLoginFlow(String userLoginFlow) {
        // OKTA and STANDARD values route the view. Any other string is treated as NoDataException,
        // which shows the Unknown error.
        if (userLoginFlow.equals(LoginUserFlowType.OKTA.getValue())) {
            view.oktaFlow();
        } else if (userLoginFlow.equals(LoginUserFlowType.STANDARD.getValue())) {
            view.standardUserFlow();
        } else {
            handleError(new NoDataException());
        }
    }
}
