/*
 * Shows one photo from a feed activity whose id comes in the fragment arguments, and lets the user
 * view its details, comment on it, share it and, if they own it, edit or delete it. On each resume
 * it reads the activity and its photo from the local database. It shows the photo from the local
 * file if that file exists, and otherwise downloads fileUrl with Picasso. If there is no photo
 * row, LoadDataForActivity runs and onDataLoaded repeats the lookup. The host activity, cast to
 * VisitPhotoCallback in onAttach, is told about deletions and comment-count changes.
 */
package com.brabetix.android.ui.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.brabetix.android.R;
import com.brabetix.android.interfaces.IFiaLoadingListener;
import com.brabetix.android.services.LoadDataForActivity;
import com.brabetix.android.services.workers.DeleteActivityWorker;
import com.brabetix.android.ui.feed.CommentSendListener;
import com.brabetix.android.ui.feed.FeedFragment;
import com.brabetix.android.ui.util.DialogUtil;
import com.brabetix.android.ui.util.view.PhotoActionsView;
import com.brabetix.android.ui.util.view.PhotoDetailsView;
import com.brabetix.core.base.BaseFragment;
import com.brabetix.core.data.entity.FeedItemActivity;
import com.brabetix.core.data.entity.Foto;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.repository.teams.TeamsRepository;
import com.brabetix.core.repository.teams.model.TeamModel;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.DeviceHelper;
import com.brabetix.core.util.FileHelper;
import com.brabetix.core.util.StringHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.Date;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class NavigationPhotoReviewFragment extends BaseFragment implements IFiaLoadingListener, CommentSendListener {

    /**
     * Argument key whose string value is the feed item activity id; it is read in onResume, not in
     * onCreateView.
     */
    public static final String KEY_FIA_ID = "fia_id";
    private SubsamplingScaleImageView main;

    private ProgressBar progressBar;
    private PhotoDetailsView viewPhotoDetails;
    /**
     * Set by loadFiaImage; the comment, details and callback code all read it, and they ignore or
     * skip work while it is null.
     */
    private FeedItemActivity fia;
    /**
     * Photo row for fia, replaced by loadFiaImage and onDataLoaded; the share and edit listeners
     * read it at click time, so they act on the photo loaded last.
     */
    private Foto foto = null;
    /**
     * The host activity when it implements VisitPhotoCallback, otherwise null.
     */
    private VisitPhotoCallback listener;
    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, and a target that
     * is only local could be collected before the download completes.
     */
    private Target mTarget;

    private boolean photoInfoShown;
    private PhotoActionsView photoActionsView;

    /**
     * The host implements this: activityDeleted fires after a local delete, and commentSend passes
     * the activity id, the new comment count and the feed row id.
     */
    public interface VisitPhotoCallback {
        void activityDeleted();

        void commentSend(String activityId, int commentsCount, String itemRowid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.photo_review2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        main = view.findViewById(R.id.imageViewPhoto);
        progressBar = view.findViewById(R.id.progressBar);
        viewPhotoDetails = view.findViewById(R.id.photo_details);

        // A tap on the image toggles the details panel, the same as the photo_information menu
        // item.
        main.setOnClickListener(v -> hideShowPhotoInformation());

        final View viewWithoutPhotoDetails = view.findViewById(R.id.info);
        viewWithoutPhotoDetails.setVisibility(View.GONE);

        photoActionsView = view.findViewById(R.id.photo_actions);
        photoActionsView.setVisibility(View.VISIBLE);

        // Sharing is offered only when messaging is enabled and Google Play Services is available.
        if (ConfigHelper.getInstance().isMessagingEnabled() && DeviceHelper.areGooglePlayServicesAvailable()) {
            photoActionsView.showShareLayout();
            photoActionsView.setShareClickListener(view1 -> photoActionsView.showDialogConversations(foto, getChildFragmentManager()));
        } else {
            photoActionsView.hideShareLayout();
        }
        photoActionsView.setCommentClickListener(view12 -> {
            // The comments dialog needs the activity's row id and id, so taps are ignored until an
            // activity has loaded.
            if (fia != null) {
                photoActionsView.showDialogComments(getActivity(), fia.feedItemRowid, fia.id, NavigationPhotoReviewFragment.this);
            }
        });

        // Without this, onCreateOptionsMenu is not called and the details toggle would not appear
        // in the menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener set earlier is kept across reattachment; a host that does not implement the
        // interface leaves it null.
        if (listener == null) {
            try {
                listener = (VisitPhotoCallback) context;
            } catch (ClassCastException e) {
                listener = null;
            }
        }
    }

    private void hideShowPhotoInformation() {
        if (photoInfoShown) {
            photoInfoShown = false;
            viewPhotoDetails.hide();
        } else {
            photoInfoShown = true;
            viewPhotoDetails.show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.photo_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.photo_information) {
            hideShowPhotoInformation();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The photo reloads on every resume, so changes saved in EditPhotoActivity appear when the
        // user returns.
        final Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(KEY_FIA_ID)) {
            loadFiaImage(bundle.getString(KEY_FIA_ID));
        }
    }

    private void loadFiaImage(final String fiaId) {

        final SpDbHelper dbHelper = DbHandler.getDbHandler();
        fia = dbHelper.getFeedItemActivity(fiaId);
        if (fia != null) {
            // The photo is looked up by the activity's id (fia.id), not by fiaId.
            foto = dbHelper.getFoto(dbHelper.getDatabase(), fia.id);
        }

        if (foto != null) {

            // Delete and edit appear only when the photo's putnikId equals the configured
            // putnikId; for example, a photo by another user shows neither.
            if (foto.putnikId.equals(ConfigHelper.getInstance().getPutnikId())) {
                photoActionsView.showDeleteLayout();
                photoActionsView.setDeleteClickListener(view -> showDeletePhotoDialog(foto.id));

                photoActionsView.showEditLayout();
                photoActionsView.setEditClickListener(view -> openEditPhotoActivity());
            }

            // A missing local file triggers a download, but only when fileUrl looks like a URL;
            // details are then filled in from the Picasso callback. A present file is shown and
            // its details are filled in at once.
            if (!FileHelper.getInstance().isFileAvailable(foto.filePath)) {
                if (StringHelper.isStringUrl(foto.fileUrl)) {
                    loadBitmap(foto.fileUrl);
                }
            } else {
                showPictureLocal(foto.filePath);
                showPictureDetails();
            }
        } else if (!StringHelper.isNullOrEmpty(fiaId)) {
            final FeedItemActivity tempFia = DbHandler.getDbHandler().getFeedItemActivity(fiaId);
            if (tempFia != null) {
                fia = tempFia;
                if (tempFia.mobileUserId.equals(ConfigHelper.getInstance().getPutnikId())) {
                    photoActionsView.showDeleteLayout();
                    photoActionsView.setDeleteClickListener(view -> showDeletePhotoDialog(tempFia.id));

                    photoActionsView.showEditLayout();
                    photoActionsView.setEditClickListener(view -> openEditPhotoActivity());
                }

                final LoadDataForActivity loader = new LoadDataForActivity(getActivity());
                loader.setCallback(NavigationPhotoReviewFragment.this);
                loader.execute(tempFia);
            } else {
                Toast.makeText(getActivity(), com.brabetix.core.R.string.data_not_found, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), com.brabetix.core.R.string.data_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ignored while foto is null, as it is in the fallback branch until onDataLoaded finds a
     * photo; otherwise it passes the photo id and location id to the editor.
     */
    private void openEditPhotoActivity() {
        if (foto != null) {
            final Intent intent = new Intent(getActivity(), EditPhotoActivity.class);
            intent.putExtra("photo_id", foto.id);
            intent.putExtra("LokacijaId", foto.lokacijaId);
            startActivity(intent);
        }
    }

    private void showDeletePhotoDialog(final String photoId) {
        // Skipped when the fragment is detached; confirming the dialog calls deletePhoto.
        if (getContext() != null) {
            DialogUtil.createDeletePhotoDialog(getContext(), (dialog, which) -> deletePhoto(photoId)).show();
        }
    }

    /**
     * Deletes locally first, flags the feed for refresh, notifies the host, and then schedules the
     * background delete worker, which runs only while a context is available.
     */
    private void deletePhoto(final String photoId) {
        final SpDbHelper dbHelper = DbHandler.getDbHandler();
        dbHelper.deletePhoto(photoId);
        FeedFragment.setFlagsToRefreshFeed();
        listener.activityDeleted();

        if (getContext() != null) {
            DeleteActivityWorker.Companion.scheduleWork(getContext());
        }
    }

    private void showPictureLocal(String fileUrl) {
        final File toUpload = new File(fileUrl);
        // Passes the path to ImageSource.uri only if the file still exists; otherwise the view is
        // left unchanged.
        if (toUpload.exists()) {
            main.setImage(ImageSource.uri(fileUrl));
        }
    }

    private void loadBitmap(String url) {
        mTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // copy(..., true) gives the view its own mutable bitmap instead of the instance
                // Picasso delivered; the progress bar is hidden and the details filled in only
                // here, after the load succeeds.
                main.setImage(ImageSource.bitmap(bitmap.copy(bitmap.getConfig(), true)));

                progressBar.setVisibility(View.GONE);
                showPictureDetails();
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory of
        // large photos; HIGH priority puts this request ahead of normal ones.
        Picasso.get().load(url)
                .config(Bitmap.Config.RGB_565)
                .priority(Picasso.Priority.HIGH)
                .into(mTarget);
    }

    /**
     * Compares the int values DateTimeUtil.getDate returns for the current moment (null) and for
     * the photo date: an earlier value gives date and time, and an equal or later one gives time
     * only.
     */
    private String getImageDate(final Date date) {
        final int currentDate = DateTimeUtil.getDate(null);
        final int inputDate = DateTimeUtil.getDate(date);

        if (inputDate < currentDate) {
            return DateTimeUtil.getStringDateTimeFromStandardFormat(0, 3, date);
        } else {
            return DateTimeUtil.getStringTimeFromStandardFormat(3, date);
        }
    }

    /**
     * Needs an attached activity and fia, and also reads foto, so both callers run it only after
     * foto is set.
     */
    private void showPictureDetails() {
        if (getActivity() != null) {
            if (fia != null) {
                final Lokacija location = Lokacija.get(DbHandler.getDbHandler(), fia.locationId);

                if (location != null) {
                    viewPhotoDetails.setPlaceName(location.naziv);
                    viewPhotoDetails.setPlaceAddress(location.adresa1);
                }

                viewPhotoDetails.setPhotoUserName(foto.putnikNaziv);
                viewPhotoDetails.setPhotoDate(getImageDate(fia.dateTimeLocal));
                viewPhotoDetails.setPhotoNote(fia.activityDisplayDetail);
                viewPhotoDetails.setTags(foto.tags);

                // The team shown is the photo's first team id, looked up among the user's teams
                // from the Koin-injected TeamsRepository; for example, teamIds [t2, t5] with user
                // teams t1 and t2 shows t2's name, and an id not among them shows no team.
                if (foto.teamIds != null && !foto.teamIds.isEmpty()) {
                    // The enclosing check already ensures the list is not empty, so this is always
                    // the first id.
                    String selectedTeamId = (!foto.teamIds.isEmpty() ? foto.teamIds.get(0) : null);

                    Lazy<TeamsRepository> teamsRepositoryLazy = KoinJavaComponent.inject(TeamsRepository.class);
                    List<TeamModel> items = teamsRepositoryLazy.getValue().getUserTeamsData();

                    TeamModel selectedTM = null;
                    for (TeamModel item : items) {
                        if (item.getId().equals(selectedTeamId)) {
                            selectedTM = item;
                            break;
                        }
                    }

                    if (selectedTM != null) {
                        viewPhotoDetails.setPhotoTeam(selectedTM.getName());
                    }
                }


            }
        }
    }

    /**
     * fileUrl is passed to Picasso only if it looks like a URL, as in loadFiaImage. Details appear
     * only once the bitmap has loaded.
     */
    @Override
    public void onDataLoaded(FeedItemActivity fia) {
        if (fia != null) {
            final SpDbHelper dbHelper = DbHandler.getDbHandler();
            // Runs as the LoadDataForActivity callback and reads the photo row again, now that the
            // activity's data has been loaded.
            this.foto = dbHelper.getFoto(dbHelper.getDatabase(), fia.id);

            if (this.foto != null && StringHelper.isStringUrl(this.foto.fileUrl)) {
                loadBitmap(this.foto.fileUrl);
            }
        }
    }

    @Override
    public void onCommentsUpdate(int commentsCount) {
        // Forwards the updated count together with fia's id and feed row id to the host.
        listener.commentSend(fia.id, commentsCount, fia.feedItemRowid);
    }
}
