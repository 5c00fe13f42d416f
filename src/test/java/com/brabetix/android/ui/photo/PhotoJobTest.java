package com.brabetix.android.ui.photo;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.android.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.brabetix.android.helpers.FeedHelper;
import com.brabetix.android.ui.tags.TagsActivity;
import com.brabetix.core.data.entity.Foto;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.entity.TagFilter;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.start.Start;

import org.junit.After;
import org.koin.java.KoinJavaComponent;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Photos at the stand-in's Corner Market: two taken with the camera the screen opens, a tag and a note, submitted at a
 * checked-in visit; their files, the rows and pictures the app's sync sends, a photo taken off the draft, and a
 * submit without a check-in.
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        db = Start.signedIn();
    }

    @After
    public void tearDown() throws Exception {
        Start.endProcess();
    }

    @Test
    public void twoPhotosWithATagAndANoteAreSavedAndSent() throws Exception {
        Obilazak visit = new Obilazak("L-CORNER");   // the visit job's check-in
        visit.datumVrijemePoc = new Date();
        visit.save(db);
        TakePhotoActivity activity = open();
        takePhoto(activity);
        activity.addPhotoClicked();
        takePhoto(activity);
        // the tags screen lists the company's photo tags; Promo is tapped, then Done
        activity.findViewById(R.id.includeTags).findViewById(R.id.editTags).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent tagsScreen = shadowOf(activity).getNextStartedActivity();
        TagsActivity tags = Robolectric.buildActivity(TagsActivity.class, tagsScreen).setup().get();
        RecyclerView list = tags.findViewById(R.id.recyclerTags);
        await(() -> list.getChildCount() == 3);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tagName).equals("Promo")) list.getChildAt(i).performClick();
        }
        shadowOf(tags).clickMenuItem(1);
        shadowOf(activity).receiveResult(tagsScreen, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        List<Foto> photos = new ArrayList<>(presenter(activity).getPhotos());
        submit(activity, "End cap restocked");

        // the app's own sync sends the rows, then the pictures (status 2)
        await(() -> photos.stream().allMatch(p -> db.getFoto(null, p.id).status == 2));
        assertEquals(com.brabetix.android.ui.client.visit.PlaceVisitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        for (Foto photo : photos) {
            Foto row = db.getFoto(null, photo.id);
            assertEquals("L-CORNER", row.lokacijaId);
            assertEquals(List.of("Promo"), row.tags);
            assertEquals("IMG_" + photo.id + ".jpg", new File(row.filePath).getName());
            assertEquals("T" + photo.id + ".jpg", new File(row.thumbFilePath).getName());
            assertEquals("End cap restocked", server.writtenRows("Foto").get(photo.id).getAsJsonObject("data").get("napomena").getAsString());
            assertEquals("[\"Promo\"]", server.writtenRows("Foto").get(photo.id).getAsJsonObject("data").get("tags").toString());
            synchronized (server.received) {
                assertTrue(server.received.stream().anyMatch(r -> r.startsWith("PUT ") && r.endsWith("/" + photo.id + ".jpg")));
                assertTrue(server.received.stream().anyMatch(r -> r.startsWith("PUT ") && r.endsWith("/T" + photo.id + ".jpg")));
            }
        }
    }

    @Test
    public void aPhotoRemovedFromTheDraftLeavesNoRowOrFile() throws Exception {
        TakePhotoActivity activity = open();
        takePhoto(activity);
        Foto removed = presenter(activity).getPhotos().get(0);

        activity.removePhotoClicked(1, removed.filePath);
        await(() -> presenter(activity).getPhotos().isEmpty() && db.getFoto(null, removed.id) == null);

        assertFalse(new File(removed.filePath).exists());
        assertFalse(new File(removed.thumbFilePath).exists());
    }

    @Test
    public void aSubmitWithoutACheckInKeepsThePhotosAsDrafts() throws Exception {
        TakePhotoActivity activity = open();
        takePhoto(activity);
        submit(activity, "");
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(com.brabetix.core.R.string.check_in_required), ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getFoto(null, presenter(activity).getPhotos().get(0).id).status);
        assertFalse(activity.isFinishing());
        // the submit is offered again, for once the rep has checked in
        assertTrue(((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(1).isVisible());
    }

    /**
     * A sent photo opened from its feed post: the review shows it with its note and place; Edit changes its tags and
     * note, which go up again without the picture; Delete takes its row, activity and files away and the server's row.
     */
    @Test
    public void aSentPhotoIsReviewedEditedAndDeleted() throws Exception {
        Obilazak visit = new Obilazak("L-CORNER");
        visit.datumVrijemePoc = new Date();
        visit.save(db);
        TakePhotoActivity take = open();
        takePhoto(take);
        Foto photo = presenter(take).getPhotos().get(0);
        submit(take, "Shelf before");
        await(() -> db.getFoto(null, photo.id).status == 2);

        // the feed post's tap opens the review
        shadowOf(take).clearNextStartedActivities();
        FeedHelper.navigateToActivityDetails(null, take, null, db.getFeedItemActivity(photo.id), -1);
        ActivityController<NavigationPhotoReviewActivity> reviewScreen =
                Robolectric.buildActivity(NavigationPhotoReviewActivity.class, shadowOf(take).getNextStartedActivity()).setup();
        NavigationPhotoReviewActivity review = reviewScreen.get();
        assertEquals("Shelf before", text(review, R.id.photo_note));
        assertEquals("Corner Market", text(review, R.id.location_name));

        review.findViewById(R.id.tvPhotoEdit).performClick();
        EditPhotoActivity edit = Robolectric.buildActivity(EditPhotoActivity.class, shadowOf(review).getNextStartedActivity()).setup().get();
        EditText note = edit.findViewById(R.id.etPhotoNote);
        await(() -> note.getText().toString().equals("Shelf before"));
        edit.findViewById(R.id.includeTags).findViewById(R.id.editTags).performClick();
        await(() -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent tagsScreen = shadowOf(edit).getNextStartedActivity();
        TagFilter created = new TagFilter("Shelf");   // what the tags screen gives back for a tag made there
        created.selected = true;
        created.newItem = true;
        shadowOf(edit).receiveResult(tagsScreen, Activity.RESULT_OK, new Intent().putExtra("TAG_LIST", new ArrayList<>(List.of(created))));
        note.setText("Shelf after");
        shadowOf(edit).clickMenuItem(1);
        confirm();

        await(() -> server.writtenRows("Foto").containsKey(photo.id)
                && server.writtenRows("Foto").get(photo.id).getAsJsonObject("data").get("napomena").getAsString().equals("Shelf after"));
        await(() -> db.getFoto(null, photo.id).status == 2);
        assertEquals("[\"Shelf\"]", server.writtenRows("Foto").get(photo.id).getAsJsonObject("data").get("tags").toString());
        assertEquals(List.of("Shelf"), db.getFoto(null, photo.id).tags);
        assertEquals(List.of("Promo", "Display", "Out of stock", "Shelf"), db.getTagovi("FOTOTAG").tagoviList);   // the seed's and the one made
        synchronized (server.received) {   // an edit sends the row, not the picture again
            assertEquals(1, server.received.stream().filter(r -> r.startsWith("PUT ") && r.endsWith("/" + photo.id + ".jpg")).count());
        }
        reviewScreen.pause().resume();   // back on the review, which reloads
        assertEquals("Shelf after", text(review, R.id.photo_note));

        review.findViewById(R.id.tvPhotoDelete).performClick();
        confirm();
        assertNull(db.getFoto(null, photo.id));
        assertNull(db.getFeedItemActivity(photo.id));
        assertFalse(new File(photo.filePath).exists());
        assertFalse(new File(photo.thumbFilePath).exists());
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        await(() -> {   // the deletion's work waits for a network
            Start.networkUp();
            return !server.writtenRows("Foto").containsKey(photo.id) && db.getDeleteActivityList().isEmpty();
        });
    }

    /**
     * Edit from a feed post whose photo the device no longer holds: the row is read back from the server's history of
     * that day; once the server has it no more either, the screen says the photo is not available and closes. A form
     * question's photo, which has no feed activity, is reviewed by its own id.
     */
    @Test
    public void aMissingPhotoIsReadBackOrReportedGoneAndAFormPhotoIsReviewedByItsId() throws Exception {
        Obilazak visit = new Obilazak("L-CORNER");
        visit.datumVrijemePoc = new Date();
        visit.save(db);
        TakePhotoActivity take = open();
        takePhoto(take);
        Foto photo = presenter(take).getPhotos().get(0);
        submit(take, "Aisle 4");
        await(() -> db.getFoto(null, photo.id).status == 2);
        // what the feed post's Edit opens
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class)
                .putExtra("photo_id", photo.id).putExtra("LokacijaId", "L-CORNER");

        db.deleteFoto(null, photo.id);
        EditPhotoActivity readBack = Robolectric.buildActivity(EditPhotoActivity.class, edit).setup().get();
        await(() -> ((EditText) readBack.findViewById(R.id.etPhotoNote)).getText().toString().equals("Aisle 4"));
        assertEquals("Aisle 4", db.getFoto(null, photo.id).napomena);

        db.deleteFoto(null, photo.id);
        server.writtenRows("Foto").remove(photo.id);   // deleted on the web meanwhile
        EditPhotoActivity gone = Robolectric.buildActivity(EditPhotoActivity.class, edit).setup().get();
        await(gone::isFinishing);
        assertEquals(gone.getString(com.brabetix.core.R.string.event_not_available), ShadowToast.getTextOfLatestToast());

        // a form question's photo (no feed activity behind it) opens in the review by its own id: its picture, titled with the question
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (OutputStream out = new java.io.FileOutputStream(picked)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // as the form's photo question saves a picture, and opens it (FormsActivity's preview)
        Foto formPhoto = KoinJavaComponent.<PhotoModel>get(PhotoModel.class).savePhoto(Uri.fromFile(picked).toString(), null, false).blockingGet();
        Intent preview = new Intent(RuntimeEnvironment.getApplication(), NavigationPhotoReviewActivity.class)
                .putExtra("PhotoId", formPhoto.id).putExtra("QuestionText", "Shelf photo");
        NavigationPhotoReviewActivity review = Robolectric.buildActivity(NavigationPhotoReviewActivity.class, preview).setup().get();

        assertEquals("Shelf photo", review.getTitle().toString());
        SubsamplingScaleImageView picture = review.findViewById(com.brabetix.messaging.R.id.ivChatPhoto);
        await(() -> {   // the image loader hands its results over in batches, after a moment of the device's clock
            ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
            return picture.hasImage();
        });
        assertEquals(320, picture.getSWidth());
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

    /** The camera app the picker starts: it writes a picture where it is asked to and reports success. */
    private static void takePhoto(TakePhotoActivity activity) throws Exception {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366AA);
        try (OutputStream out = activity.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        int before = presenter(activity).getPhotos().size();
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        await(() -> presenter(activity).getPhotos().size() == before + 1);
    }

    /** The note, the submit action, then yes on the confirmation. */
    private static void submit(TakePhotoActivity activity, String note) throws Exception {
        ((EditText) activity.findViewById(com.brabetix.android.R.id.etPhotoNote)).setText(note);
        shadowOf(activity).clickMenuItem(1);
        confirm();
    }

    /** Yes on the dialog the screen shows. */
    private static void confirm() throws Exception {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The photos are copied, their rows written and sent on the app's own threads (its sync work within 30 s). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
