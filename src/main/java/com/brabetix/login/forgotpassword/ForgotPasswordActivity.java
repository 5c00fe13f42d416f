/*
 * Screen where the user types an email address to request a password-reset mail. onCreate binds
 * the views, builds a presenter from a network service, a scheduler provider and a network helper,
 * and sends submit clicks to it. The presenter calls back through the ForgotPasswordView methods
 * to hide the keyboard, toggle the progress bar and show one snackbar per outcome. Both the back
 * key and the toolbar's up arrow start the splash screen, and the presenter's subscriptions end in
 * onDestroy.
 */
package com.brabetix.login.forgotpassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.brabetix.core.base.BaseActivity;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.remote.NetworkServiceImpl;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.ViewHelper;
import com.brabetix.core.util.schedulers.SchedulerProvider;
import com.brabetix.login.splash.SplashActivity;

import timber.log.Timber;

public class ForgotPasswordActivity extends BaseActivity implements ForgotPasswordView {

    private ForgotPasswordPresenter presenter;

    private Toolbar toolbar;
    private ProgressBar progressBar;
    private LinearLayout passwordWholeLayout;
    private EditTextWithClearButton emailLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brabetix.login.R.layout.activity_forgot_password);
        toolbar = findViewById(com.brabetix.core.R.id.toolbar);
        Button submit = findViewById(com.brabetix.login.R.id.forgot_password_submit);
        passwordWholeLayout = findViewById(com.brabetix.login.R.id.forgot_password_whole_layout);
        progressBar = findViewById(com.brabetix.login.R.id.progress);
        emailLayout = findViewById(com.brabetix.login.R.id.layout_email);

        setUpToolbar();

        // The presenter is built after the views are found, because its callbacks touch
        // progressBar, emailLayout and the snackbar anchor.
        presenter = new ForgotPasswordPresenter(
                this,
                new NetworkServiceImpl(PreferenceManager.getInstance(), ConfigHelper.getInstance()),
                SchedulerProvider.getInstance(),
                NetworkHelper.getInstance()
        );

        // The lambda reads presenter when a click arrives, and by then onCreate has assigned it.
        submit.setOnClickListener(view -> presenter.submitClicked());
    }

    @Override
    protected void onDestroy() {
        // The presenter's subscriptions are disposed on destroy, not on pause.
        presenter.dispose();
        super.onDestroy();
    }

    private void setUpToolbar() {
        toolbar.setTitle(com.brabetix.core.R.string.forgotten_password);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow is handled the same way as the back key, by starting SplashActivity;
            // neither path calls finish on this activity.
            case android.R.id.home:
                returnToSplash();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void hideKeyboard() {
        ViewHelper.hideSoftKeyboard(this, getCurrentFocus());
    }

    @Override
    public void showNoInternetConnectionSnackBar() {
        showSnackBar(getString(com.brabetix.core.R.string.visit_no_internet_connection));
    }

    @Override
    public void showMailSentSnackBar() {
        showSnackBar(getString(com.brabetix.core.R.string.mail_sent));
    }

    @Override
    public void showWrongMailSnackBar() {
        showSnackBar(getString(com.brabetix.core.R.string.wrong_email));
    }

    @Override
    public void showContactManagerSnackBar() {
        showSnackBar(getString(com.brabetix.core.R.string.contact_manager));
    }

    @Override
    public void showServerErrorSnackBar() {
        showSnackBar(getString(com.brabetix.core.R.string.server_error));
    }

    @Override
    public void showFillAllFieldsSnackBar() {
        showSnackBar(getString(com.brabetix.core.R.string.personal_registration_no_input));
    }

    private void showSnackBar(String message) {
        // Snackbars are anchored to the page's outer layout and stay visible for LENGTH_LONG.
        Snackbar snackbar = Snackbar.make(passwordWholeLayout, message, Snackbar.LENGTH_LONG)
                .setActionTextColor(ContextCompat.getColor(this, com.brabetix.core.R.color.orange))
                .setAction(com.brabetix.core.R.string.ok, null);
        snackbar.getView().<TextView>findViewById(com.google.android.material.R.id.snackbar_text).setMaxLines(4);  //show to 4 lines
        snackbar.show();
    }

    /**
     * This is the fallback for errors that are not server-response exceptions. It logs the message
     * at debug level, hides the progress bar and shows the same generic server-error text that
     * showServerErrorSnackBar shows.
     */
    @Override
    public void onRequestResetPasswordError(String error) {
        Timber.d(error);
        progressBar.setVisibility(View.GONE);
        showSnackBar(getString(com.brabetix.core.R.string.server_error));
    }

    @Override
    public void showSuperUserResetPasswordError() {
        showSnackBar(getString(com.brabetix.core.R.string.error_super_user_reset_password));
    }

    @Override
    public void hideProgressLayout() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgressLayout() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public String getEmail() {
        // The raw text is returned untrimmed; the presenter decides whether it is acceptable.
        return emailLayout.getText().toString();
    }

    @Override
    public void onBackPressed() {
        returnToSplash();
    }

    /**
     * A new SplashActivity is started without finishing this one.
     */
    private void returnToSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
    }
}
