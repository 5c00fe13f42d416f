package com.brabetix.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the app under Robolectric as a launcher does (the manifest's application, then its MAIN/LAUNCHER
 * activity, or the activity and extras given, as `am start` does), follows the activities it starts, and prints the
 * screen shown: the activity, its visible texts and controls. Writes a PNG of the window.
 *
 *   mvn -q test -Dtest=Start [-Dstart.user=ana@northwind.example:Ana-pass-1] [-Dstart.activity=com.brabetix.app.MainActivity]
 *       [-Dstart.extras="key=value;n:int=1;b:bool=true"] [-Dstart.seconds=3] [-Dstart.png=target/start.png]
 *
 * With start.user, a user signs in first on the login screen (email, then password) and the app goes on as it does
 * (the first download, then the main screen); a given activity then starts in that signed-in app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        server.standin.StandInServer.start();
        String user = System.getProperty("start.user", ""), name = System.getProperty("start.activity", "");
        Activity activity = user.isEmpty() ? null : signIn(user.substring(0, user.indexOf(':')), user.substring(user.indexOf(':') + 1));
        if (activity == null || !name.isEmpty()) activity = launch(name, System.getProperty("start.extras", ""));
        activity = follow(activity, Long.parseLong(System.getProperty("start.seconds", "3")));
        System.out.println(describe(activity));
        writePng(activity, System.getProperty("start.png", "target/start.png"));
        server.standin.StandInServer.stop();
    }

    /**
     * Follows the activities the app starts, as the system would, and runs the services it starts, until no new
     * activity comes for the given seconds; returns the activity shown last.
     */
    public static Activity follow(Activity activity, long seconds) throws Exception {
        long quietUntil = System.currentTimeMillis() + seconds * 1000;
        for (int hops = 0; hops < 8 && System.currentTimeMillis() < quietUntil; ) {
            ShadowLooper.idleMainLooper();
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(type, service).create().startCommand(0, 1);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                Thread.sleep(50);
                continue;
            }
            System.out.println("started: " + next.getComponent().getClassName() + " " + next.getExtras());
            activity = start(next);
            hops++;
            quietUntil = System.currentTimeMillis() + seconds * 1000;
        }
        return activity;
    }

    /** Signs in as a user does on the login screen: the email, next, the password, log in; then follows the app. */
    public static Activity signIn(String email, String password) throws Exception {
        startProviders();
        Activity login = Robolectric.buildActivity(com.brabetix.login.LoginActivity.class).setup().get();
        enter(login, com.brabetix.core.R.id.edit_email, email, com.brabetix.login.R.id.buttonNext);
        await(() -> login.findViewById(com.brabetix.core.R.id.edit_password).getVisibility() == View.VISIBLE);
        enter(login, com.brabetix.core.R.id.edit_password, password, com.brabetix.login.R.id.buttonSubmit);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login, 5);
    }

    private static void enter(Activity activity, int field, String text, int button) throws Exception {
        ((com.brabetix.login.forgotpassword.EditTextWithClearButton) activity.findViewById(field)).setText(text);
        View next = activity.findViewById(button);
        await(next::isEnabled);
        Thread.sleep(1_100);   // the login buttons take one tap a second
        next.performClick();
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("the app did not get there in 20 s");
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    static Activity launch(String name, String extras) throws Exception {
        startProviders();
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        if (intent == null) throw new IllegalStateException("the manifest has no MAIN/LAUNCHER activity");
        if (name.isEmpty()) intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (String pair : extras.split(";")) {
            if (pair.isBlank()) continue;
            String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
            if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            else if (key.endsWith(":long")) intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            else if (key.endsWith(":bool")) intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        return start(intent);
    }

    /**
     * What the system does as the process starts and Robolectric leaves to the test: the app runs in its own (default)
     * process, so WorkManager runs its work here, and the manifest's startup provider (WorkManager's initializer). A
     * test JVM keeps WorkManager from an earlier test, so that runs once. The device's shared storage is mounted, as on
     * a phone (Robolectric starts with it removed). Robolectric's native runtime (SQLite, native graphics) is loaded
     * here, on the test's thread, before WorkManager opens its database on a worker thread: loaded first there, it
     * cannot find its classes and aborts the JVM. The phone's back camera and its media store are there (PhoneCamera).
     */
    public static void startProviders() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        PhoneCamera.install();
        android.database.sqlite.SQLiteDatabase.create(null).close();
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        android.content.Context app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().processName = app.getPackageName();
        org.robolectric.shadows.ShadowApplication.setProcessName(app.getPackageName());
        if (!androidx.work.WorkManager.isInitialized()) {
            Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                    RuntimeEnvironment.getApplication().getPackageName() + ".androidx-startup");
        }
    }

    /**
     * What ends with the process and would outlive a test in the same JVM: the app's work, its sync calls in progress,
     * Koin (and the plans' store the schedule download takes from it once), the open database, the cached config, the
     * image loader the application sets up (Picasso takes one instance per process) and the FileProvider's folders
     * (each test has its own).
     */
    public static void endProcess() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        if (androidx.work.WorkManager.isInitialized()) androidx.work.WorkManager.getInstance(app).cancelAllWork().getResult().get();
        // a worker or an HTTP call already running goes on in its thread after the cancel, and reads or resets the process's
        // cached config (a refused call logs out, clearing the device serial the next test's first read sends): it ends first
        long until = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < until && Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> (thread.getName().startsWith("androidx.work-") || thread.getName().startsWith("OkHttp"))
                && (thread.getState() == Thread.State.RUNNABLE || thread.getState() == Thread.State.BLOCKED))) Thread.sleep(50);
        synchronized (com.brabetix.core.AppController.class) {   // a write or read the app's work runs ends first
            for (String flag : new String[]{"readCallInProgress", "writeCallInProgress", "writeBreadcrumbCallInProgress", "writePhotoCallInProgress"}) {
                java.lang.reflect.Field inProgress = com.brabetix.core.AppController.class.getDeclaredField(flag);
                inProgress.setAccessible(true);
                inProgress.set(null, false);
            }
        }
        // the write-read worker's own "already syncing" flag: a run cut off by the cancel never clears it
        java.lang.reflect.Field working = com.brabetix.android.services.workers.ServerWriteReadWorker.class.getDeclaredField("serviceWorking");
        working.setAccessible(true);
        working.set(null, false);
        java.lang.reflect.Field database = com.brabetix.core.data.local.DbHandler.class.getDeclaredField("dbHelper");
        database.setAccessible(true);
        if (database.get(null) != null) com.brabetix.core.data.local.DbHandler.closeAndSetDbHelperToNull();
        com.brabetix.core.data.local.ConfigHelper.getInstance().resetPersistentData(false);   // the cached generation, serial, ids
        org.koin.core.context.GlobalContext.INSTANCE.stopKoin();
        com.brabetix.core.data.local.ConfigHelper.getInstance().invalidate();
        java.lang.reflect.Field shared = androidx.core.content.FileProvider.class.getDeclaredField("sCache");   // its folders, per authority
        shared.setAccessible(true);
        ((java.util.Map<?, ?>) shared.get(null)).clear();
        for (Class<?> holder : new Class<?>[]{com.brabetix.scheduling.schedule.GetSchedulesTask.class,   // their repository, taken
                com.brabetix.scheduling.schedule.SendSchedulesTask.class, com.brabetix.scheduling.schedule.ScheduleHelper.class}) {   // from Koin once
            java.lang.reflect.Field repository = holder.getDeclaredField("repository");
            repository.setAccessible(true);
            repository.set(null, org.koin.java.KoinJavaComponent.inject(com.brabetix.data.SchedulingRepository.class));
        }
        java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    /**
     * What LoginModel does as Ana signs in on a new process (no generation yet): the device's serial, then the token;
     * then the first download. Returns the app's database.
     */
    public static com.brabetix.core.data.local.SpDbHelper signedIn() {
        startProviders();
        com.brabetix.core.data.local.ConfigHelper config = com.brabetix.core.data.local.ConfigHelper.getInstance();
        com.brabetix.core.data.local.PreferenceManager preferences = com.brabetix.core.data.local.PreferenceManager.getInstance();
        config.clearGeneration();
        preferences.clearCircuitBreakerWriteRead();
        config.getSimSerialWithGUID();
        com.brabetix.core.util.LoginHelper.saveToken(new com.brabetix.core.data.remote.NetworkServiceImpl(preferences, config)
                .getAuthToken("ana@northwind.example", "Ana-pass-1", com.brabetix.core.data.remote.AuthType.standard, null).blockingGet());
        com.brabetix.core.data.local.SpDbHelper db = com.brabetix.core.data.local.DbHandler.getDbHandler();
        Object read = com.brabetix.core.AppController.serverRead(RuntimeEnvironment.getApplication(),
                (com.brabetix.core.config.CommonConfig) config.getAppConfig(), db, true, null);
        if (read != com.brabetix.core.data.remote.response.ResponseType.OK) throw new IllegalStateException("the first read gave " + read + ", app's recorded errors: "
                + com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordedExceptions());
        return db;
    }

    /**
     * What the device reports where the rep stands: location permission granted, GPS on, and its fix (5 m accurate,
     * taken ageMillis ago) at the given point, as the location service hands it to the app.
     */
    public static void standAt(double latitude, double longitude, long ageMillis) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager locations = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis() - ageMillis);
        shadowOf(locations).simulateLocation(fix);
    }

    /**
     * What the device does on a network: it tells the callbacks the app's work registered (its network constraint) that
     * the network is up, unblocked, with internet. WorkManager outlives a test in this JVM and registers its one shared
     * callback once, while Robolectric forgets the registrations after each test, so that callback is reached as well.
     */
    public static void networkUp() {
        android.net.ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        for (int capability : new int[]{android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET, android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                android.net.NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, android.net.NetworkCapabilities.NET_CAPABILITY_TRUSTED,
                android.net.NetworkCapabilities.NET_CAPABILITY_NOT_VPN, android.net.NetworkCapabilities.NET_CAPABILITY_NOT_METERED,
                android.net.NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING, android.net.NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED,
                android.net.NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED, android.net.NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED,
                android.net.NetworkCapabilities.NET_CAPABILITY_FOREGROUND}) {
            shadowOf(capabilities).addCapability(capability);
        }
        shadowOf(capabilities).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        android.net.Network network = manager.getActiveNetwork();
        shadowOf(manager).setNetworkCapabilities(network, capabilities);
        java.util.Set<android.net.ConnectivityManager.NetworkCallback> callbacks = new java.util.LinkedHashSet<>(shadowOf(manager).getNetworkCallbacks());
        try {
            java.lang.reflect.Field shared = Class.forName("androidx.work.impl.constraints.SharedNetworkCallback").getDeclaredField("INSTANCE");
            shared.setAccessible(true);
            callbacks.add((android.net.ConnectivityManager.NetworkCallback) shared.get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (android.net.ConnectivityManager.NetworkCallback callback : callbacks) {
            callback.onAvailable(network);
            callback.onCapabilitiesChanged(network, capabilities);
            callback.onBlockedStatusChanged(network, false);
        }
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A screen the app holds only as a fragment that nothing in it opens (the developer settings,
     * android.ui.system.SettingsFragment): hosted as the app hosts its single fragments (SingleFragmentActivity, its
     * toolbar as the action bar), named by the extra "fragment":
     * -Dstart.activity='com.brabetix.start.Start$FragmentHost' -Dstart.extras=fragment=<class>
     */
    public static class FragmentHost extends com.brabetix.core.ui.SingleFragmentActivity {
        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                addFragmentToView(Class.forName(getIntent().getStringExtra("fragment")), "start", getIntent().getExtras());
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    /** The activity and the visible texts and controls of its window, one per line. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("activity: ").append(activity.getClass().getName()).append('\n');
        walk(activity.getWindow().getDecorView(), out, 1);
        return out.toString();
    }

    private static void walk(View view, StringBuilder out, int depth) {
        if (!view.isShown()) return;
        String id = view.getId() == View.NO_ID ? "" : " #" + name(view);
        String text = null;
        if (view instanceof EditText) text = "[field" + id + "] " + ((EditText) view).getText() + " (" + ((EditText) view).getHint() + ")";
        else if (view instanceof CompoundButton) text = "[" + (((CompoundButton) view).isChecked() ? "x" : " ") + id + "] " + ((TextView) view).getText();
        else if (view instanceof android.widget.Button) text = "[button" + id + "] " + ((TextView) view).getText();
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0) text = ((TextView) view).getText().toString();
        else if (view instanceof ImageView && view.isClickable()) text = "[image button" + id + "] " + view.getContentDescription();
        else if (view.isClickable() && !(view instanceof ViewGroup)) text = "[control" + id + "] " + view.getClass().getSimpleName();
        if (text != null) out.append("  ".repeat(depth)).append(text.replace('\n', ' ')).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) walk(group.getChildAt(i), out, depth + 1);
        }
    }

    private static String name(View view) {
        try { return view.getResources().getResourceEntryName(view.getId()); } catch (RuntimeException e) { return String.valueOf(view.getId()); }
    }

    static void writePng(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480, height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("window drawn to " + path + " (" + width + "x" + height + ")");
    }
}
