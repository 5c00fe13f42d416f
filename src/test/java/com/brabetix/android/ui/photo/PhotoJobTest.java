package com.brabetix.android.ui.photo;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Menu;

import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;

import com.brabetix.core.AppController;
import com.brabetix.core.config.CommonConfig;
import com.brabetix.core.data.entity.Foto;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.entity.TagFilter;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.AuthType;
import com.brabetix.core.data.remote.NetworkServiceImpl;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.util.LoginHelper;
import com.brabetix.start.Start;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Photos of the stand-in's Corner Market: two pictures from the gallery picker, a tag and a note, submitted at a
 * checked-in visit; their files, the rows the sync sends and a photo taken off the draft before submitting.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the pictures are decoded, resized and thumbnailed for real
public class PhotoJobTest {

    private static StandInServer server;
    private SpDbHelper db;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandInServer.stop();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Start.startProviders();
        db = DbHandler.getDbHandler();
        // a new process (the test JVM keeps the last one's generation), then what LoginModel does as the rep signs
        // in: the device's serial, then the token; then the first download
        ConfigHelper.getInstance().clearGeneration();
        ConfigHelper.getInstance().getSimSerialWithGUID();
        LoginHelper.saveToken(new NetworkServiceImpl(PreferenceManager.getInstance(), ConfigHelper.getInstance())
                .getAuthToken("ana@northwind.example", "Ana-pass-1", AuthType.standard, null).blockingGet());
        assertEquals(ResponseType.OK, AppController.serverRead(app, (CommonConfig) ConfigHelper.getInstance().getAppConfig(), db, true, null));
    }

    @After
    public void tearDown() throws Exception {
        DbHandler.closeAndSetDbHelperToNull();
        Start.endProcess();
    }

    @Test
    public void twoGalleryPhotosWithATagAndANoteAreSavedAndSent() throws Exception {
        checkIn();
        TakePhotoActivity activity = open();
        pick(activity, "shelf-left.jpg", "shelf-right.jpg");
        TagFilter promo = new TagFilter("Promo");
        promo.selected = true;
        presenter(activity).saveSelectedTags(new ArrayList<>(List.of(promo)));
        List<Foto> photos = new ArrayList<>(presenter(activity).getPhotos());
        submit(activity, "End cap restocked");
        await(() -> photos.stream().allMatch(p -> db.getFoto(null, p.id).status == 1));

        assertEquals(2, photos.size());
        for (Foto photo : photos) {
            Foto row = db.getFoto(null, photo.id);
            assertEquals(1, row.status);
            assertEquals("L-CORNER", row.lokacijaId);
            assertEquals("End cap restocked", row.napomena);
            assertEquals(List.of("Promo"), row.tags);
            assertEquals("IMG_" + photo.id + ".jpg", new File(row.filePath).getName());
            assertEquals("T" + photo.id + ".jpg", new File(row.thumbFilePath).getName());
            assertTrue(new File(row.thumbFilePath).exists());
        }

        assertEquals(ResponseType.OK, AppController.serverWrite((CommonConfig) ConfigHelper.getInstance().getAppConfig(), db));
        for (Foto photo : photos) {
            assertNotNull(server.writtenRows("Foto").get(photo.id));
        }
    }

    @Test
    public void aPhotoRemovedFromTheDraftLeavesNoRowOrFile() throws Exception {
        TakePhotoActivity activity = open();
        pick(activity, "shelf-left.jpg", "shelf-right.jpg");
        Foto removed = presenter(activity).getPhotos().get(0);

        presenter(activity).removePhoto(0, removed.filePath);
        await(() -> presenter(activity).getPhotos().size() == 1 && db.getFoto(null, removed.id) == null);

        assertEquals(1, presenter(activity).getPhotos().size());
        assertNull(db.getFoto(null, removed.id));
        assertFalse(new File(removed.filePath).exists());
        assertFalse(new File(removed.thumbFilePath).exists());
    }

    @Test
    public void aSubmitWithoutACheckInKeepsThePhotosAsDrafts() throws Exception {
        TakePhotoActivity activity = open();
        pick(activity, "shelf-left.jpg");
        submit(activity, "");

        Foto row = db.getFoto(null, presenter(activity).getPhotos().get(0).id);
        assertEquals(0, row.status);
        assertFalse(activity.isFinishing());
    }

    private TakePhotoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakePhotoActivity.class).putExtra("LokacijaId", "L-CORNER");
        TakePhotoActivity activity = Robolectric.buildActivity(TakePhotoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The screen's presenter, as the screen keeps it (its ViewModelStore). */
    private static TakePhotoPresenter presenter(TakePhotoActivity activity) {
        return new ViewModelProvider(activity).get(TakePhotoPresenter.class);
    }

    /** What the gallery picker hands back: a picture file per name. */
    private static void pick(TakePhotoActivity activity, String... names) throws Exception {
        List<Pair<String, String>> picked = new ArrayList<>();
        for (String name : names) {
            File picture = new File(activity.getCacheDir(), name);
            Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF3366AA);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            picked.add(Pair.create(Uri.fromFile(picture).toString(), name));
        }
        int before = presenter(activity).getPhotos().size();
        activity.onMultiImageSelected(picked, null, null, null);
        await(() -> presenter(activity).getPhotos().size() == before + names.length);
    }

    /** The photos are copied and their rows written on the io dispatcher. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void submit(TakePhotoActivity activity, String note) throws InterruptedException {
        ((android.widget.EditText) activity.findViewById(com.brabetix.android.R.id.etPhotoNote)).setText(note);
        shadowOf(activity).clickMenuItem(1);
        ShadowLooper.idleMainLooper();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (confirm instanceof androidx.appcompat.app.AlertDialog && confirm.isShowing()) {
            ((androidx.appcompat.app.AlertDialog) confirm).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /** The visit the rep checked in to at the place (the visit job's check-in). */
    private void checkIn() {
        Obilazak visit = new Obilazak("L-CORNER");
        visit.datumVrijemePoc = new Date();
        visit.save(db);
    }
}
