/*
 * Callbacks the reset-request presenter uses to read the entered email and drive the screen:
 * progress visibility, keyboard, and one message for each request outcome.
 */
package com.brabetix.login.forgotpassword;

interface ForgotPasswordView {

    void hideProgressLayout();

    void hideKeyboard();

    void showMailSentSnackBar();

    void showWrongMailSnackBar();

    void showNoInternetConnectionSnackBar();

    void showContactManagerSnackBar();

    void showServerErrorSnackBar();

    void showFillAllFieldsSnackBar();

    void showSuperUserResetPasswordError();

    void showProgressLayout();

    String getEmail();

    void onRequestResetPasswordError(String message);
}
