/*
 * Runs the login screen: it builds the email and password fields in code, sends throttled button
 * clicks to a LoginPresenter, and implements the LoginView callbacks through which that presenter
 * switches layouts, shows errors and moves on to other screens. In the email flow, Next passes the
 * typed address to presenter.onNextTapped, and the presenter answers with oktaFlow (browser
 * sign-in through the Okta WebAuthClient) or standardUserFlow (show the password field and
 * Submit). Browser sign-in results come back through the callback from getSignInCallback to
 * presenter.onSsoSuccess. The click listeners are attached before the presenter field is assigned,
 * and they only call it on later clicks. On Android 13 and above it also asks for notification
 * permission, using a preference flag and LoginActivityPermissionsDispatcher.
 */
package com.brabetix.login;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.work.WorkManager;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.okta.oidc.AuthenticationPayload;
import com.okta.oidc.AuthorizationStatus;
import com.okta.oidc.ResultCallback;
import com.okta.oidc.clients.web.WebAuthClient;
import com.okta.oidc.util.AuthorizationException;
import com.brabetix.core.base.BaseActivity;
import com.brabetix.core.data.entity.ChooseCompanyItem;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.remote.NetworkServiceImpl;
import com.brabetix.core.exception.LoginException;
import com.brabetix.core.ui.dialogs.ProgressDialogFragment;
import com.brabetix.core.ui.keyboard.FluidContentResizer;
import com.brabetix.core.util.AnimationHelper;
import com.brabetix.core.util.FileHelper;
import com.brabetix.core.util.LoginHelper;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.OktaAuthClientProvider;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.ViewHelper;
import com.brabetix.core.util.schedulers.SchedulerProvider;
import com.brabetix.login.forgotpassword.EditTextWithClearButton;
import com.brabetix.login.forgotpassword.ForgotPasswordActivity;
import com.brabetix.login.forgotpassword.SetPasswordActivity;
import com.brabetix.login.splash.SplashActivity;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import permissions.dispatcher.PermissionRequest;

import timber.log.Timber;

import static org.koin.java.KoinJavaComponent.inject;

public class LoginActivity extends BaseActivity implements LoginView {
    /**
     * Tag for the progress dialog fragment; hideLoading dismisses it through the
     * progressDialogFragment field, not by looking up this tag.
     */
    private static final String TAG_PROGRESS = "tag_progress";
    private static final String TAG_CHANGE_SERVER_URL = "change_server_url";

    private Button btnSubmit;
    private Button btnBack;
    private LinearLayout buttonSubmitLayout;
    private RelativeLayout nextProgressLayout;
    private EditTextWithClearButton etPassword;
    private EditTextWithClearButton etEmail;

    private Button btnNext;
    private TextView tvServer;
    private TextView tvDevDisclaimer;
    private Button btnSwitchLoginType;
    private RelativeLayout statusPageLayout;
    private LoginPresenter presenter;
    private ProgressDialogFragment progressDialogFragment;
    /**
     * Filled from the SSO_IDP_ID extra; startOktaLogin sets it back to null, so
     * setSelectedDevServer only starts sign-in if a value is held at that moment.
     */
    private String idpId;
    private ImageView ivShield;
    private LinearLayout llInputs;
    private TextView tvLoginSsoTitle;
    private TextView tvLoginWithEmail;

    private ScrollView scrollView;

    /**
     * Intent extra keys read in onCreate; a non-empty IdP id starts browser sign-in at once, and
     * the encrypted query goes to the presenter.
     */
    public static final String SSO_IDP_ID = "sso_idp_id";
    public static final String IMPERSONIFICATION_ENCRYPTED_QUERY = "encrypted_query";

