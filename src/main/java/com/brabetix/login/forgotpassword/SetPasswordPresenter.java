/*
 * The order of calls matters. start stores the activation row id, and validateResetPasswordRequest
 * stores the reset id only after the server accepts it. submitClicked picks the Okta flow first,
 * then a non-empty row id, and otherwise the reset id. observePasswordChanges keeps the error
 * texts and the submit button in step with the two fields, while submitClicked checks length,
 * match and network again before sending. Every subscription is registered through addDisposable.
 */
package com.brabetix.login.forgotpassword;

import com.brabetix.core.BaseDisposable;
import com.brabetix.core.data.remote.NetworkService;
import com.brabetix.core.data.remote.converter.ForgotPasswordAPIConverter;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.schedulers.BaseSchedulerProvider;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * Sets a password in one of three ways: the Okta migration flow updates the signed-in user's
 * password, a row id (activation link) sets the first password, and a reset link id (checked by
 * validateResetPasswordRequest) sets a new one. A password needs at least MIN_PASSWORD_LENGTH
 * characters and both fields must match before submit is enabled.
 */
class SetPasswordPresenter extends BaseDisposable {

    static final int MIN_PASSWORD_LENGTH = 8;

    final boolean isOktaMigrationFlow;

    private final SetPasswordView view;
    private final NetworkService networkService;
    private final NetworkHelper networkHelper;
    private final ForgotPasswordAPIConverter converter;

    private String rowId;
    private String resetPasswordId;

    SetPasswordPresenter(SetPasswordView view, NetworkService networkService,
                         BaseSchedulerProvider schedulerProvider, NetworkHelper networkHelper,
                         ForgotPasswordAPIConverter converter, boolean isOktaMigrationFlow) {
        super(schedulerProvider);
        this.view = view;
        this.networkService = networkService;
        this.networkHelper = networkHelper;
        this.converter = converter;
        this.isOktaMigrationFlow = isOktaMigrationFlow;
    }

    void start(String rowId) {
        this.rowId = rowId;
        // Submit stays off until the combined password stream sees two equal, valid entries.
        view.disableSubmitButton();
    }

    void observePasswordChanges(Observable<String> newPassword, Observable<String> confirmPassword) {
        // This check looks at the new password alone, so its error can show before the confirm
        // field is typed.
        addDisposable(newPassword
                .observeOn(schedulerProvider.ui())
                .subscribe(password -> {
                    if (isValidPassword(password)) {
                        view.hidePasswordError();
                    } else {
                        view.showPasswordError();
                    }
                }));
        // combineLatest emits nothing until both fields have emitted once, then re-checks on every
        // change to either. Example: "abcdefgh" against "abcdefg" shows the confirm error and
        // keeps submit off; typing the last "h" hides the error and enables submit.
        addDisposable(Observable.combineLatest(newPassword, confirmPassword,
                        (password, confirmed) -> new String[]{password, confirmed})
                .observeOn(schedulerProvider.ui())
                .subscribe(passwords -> {
                    boolean same = passwords[0].equals(passwords[1]);
                    if (same) {
                        view.hideConfirmPasswordError();
                    } else {
                        view.showConfirmPasswordError();
                    }
                    if (same && isValidPassword(passwords[0])) {
                        view.enableSubmitButton();
                    } else {
                        view.disableSubmitButton();
                    }
                }));
    }

    void validateResetPasswordRequest(String id) {
        // With no connection nothing is sent, and resetPasswordId keeps its previous value.
        if (!networkHelper.checkNetworkConnection()) {
            view.showNoInternetConnectionSnackBar();
            return;
        }
        view.showProgress();
        addDisposable(networkService.validateResetPassword(id)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(response -> {
                    view.hideProgress();
                    ResponseType type = converter.convertToResponseType(response);
                    // OK keeps the id for the reset branch of submitClicked. BAD_REQUEST or
                    // FORBIDDEN show the invalid token dialog. Any other type, or a failed
                    // request, shows the server error.
                    if (type == ResponseType.OK) {
                        resetPasswordId = id;
                    } else if (type == ResponseType.BAD_REQUEST || type == ResponseType.FORBIDDEN) {
                        view.createDialogInvalidToken();
                    } else {
                        view.serverErrorValidatePassword();
                    }
                }, throwable -> {
                    view.hideProgress();
                    view.serverErrorValidatePassword();
                }));
    }

    void submitClicked() {
        view.hideKeyboard();
        String newPassword = view.getNewPassword();
        String confirmedPassword = view.getConfirmedPassword();
        // The first failing check shows its own message and returns before any progress is shown
        // or any request is sent.
        if (!isValidPassword(newPassword)) {
            view.showPasswordError();
            return;
        }
        if (!newPassword.equals(confirmedPassword)) {
            view.showConfirmPasswordError();
            return;
        }
        if (!networkHelper.checkNetworkConnection()) {
            view.showNoInternetConnectionSnackBar();
            return;
        }
        view.showProgress();
        if (isOktaMigrationFlow) {
            // The Okta flow sends both fields and, on success, logs out and opens the login screen
            // instead of showing the redirect dialog.
            subscribe(networkService.updatePassword(newPassword, confirmedPassword), true);
        } else if (!StringHelper.isNullOrEmpty(rowId)) {
            // Here confirmedPassword equals newPassword, as checked above.
            subscribe(networkService.setFirstPassword(rowId, confirmedPassword), false);
        } else {
            // resetPasswordId holds whatever the last OK validation stored, and it is null if none
            // has succeeded.
            addDisposable(networkService.setPassword(confirmedPassword, resetPasswordId)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(response -> {
                        view.hideProgress();
                        ResponseType type = converter.convertToResponseType(response);
                        if (type == ResponseType.OK) {
                            view.showRedirectToLoginDialog();
                        } else if (type == ResponseType.BAD_REQUEST || type == ResponseType.FORBIDDEN) {
                            view.createDialogInvalidToken();
                        } else {
                            view.showServerErrorSnackBar();
                        }
                    }, throwable -> view.onPasswordError()));
        }
    }

    /**
     * Shared by the Okta and activation branches. On success, logout chooses between logging out
     * and the redirect dialog; any error goes to onPasswordError.
     */
    private void subscribe(Completable request, boolean logout) {
        addDisposable(request
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(() -> {
                    view.hideProgress();
                    if (logout) {
                        view.logoutAndOpenLoginActivity();
                    } else {
                        view.showRedirectToLoginDialog();
                    }
                }, throwable -> view.onPasswordError()));
    }

    static boolean isValidPassword(String password) {
        // Null counts as invalid. Length counts UTF-16 units, so with a minimum of 8, "abcdefgh"
        // passes and "abcdefg" fails.
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }
}
