/*
 * Runs the password-reset request for the email screen. submitClicked hides the keyboard, reads
 * the email, rejects an empty value, checks connectivity, and only then calls resetPassword on the
 * io scheduler and observes the result on the ui scheduler. On success it hides the progress bar
 * and reports that the mail was sent. On failure it hides the progress bar and maps the exception
 * type to one view message. The subscription is kept through addDisposable, so the activity's
 * dispose call ends it.
 */
package com.brabetix.login.forgotpassword;

import com.brabetix.core.BaseDisposable;
import com.brabetix.core.data.remote.NetworkService;
import com.brabetix.core.exception.ServerResponseException;
import com.brabetix.core.exception.SuperUserResetPasswordException;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.schedulers.BaseSchedulerProvider;

class ForgotPasswordPresenter extends BaseDisposable {

    private final ForgotPasswordView view;
    private final NetworkService networkService;
    private final NetworkHelper networkHelper;

    ForgotPasswordPresenter(ForgotPasswordView view, NetworkService networkService,
                            BaseSchedulerProvider schedulerProvider, NetworkHelper networkHelper) {
        // The scheduler provider goes to the base class, which exposes it as schedulerProvider for
        // the request chain below.
        super(schedulerProvider);
        this.view = view;
        this.networkService = networkService;
        this.networkHelper = networkHelper;
    }

    void submitClicked() {
        view.hideKeyboard();
        requestResetPasswordEmail(view.getEmail());
    }

    private void requestResetPasswordEmail(String email) {
        // The checks run in order. An empty email shows the fill-all-fields message and stops
        // before the network check. A missing connection shows the no-internet message. The
        // progress bar appears only when a request actually starts.
        if (validateEmail(email)) {
            if (networkHelper.checkNetworkConnection()) {
                view.showProgressLayout();
                // Registered with addDisposable so that dispose() on destroy releases it. Callbacks
                // observe on ui because they touch views.
                addDisposable(networkService.resetPassword(email)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(this::onRequestResetPasswordSuccess, this::handleError));
            } else {
                view.showNoInternetConnectionSnackBar();
            }
        }
    }

    private boolean validateEmail(String email) {
        // Only a null or empty value is rejected; there is no format check, so any non-empty text
        // is sent to the server.
        if (!StringHelper.isNullOrEmpty(email)) {
            return true;
        } else {
            view.showFillAllFieldsSnackBar();
        }
        return false;
    }

    private void onRequestResetPasswordSuccess() {
        view.hideProgressLayout();
        view.showMailSentSnackBar();
    }

    private void handleError(Throwable throwable) {
        view.hideProgressLayout();
        // The super-user case is tested first. Server responses then map by type: BAD_REQUEST
        // shows the wrong-mail message, FORBIDDEN shows the contact-manager message, and every
        // other type shows the generic server error.
        if (throwable instanceof SuperUserResetPasswordException) {
            view.showSuperUserResetPasswordError();
        } else if (throwable instanceof ServerResponseException) {
            switch (((ServerResponseException) throwable).type) {
                case BAD_REQUEST:
                    view.showWrongMailSnackBar();
                    break;
                case FORBIDDEN:
                    view.showContactManagerSnackBar();
                    break;
                default:
                    view.showServerErrorSnackBar();
            }
        } else {
            // Any other throwable hands its message, possibly null, to the view's generic error
            // path.
            view.onRequestResetPasswordError(throwable.getMessage());
        }
    }
}
