/*
 * Runs the startup splash screen and decides where the app goes next. It shows a scaled background
 * photo and a seven-page tour pager held in fake drag. It then checks for a foreground first-read
 * service, applies pending data resets, and uses the login status either to schedule the sign-in
 * buttons and a location prompt, or to route through first read or normal read to the main screen.
 * A login screen configuration is cached from the database and refreshed from the network for the
 * get started button. Branch link parameters can open password reset or login. Shared flags
 * (isAvailable, started, showSignin, waitAndLoginStarted) keep the delayed handlers in step with
 * the lifecycle.
 */
package com.brabetix.login.splash;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.brabetix.core.base.BaseActivity;
import com.brabetix.core.data.entity.CPutnik;
import com.brabetix.core.data.entity.LoginScreenConfig;
import com.brabetix.core.data.entity.SSOLogoutInfo;
import com.brabetix.core.data.entity.UserData;
import com.brabetix.core.data.entity.WellKnownConfig;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.remote.APICalls;
import com.brabetix.core.router.IDataRouter;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.router.ISyncRouter;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.LocaleHelper;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.LoginHelper;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.ViewHelper;
import com.brabetix.core.util.schedulers.SchedulerProvider;
import com.brabetix.login.FirstReadActivity;
import com.brabetix.login.LoginActivity;
import com.brabetix.login.R;
import com.brabetix.android.ui.client.salesdata.SalesDataTabsAdapter;
import com.brabetix.login.forgotpassword.SetPasswordActivity;
import com.brabetix.login.gdpr.GDPRPagerActivity;

import io.branch.referral.Branch;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * PermissionsDispatcher generates SplashActivityPermissionsDispatcher from the annotated methods
 * below; checkLocationPermission starts requests through it and onRequestPermissionsResult routes
 * the answers back to it.
 */
