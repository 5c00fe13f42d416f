/*
 * Screen operations the presenter calls: layout and button toggles, prefill, loading and error
 * display, navigation to later screens, and reads of the typed input. getEmail and getPassword
 * return the current fields and showChooseCompanyDialog returns a Single; the rest return nothing.
 */
package com.brabetix.login;

import com.brabetix.core.data.entity.ChooseCompanyItem;
import com.brabetix.core.exception.LoginException;

import io.reactivex.Single;

import java.util.List;

interface LoginView {

    void setPastEmail(String email);

    void showStatusPageLayout(String url);

    void hideStatusPageLayout();

    void showEmailLoginLayout();

    void showSsoLoginLayout();

    void openSystemHealthInBrowser(String url);

    void showNoInternetError();

    void hideKeyboard();

    void showError(LoginException.Type errorType);

    void hideLoading();

    void setDebugServerPicker();

    /**
     * The presenter subscribes on the ui scheduler and goes on with the login only once this emits
     * the chosen company.
     */
    Single<ChooseCompanyItem> showChooseCompanyDialog(List<ChooseCompanyItem> brabetixCompanies);

    void startFirstRead();

    void startOktaLogin(String email);

    void redirectToSplashAndLoginUser();

    void hideOnNextProgress();

    String getEmail();

    String getPassword();

    void showLoading();

    void enableSubmitButton();

    void disableSubmitButton();

    void hideLoginTypeButton();

    void showLoginTypeButton();

    void logoutUser();

    void openSetNewPasswordScreen();

    void enableNextButton();

    void disableNextButton();

    void oktaFlow();

    void standardUserFlow();

    void requestEditPasswordFocus();
}