    /**
     * Built once; when it already exists, later calls neither rebuild nor show it and only let a
     * pending request proceed.
     */
    private AlertDialog notificationPermissionDialog;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.login);
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, com.brabetix.core.R.color.turqouise));
        btnSubmit = findViewById(R.id.buttonSubmit);
        buttonSubmitLayout = findViewById(R.id.buttonSubmitLayout);
        nextProgressLayout = findViewById(R.id.next_progress_layout);
        btnBack = findViewById(R.id.buttonBack);
        btnNext = findViewById(R.id.buttonNext);
        TextView forgotPassword = findViewById(R.id.login_forgot_password);
        llInputs = findViewById(R.id.ll_inputs);
        ivShield = findViewById(R.id.iv_shield);
        statusPageLayout = findViewById(R.id.login_status_page_layout);
        scrollView = findViewById(R.id.scroll_view_login);

        tvServer = findViewById(R.id.tv_server_name);
        tvDevDisclaimer = findViewById(R.id.tvDevDisclaimer);
        tvLoginSsoTitle = findViewById(R.id.login_sso_title_text_view);
        tvLoginWithEmail = findViewById(R.id.login_with_email_text_view);
        // Both fields are made in code, not inflated; the password field starts hidden and is the
        // only child added now, while the email field is placed by showEmailLoginLayout or
        // showSsoLoginLayout.
        etPassword = new EditTextWithClearButton(this);
        etPassword.setId(com.brabetix.core.R.id.edit_password);
        etPassword.setHint(com.brabetix.core.R.string.login_password_hint);
        etPassword.setEditTextTypeToPassword();
        etPassword.setVisibility(View.GONE);
        etEmail = new EditTextWithClearButton(this);
        etEmail.setId(com.brabetix.core.R.id.edit_email);
        etEmail.setHint(com.brabetix.core.R.string.client_mail);

        llInputs.addView(etPassword);

        btnBack.setVisibility(View.GONE);
        nextProgressLayout.setVisibility(View.GONE);


        // Adds the underline bit to the existing paint flags so the link keeps its other text
        // settings.
        forgotPassword.setPaintFlags(forgotPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        forgotPassword.setOnClickListener(v -> openForgotPasswordActivity());

        // throttleFirst keeps the first click and drops any others within one second, so a double
        // tap submits or navigates only once.
        RxView.clicks(btnSubmit)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(ignored -> presenter.submitCredentialsClicked());
        RxView.clicks(btnBack)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(ignored -> onBtnBackTapped());
        // Shows the inline spinner before handing the current email to the presenter; oktaFlow,
        // standardUserFlow and hideOnNextProgress each hide it again.
        RxView.clicks(btnNext)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                    nextProgressLayout.setVisibility(View.VISIBLE);
                    presenter.onNextTapped(etEmail.getText().toString());
                });
        // Submit starts disabled; enableSubmitButton is the only way it becomes enabled again.
        disableSubmitButton();

        btnSwitchLoginType = findViewById(R.id.btnSwitchLoginType);
        btnSwitchLoginType.setOnClickListener((v) -> presenter.buttonSwitchLoginTypeClicked());

        // Takes forgotPassword's paint flags plus underline, so both links are drawn the same way.
        tvLoginWithEmail.setPaintFlags(forgotPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvLoginWithEmail.setOnClickListener((v) -> presenter.buttonSwitchLoginTypeClicked());

        // Posted so the scroll runs after the first layout pass, when the content height is known.
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));

        // The presenter gets this view, a model with its data and system services, the schedulers,
        // and text-change streams of both edit texts, which it can use to react to typing.
        presenter = new LoginPresenter(
                this,
                new LoginModel(
                        DbHandler.getDbHandler(),
                        PreferenceManager.getInstance(),
                        ConfigHelper.getInstance(),
                        FileHelper.getInstance(),
                        WorkManager.getInstance(this),
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE),
                        NetworkHelper.getInstance(),
                        new NetworkServiceImpl(PreferenceManager.getInstance(), ConfigHelper.getInstance())
                ),
                SchedulerProvider.getInstance(),
                RxTextView.textChanges(etPassword.getEditText()),
                RxTextView.textChanges(etEmail.getEditText()));
        // Null when the extra is absent; it is handed over before start so the presenter has it
        // from the beginning.
        String encryptedQuery = getIntent().getStringExtra(IMPERSONIFICATION_ENCRYPTED_QUERY);
        presenter.setImpersonificationEncryptedQuery(encryptedQuery);
        presenter.start();
        hideKeyboard();

        new FluidContentResizer().listen(this);
        requestNotification();

        // A non-empty IdP id skips email entry and opens browser sign-in for that provider
        // directly.
        this.idpId = getIntent().getStringExtra(SSO_IDP_ID);
        if (!StringHelper.isNullOrEmpty(this.idpId)) {
            startOktaLogin(null, this.idpId);
        }
    }

    /**
     * Reverses standardUserFlow: the email becomes editable again, Next and the switch button
     * return, and the password step is hidden.
     */
    private void onBtnBackTapped() {
        etEmail.getEditText().setEnabled(true);
        etEmail.setClearVisibility(View.VISIBLE);
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setAlpha(1);
        btnSwitchLoginType.setVisibility(View.VISIBLE);
        etPassword.setVisibility(View.GONE);
        buttonSubmitLayout.setVisibility(View.GONE);
        btnBack.setVisibility(View.GONE);
    }

    /**
     * Runtime permission on Android 13
     * Check availability of notification permissions on Android 13 and above devices
     */
    private void requestNotification() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); on older devices
        // nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // requestNotificationPermission and notificationPermissionDenied both clear this flag,
            // so after a grant or a denial the dialog is not offered again.
            if (PreferenceManager.getInstance().getShouldShowNotificationPermissionDialog()) {
                getNotificationPermissionDialog(null);
            }
        }
    }

    /**
     * With a null request (the onCreate path), OK starts the dispatcher's permission check and
     * Cancel does nothing, leaving the flag set so the dialog comes back the next time the
     * activity is created. With a request (the rationale path), OK goes on to the system prompt
     * and Cancel counts as a denial.
     */
    private void getNotificationPermissionDialog(final PermissionRequest request) {
        if (notificationPermissionDialog == null) {
            notificationPermissionDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(com.brabetix.core.R.string.notification_dialog_title))
                    .setMessage(getString(com.brabetix.core.R.string.notification_dialog_text))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, button) -> {
                        if (request != null) {
                            request.proceed();
                        } else {
                            LoginActivityPermissionsDispatcher.requestNotificationPermissionWithPermissionCheck(this);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, button) -> {
                        if (request != null) {
                            request.cancel();
                        }
                    })
                    .setIcon(com.brabetix.core.R.drawable.ic_brabetix_symbol)
                    .create();
            notificationPermissionDialog.show();
        } else {
            // The dialog was already made once, so a rationale request skips it and goes straight
            // to the system prompt.
            if (request != null) {
                request.proceed();
            }
        }
    }

    /**
     * Called by the dispatcher when the system says a rationale should be shown; it does nothing
     * once the flag has been cleared.
     */
    void showRationaleForNotification(PermissionRequest request) {
        if (PreferenceManager.getInstance().getShouldShowNotificationPermissionDialog()) {
            getNotificationPermissionDialog(request);
        }
    }

    /**
     * Called by the dispatcher when the permission is held or has just been granted; clears the
     * flag so the dialog is not shown again.
     */
    void requestNotificationPermission() {
        PreferenceManager.getInstance().setShouldShowNotificationPermissionDialog(false);
    }

    void notificationPermissionDenied() {
        PreferenceManager.getInstance().setShouldShowNotificationPermissionDialog(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the result so the dispatcher can match its own request code and call the grant
        // or deny method.
        LoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void startOktaLogin(String loginHint) {
        startOktaLogin(loginHint, null);
    }

    private void startOktaLogin(String loginHint, String idp) {
        // Resolves the provider through Koin on each call and uses its shared WebAuthClient.
        WebAuthClient webAuthClient = ((OktaAuthClientProvider) inject(OktaAuthClientProvider.class).getValue()).getWebAuthClient();
        // The callback is registered before signIn so the browser result reaches getSignInCallback
        // and then the presenter.
        webAuthClient.registerCallback(getSignInCallback(), this);
        webAuthClient.signIn(this, new AuthenticationPayload.Builder()
                .addParameter("prompt", "login")
                .setLoginHint(loginHint)
                .setIdp(idp)
                .build());
        // Clears the IdP id so this sign-in is not started a second time from
        // setSelectedDevServer.
        this.idpId = null;
    }

    private ResultCallback<AuthorizationStatus, AuthorizationException> getSignInCallback() {
        return new ResultCallback<AuthorizationStatus, AuthorizationException>() {
            @Override
            public void onSuccess(@NonNull AuthorizationStatus status) {
                presenter.onSsoSuccess(status);
            }

            @Override
            public void onCancel() {
                // Cancelling only logs, and the screen stays in its current state.
                Timber.d("Authorization canceled.");
            }

            @Override
            public void onError(@NonNull String msg, @Nullable AuthorizationException exception) {
                // Only these two type/code pairs show a snackbar. Every error, these included, is
                // still logged and reported, with its code when an exception is given.
                if (exception != null && exception.type == 0 && exception.code == 9) {
                    ViewHelper.showSnackBar(LoginActivity.this, getString(com.brabetix.core.R.string.check_date_and_time));
                } else if (exception != null && exception.type == 0 && exception.code == 10) {
                    ViewHelper.showSnackBar(LoginActivity.this, getString(com.brabetix.core.R.string.no_compatible_browser_found));
                }
                Timber.tag("SSO Authorization error").d(msg);
                if (exception != null) {
                    if (!StringHelper.isNullOrEmpty(exception.errorDescription))
                        BrabetixAnalytics.Companion.setCustomKey("ErrorDescription", exception.errorDescription);
                    if (!StringHelper.isNullOrEmpty(exception.error))
                        BrabetixAnalytics.Companion.setCustomKey("Error", exception.error);
                    BrabetixAnalytics.Companion.setCustomKey("StatusCode", exception.code);
                }
                // One exception with a fixed name is logged for every SSO failure, so all of them
                // share a name.
                BrabetixAnalytics.Companion.log(new Exception("LoginOktaError"));
            }
        };
    }

    /**
     * Both fields are removed and re-added at fixed indexes, so the order is always email then
     * password whatever the earlier layout was; removing a view that is not a child has no effect.
     */
    @Override
    public void showEmailLoginLayout() {
        clearAllInputs();
        removeAllInputs();
        llInputs.addView(etEmail, 0);
        llInputs.addView(etPassword, 1);
        tvLoginSsoTitle.setVisibility(View.INVISIBLE);
        tvLoginWithEmail.setVisibility(View.GONE);
        buttonSubmitLayout.setVisibility(View.GONE);
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setAlpha(1);
        btnBack.setVisibility(View.VISIBLE);
        etEmail.requestFocus();
    }

    /**
     * SSO shows only the email field with Submit visible; Next, Back and the switch button are
     * hidden.
     */
    @Override
    public void showSsoLoginLayout() {
        clearAllInputs();
        removeAllInputs();
        llInputs.addView(etEmail, 0);
        tvLoginSsoTitle.setVisibility(View.VISIBLE);
        tvLoginWithEmail.setVisibility(View.VISIBLE);
        buttonSubmitLayout.setVisibility(View.VISIBLE);
        btnNext.setAlpha(0);
        btnNext.setVisibility(View.GONE);
        btnBack.setVisibility(View.GONE);
        hideLoginTypeButton();
    }

    private void clearAllInputs() {
        etEmail.setText(null);
        etPassword.setText(null);
    }

    private void removeAllInputs() {
        llInputs.removeView(etEmail);
        llInputs.removeView(etPassword);
    }

    @Override
    public void requestEditPasswordFocus() {
        // Posted so focus is taken after pending layout changes, such as the password field
        // becoming visible.
        llInputs.post(() -> etPassword.requestFocus());
    }

    @Override
    public void showLoginTypeButton() {
        btnSwitchLoginType.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoginTypeButton() {
        btnSwitchLoginType.setVisibility(View.GONE);
    }

    private void openForgotPasswordActivity() {
        startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
    }

    @Override
    public void setDebugServerPicker() {
        // Clicking the shield opens the server picker, and performClick opens it once right away.
        ivShield.setOnClickListener((v) -> openPickServerDialog());
        ivShield.performClick();
    }

    private void openPickServerDialog() {
        ChangeServerUrlFragment.newInstance()
                .setTitleText("Pick server!")
                .setItemClickListener((parent, view, position, id) -> setSelectedDevServer(parent.getItemAtPosition(position).toString()))
                .setDialogCancelable(false)
                .show(getSupportFragmentManager(), TAG_CHANGE_SERVER_URL);
    }

    private void setSelectedDevServer(String server) {
        tvServer.setVisibility(View.VISIBLE);
        tvServer.setText(server);
        tvDevDisclaimer.setVisibility(View.GONE);
        // "prod" shows the disclaimer and uses id 1, "stage" uses id 2 with the staging host, and
        // any other name uses id 2 with that name put directly in front of the dev API host name.
        switch (server) {
            case "prod":
                tvDevDisclaimer.setVisibility(View.VISIBLE);
                presenter.setServerInfo(1, "https://api.vendor.example");
                break;
            case "stage":
                presenter.setServerInfo(2, "https://stagingapi.dev.vendor.example/");
                break;
            default:
                String apiServer = "https://" + server + "api.dev.vendor.example";
                presenter.setServerInfo(2, apiServer);
                break;
        }
        if (!StringHelper.isNullOrEmpty(this.idpId)) {
            startOktaLogin(null, this.idpId);
        }
    }

    @Override
    public void hideKeyboard() {
        ViewHelper.hideSoftKeyboard(this, getCurrentFocus());
    }

    @Override
    public void showError(LoginException.Type type) {
        switch (type) {
            case UserDeactivated:
                ViewHelper.showSnackBar(this, getString(com.brabetix.core.R.string.login_login_failed_deactivated));
                break;
            case TrialEnded:
                ViewHelper.showSnackBar(this, getString(com.brabetix.core.R.string.login_login_failed_trial_expired));
                break;
            case UnknownUser:
                ViewHelper.showSnackBar(this, getString(com.brabetix.core.R.string.login_login_failed_unknown));
                break;
            case WelcomeObjectFailed:
                ViewHelper.showSnackBar(this, "Welcome object error. Contact Acme support.");
                break;
            case LinkExpired:
                ViewHelper.showSnackBar(this, getString(com.brabetix.core.R.string.login_link_expired));
                break;
            case Forbidden:
                ViewHelper.showSnackBar(this, getString(com.brabetix.core.R.string.your_account_is_temporarily_locked));
                break;
            case NoActiveCompanyOkta:
                // Clears the Okta session so the next browser sign-in asks for credentials instead
                // of reusing the session.
                OktaAuthClientProvider oktaAuthClientProvider = (OktaAuthClientProvider) inject(OktaAuthClientProvider.class).getValue();
                oktaAuthClientProvider.getWebAuthClient().getSessionClient().clear();
                ViewHelper.showSnackBar(this, getString(com.brabetix.core.R.string.company_deactivated));
                break;
            default:
                ViewHelper.showSnackBar(this, getString(com.brabetix.core.R.string.login_login_failed));
                break;
        }
    }

    @Override
    public void showNoInternetError() {
        ViewHelper.showSnackBar(this, com.brabetix.core.R.string.visit_no_internet_connection);
    }

    @Override
    public void enableSubmitButton() {
        // The guard runs the alpha animation (0.4 to 1) only on a real change of state;
        // disableSubmitButton does the reverse.
        if (!btnSubmit.isEnabled()) {
            AnimationHelper.alpha(btnSubmit, 0.4f, 1f);
            btnSubmit.setEnabled(true);
        }
    }

    @Override
    public void disableSubmitButton() {
        if (btnSubmit.isEnabled()) {
            AnimationHelper.alpha(btnSubmit, 1f, 0.4f);
            btnSubmit.setEnabled(false);
        }
    }

    @Override
    public void showStatusPageLayout(String linkToSystemHealth) {
        // The listener is replaced on each call, so a click always opens the latest link.
        statusPageLayout.setOnClickListener((v) -> presenter.systemHealthClicked(linkToSystemHealth));
        statusPageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideStatusPageLayout() {
        statusPageLayout.setVisibility(View.GONE);
    }

    @Override
    public void openSystemHealthInBrowser(String linkToSystemHealth) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkToSystemHealth)));
    }

    @Override
    public void setPastEmail(String pastEmail) {
        etEmail.setText(pastEmail);
    }

    @Override
    public void showLoading() {
        // A new fragment is added on each call and the field keeps only the latest, so hideLoading
        // dismisses only that one.
        progressDialogFragment = ProgressDialogFragment.getInstance(getString(com.brabetix.core.R.string.login_login), getString(com.brabetix.core.R.string.login_login_message), false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(progressDialogFragment, TAG_PROGRESS);
        // commitAllowingStateLoss avoids the exception thrown when committing after the state is
        // saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public Single<ChooseCompanyItem> showChooseCompanyDialog(List<ChooseCompanyItem> list) {
        // Picking an item emits it and removes the dismiss listener before cancel, so closing the
        // dialog then neither clears the session nor signals an error. Any other dismissal clears
        // the Okta session and fails with Canceled; tryOnError does not deliver the error if the
        // Single has already ended.
        return Single.create(e -> {
            ChooseCompanyDialog dialog = new ChooseCompanyDialog(this, list);
            dialog.setOnItemClickListener(item -> {
                e.onSuccess(item);
                dialog.setOnDismissListener(null);
                dialog.cancel();
            });
            dialog.setOnDismissListener(d -> {
                OktaAuthClientProvider oktaAuthClientProvider = (OktaAuthClientProvider) inject(OktaAuthClientProvider.class).getValue();
                oktaAuthClientProvider.getWebAuthClient().getSessionClient().clear();
                e.tryOnError(new LoginException(LoginException.Type.Canceled));
            });
            dialog.show();
        });
    }

    @Override
    public void hideLoading() {
        if (progressDialogFragment != null) {
            progressDialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void startFirstRead() {
        Intent intent = new Intent(this, FirstReadActivity.class);
        // NEW_TASK with CLEAR_TOP starts the first-read screen and clears any existing copy of it
        // above in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public String getPassword() {
        return etPassword.getText().toString();
    }

    @Override
    public String getEmail() {
        return etEmail.getText().toString();
    }

    /**
     * Hides the inline spinner and passes the typed email to the provider as the login hint.
     */
    @Override
    public void oktaFlow() {
        nextProgressLayout.setVisibility(View.GONE);
        startOktaLogin(etEmail.getText().toString());
    }

    @Override
    public void standardUserFlow() {
        // Locks the email field and hides its clear button so the address checked by Next cannot
        // change before Submit.
        etEmail.getEditText().setEnabled(false);
        etEmail.setClearVisibility(View.GONE);
        nextProgressLayout.setVisibility(View.GONE);
        btnNext.setAlpha(0);
        btnNext.setVisibility(View.GONE);
        btnSwitchLoginType.setVisibility(View.GONE);
        etPassword.setVisibility(View.VISIBLE);
        buttonSubmitLayout.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void logoutUser() {
        LoginHelper.logOut(
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE),
                getApplicationContext(),
                false
        );
    }

    @Override
    public void enableNextButton() {
        // Unlike the Submit button, Next changes its alpha at once, with no animation.
        if (!btnNext.isEnabled()) {
            btnNext.setAlpha(1f);
            btnNext.setEnabled(true);
        }
    }

    @Override
    public void disableNextButton() {
        if (btnNext.isEnabled()) {
            btnNext.setAlpha(0.4f);
            btnNext.setEnabled(false);
        }
    }

    @Override
    public void openSetNewPasswordScreen() {
        Intent intent = new Intent(LoginActivity.this, SetPasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Extra read by SetPasswordActivity to tell this flow apart from other ways of reaching
        // it.
        intent.putExtra("okta_migration_flow", true);
        startActivity(intent);
    }

    @Override
    public void hideOnNextProgress() {
        nextProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished; Splash opens with a
        // shared-element transition on the shield and an extra telling it not to send the user
        // back to login.
        ActivityCompat.startActivity(this, new Intent(this, SplashActivity.class)
                        .putExtra("noMoreTransferToLoginScreen", true),
                ActivityOptionsCompat
                .makeSceneTransitionAnimation(this, ivShield, "shield")
                .toBundle());
    }

    @Override
    public void redirectToSplashAndLoginUser() {
        // Analytics identify runs before Splash is started with the loggedIn and offlineLogin
        // extras.
        BrabetixAnalytics.Companion.identify();
        Intent intent = new Intent(this, SplashActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("loggedIn", true);
        intent.putExtra("offlineLogin", true);
        startActivity(intent);
    }
}
