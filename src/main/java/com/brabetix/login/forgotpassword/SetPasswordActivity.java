/*
 * Screen for entering and confirming a new password, reached with a row_id extra, an
 * okta_migration_flow flag, or a link whose data carries an id. onCreate binds the views, masks
 * both fields, picks the titles from the extras, builds a SetPasswordPresenter, gives it
 * text-change streams for both fields, starts it with the row id, and then processes any link in
 * the intent. The presenter drives the screen back through the SetPasswordView methods: field
 * errors, the submit button state, progress, dialogs and navigation to login. onNewIntent repeats
 * the link handling when a new intent reaches the existing instance.
 */
package com.brabetix.login.forgotpassword;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.brabetix.core.base.BaseActivity;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.remote.NetworkServiceImpl;
import com.brabetix.core.data.remote.converter.ForgotPasswordAPIConverterImpl;
import com.brabetix.core.util.AnimationHelper;
import com.brabetix.core.util.LoginHelper;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.ViewHelper;
import com.brabetix.core.util.schedulers.SchedulerProvider;
import com.brabetix.login.LoginActivity;

import io.reactivex.Observable;

public class SetPasswordActivity extends BaseActivity implements SetPasswordView {

    private SetPasswordPresenter presenter;

    private Toolbar toolbar;
    private ProgressBar progressBar;
    private EditTextWithClearButton newPasswordLayout;
    private EditTextWithClearButton confirmPasswordLayout;
    private Button submit;
    private TextView setPasswordTitle;
    private TextView setPasswordSubTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brabetix.login.R.layout.activity_set_password);

        toolbar = findViewById(com.brabetix.core.R.id.toolbar);
        submit = findViewById(com.brabetix.login.R.id.forgot_password_submit);
        progressBar = findViewById(com.brabetix.login.R.id.progress);
        newPasswordLayout = findViewById(com.brabetix.login.R.id.layout_new_password);
        confirmPasswordLayout = findViewById(com.brabetix.login.R.id.layout_confirm_password);
        setPasswordTitle = findViewById(com.brabetix.login.R.id.set_your_password_title);
        setPasswordSubTitle = findViewById(com.brabetix.login.R.id.set_your_password_sub_title);

        // Both fields are masked before the user types anything.
        newPasswordLayout.setEditTextTypeToPassword();
        confirmPasswordLayout.setEditTextTypeToPassword();

        // The lambda reads presenter only when a click arrives; presenter is assigned later in
        // onCreate, and clicks are delivered on the main thread after onCreate returns.
        submit.setOnClickListener(v -> presenter.submitClicked());

        String rowId = getIntent().getStringExtra("row_id");
        boolean oktaMigrationFlow = getIntent().getBooleanExtra("okta_migration_flow", false);

        // The migration flag takes priority over row_id. With the flag off, a null or empty row_id
        // gives the forgotten-password title, and any other value, for example "42", gives the
        // set-password title. Only the migration branch also changes the subtitle and the button
        // text.
        if (oktaMigrationFlow) {
            setPasswordTitle.setText(getString(com.brabetix.core.R.string.update_password));
            setPasswordSubTitle.setText(getString(com.brabetix.core.R.string.update_password_disclaimer));
            submit.setText(getString(com.brabetix.core.R.string.update_password));
            setUpToolbar(com.brabetix.core.R.string.update_password);
        } else if (StringHelper.isNullOrEmpty(rowId)) {
            setUpToolbar(com.brabetix.core.R.string.forgotten_password);
        } else {
            setUpToolbar(com.brabetix.core.R.string.set_password);
        }


        presenter = new SetPasswordPresenter(
                this,
                new NetworkServiceImpl(PreferenceManager.getInstance(), ConfigHelper.getInstance()),
                SchedulerProvider.getInstance(),
                NetworkHelper.getInstance(),
                new ForgotPasswordAPIConverterImpl(),
                oktaMigrationFlow
        );

        // skipInitialValue drops the emission of the current text at subscription, so the
        // presenter reacts only to edits; each later keystroke emits the full field text as a
        // String.
        Observable<String> newPasswordObservable = RxTextView.textChanges(newPasswordLayout.getEditText())
                .skipInitialValue()
                .map(CharSequence::toString);
        Observable<String> confirmPasswordObservable = RxTextView.textChanges(confirmPasswordLayout.getEditText())
                .skipInitialValue()
                .map(CharSequence::toString);
        // The presenter receives both streams before start and before the link is handled, so
        // edits made from then on are observed.
        presenter.observePasswordChanges(newPasswordObservable, confirmPasswordObservable);
        presenter.start(rowId);
        handleIntent();
    }

    private void setUpToolbar(int titleResourceId) {
        toolbar.setTitle(titleResourceId);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent has to come before handleIntent, which reads getIntent; without it the link
        // from the old intent would be processed again.
        setIntent(intent);
        handleIntent();
    }

    private void handleIntent() {
        // The link is ignored in the migration flow and before the presenter exists. An intent
        // without data does nothing, and a link without an id parameter passes null to the
        // presenter.
        if (presenter == null || presenter.isOktaMigrationFlow) {
            return;
        }
        Uri data = getIntent().getData();
        if (data != null) {
            String id = data.getQueryParameter("id");
            presenter.validateResetPasswordRequest(id);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Here the up arrow only finishes this screen; the system back key is not
                // overridden.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void serverErrorValidatePassword() {
        Toast.makeText(this, com.brabetix.core.R.string.server_error, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showServerErrorSnackBar() {
        showSnackBar(getString(com.brabetix.core.R.string.server_error));
    }

    @Override
    public void showNoInternetConnectionSnackBar() {
        showSnackBar(getString(com.brabetix.core.R.string.visit_no_internet_connection));
    }

    @Override
    public void onPasswordError() {
        progressBar.setVisibility(View.GONE);
        showSnackBar(getString(com.brabetix.core.R.string.server_error));
    }

    private void showSnackBar(String message) {
        // The snackbar is anchored to the focused view, so when nothing has focus the message is
        // dropped. LENGTH_INDEFINITE keeps it up until it is dismissed or replaced.
        if (getCurrentFocus() != null) {
            Snackbar snackbar = Snackbar.make(getCurrentFocus(), message, Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(ContextCompat.getColor(this, com.brabetix.core.R.color.orange))
                    .setAction(com.brabetix.core.R.string.ok, null);
            snackbar.getView().<TextView>findViewById(com.google.android.material.R.id.snackbar_text).setMaxLines(4);  //show to 4 lines
            snackbar.show();
        }
    }

    @Override
    public void createDialogInvalidToken() {
        // The dialog cannot be cancelled, so the user has to choose between going back to login
        // and opening the forgot-password screen to request a new link; neither choice finishes
        // this activity.
        new AlertDialog.Builder(SetPasswordActivity.this)
                .setTitle(com.brabetix.core.R.string.link_expired)
                .setMessage(com.brabetix.core.R.string.link_expired_text)
                .setCancelable(false)
                .setPositiveButton(com.brabetix.core.R.string.back_to_login, (dialog, which) -> openLoginActivity())
                .setNegativeButton(getString(com.brabetix.core.R.string.send_another_link), (dialog, which) -> retryForgotPassword())
                .show();
    }

    @Override
    public void showRedirectToLoginDialog() {
        new AlertDialog.Builder(SetPasswordActivity.this)
                .setTitle(com.brabetix.core.R.string.password_has_been_reset)
                .setMessage(com.brabetix.core.R.string.sign_in_using_new_password)
                .setCancelable(false)
                .setPositiveButton(com.brabetix.core.R.string.login_login, (dialog, which) -> openLoginActivity())
                .show();
    }

    private void retryForgotPassword() {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        startActivity(intent);
    }

    @Override
    public void openLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TOP removes the activities above an existing LoginActivity
        // in its task instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void logoutAndOpenLoginActivity() {
        // The session is logged out first, using the notification manager and the application
        // context, and then the same login navigation as openLoginActivity follows.
        LoginHelper.logOut(
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE),
                getApplicationContext(),
                true);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void hideKeyboard() {
        ViewHelper.hideSoftKeyboard(this, getCurrentFocus());
    }

    @Override
    public String getConfirmedPassword() {
        return confirmPasswordLayout.getText().toString();
    }

    @Override
    public String getNewPassword() {
        return newPasswordLayout.getText().toString();
    }

    @Override
    public void hidePasswordError() {
        // A null error text removes the error message shown under the field.
        newPasswordLayout.setErrorText(null);
    }

    @Override
    public void showPasswordError() {
        newPasswordLayout.setErrorText(com.brabetix.core.R.string.set_password_policy_error_new);
    }

    @Override
    public void hideConfirmPasswordError() {
        confirmPasswordLayout.setErrorText(null);
    }

    @Override
    public void showConfirmPasswordError() {
        confirmPasswordLayout.setErrorText(com.brabetix.core.R.string.not_same_passwords);
    }

    @Override
    public void enableSubmitButton() {
        // The isEnabled guard makes repeated calls, one per text change, harmless: the fade from
        // 0.4 to 1.0 alpha runs only when the button actually changes state, and
        // disableSubmitButton mirrors this from 1.0 to 0.4.
        if (!this.submit.isEnabled()) {
            AnimationHelper.alpha(this.submit, 0.4f, 1.0f);
            this.submit.setEnabled(true);
        }

    }

    @Override
    public void disableSubmitButton() {
        if (this.submit.isEnabled()) {
            AnimationHelper.alpha(this.submit, 1.0f, 0.4f);
            this.submit.setEnabled(false);
        }
    }
}