@RuntimePermissions
public class SplashActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * True between onResume and onPause; the delayed handlers in waitAndLogin and
     * waitAndSetupScreen check it so they neither navigate nor animate while the screen is paused.
     */
    private boolean isAvailable = true;
    /**
     * Delay in milliseconds used by waitAndLogin and waitAndSetupScreen; onCreate lowers it to 500
     * when the intent says the user already came from login.
     */
    private int splashTime = 2000;
    private ViewPager mPager;
    private ImageView logo, background;
    private SalesDataTabsAdapter mAdapter;
    /**
     * Static, so it outlives the instance; onCreate resets it to true each time, and while it is
     * true onPageScrolled fades the background together with the logo.
     */
    private static boolean blurringBackgroundActive = true;
    /**
     * False on a fresh launch, true after a state restore or once onResume has run;
     * checkLoginStatusAndContinue only schedules waitAndLogin while it is false and passes its
     * negation to choose a delayed or an immediate move to the main screen.
     */
    private boolean started = false;
    /**
     * Set once redirectToLogin has run and saved across recreation, so onResume can show the
     * sign-in buttons again without the slide animation.
     */
    private boolean showSignin = false;
    private View signin;

    /**
     * Created and registered anew in each onResume and unregistered in onPause, so at most one
     * receiver is active while the screen is in front.
     */
    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Built only once per activity; later calls to getLocationPermissionDialog skip the dialog and
     * proceed with the pending request instead.
     */
    private AlertDialog locationPermissionDialog;

    private String rowId = null;

    /**
     * First taken from the database in getWellKnownConfiguration, then replaced by a network
     * response; the get started button fetches it itself when it is still null and no user data
     * exists.
     */
    private LoginScreenConfig loginScreenConfig;

    /**
     * Holds the most recent configuration request so onPause can cancel it once it has been
     * executed.
     */
    private Call<WellKnownConfig> wellKnownConfigCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, ahead of the resets and reads below that go through the same
        // DbHandler.
        DbHandler.getDbHandler().getDatabase().execSQL("PRAGMA cipher_memory_security = OFF;");

        blurringBackgroundActive = true;


        // Coming back from the login screen shortens the wait from 2000 to 500 ms and makes
        // waitAndLogin skip the location permission prompt.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("noMoreTransferToLoginScreen", false) == true) {
            cameFromLoginAlready = true;
            splashTime = 500;
        } else {
            cameFromLoginAlready = false;
        }


        // The unauthorized extra only adds a session expired toast; routing below continues as
        // usual.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("unauthorized", false) == true) {
            Toast.makeText(this, getString(com.brabetix.core.R.string.session_expired), Toast.LENGTH_LONG).show();
        }

        setContentView(R.layout.splash);

        mPager = findViewById(R.id.vp_tour);
        // The adapter is filled with seven tour tabs by addAllTabs a few lines below.
        mAdapter = new SalesDataTabsAdapter(getSupportFragmentManager(), mPager, this);

        // While fake dragging, ViewPager ignores real touch events, so the tour cannot be swiped
        // until showSigninButton ends the fake drag when its animation finishes.
        mPager.beginFakeDrag();
        CirclePageIndicator indicator = findViewById(R.id.indicator);
        // The indicator is optional in the layout; when present it receives the page callbacks and
        // forwards them to this activity's onPageScrolled.
        if (indicator != null) {
            indicator.setOnPageChangeListener(this);
            indicator.setViewPager(mPager);
        }
        addAllTabs();

        signin = findViewById(R.id.buttons);

        background = findViewById(R.id.splash);
        logo = findViewById(R.id.splashLogo);
        ImageView splashBlurred = findViewById(R.id.splash_blurred);


        // Screen size in pixels is needed to size the background photo below.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;

        int width;
        int height;

        try {

            if (splashBlurred != null) {
                splashBlurred.setImageResource(R.drawable.splash_screen_blurred);
            }

            // scale the photo a bit taller than the screen, keeping its aspect ratio and never narrower than the screen
            Bitmap backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash_screen_photo);
            height = screenHeight + 200;


            float ratio = (float) backgroundBitmap.getWidth() / (float) backgroundBitmap.getHeight();

            // Example: screen 1080x1920 and a 1000x1500 photo give height 2120, ratio 0.667 and
            // width 1413, which is wide enough and is kept; a 500x1500 photo gives width 706 <
            // 1080, so height becomes 1080 / 0.333 = 3240 and width 1080.
            width = (int) (height * ratio);
            if (width < screenWidth) {
                height = (int) (screenWidth / ratio);
                width = screenWidth;
            }

            backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, width, height, true);

            background.setImageBitmap(backgroundBitmap);

        } catch (OutOfMemoryError ex) {

            System.gc();

            background.setImageDrawable(null);

            if (splashBlurred != null) {
                splashBlurred.setImageResource(R.drawable.splash_screen_blurred);
            }
        }

        // throttleFirst lets one click through per second, so quick repeated taps do not start
        // several configuration requests or several login screens.
        RxView.clicks(findViewById(R.id.btn_get_started))
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(o -> {

                    UserData userData = LoginHelper.getUserData();
                    // Without a cached configuration and without stored user data, the
                    // configuration must be fetched and saved before the login screen opens; a
                    // failed or unsuccessful request only shows a toast and leaves the user on
                    // this screen.
                    if(loginScreenConfig == null && userData == null) {
                        if (NetworkHelper.getInstance().checkNetworkConnection()) {
                            wellKnownConfigCall = new APICalls.Builder().build().getWellKnownConfiguration(GuidUtil.newId());
                            wellKnownConfigCall.enqueue(new retrofit2.Callback<WellKnownConfig>() {
                                @Override
                                public void onResponse(Call<WellKnownConfig> call, Response<WellKnownConfig> response) {

                                    if (response.isSuccessful()) {
                                        loginScreenConfig = response.body().getLoginScreenConfig();
                                        saveLoginScreenConfig(loginScreenConfig);
                                        redirectToLogin();
                                    } else {
                                        Toast.makeText(SplashActivity.this, getString(com.brabetix.core.R.string.error_server_unavailable), Toast.LENGTH_SHORT).show();
                                    }

                                }

                                @Override
                                public void onFailure(Call<WellKnownConfig> call, Throwable t) {

                                    Toast.makeText(SplashActivity.this, getString(com.brabetix.core.R.string.error_server_unavailable), Toast.LENGTH_SHORT).show();

                                }
                            });
                        } else {
                            Toast.makeText(this, getString(com.brabetix.core.R.string.visit_no_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        // A cached configuration or existing user data is enough to open the login
                        // screen at once.
                        redirectToLogin();
                    }
                });

        // A restored instance counts as already started, so checkLoginStatusAndContinue does not
        // schedule a second waitAndLogin; showSignin comes back from the saved bundle.
        if (savedInstanceState != null) {
            started = true;
            showSignin = savedInstanceState.getBoolean("signIn");
        } else {
            started = false;
        }


        // The same routing also runs again when the database encryption finished broadcast
        // arrives.
        continueWithOnCreate();
    }

    /**
     * Routing order matters: a running first-read service wins, then pending resets are applied,
     * then the loggedIn extra, then the login status. The first and third branches return early
     * and skip the analytics reporting and the configuration refresh at the end.
     */
    private void continueWithOnCreate() {

        boolean ResetDataDialog = false;

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("ResetDataDialog") == true) {
            ResetDataDialog = true;
        }

        // A first-read sync already running in the foreground means this screen hands over to
        // FirstReadActivity and closes, passing the reset dialog flag along.
        if (isServerFirstReadServiceRunning()) {
            startActivity(new Intent(this, FirstReadActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("ResetDataDialog", ResetDataDialog));
            finish();
            return;
        }

        // The static flags are cleared before the reset, so each request is carried out only once;
        // a hard reset takes precedence over a soft one when both are set.
        if (ConfigHelper.needsResetData) {
            ConfigHelper.needsResetData = false;

            DbHandler.getDbHandler().resetData(false, false);
            PreferenceManager.getInstance().setFeedSyncFinished(null);

        } else if (ConfigHelper.needsResetDataSoft) {
            ConfigHelper.needsResetDataSoft = false;
            DbHandler.getDbHandler().resetData(false, true);
            PreferenceManager.getInstance().setFeedSyncFinished(null);
            // a soft reset always shows the reset data dialog
            ResetDataDialog = true;
        }

        // Callers that set loggedIn skip the login status check and go straight to the first-read
        // decision.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("loggedIn", false)) {
            redirectToFirstRead(ResetDataDialog);
            return;
        }

        checkLoginStatusAndContinue(ResetDataDialog);

        // A stored logout log is reported once as an exception and then cleared so it is not sent
        // on the next launch.
        String fabricLogoutLog = PreferenceManager.getInstance().getFabricLogoutLog();
        if (!StringHelper.isNullOrEmpty(fabricLogoutLog)) {
            BrabetixAnalytics.Companion.log(new Exception(fabricLogoutLog));
            PreferenceManager.getInstance().setFabricLogoutLog("");
        }

        // Each SSO logout detail becomes an analytics custom key before the exception is logged,
        // so the keys travel with that report; the stored info is then cleared so it is reported
        // only once.
        SSOLogoutInfo ssoLogoutInfo = PreferenceManager.getInstance().getSSOLogoutInfo();
        if (ssoLogoutInfo != null) {
            BrabetixAnalytics.Companion.setCustomKey("email", ssoLogoutInfo.getUserEmail());
            BrabetixAnalytics.Companion.setCustomKey("company", ssoLogoutInfo.getCompanyName());
            BrabetixAnalytics.Companion.setCustomKey("url", ssoLogoutInfo.getUrl());
            BrabetixAnalytics.Companion.setCustomKey("date", ssoLogoutInfo.getDateUTC());
            BrabetixAnalytics.Companion.setCustomKey("StatusCode", ssoLogoutInfo.getResponseCode());
            BrabetixAnalytics.Companion.setCustomKey("ErrorMessage", ssoLogoutInfo.getResponseMessage());

            if (ssoLogoutInfo.isLessThan167Hours()) {
                BrabetixAnalytics.Companion.log(new Exception("SSOLogoutWithin7Days"));
            } else {
                BrabetixAnalytics.Companion.log(new Exception("SSOLogout"));
            }
            PreferenceManager.getInstance().setSsoLogoutInfo(null);
        }

        getWellKnownConfiguration();
    }

    /**
     * The cached configuration is loaded first so the get started button has one even offline; a
     * successful response replaces and persists it, while failures are ignored and leave the
     * cached value in place.
     */
    private void getWellKnownConfiguration() {
        loginScreenConfig = DbHandler.getDbHandler().getLoginScreenConfiguration();
        if(NetworkHelper.getInstance().checkNetworkConnection()) {
            wellKnownConfigCall = new APICalls.Builder().build().getWellKnownConfiguration(GuidUtil.newId());
            wellKnownConfigCall.enqueue(new retrofit2.Callback<WellKnownConfig>() {
                @Override
                public void onResponse(Call<WellKnownConfig> call, Response<WellKnownConfig> response) {

                    if (response.isSuccessful()) {
                        loginScreenConfig = response.body().getLoginScreenConfig();
                        saveLoginScreenConfig(loginScreenConfig);
                    }
                }

                @Override
                public void onFailure(Call<WellKnownConfig> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Stored as JSON under the LoginScreenConfiguration key of the app dictionary.
     */
    private void saveLoginScreenConfig(LoginScreenConfig loginScreenConfig) {

        DbHandler.getDbHandler().setAppDictionary(null, "LoginScreenConfiguration", new Gson().toJson(loginScreenConfig));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts a Branch session with the launching intent's data; the results arrive in
        // branchReferralInitListener.
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).withData(getIntent() != null ? getIntent().getData() : null).init();
    }

    /**
     * Branch parameters are checked in a fixed order: a row id opens password reset, a login query
     * opens login with it, and an identity provider id opens SSO login. Only the first non-empty
     * one acts. Row id and provider id are used only when logged out; a login query while logged
     * in just shows a toast. optString returns an empty string for missing keys, which
     * isNullOrEmpty treats as absent.
     */
    private Branch.BranchReferralInitListener branchReferralInitListener = (referringParams, error) -> {

        if (error == null) {
            // Status 1 counts as logged in here; checkLoginStatusAndContinue sends 0 and 2 to the
            // login path.
            boolean isLoggedIn = LoginHelper.checkLoginStatus() == 1 ? true : false;

            rowId = referringParams.optString("rowid"); //only used for password reset
            String loginQuery = referringParams.optString("loginQuery");
            String idpId = referringParams.optString("idp_id");

            if (!StringHelper.isNullOrEmpty(rowId) && !isLoggedIn) {
                Intent intent = new Intent(this, SetPasswordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("row_id", rowId);
                startActivity(intent);
            } else if (!StringHelper.isNullOrEmpty(loginQuery)) {
                if (isLoggedIn) {
                    Toast.makeText(this, "Cannot do that while logged in!", Toast.LENGTH_SHORT).show();
                } else {
                    impersonateUser(loginQuery);
                }
            } else if (!StringHelper.isNullOrEmpty(idpId) && !isLoggedIn) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("sso_idp_id", idpId);
                startActivity(intent);
            }
        } else {
            // Branch errors are only logged; the normal splash flow continues.
            Timber.tag("BRANCH").i(error.getMessage());
        }
    };

    /**
     * Opens the login screen with the encrypted query from the link.
     */
    private void impersonateUser(String loginQuery) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("encrypted_query", loginQuery);
        startActivity(intent);
    }

    /**
     * Each tab gets a new Bundle holding its own position, so tabs do not share arguments; page 1
     * uses TourFragmentWeb and the other six use TourFragment, all with empty titles.
     */
    private void addAllTabs() {

        Bundle b = new Bundle();
        b.putInt("position", 0);
        mAdapter.addTab(TourFragment.class, b, "");

        b = new Bundle();
        b.putInt("position", 1);
        mAdapter.addTab(TourFragmentWeb.class, b, "");

        b = new Bundle();
        b.putInt("position", 2);
        mAdapter.addTab(TourFragment.class, b, "");

        b = new Bundle();
        b.putInt("position", 3);
        mAdapter.addTab(TourFragment.class, b, "");

        b = new Bundle();
        b.putInt("position", 4);
        mAdapter.addTab(TourFragment.class, b, "");

        b = new Bundle();
        b.putInt("position", 5);
        mAdapter.addTab(TourFragment.class, b, "");

        b = new Bundle();
        b.putInt("position", 6);
        mAdapter.addTab(TourFragment.class, b, "");

        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the encryption broadcasts are only handled
        // while the screen is in front.
        setUpBrodcastReceivers();

        // After recreation or a return from login, the buttons are shown at once instead of
        // waiting for waitAndLogin's delay.
        if (signin != null && showSignin && signin.getVisibility() != View.VISIBLE) {
            showSigninButton(true);
        }
        isAvailable = true;
        started = true;

    }

    /**
     * The splash screen finishes as soon as it is hidden, so the user never comes back to it from
     * a later screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("started", true);
        // The signIn flag is what onCreate reads back to restore showSignin.
        outState.putBoolean("signIn", showSignin);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mLocalBroadcastManager and mReceiver are set in onResume, which always runs before
        // onPause.
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        isAvailable = false;

        // A pending waitAndLogin will skip its work once isAvailable is false, so the buttons are
        // shown instantly here instead.
        if (waitAndLoginStarted) {
            showSigninButton(true);
        }

        // Cancelling prevents the callback from touching this screen after it has been paused.
        if(wellKnownConfigCall != null && wellKnownConfigCall.isExecuted()) {
            wellKnownConfigCall.cancel();
        }
    }

    /**
     * Sets the app language first, then chooses GDPR consent or the main screen, and always
     * finishes this activity.
     */
    private void redirectToMain() {
        LocaleHelper.INSTANCE.setLanguage();
        LocaleHelper.INSTANCE.lokaliseLanguageSet(LocaleHelper.INSTANCE.getLocale().getLanguage());
        if (LoginHelper.needsGDPRConfirmation()) {
            // For an offline login, GDPR is marked accepted and the consent pager is skipped.
            if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("offlineLogin", false) == true) {
                PreferenceManager.getInstance().setGDPRAccepted(true);
                startActivity(new Intent(this, navigationRouter.getValue().provideMainActivity()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else {
                Intent intent = new Intent(this, GDPRPagerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else {

            startActivity(new Intent(this, navigationRouter.getValue().provideMainActivity()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }

        finish();

    }

    /**
     * A generation above zero means data was already read, so the normal read path runs with no
     * delay; otherwise FirstReadActivity takes over with the reset dialog flag.
     */
    private void redirectToFirstRead(boolean ResetDataDialog) {

        if (ConfigHelper.getInstance().getGeneration(DbHandler.getDbHandler()) > 0) {
            redirectToNormalRead(false);
        } else {
            startActivity(new Intent(this, FirstReadActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("ResetDataDialog", ResetDataDialog));
        }

        sendGooglePlayServicesAvailabilityToAnswer();
        finish();
    }

    /**
     * Koin resolves each router lazily on the first getValue call.
     */
    private Lazy<INavigationRouter> navigationRouter = KoinJavaComponent.inject(INavigationRouter.class);
    private Lazy<IDataRouter> dataRouter = KoinJavaComponent.inject(IDataRouter.class);
    private Lazy<ISyncRouter> syncRouter = KoinJavaComponent.inject(ISyncRouter.class);

    /**
     * True while waitAndLogin's delay is pending; onPause uses it to show the buttons itself.
     */
    private boolean waitAndLoginStarted = false;

    /**
     * Compares each running service with the class supplied by the sync router; only a match
     * running in the foreground counts.
     */
    private boolean isServerFirstReadServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (syncRouter.getValue().provideServerFirstReadService().getName().equals(service.service.getClassName())) {
                if (service.foreground) {
                    return true;
                }
            }
        }
        return false;
    }

    private void redirectToNormalRead(boolean waitAndSetupScreen) {

        // The server address is checked before the write-read sync starts.
        checkServerUrl();
        syncRouter.getValue().callServerWriteRead();

        if (ConfigHelper.getInstance().hasVisitPlans()) {
            // Each load is deferred and subscribed on the io scheduler, so the four run in the
            // background without blocking navigation; their completion and errors are not
            // observed.
            Completable.defer(() -> Completable.fromAction(dataRouter.getValue()::getSchedules))
                    .subscribeOn(SchedulerProvider.getInstance().io())
                    .subscribe();

            Completable.defer(() -> Completable.fromAction(dataRouter.getValue()::getBrands))
                    .subscribeOn(SchedulerProvider.getInstance().io())
                    .subscribe();

            Completable.defer(() -> Completable.fromAction(dataRouter.getValue()::getProjects))
                    .subscribeOn(SchedulerProvider.getInstance().io())
                    .subscribe();

            Completable.defer(() -> Completable.fromAction(dataRouter.getValue()::getJobs))
                    .subscribeOn(SchedulerProvider.getInstance().io())
                    .subscribe();
        }

        sendGooglePlayServicesAvailabilityToAnswer();

        //Attaching location services
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationHelper.checkForGoogleApi();
            LocationHelper.connectFusedProvider(getApplicationContext());
            LocationHelper.findLocation();
        }

        // True gives the splash delay before the main screen, false moves on at once.
        if (waitAndSetupScreen) {
            waitAndSetupScreen();
        } else {
            redirectToMain();
        }
    }

    private boolean cameFromLoginAlready;

    /**
     * Marks the sign-in state so the buttons come back on return, then opens login with a shared
     * element transition of the logo ("shield") and the buttons ("button"). A failure to start is
     * only printed, leaving the user here.
     */
    private void redirectToLogin() {

        showSignin = true;

        Intent intent = new Intent(this, LoginActivity.class);
        Pair<View, String> p1 = Pair.create(logo, "shield");
        Pair<View, String> p2 = Pair.create(signin, "button");
        try {
            ActivityCompat.startActivity(this, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, p2, p1).toBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setIntent makes later getIntent calls see the new extras, and Branch is re-initialised with
     * them.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).reInit();
    }

    /**
     * Passing true gives a 1 ms animation that shows the buttons practically at once; false gives
     * 1000 ms. The indicator-and-buttons container slides up from 400 px below, the tagline moves
     * up by 100 dp, and the background is scrolled.
     */
    private void showSigninButton(boolean instantly) {
        int duration;
        if (instantly) {
            duration = 1;
        } else {
            duration = 1000;
        }

        View view = findViewById(R.id.ll_indicator_and_buttons);

        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", 400, 0);
        animation.setDuration(duration);


        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                ViewHelper.setVisibility(SplashActivity.this, R.id.ll_indicator_and_buttons, View.VISIBLE);
                // TourFragment.isInitializationDone stays false while the buttons slide in and
                // becomes true once the animation ends.
                TourFragment.isInitializationDone = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Ending the fake drag lets the user swipe the tour after the buttons appear; a
                // failure is only reported to analytics.
                if (mPager != null && mPager.isFakeDragging()) {
                    try {
                        mPager.endFakeDrag();
                    } catch (Exception e) {
                        BrabetixAnalytics.Companion.log(new Exception("Fake drag not working. Exception: " + e));
                    }
                }

                TourFragment.isInitializationDone = true;

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        ImageView tagline = findViewById(R.id.splashTagline);
        ObjectAnimator taglineAnimation = ObjectAnimator.ofFloat(tagline, "translationY", 0f, -(int) ViewHelper.getPixelFromDP(100, getApplicationContext()));
        taglineAnimation.setDuration(duration);

        ValueAnimator animator = ValueAnimator.ofFloat(0, -150);
        animator.setDuration(duration);
        // Each update scrolls the background by one pixel, so the total distance depends on how
        // many frames fit into the duration.
        animator.addUpdateListener(animation1 -> {
            ImageView imageView = findViewById(R.id.splash);
            if (imageView != null) {
                imageView.scrollBy(0, 1);
            }
        });

        // The slide and tagline animations run only when their views exist; the background scroll
        // animator always starts and looks the image up on each update.
        if (view != null) {
            animation.start();
        }

        if (tagline != null) {
            taglineAnimation.start();
        }

        animator.start();
    }

    /**
     * After splashTime, goes to the main screen only if the activity is still resumed; otherwise
     * nothing happens.
     */
    private void waitAndSetupScreen() {

        new Handler().postDelayed(() -> {
            if (isAvailable) {
                redirectToMain();
            }
        }, splashTime);
    }

    /**
     * After splashTime and only while resumed, this may prompt for location and then animates the
     * sign-in buttons in. The location step is skipped entirely when the user came from login.
     */
    private void waitAndLogin() {
        waitAndLoginStarted = true;
        new Handler().postDelayed(() -> {
            waitAndLoginStarted = false;
            if (isAvailable) {
                if (!cameFromLoginAlready) {

                    // On Android 10 and later both fine and background location must be granted,
                    // below that only fine. Example: on Android 10 with fine granted but
                    // background denied, the dialog is shown. When everything is granted but the
                    // preference is still set, the permission check runs directly.
                    if (PreferenceManager.getInstance().getShouldShowLocationPermissionDialog() &&
                            ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                                    (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                                            ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED)) ||
                                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                                            ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED))) {
                        getLocationPermissionDialog(this, null);
                    } else if (PreferenceManager.getInstance().getShouldShowLocationPermissionDialog()) {
                        checkLocationPermission();
                    }
                }

                runOnUiThread(() -> showSigninButton(false));
            }
        }, splashTime);
    }

    /**
     * Runs through the generated dispatcher once fine location is granted.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void requestLocationPermission() {
        // nothing to do once the permission is granted
    }

    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    void requestRationaleForLocationPermission(PermissionRequest request) {
        getLocationPermissionDialog(this, request);
    }

    /**
     * A denial turns the preference off, so waitAndLogin does not prompt again on later launches.
     */
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void locationPermissionDenied() {
        PreferenceManager.getInstance().setShouldShowLocationPermissionDialog(false);
    }

    /**
     * Variant used on API 29, asking for background location as well.
     */
    @NeedsPermission({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION})
    void requestLocationPermissionQ() {
        // nothing to do once the permissions are granted
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION})
    void requestRationaleForLocationPermissionQ(PermissionRequest request) {
        getLocationPermissionDialog(this, request);
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION})
    void locationPermissionDeniedQ() {
        PreferenceManager.getInstance().setShouldShowLocationPermissionDialog(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the generated dispatcher call the matching granted, rationale or denied method.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Status 0 or 2 takes the login path, and only on a fresh start so the delay is not scheduled
     * twice. Any other status goes to normal read when data exists, with a delay only if not yet
     * started, or else to first read.
     */
    private void checkLoginStatusAndContinue(boolean ResetDataDialog) {
        int result = LoginHelper.checkLoginStatus();
        if (result == 0 || result == 2) {
            if (!started) {
                waitAndLogin();
            }
        } else {
            if (ConfigHelper.getInstance().getGeneration(DbHandler.getDbHandler()) > 0) {
                redirectToNormalRead(!started);
            } else {
                redirectToFirstRead(ResetDataDialog);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 resets started so the login path can be scheduled again after that
        // activity returns.
        if (requestCode == 1) {
            started = false;
            checkLoginStatusAndContinue(false);
        }
    }

    /**
     * With an active dictionary entry, an empty server address is filled with a default chosen by
     * app type: type 2 takes the first address, any other type the second. With an inactive entry
     * the stored address is cleared. Either change is saved.
     */
    private void checkServerUrl() {

        UserData userData = LoginHelper.getUserData();
        CPutnik appDictionary = (CPutnik) DbHandler.getDbHandler().getAppDictionary("putnik");

        if (userData != null && StringHelper.isNullOrEmpty(userData.serverUrl) && appDictionary.active == 1) {

            if (ConfigHelper.getInstance().getAppConfig().getAppType() == 2) {
                userData.serverUrl = "https://stagingapi.dev.vendor.example/";
            } else {
                userData.serverUrl = "https://api.vendor.example";
            }
            LoginHelper.saveUserData(userData);
        } else {
            //Clear the server url when the dictionary is inactive (active == 0) and userData is not null
            if (appDictionary.active == 0 && userData != null) {
                userData.serverUrl = null;
                LoginHelper.saveUserData(userData);
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only page 0 fades the logo and background by the scroll offset; an offset of 0.25 gives
        // alpha 0.75, and the alpha stays at its last value once page 0 is left.
        if (position == 0) {
            logo.setAlpha(1 - positionOffset);
            if (background != null && blurringBackgroundActive) {
                background.setAlpha(1 - positionOffset);
            }
        }
    }

    /**
     * Maps the Play services status to a short label logged under GooglePlayLog; any status not
     * listed gets the default label.
     */
    private void sendGooglePlayServicesAvailabilityToAnswer() {
        int googlePlayServicesAvailability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());

        switch (googlePlayServicesAvailability) {
            case ConnectionResult.SUCCESS:
                BrabetixAnalytics.Companion.log("GooglePlayLog", Pair.create("GooglePlayLogType", "Gplay"));
                break;
            case ConnectionResult.SERVICE_MISSING:
                BrabetixAnalytics.Companion.log("GooglePlayLog", Pair.create("GooglePlayLogType", "SMGplay"));
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                BrabetixAnalytics.Companion.log("GooglePlayLog", Pair.create("GooglePlayLogType", "UpGplay"));
                break;
            case ConnectionResult.SERVICE_DISABLED:
                BrabetixAnalytics.Companion.log("GooglePlayLog", Pair.create("GooglePlayLogType", "SDGplay"));
                break;
            case ConnectionResult.SERVICE_INVALID:
                BrabetixAnalytics.Companion.log("GooglePlayLog", Pair.create("GooglePlayLogType", "SIGplay"));
                break;
            default:
                BrabetixAnalytics.Companion.log("GooglePlayLog", Pair.create("GooglePlayLogType", "NoGplay"));
                break;
        }
    }

    /**
     * Required by OnPageChangeListener; page selection needs no action here.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * finishAffinity also closes the other activities of this task affinity, so back leaves the
     * app instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        ActivityCompat.finishAffinity(this);
    }

    private void setUpBrodcastReceivers() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DATABASE_ENCRYPTION_FINISHED");
        intentFilter.addAction("DATABASE_ENCRYPTION_ERROR");
        // Encryption finished resets started and reruns the routing with the database ready; an
        // encryption error is only logged and the screen stays as it is.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction() != null) {
                    String action = intent.getAction();
                    switch (action) {
                        case "DATABASE_ENCRYPTION_FINISHED":
                            started = false;
                            continueWithOnCreate();
                            break;
                        case "DATABASE_ENCRYPTION_ERROR":
                            BrabetixAnalytics.Companion.log(new Exception("FAILED database encryption"));
                            Timber.e("FAILED encryption");
                            break;
                    }
                }
            }
        };

        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * The dialog cannot be dismissed without a button. OK proceeds with a pending request, or
     * starts the permission check when there is none; Cancel cancels the request if there is one.
     * When the dialog already exists, only a pending request is proceeded and a call without one
     * does nothing.
     */
    private void getLocationPermissionDialog(Context context, PermissionRequest request) {
        if (locationPermissionDialog == null) {

            locationPermissionDialog = new AlertDialog.Builder(context).setTitle(context.getString(com.brabetix.core.R.string.location_dialog_title))
                    .setMessage(context.getString(com.brabetix.core.R.string.location_dialog_text))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (DialogInterface dialog, int which) -> {
                        if (request != null) {
                            request.proceed();
                        } else {
                            checkLocationPermission();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, (DialogInterface dialog, int which) -> {

                        if (request != null) {
                            request.cancel();
                        }
                    }).setIcon(com.brabetix.core.R.drawable.ic_brabetix_symbol).create();

            locationPermissionDialog.show();
        } else {
            if (request != null) {
                request.proceed();
            }
        }
    }

    private void checkLocationPermission() {
        // Only exactly API 29 asks for background location with fine location; every other version
        // requests fine location alone.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            SplashActivityPermissionsDispatcher.requestLocationPermissionQWithPermissionCheck(this);
        } else {
            SplashActivityPermissionsDispatcher.requestLocationPermissionWithPermissionCheck(this);
        }
    }
}
