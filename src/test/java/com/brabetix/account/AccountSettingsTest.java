package com.brabetix.account;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.account.photos.PhotoSettingsPresenter;
import com.brabetix.account.photos.PhotoSettingsView;
import com.brabetix.core.data.entity.Product;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.repository.PhotoSettingsModel;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.NumberHelper;
import com.brabetix.core.util.schedulers.BaseSchedulerProvider;
import com.brabetix.start.Start;
import com.jakewharton.processphoenix.ProcessPhoenix;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings from the app's start: the language page stores the chosen language and restarts the app into it; the photo
 * page weighs the product images to download against the free space.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @After
    public void tearDown() throws Exception {
        DbHandler.closeAndSetDbHelperToNull();
        Start.endProcess();
    }

    @Test
    public void choosingALanguageStoresItAndRestartsIntoTheLanguagePage() {
        Application context = RuntimeEnvironment.getApplication();
        Intent open = new Intent(context, SettingsActivity.class).putExtra(SettingsActivity.FRAGMENT_INFO, SettingsActivity.LANGUAGE_FRAGMENT);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        RecyclerView list = activity.findViewById(com.brabetix.account.R.id.rv_languages);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        int german = -1;
        for (int i = 0; i < list.getChildCount(); i++)
            if (((android.widget.TextView) list.getChildAt(i).findViewById(com.brabetix.account.R.id.tvLanguageSubtitle)).getText().toString()
                    .equals(context.getString(com.brabetix.core.R.string.language_german)))
                german = i;
        list.getChildAt(german).performClick();   // the row's root is its container
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("de", PreferenceManager.getInstance().getLanguage(context));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertNotNull(restart);
        // ProcessPhoenix restarts the process through an activity of its own package
        assertEquals(ProcessPhoenix.class.getPackage().getName(), restart.getComponent().getClassName().replaceAll("\\.[^.]+$", ""));
    }

    @Test
    public void productImagesAreOfferedOnlyWithFiftyMegabytesToSpareBesidesThem() {
        SpDbHelper db = DbHandler.getDbHandler();
        for (int i = 0; i < 3; i++)
            db.saveProduct(null, product("P" + i, "https://photos.example/p" + i + ".jpg"));
        db.saveProduct(null, product("P-NO-IMAGE", null));
        List<String> shown = new ArrayList<>();
        PhotoSettingsPresenter presenter = new PhotoSettingsPresenter(view(shown), trampoline(), new PhotoSettingsModel(db),
                PreferenceManager.getInstance(), NetworkHelper.getInstance(), NumberHelper.getInstance(), ConfigHelper.getInstance());

        // three images of ~15 KB need 45 KB plus 51200 KB free; one KB less is not enough
        presenter.getProductWithoutDownloadedImage((51200 + 45 - 1) * 1024.0);
        presenter.getProductWithoutDownloadedImage(2.0 * 1024 * 1024 * 1024);

        assertEquals(List.of("not enough: 45.0 KB of 50.0 MB", "3 images: 45.0 KB of 2.0 GB"), shown);
    }

    @Test
    public void withEveryImageAlreadyLocalTheDownloadIsSwitchedOnAtOnce() {
        List<String> shown = new ArrayList<>();
        PhotoSettingsPresenter presenter = new PhotoSettingsPresenter(view(shown), trampoline(), new PhotoSettingsModel(DbHandler.getDbHandler()),
                PreferenceManager.getInstance(), NetworkHelper.getInstance(), NumberHelper.getInstance(), ConfigHelper.getInstance());

        presenter.getProductWithoutDownloadedImage(1024.0);

        assertTrue(shown.isEmpty());
        assertTrue(presenter.getProductsDownloadFlag());
    }

    private static Product product(String id, String imageUrl) {
        Product p = new Product();
        p.setId(id);
        p.setActive(true);
        p.setTitle("Product " + id);
        p.setImageUrl(imageUrl);
        return p;
    }

    private static BaseSchedulerProvider trampoline() {
        return new BaseSchedulerProvider() {
            public Scheduler computation() { return Schedulers.trampoline(); }
            public Scheduler io() { return Schedulers.trampoline(); }
            public Scheduler ui() { return Schedulers.trampoline(); }
            public Scheduler single() { return Schedulers.trampoline(); }
        };
    }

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
