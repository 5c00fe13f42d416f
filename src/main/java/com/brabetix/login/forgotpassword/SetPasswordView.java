/*
 * Declares what a password-reset screen must do for its presenter: report server, network and
 * password errors, show the invalid-token and redirect dialogs, go to login with or without
 * logging out, toggle progress and keyboard, set field errors and the submit button's state, and
 * return both entered passwords.
 */
package com.brabetix.login.forgotpassword;

/**
 * Contract driven by SetPasswordPresenter. Its result callbacks arrive on the ui scheduler.
 */
interface SetPasswordView {

    void serverErrorValidatePassword();

    void showServerErrorSnackBar();

    void showNoInternetConnectionSnackBar();

    void onPasswordError();

    void createDialogInvalidToken();

    void showRedirectToLoginDialog();

    void openLoginActivity();

    void logoutAndOpenLoginActivity();

    void showProgress();

    void hideProgress();

    void hideKeyboard();

    String getConfirmedPassword();

    String getNewPassword();

    void hidePasswordError();

    void showPasswordError();

    void hideConfirmPasswordError();

    void showConfirmPasswordError();

    void enableSubmitButton();

    void disableSubmitButton();
}
