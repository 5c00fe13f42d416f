/*
 * Drives the account screens in Robolectric against a shared test server and checks their effects
 * through stored preferences, views, dialogs and the request lines the server records. The server
 * is started once for the class and stopped after it, while Start.endProcess runs after every
 * test. SettingsActivity picks its page from an intent extra. The photo-storage tests build
 * PhotoSettingsPresenter directly, with a recording view and trampoline schedulers, so each call
 * finishes before it returns. The network tests note the server's request count first, read only
 * the requests added after it, and poll with await until the expected call appears.
 */
package com.brabetix.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.account.account.AccountFragment;

import com.brabetix.account.photos.PhotoSettingsPresenter;
import com.brabetix.account.photos.PhotoSettingsView;
import com.brabetix.core.data.entity.Product;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.repository.PhotoSettingsModel;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.LocaleHelper;
import com.brabetix.core.util.NumberHelper;
import com.brabetix.core.util.schedulers.BaseSchedulerProvider;
import com.brabetix.start.Start;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.soundcloud.android.crop.Crop;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings from the app's start: the language page stores the chosen language and restarts the app into it; a
 * notification switch, shown with its title, keeps its flip on reopening; the photo
 * page weighs the product images to download against the free space; the regional page shows dates in the device's
 * formats; a cropped avatar goes up to the upload address the
 * server gives and its key back, and the avatar is loaded from the address returned; the report a double tap on the
 * version offers goes up to the upload store.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /**
     * Shared by every test in the class; its received list is appended to while tests run, so sent
     * reads it while holding the list's lock.
     */
    private static StandInServer server;

    /**
     * Runs once before any test, so every test can assume the server is already answering.
     */
    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandInServer.stop();
    }

    /**
     * JUnit runs this after every test, including failed ones, so the process state a test built
     * through Start does not carry into the next.
     */
    @After
    public void tearDown() throws Exception {
        Start.endProcess();
    }

    @Test
    public void choosingALanguageStoresItAndRestartsIntoTheLanguagePage() {
        LocaleHelper.INSTANCE.setLocale(null);   // the process starts without a language chosen
        Application context = RuntimeEnvironment.getApplication();
        // FRAGMENT_INFO tells SettingsActivity which page to show; LANGUAGE_FRAGMENT opens the
        // language list.
        Intent open = new Intent(context, SettingsActivity.class).putExtra(SettingsActivity.FRAGMENT_INFO, SettingsActivity.LANGUAGE_FRAGMENT);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        RecyclerView list = activity.findViewById(com.brabetix.account.R.id.rv_languages);
        // The list is measured and laid out by hand at 1080 by 4000 pixels, so enough rows are
        // bound as child views for the German row to be among them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        // Stays -1 if no subtitle matches; getChildAt(-1) then returns null, and the click below
        // fails with a NullPointerException.
        int german = -1;
        // Each row's subtitle is compared with the localized German name from the core resources,
        // so the match follows that string resource; if several rows match, the last one wins.
        for (int i = 0; i < list.getChildCount(); i++)
            if (((android.widget.TextView) list.getChildAt(i).findViewById(com.brabetix.account.R.id.tvLanguageSubtitle)).getText().toString()
                    .equals(context.getString(com.brabetix.core.R.string.language_german)))
                german = i;
        list.getChildAt(german).performClick();   // the row's root is its container
        // The row click only opens a confirmation dialog; the choice is stored and the restart
        // requested once the positive button is pressed.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main thread, so the stored language and the restart exist
        // before the assertions read them.
        ShadowLooper.idleMainLooper();

        assertEquals("de", PreferenceManager.getInstance().getLanguage(context));
        // Returns the earliest activity start not yet taken from the shadow, or null if none was
        // started.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertNotNull(restart);
        // ProcessPhoenix restarts the process through an activity of its own package
        assertEquals(ProcessPhoenix.class.getPackage().getName(), restart.getComponent().getClassName().replaceAll("\\.[^.]+$", ""));
    }

    @Test
    public void aNotificationSwitchShowsItsTitleAndStaysFlippedOnReopening() {
        Start.signedIn();
        Application context = RuntimeEnvironment.getApplication();
        Intent open = new Intent(context, SettingsActivity.class).putExtra(SettingsActivity.FRAGMENT_INFO, SettingsActivity.NOTIFICATION_FRAGMENT);
        // The check-out row is its own layout, so its title and switch are looked up inside that
        // view rather than on the activity.
        View checkOut = Robolectric.buildActivity(SettingsActivity.class, open).setup().get().findViewById(com.brabetix.account.R.id.checkOutNotification);
        assertEquals(context.getString(com.brabetix.core.R.string.check_out_notification_title),
                ((TextView) checkOut.findViewById(com.brabetix.account.R.id.notificationTitleText)).getText().toString());
        CompoundButton toggle = checkOut.findViewById(com.brabetix.account.R.id.notificationSwitch);
        // A fresh sign-in shows the switch checked, so the single click below turns it off.
        assertTrue(toggle.isChecked());
        toggle.performClick();

        // A second activity built from the same intent reads the setting again, so an unchecked
        // switch here shows the flip was stored and not only drawn.
        View reopened = Robolectric.buildActivity(SettingsActivity.class, open).setup().get().findViewById(com.brabetix.account.R.id.checkOutNotification);
        assertFalse(((CompoundButton) reopened.findViewById(com.brabetix.account.R.id.notificationSwitch)).isChecked());
        assertFalse(PreferenceManager.getInstance().getCheckOutNotification());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void theRegionalPageShowsDatesTimesAndDistanceInTheDevicesFormats() {
        Start.signedIn();
        LocaleHelper.INSTANCE.invalidateSystemLocaleValue();   // the process starts on this device's locale
        Application context = RuntimeEnvironment.getApplication();
        Intent open = new Intent(context, SettingsActivity.class).putExtra(SettingsActivity.FRAGMENT_INFO, SettingsActivity.REGIONAL_SETTINGS_FRAGMENT);
        SettingsActivity activity;
        // The finally block clears the cached system locale and the chosen language even if
        // building the activity throws, so the German locale does not reach later tests in the
        // same runner.
        try {
            activity = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        } finally {
            LocaleHelper.INSTANCE.invalidateSystemLocaleValue();
            LocaleHelper.INSTANCE.setLocale(null);
        }
        Date now = new Date();
        String date = ((TextView) activity.findViewById(com.brabetix.account.R.id.dateTextView)).getText().toString();
        // FULL style writes the weekday and month in words, while SHORT gives the numeric form;
        // both are compared with what java.text formats for Germany on the current date.
        assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL, Locale.GERMANY).format(now), date);
        assertTrue(date, date.contains(new java.text.SimpleDateFormat("MMMM", Locale.GERMANY).format(now)));   // e.g. "Dezember"
        assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, Locale.GERMANY).format(now),
                ((TextView) activity.findViewById(com.brabetix.account.R.id.timeTextView)).getText().toString());
        // Compared literally, so the expected text has no grouping separator in 1000.
        assertEquals("1000 km", ((TextView) activity.findViewById(com.brabetix.account.R.id.distanceTextView)).getText().toString());
    }

    @Test
    public void productImagesAreOfferedOnlyWithFiftyMegabytesToSpareBesidesThem() {
        // Three products get an image address and one gets none; only the three with an image need
        // downloading, which gives the count 3 in the expected text.
        SpDbHelper db = DbHandler.getDbHandler();
        for (int i = 0; i < 3; i++)
            db.saveProduct(null, product("P" + i, "https://photos.example/p" + i + ".jpg"));
        db.saveProduct(null, product("P-NO-IMAGE", null));
        List<String> shown = new ArrayList<>();
        // The view records each dialog as a string, and the trampoline schedulers finish each call
        // before it returns, so the list is complete by the assertion.
        PhotoSettingsPresenter presenter = new PhotoSettingsPresenter(view(shown), trampoline(), new PhotoSettingsModel(db),
                PreferenceManager.getInstance(), NetworkHelper.getInstance(), NumberHelper.getInstance(), ConfigHelper.getInstance());

        // three images of ~15 KB need 45 KB plus 51200 KB free; one KB less is not enough
        presenter.getProductWithoutDownloadedImage((51200 + 45 - 1) * 1024.0);
        // 2 * 1024^3 = 2147483648 bytes free is far more than the need, so the dialog with the
        // image count is shown.
        presenter.getProductWithoutDownloadedImage(2.0 * 1024 * 1024 * 1024);

        // The first call had (51200 + 45 - 1) * 1024 = 52473856 bytes free, which is 51244 KB or
        // about 50.04 MB, shown as 50.0 MB and one KB short; the second shows 2147483648 bytes as
        // 2.0 GB. Entries follow call order.
        assertEquals(List.of("not enough: 45.0 KB of 50.0 MB", "3 images: 45.0 KB of 2.0 GB"), shown);
    }

    @Test
    public void withEveryImageAlreadyLocalTheDownloadIsSwitchedOnAtOnce() {
        List<String> shown = new ArrayList<>();
        // No products are saved in this test, so the presenter finds none that still lacks an
        // image.
        PhotoSettingsPresenter presenter = new PhotoSettingsPresenter(view(shown), trampoline(), new PhotoSettingsModel(DbHandler.getDbHandler()),
                PreferenceManager.getInstance(), NetworkHelper.getInstance(), NumberHelper.getInstance(), ConfigHelper.getInstance());

        // Only 1 KB is free, which would be too little if any image were needed; the empty record
        // shows no dialog was raised, and the flag is set at once.
        presenter.getProductWithoutDownloadedImage(1024.0);

        assertTrue(shown.isEmpty());
        assertTrue(presenter.getProductsDownloadFlag());
    }

    @Test
    public void aCroppedAvatarGoesUpToItsUploadUrlAndTheAddressTheServerGivesBackIsShown() throws Exception {
        Start.signedIn();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AccountFragment account = new AccountFragment();
        // commitNow attaches the fragment synchronously, so its views and host exist before
        // onActivityResult is called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, account).commitNow();
        File photo = new File(host.getFilesDir(), "avatar.jpg");
        // A real 400 by 300 blue JPEG, written at quality 90, for the crop result to point at.
        Bitmap picked = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The request count before the crop, so only requests caused by the crop are examined.
        int before = server.received.size();

        account.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_CANCELED, null);   // a cancelled crop changes nothing
        // The OK result passes the file's URI under MediaStore.EXTRA_OUTPUT.
        account.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo)));

        // the upload address, the file put there, its key handed back, and the avatar loaded from the address returned
        await(() -> sent(before).stream().anyMatch(r -> r.startsWith("GET photos.example/avatars/P-ANA/")), () -> String.valueOf(sent(before)));
        // Waiting for the avatar GET means the earlier steps have arrived as well; their order of
        // arrival is checked next.
        List<String> calls = sent(before);
        int url = index(calls, "POST services.company.example/UsersService/User/Avatar/GenerateUploadUrl");
        int put = index(calls, "PUT fieldapp.s3.amazonaws.com/avatars/P-ANA/");
        int key = index(calls, "PUT services.company.example/UsersService/User/Avatar");
        // Requiring url >= 0, url < put and put < key proves all three calls were found, because
        // an index of -1 can never come after a found one.
        assertTrue(calls.toString(), url >= 0 && url < put && put < key);
    }

    @Test
    public void aDoubleTapOnTheVersionOffersTheReportWhichGoesUpToTheUploadStore() throws Exception {
        Start.signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);   // asked on API 33+
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AccountFragment()).commitNow();
        // The version text is the tap target, and the send button is the control the double tap
        // reveals.
        View version = host.findViewById(com.brabetix.account.R.id.textVersion), send = host.findViewById(com.brabetix.account.R.id.sendReportButton);
        // The report button starts hidden.
        assertEquals(View.GONE, send.getVisibility());
        // Two clicks in a row make the double tap that offers the report.
        version.performClick();
        version.performClick();
        // The button may appear only after posted work runs, so this polls with the main looper
        // idled.
        await(() -> send.getVisibility() == View.VISIBLE, () -> "no upload button");
        int before = server.received.size();

        send.performClick();
        // Sending asks for confirmation first; the upload starts only after the positive button is
        // pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The button hides again when the upload ends, which is the signal to stop waiting.
        await(() -> send.getVisibility() == View.GONE, () -> String.valueOf(sent(before)));
        // The upload is found by its request-line prefix, with the space in the file name encoded
        // as %20.
        assertTrue(sent(before).toString(), index(sent(before), "PUT android-uploaddata.s3.amazonaws.com/Ana%20Novak_db_ver_132.zip") >= 0);
        // The same description of the host serves as the failure message and as the text that must
        // contain the done message.
        assertTrue(Start.describe(host), Start.describe(host).contains(host.getString(com.brabetix.core.R.string.system_hidden_send_db_done)));
    }

    /**
     * Copies the requests from index from to the current end while holding the list's lock, so the
     * caller reads a snapshot that the server's later appends cannot change.
     */
    private static List<String> sent(int from) {
        synchronized (server.received) {
            return new ArrayList<>(server.received.subList(from, server.received.size()));
        }
    }

    /**
     * Returns the index of the first call that starts with prefix, or -1 if none does.
     */
    private static int index(List<String> calls, String prefix) {
        for (int i = 0; i < calls.size(); i++) if (calls.get(i).startsWith(prefix)) return i;
        return -1;
    }

    /**
     * Polls the condition for up to 20 seconds, idling the main looper and sleeping 20 ms each
     * round; on timeout it fails and reports the state supplier's text.
     */
    private static void await(java.util.function.BooleanSupplier condition, java.util.function.Supplier<String> state) throws InterruptedException {
        long until = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > until) throw new AssertionError("timed out; " + state.get());
            // Results posted to the main thread run only when the looper is idled, so without this
            // line most conditions could never become true.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Builds an active product with the given id and a title derived from it; imageUrl may be
     * null.
     */
    private static Product product(String id, String imageUrl) {
        Product p = new Product();
        p.setId(id);
        p.setActive(true);
        p.setTitle("Product " + id);
        p.setImageUrl(imageUrl);
        return p;
    }

    /**
     * Every scheduler is trampoline, so presenter subscriptions run on the calling thread in
     * order.
     */
    private static BaseSchedulerProvider trampoline() {
        return new BaseSchedulerProvider() {
            public Scheduler computation() { return Schedulers.trampoline(); }
            public Scheduler io() { return Schedulers.trampoline(); }
            public Scheduler ui() { return Schedulers.trampoline(); }
            public Scheduler single() { return Schedulers.trampoline(); }
        };
    }

    /**
     * Records only the two storage dialogs, as strings in call order, and ignores every other view
     * call.
     */
    private static PhotoSettingsView view(List<String> shown) {
        return new PhotoSettingsView() {
            public void showDownloadProductImagesSetting() { }
            public void showDialogWithCalculatedStorage(int size, String storageRequired, String availableStorage) {
                shown.add(size + " images: " + storageRequired + " of " + availableStorage);
            }
            public void showNoInternetConnectionMessage() { }
            public void hideDownloadProductImagesSetting() { }
            public void showDialogWithCalculatedStorageNotEnoughStorage(String storageRequired, String availableStorage) {
                shown.add("not enough: " + storageRequired + " of " + availableStorage);
            }
            public void showPhotoGallerySetting() { }
            public void hidePhotoGallerySetting() { }
        };
    }
}
