/*
 * Shows one form for a location, loads its questions and answers from the local database, and
 * writes every change back to it. onActivityCreated reads ids from the arguments or the saved
 * state. It then loads either a stored record (getAnketaById) or a template (getAnketaTemplate),
 * and setupScreen merges these into anketaQuestions, builds a PollAdapter and applies branching.
 * Photo, barcode, product, category and signature answers come back through picker callbacks or
 * onActivityResult. The shared questionId field says which question they belong to, and each one
 * is stored through saveData(false). onPause autosaves or deletes an empty record, and sendPoll
 * checks required answers before saving with status 1.
 */
package com.brabetix.android.ui.form;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.asksira.bsimagepicker.BSImagePicker;
import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.brabetix.android.R;
import com.brabetix.android.adapter.poll.PollAdapter;
import com.brabetix.android.entity.QuestionItem;
import com.brabetix.android.helpers.AnketaHelper;
import com.brabetix.android.interfaces.IDialogFragmentListener;
import com.brabetix.android.ui.feed.FeedFragment;
import com.brabetix.android.ui.photo.PhotoModel;
import com.brabetix.android.ui.util.products.ProductPickerDialog;
import com.brabetix.core.AppController;
import com.brabetix.core.base.BaseFragment;
import com.brabetix.core.data.entity.Anketa;
import com.brabetix.core.data.entity.AnketaTemplate;
import com.brabetix.core.data.entity.FeedItemActivity;
import com.brabetix.core.data.entity.Foto;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.Product;
import com.brabetix.core.data.entity.extended.AnketaFile;
import com.brabetix.core.data.entity.extended.AnketaPredupis;
import com.brabetix.core.data.entity.extended.AnketaQuestion;
import com.brabetix.core.data.entity.extended.AnketaQuestionEnum;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.entity.extended.MultiPhotoAnswer;
import com.brabetix.core.data.entity.extended.MultiPhotoData;
import com.brabetix.core.data.entity.extended.ProductCategory;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.exception.CommFailedException;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.ui.SigningActivity;
import com.brabetix.core.ui.dialogs.DialogFragmentStyled;
import com.brabetix.core.ui.dialogs.ProgressDialogFragment;
import com.brabetix.core.ui.dialogs.SimpleQuestionDialogFragment;
import com.brabetix.core.ui.image_recognition.BrabetixGalleryActivity;
import com.brabetix.core.ui.image_recognition.BrabetixPhotoTakingActivity;
import com.brabetix.core.ui.productcategory.ProductCategoryActivity;
import com.brabetix.core.util.BarcodeScannerActivity;
import com.brabetix.core.util.CameraHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.DocFunctions;
import com.brabetix.core.util.FileHelper;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.LokaliseHelper;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.ScheduleProjectHelper;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.ViewHelper;
import com.brabetix.core.util.schedulers.SchedulerProvider;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Acts as the callback target for the adapter's question actions, the styled confirmation dialogs,
 * the cancellable progress dialog and the image picker. Its fields therefore hold the cross-call
 * state: which question a pending result belongs to, whether answers changed, and whether the
 * fragment is resumed.
 */
public class PollFragment extends BaseFragment implements IDialogFragmentListener, ProgressDialogFragment.OnProgressCanceledListener, PollAdapter.PollAdapterActions, BSImagePicker.OnSingleImageSelectedListener, BSImagePicker.OnMultiImageSelectedListener, BSImagePicker.OnMultiPhotoQuestionPhotoSelectedListener {

	/**
	 * Request codes that tell results apart in onActivityResult. Barcode scans come back under
	 * IntentIntegrator.REQUEST_CODE instead of one of these.
	 */
	private static final int REQUEST_CODE_SIGNATURE = 1666;
	private static final int REQUEST_CODE_PRODUCT = 1667;
	private static final int REQUEST_CODE_MULTI_PHOTO = 1668;
	private static final int REQUEST_CODE_PRODUCT_CATEGORY = 1669;
	private static final int REQUEST_CODE_MULTI_PHOTO_GALLERY = 1670;
	/**
	 * The type decides how onActivityCreated loads the form. EXTRA and EVIDENCIJA are also passed
	 * as record types when getPredupisLocal looks up earlier local records.
	 */
	public static final int POLL_TYPE_EXTRA = 1;
	public static final int POLL_TYPE_EVIDENCIJA = 2;

	/**
	 * Default type. Only this type shows the signature row and can fetch server pre-fill.
	 */
	static final int POLL_TYPE_FORM = 0;

	/**
	 * onDialogPositiveClick uses these tags to tell which confirmation was accepted.
	 */
	private static final String TAG_DELETE_SIGNATURE = "DeleteSignatureDialog";
	/**
	 * TAG_PROGRESS marks the pre-fill dialog, which is shown in the parent fragment manager.
	 * TAG_PROGRESS_DIALOG marks the photo-saving dialog, which is shown in the child fragment
	 * manager, so each lookup must use the matching manager.
	 */
	private static final String TAG_PROGRESS = "tag_progress";
	private static final String TAG_DELETE_MULTI_PHOTO = "DeleteMultiPhotoDialog";
	private static final String TAG_PROGRESS_DIALOG = "progress_dialog";

	/**
	 * Extra key under which the product picker returns the chosen Product.
	 */
	public static final String REQUEST_PRODUCT = "product";

	private PollAdapter adapter;
	private RecyclerView rvForms;
	private TextView title;
	private CoordinatorLayout coordinatorForm;

	/**
	 * Stays null until the first saveData, which takes the id of the new Anketa and stores it
	 * here. Every later save then overwrites the same record.
	 */
	private String anketaId = null;
	private String projectId = null;
	private String lokacijaId = null;
	private String anketaTemplateId = null;
	private String anketaNaziv = null;
	private String anketaDescription = null;
	/**
	 * The full question list, including branched questions that are currently hidden. The adapter
	 * holds only the visible ones plus the description and signature rows.
	 */
	private List<AnketaQuestion> anketaQuestions = null;
	private boolean readOnly = false;
	/**
	 * Copied from the template. A nonzero value starts the server pre-fill for a new FORM on first
	 * creation.
	 */
	private int koristiPredupis = 0;
	/**
	 * Holds the server pre-fill after it arrives, so the snackbar action can still apply it after
	 * a cancel.
	 */
	private AnketaPredupis predupisServer = null;
	/**
	 * Set by the adapter through setDataChanged and used by savePoll to decide whether to
	 * autosave. It is reset on resume and after every saveData.
	 */
	private boolean changed = false;
	/**
	 * True only between onResume and onPause. onPreFillResult ignores a result that arrives while
	 * this is false.
	 */
	private boolean fragmentAvailable = false;
	/**
	 * Set when the user cancels the pre-fill progress dialog. The fetch keeps running, and its
	 * result is then offered through a snackbar instead of being applied.
	 */
	private boolean predupisCanceled = false;
	private int type = POLL_TYPE_FORM;
	/**
	 * Editing an already stored record. In this mode the fragment skips autosave and change
	 * tracking, keeps the files stored on the questions, and in getAnketaById takes branching
	 * conditions from the template.
	 */
	private boolean editingForm = false;
	/**
	 * Position of the multi-photo item that waits for delete confirmation.
	 */
	private int position;
	/**
	 * Id of the question that is waiting for a result from another screen (photo, multi-photo,
	 * categories). It is kept in the saved state so a result can still find its question after the
	 * fragment is recreated.
	 */
	private String questionId;
	private int templateVersion;
	/**
	 * Path of a picked photo until its save finishes or fails. If the fragment is recreated in
	 * between, onActivityCreated starts the save again.
	 */
	private String takenPhotoUri;
	/**
	 * The pre-fill subscription is disposed in onPause and the photo-save subscription in
	 * onDestroy.
	 */
	private Disposable preFillDisposable;
	private Disposable savePhotoDisposable;

	private final PhotoModel photoModel = new PhotoModel();
	/**
	 * Resolved from Koin on first use. Only fileClicked uses it.
	 */
	private final Lazy<INavigationRouter> navigationRouter = KoinJavaComponent.inject(INavigationRouter.class);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.poll, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Only the layout manager is set here. The adapter is created later in setupScreen and may
		// be replaced when the screen is rebuilt.
		title = view.findViewById(R.id.textViewPoll);
		rvForms = view.findViewById(R.id.recycler_forms);
		coordinatorForm = view.findViewById(R.id.coordinator_form);
		rvForms.setLayoutManager(new LinearLayoutManager(getActivity()));

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A fresh start reads the arguments. A restore reads the keys written in
		// onSaveInstanceState, and only a restore brings back questionId and takenPhotoUri.
		if (savedInstanceState == null) {
			Bundle newContents = getArguments();

			if (newContents != null) {
				lokacijaId = newContents.getString("LokacijaId");
				anketaNaziv = newContents.getString("activity_display_name");
				anketaTemplateId = newContents.getString("AnketaTemplateId");
				anketaId = newContents.getString("AnketaId");
				// edit_form takes priority: when it is true the ReadOnly argument is ignored and
				// the form is editable.
				if (newContents.getBoolean("edit_form", false)) {
					readOnly = false;
					editingForm = true;
				} else if (newContents.containsKey("ReadOnly")) {
					readOnly = newContents.getBoolean("ReadOnly");
				}
				if (newContents.containsKey("type")) {
					type = newContents.getInt("type");
				}
			}
		} else {
			lokacijaId = savedInstanceState.getString("LokacijaId");
			anketaNaziv = savedInstanceState.getString("activity_display_name");
			templateVersion = savedInstanceState.getInt("TemplateVersion");
			anketaDescription = savedInstanceState.getString("AnketaDescription");
			anketaTemplateId = savedInstanceState.getString("AnketaTemplateId");
			readOnly = savedInstanceState.getBoolean("ReadOnly");
			anketaId = savedInstanceState.getString("AnketaId");
			editingForm = savedInstanceState.getBoolean("edit_form", false);
			changed = savedInstanceState.getBoolean("Changed");
			type = savedInstanceState.getInt("type");
			questionId = savedInstanceState.getString("questionId");
			takenPhotoUri = savedInstanceState.getString("takenPhotoUri");
		}
		// A stored record is loaded by id for FORM or EVIDENCIJA. When the form is editable,
		// setupScreen still merges it with the current template.
		if (anketaId != null && (type == POLL_TYPE_FORM || type == POLL_TYPE_EVIDENCIJA)) {
			getAnketaById(anketaId);
			setupScreen();
		} else if (lokacijaId != null && anketaTemplateId != null && type == POLL_TYPE_FORM) {
			getAnketaTemplate(anketaTemplateId);
			if (anketaQuestions != null) {
				setupScreen();
				if ((anketaQuestions != null) && (koristiPredupis != 0) && (savedInstanceState == null)) {
					getPredupis();
				}
				ViewHelper.hideSoftKeyboard(getActivity(), getView());
			} else {
				// Without template questions there is nothing to show, so the host activity is
				// closed.
				getActivity().finish();
			}
		} else if (lokacijaId != null && anketaTemplateId != null && type == POLL_TYPE_EXTRA) {
			getAnketaTemplate(anketaTemplateId);
			if ((anketaQuestions != null) && (savedInstanceState == null)) {
				getPredupisLocalWithoutNote();
				setupScreen();
			} else if (anketaQuestions != null) {
				if (anketaQuestions != null)
					setupScreen();
			}
			ViewHelper.hideSoftKeyboard(getActivity(), getView());
		} else if (lokacijaId != null && anketaTemplateId != null && type == POLL_TYPE_EVIDENCIJA) {
			getAnketaTemplate(anketaTemplateId);
			if (anketaQuestions != null) {
				setupScreen();
				ViewHelper.hideSoftKeyboard(getActivity(), getView());
			} else {
				getActivity().finish();
			}
		} else {
			getActivity().finish();
		}
		// Resumes a photo save that was cut off when the fragment was recreated. onPhotoSaved and
		// onPhotoSavedError both clear the path afterwards.
		if (!StringHelper.isNullOrEmpty(takenPhotoUri)) {
			saveGalleryPhoto(takenPhotoUri);
		}

		// File downloads are observed only when AnketaHelper.validateAnketaFiles accepts the
		// current questions for this mode.
		if (AnketaHelper.validateAnketaFiles(readOnly || editingForm, anketaQuestions, getContext())) {
			observeWorkManagerChanges();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The keys must match those read in the restore branch of onActivityCreated. The question
		// list is not stored here and is reloaded from the database on restore.
		outState.putString("LokacijaId", lokacijaId);
		outState.putInt("TemplateVersion", templateVersion);
		outState.putString("activity_display_name", anketaNaziv);
		outState.putString("AnketaDescription", anketaDescription);
		outState.putString("AnketaTemplateId", anketaTemplateId);
		outState.putString("AnketaId", anketaId);
		outState.putBoolean("ReadOnly", readOnly);
		outState.putBoolean("Changed", changed);
		outState.putInt("type", type);
		outState.putBoolean("edit_form", editingForm);
		outState.putString("questionId", questionId);
		outState.putString("takenPhotoUri", takenPhotoUri);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears changed on each resume so that only edits made after this point trigger the
		// autosave in onPause.
		if (type == POLL_TYPE_FORM || type == POLL_TYPE_EVIDENCIJA) {
			changed = false;
		}
		fragmentAvailable = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		fragmentAvailable = false;
		// Autosaves editable FORM and EVIDENCIJA forms that are not in edit mode. savePoll deletes
		// the record instead when every answer is empty.
		if (!readOnly && (type == POLL_TYPE_FORM || type == POLL_TYPE_EVIDENCIJA) && !editingForm)
			savePoll();

		// Stops the pre-fill so that its result does not arrive while the fragment is paused.
		if (preFillDisposable != null && !preFillDisposable.isDisposed()) {
			preFillDisposable.dispose();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the unique download work. It uses the Context injected by Koin rather than the
		// fragment's own.
		WorkManager.getInstance(KoinJavaComponent.<Context>inject(Context.class).getValue()).cancelUniqueWork("files_download_worker_tag");
		if (savePhotoDisposable != null && !savePhotoDisposable.isDisposed()) {
			savePhotoDisposable.dispose();
		}
	}

	private void observeWorkManagerChanges() {
		// Runs only when the configuration says the company uses files. The observer is bound to
		// the view lifecycle, so it stops when the view is destroyed.
		if (ConfigHelper.getInstance().isCompanyUsingFiles()) {
			WorkManager.getInstance(getContext()).getWorkInfosByTagLiveData("files_download_worker_tag").observe(getViewLifecycleOwner(), workInfos -> {
				// Waits while any work with this tag is enqueued or running. For example, states
				// [SUCCEEDED, RUNNING] return early, and a later [SUCCEEDED, SUCCEEDED] reaches
				// addAnketaFiles. An empty or null list also reaches it.
				if (workInfos != null && !workInfos.isEmpty()) {
					for (WorkInfo w : workInfos) {
						if (w.getState() == WorkInfo.State.ENQUEUED || w.getState() == WorkInfo.State.RUNNING) {
							return;
						}
					}
				}

				// Guards against delivery before setupScreen has built the adapter, or after the
				// fragment is detached.
				if (anketaQuestions != null && !anketaQuestions.isEmpty() && adapter != null && isAdded()) {
					addAnketaFiles();
				}
			});
		}
	}

	private void addAnketaFiles() {
		SpDbHelper dbHandler = DbHandler.getDbHandler();
		// The last argument is true only for a new editable form, that is, neither read-only nor
		// editing.
		dbHandler.addAnketaFiles(anketaQuestions, dbHandler.getDatabase(), !(readOnly || editingForm));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Loads a stored record into the fragment fields. On NoDataException the fields keep their
	 * previous values.
	 */
	private void getAnketaById(String id) {
		SpDbHelper dbHandler = DbHandler.getDbHandler();
		Anketa form = null;
		try {
			form = dbHandler.getAnketaById(id);
			if (form != null) {
				anketaQuestions = form.pitanja;
				if (!StringHelper.isNullOrEmpty(form.naziv)) {
					anketaNaziv = form.naziv;
				}
				anketaDescription = form.description;
				templateVersion = form.uniDocVersion;
				projectId = form.projectId;

				// In edit mode, each saved question takes the branching condition, the required
				// flag and the image-recognition flag from the template question with the same id.
				// Yes/no options are taken as well. A matched template question is removed from
				// the iterator, so it is matched at most once and later searches scan a shorter
				// list.
				if (editingForm) {
					AnketaTemplate template = DbHandler.getDbHandler().getAnketaTemplateById(anketaTemplateId);
					for (AnketaQuestion question : anketaQuestions) {
						Iterator<AnketaQuestion> iterator = template.pitanja.iterator();

						while (iterator.hasNext()) {
							AnketaQuestion templateQuestion = iterator.next();
							if (question.id.equals(templateQuestion.id)) {
								question.conditionParentId = templateQuestion.conditionParentId;
								question.conditionTerm = templateQuestion.conditionTerm;
								question.isRequired = templateQuestion.isRequired;
								question.isImageRecognition = templateQuestion.isImageRecognition;
								if (templateQuestion.type == AnketaQuestionEnum.yesNo) {
									question.options = templateQuestion.options;
								}
								iterator.remove();
								break;
							}
						}
					}
				}
			}
		} catch (NoDataException e) {
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the result to the generated PollFragmentPermissionsDispatcher, which continues
		// the pending permission-checked call or reports the denial.
		PollFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/**
	 * Reached after the camera permission check. It stores the question id so that onPhotoSaved
	 * can set the new photo as that question's answer, and the config decides whether the picker
	 * also offers the gallery.
	 */
	void navigateToPhotoTakingActivity(QuestionItem questionId) {

		BrabetixAnalytics.Companion.log("form_add_photo");

		this.questionId = questionId.id;
		if (ConfigHelper.getInstance().isGalleryUploadEnabled()) {
			CameraHelper.openImagePickerGallery(getChildFragmentManager(), "bottom_picker");
		} else {
			CameraHelper.openImagePicker(getChildFragmentManager(), "bottom_picker");
		}
	}

	@Override
	public void onSingleImageSelected(Pair<String, String> selectedImage, String title) {
		takenPhotoUri = selectedImage.first;
		saveGalleryPhoto(selectedImage.first);
	}

	/**
	 * Does nothing when the fragment is detached. The tag lookup stops a second dialog from being
	 * shown, and the removal allows state loss because it may run after state has been saved.
	 */
	private void showProgress(boolean show) {
		if (isAdded()) {
			DialogFragment dialog = (DialogFragment) getChildFragmentManager().findFragmentByTag(TAG_PROGRESS_DIALOG);

			if (show && dialog == null) {
				ProgressDialogFragment.getInstance(null, com.brabetix.core.R.string.photo_saving, false).show(getChildFragmentManager(), TAG_PROGRESS_DIALOG);
			} else if (!show && dialog != null) {
				getChildFragmentManager().beginTransaction().remove(dialog).commitAllowingStateLoss();
			}
		}
	}

	/**
	 * Clears the pending path, closes the progress dialog and deletes the temporary copy at
	 * photoPath. It then sets the Foto id as the pending question's answer and asks the media
	 * scanner to index the saved file.
	 */
	private void onPhotoSaved(Foto foto, String photoPath) {
		takenPhotoUri = null;
		showProgress(false);
		photoModel.deleteCopiedPhoto(photoPath);

		if (foto != null) {
			// setAnswer deletes the photo this question had before, so a replaced photo leaves no
			// file behind.
			if (!StringHelper.isNullOrEmpty(questionId)) {
				setAnswer(questionId, foto.id);
			}

			if (!StringHelper.isNullOrEmpty(foto.filePath)) {
				Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				File file = new File(foto.filePath);
				Uri contentUri = Uri.fromFile(file);
				scanIntent.setData(contentUri);
				if (getActivity() != null) getActivity().sendBroadcast(scanIntent);
			}
		}
	}

	/**
	 * Also clears the pending path, so a failed save is not retried when the fragment is
	 * recreated.
	 */
	private void onPhotoSavedError(Throwable ex) {
		takenPhotoUri = null;
		showProgress(false);
		Toast.makeText(getContext(), getString(com.brabetix.core.R.string.photo_failed), Toast.LENGTH_SHORT).show();
		BrabetixAnalytics.Companion.log(ex);
	}

	/**
	 * Saves the photo on the io scheduler and handles the result on the ui scheduler.
	 */
	private void saveGalleryPhoto(String photoPath) {
		showProgress(true);
		savePhotoDisposable = photoModel.savePhoto(photoPath, null, false)
			.subscribeOn(SchedulerProvider.getInstance().io())
			.observeOn(SchedulerProvider.getInstance().ui())
			.subscribe(
				photo -> onPhotoSaved(photo, photoPath),
				this::onPhotoSavedError
			);
	}

	@Override
	public void onMultiPhotoQuestionPhotoSelected(List<String> multiPhotoGuids, List<String> photoPaths) {
		Intent isnatance = new Intent(getContext(), BrabetixPhotoTakingActivity.class);
		try {
			startActivityForResult(isnatance, REQUEST_CODE_MULTI_PHOTO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMultiImageSelected(List<Pair<String, String>> imagesIdsAndPahts, String title, List<String> urls, List<String> selectedIds) {
		Intent isnatance = new Intent(getContext(), BrabetixGalleryActivity.class);
		Bundle b = new Bundle();
		int order = 0;
		ArrayList<MultiPhotoData> photos = new ArrayList<MultiPhotoData>();
		for (Pair<String, String> pathAndName : imagesIdsAndPahts) {
			photos.add(new MultiPhotoData(GuidUtil.newId(), order, pathAndName.first));
			order++;
		}
		b.putParcelableArrayList("photos", photos);
		b.putBoolean("doneClicked", true);
		isnatance.putExtras(b);
		try {
			startActivityForResult(isnatance, REQUEST_CODE_MULTI_PHOTO_GALLERY);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Same behaviour as navigateToPhotoTakingActivity. photoClicked chooses this variant on
	 * TIRAMISU and later, where the dispatcher checks a different permission set.
	 */
	void navigateToPhotoTakingActivityTiramisu(QuestionItem questionId) {

		BrabetixAnalytics.Companion.log("form_add_photo");

		this.questionId = questionId.id;
		if (ConfigHelper.getInstance().isGalleryUploadEnabled()) {
			CameraHelper.openImagePickerGallery(getChildFragmentManager(), "bottom_picker");
		} else {
			CameraHelper.openImagePicker(getChildFragmentManager(), "bottom_picker");
		}
	}

	/**
	 * Each denial handler shows the same permission snackbar over the host activity.
	 */
	void photoPermissionDeniedTiramisu() {
		ViewHelper.showPermissionSnackBar(getActivity(), getString(com.brabetix.core.R.string.we_need_this_permissions_to_take_photos));
	}

	void photoPermissionDenied() {
		ViewHelper.showPermissionSnackBar(getActivity(), getString(com.brabetix.core.R.string.we_need_this_permissions_to_take_photos));
	}

	void photoPermissionDeniedCamera() {
		ViewHelper.showPermissionSnackBar(getActivity(), getString(com.brabetix.core.R.string.we_need_this_permissions_to_take_photos));
	}

		/**
		 * Logs whether image recognition is on, as a boolean. It passes the raw int flag to the
		 * photo-taking activity and keeps the question id for the result in onActivityResult.
		 */
		void navigateToMultiplePhotoTakingActivityTiramisu(QuestionItem questionId) {

		HashMap<String, Object> newMap = new HashMap<>();
		newMap.put("ImageRecognition", questionId.imageRecognition == 1);
		BrabetixAnalytics.Companion.logTrack("Take Multiphoto icon is clicked", "Forms", newMap);

        this.questionId = questionId.id;
        Intent isnatance = new Intent(getContext(), BrabetixPhotoTakingActivity.class);
		isnatance.putExtra("isForImageRecognition", questionId.imageRecognition);
        try {
            startActivityForResult(isnatance, REQUEST_CODE_MULTI_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	void navigateToMultiplePhotoTakingActivity(QuestionItem questionId) {

		HashMap<String, Object> newMap = new HashMap<>();
		newMap.put("ImageRecognition", questionId.imageRecognition == 1);
		BrabetixAnalytics.Companion.logTrack("Take Multiphoto icon is clicked", "Forms", newMap);

		this.questionId = questionId.id;
		Intent isnatance = new Intent(getContext(), BrabetixPhotoTakingActivity.class);
		isnatance.putExtra("isForImageRecognition", questionId.imageRecognition);
		try {
			startActivityForResult(isnatance, REQUEST_CODE_MULTI_PHOTO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Searches the full question list rather than the adapter, so hidden branched questions are
	 * found too. Returns null when no question has that id.
	 */
	private AnketaQuestion getQuestionById(String parentId) {
		for (AnketaQuestion question : anketaQuestions) {
			if (question.id.equals(parentId)) {
				return question;
			}
		}
		return null;
	}

	@Override
	public boolean isParent(AnketaQuestion question) {
		for (AnketaQuestion anketaQuestion : anketaQuestions) {
			if (question.id.equals(anketaQuestion.conditionParentId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void fileClicked(AnketaFile file) {
		BrabetixAnalytics.Companion.logTrack("File opened in a form", "Document library");

		Intent intent = new Intent(getActivity(), navigationRouter.getValue().provideFilesPreviewActivity())
				.putExtra("extra_file_id", file.getId())
				.putExtra("extra_file_version_id", file.getVersionId())
				.putExtra("extra_file_get_file_version", (readOnly || editingForm))
				.putExtra("extra_file_name", file.getName());
		startActivity(intent);
	}

	@Override
	public void setDataChanged(boolean isChanged) {
		if (!editingForm) {
			changed = isChanged;
		}
	}

	@Override
	public void checkBranching(String parentId) {
		AnketaQuestion parentQuestion = getQuestionById(parentId);
		String answer = AnketaHelper.getBranchingAnswer(parentQuestion);
		for (AnketaQuestion question : anketaQuestions) {
			if (parentId.equals(question.conditionParentId)) {
				if (question.conditionTerm.equals(answer)) {
					adapter.addBranchedItem(question);
				} else {
					question.odgovor = null;
					checkBranching(question.id);
					adapter.removeItem(question.id);
				}
			}
		}
	}

	/**
	 * Like checkBranching, but a matching child is removed before it is added again. setupScreen
	 * calls this after its first pass has already inserted visible children.
	 */
	public void checkBranchingWithRemoval(String parentId) {
		AnketaQuestion parentQuestion = getQuestionById(parentId);
		String answer = AnketaHelper.getBranchingAnswer(parentQuestion);
		for (AnketaQuestion question : anketaQuestions) {
			if (parentId.equals(question.conditionParentId)) {
				if (question.conditionTerm.equals(answer)) {
					adapter.removeItem(question.id);
					adapter.addBranchedItem(question);
				} else {
					question.odgovor = null;
					checkBranching(question.id);
					adapter.removeItem(question.id);
				}
			}
		}
	}

	/**
	 * The question id is stored on the host activity's intent, because the scan result comes back
	 * through onActivityResult without it. forSupportFragment sends the result to this fragment.
	 */
	void navigateToBarcodeScanning(String intentExtra) {
		IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
		getActivity().getIntent().putExtra("QuestionId", intentExtra);
		integrator.setCaptureActivity(BarcodeScannerActivity.class);
		integrator.setOrientationLocked(false);
		integrator.initiateScan();
	}

	@Override
	public void signatureClicked() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			PollFragmentPermissionsDispatcher.openSignatureActivityTiramisuWithPermissionCheck(this);
		} else {
			PollFragmentPermissionsDispatcher.openSignatureActivityWithPermissionCheck(this);
		}
	}

	/**
	 * The signature Foto is linked to the record id, so a new form is saved as a draft first to
	 * get one.
	 */
	void openSignatureActivityTiramisu() {
		if (anketaId == null) {
			anketaId = saveData(false);
		}
		Intent intent = new Intent(getActivity(), SigningActivity.class);
		intent.putExtra("LokacijaId", lokacijaId);
		intent.putExtra("DogadjajId", anketaId);
		intent.putExtra("dogadjajTip", Foto.EntryType.signaturePoll.name());
		startActivityForResult(intent, REQUEST_CODE_SIGNATURE);
	}

	void openSignatureActivity() {
		if (anketaId == null) {
			anketaId = saveData(false);
		}
		Intent intent = new Intent(getActivity(), SigningActivity.class);
		intent.putExtra("LokacijaId", lokacijaId);
		intent.putExtra("DogadjajId", anketaId);
		intent.putExtra("dogadjajTip", Foto.EntryType.signaturePoll.name());
		startActivityForResult(intent, REQUEST_CODE_SIGNATURE);
	}

	void signaturePermissionDeniedTiramisu() {
		ViewHelper.showPermissionSnackBar(getActivity(), getString(com.brabetix.core.R.string.we_need_this_permission_for_signature));
	}

	void signaturePermissionDenied() {
		ViewHelper.showPermissionSnackBar(getActivity(), getString(com.brabetix.core.R.string.we_need_this_permission_for_signature));
	}

	@Override
	public void signatureClearClicked() {
		// Asks before deleting. A positive click reaches deleteSignature through
		// TAG_DELETE_SIGNATURE.
		DialogFragmentStyled dialog = DialogFragmentStyled.newInstance(com.brabetix.core.R.style.Theme_Turqouise_Material, this);
		dialog.setTitleText(anketaNaziv).setMessageText(getString(com.brabetix.core.R.string.signing_delete)).setOkButtonText(getString(com.brabetix.core.R.string.yes)).setNoButtonText(getString(com.brabetix.core.R.string.no));
		dialog.show(getParentFragmentManager(), TAG_DELETE_SIGNATURE);
	}

	@Override
	public void clearMultiPhotoClicked(int position) {
		this.position = position;
		DialogFragmentStyled dialog = DialogFragmentStyled.newInstance(com.brabetix.core.R.style.Theme_Turqouise_Material, this);
		dialog.setTitleText(getString(com.brabetix.core.R.string.delete_multi_photo_title)).setMessageText(getString(com.brabetix.core.R.string.delete_multi_photo_message)).setOkButtonText(getString(com.brabetix.core.R.string.delete)).setNoButtonText(getString(com.brabetix.core.R.string.cancel));
		dialog.show(getParentFragmentManager(), TAG_DELETE_MULTI_PHOTO);
	}

	@Override
	public void onDialogPositiveClick(DialogFragment dialog) {
		if (dialog.getTag().equals(TAG_DELETE_SIGNATURE)) {
			deleteSignature();
		} else if (dialog.getTag().equals(TAG_DELETE_MULTI_PHOTO)) {
			clearMultiPhotoQuestion(position);
		}
	}

	@Override
	public void onDialogCancel(DialogFragment dialog) {
	}

	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {

	}

	/**
	 * Without a record id there can be no linked signature. Otherwise the file and its database
	 * row are removed, and the signature row is rebuilt either way.
	 */
	private void deleteSignature() {

		if (anketaId == null) {
			return;
		}

		SpDbHelper dbHandler = DbHandler.getDbHandler();
		Foto oldFoto = dbHandler.getFotoForDogadjaj(dbHandler.getDatabase(), anketaId, Foto.EntryType.signaturePoll);

		if (oldFoto != null) {
			new File(oldFoto.filePath).delete();
			dbHandler.deleteFoto(dbHandler.getDatabase(), oldFoto.id);
		}
		setupScreenPotpis();
	}

	private void clearMultiPhotoQuestion(int position) {
		adapter.clearMultiPhotoFragmentClicked(position);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			// The scanned text goes through DocFunctions.checkBarcodeType and is stored on the
			// question whose id navigateToBarcodeScanning put on the host intent. Empty scans are
			// ignored.
			case IntentIntegrator.REQUEST_CODE:
				IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
				if (result != null) {
					String barcode = result.getContents();
					if (!StringHelper.isNullOrEmpty(barcode)) {
						String text = DocFunctions.checkBarcodeType(barcode);

						Intent intent = getActivity().getIntent();
						String questionExtra = intent.getStringExtra("QuestionId");
						if (!StringHelper.isNullOrEmpty(questionExtra)) {
							setAnswer(questionExtra, text);
						}
					}
				}
				break;

			// Rebuilds the signature row whatever the result code, so it shows the current stored
			// signature or none.
			case REQUEST_CODE_SIGNATURE:
				setupScreenPotpis();
				break;
			// Finds the question by id among the visible items and stores the product id as the
			// answer, with its title and key for display, then saves.
			case REQUEST_CODE_PRODUCT: {
				Product product = (Product) data.getSerializableExtra(REQUEST_PRODUCT);
				String questionId = data.getStringExtra("QuestionId");
				for (int i = 0; i < adapter.getItemCount(); i++) {
					if (adapter.getItem(i).id.equals(questionId)) {
						adapter.getItem(i).odgovor = product.getId();
						adapter.getItem(i).productName = product.getTitle();
						adapter.getItem(i).productCode = product.getKey();
						saveData(false);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
			// Turns each returned MultiPhotoData into an answer that keeps its id, order, local
			// path and overlay percentage. These replace the pending question's answers. When the
			// result marks image recognition, the category picker opens next with an empty
			// selection.
			case REQUEST_CODE_MULTI_PHOTO:

				List<MultiPhotoAnswer> multiPhotoAnswers = new ArrayList<>();
				if (data != null) {
					ArrayList<MultiPhotoData> multi = data.getParcelableArrayListExtra("brabetix_multi_photo_list");
					for (MultiPhotoData item : multi) {
						MultiPhotoAnswer answer = new MultiPhotoAnswer(item.photoGuid, item.order, item.localImagePath, item.overlayLeftPercentage);
						multiPhotoAnswers.add(answer);
					}
					setMultiPhotoQuestion(questionId, multiPhotoAnswers);

					if (data.getBooleanExtra("brabetix_multi_photo_ir", false)) {
						editProductCategoryClicked(questionId, new ArrayList<>());
					}
				}
				break;
			// The returned categories replace the pending question's category list.
			case REQUEST_CODE_PRODUCT_CATEGORY:
				if (data != null) {
					ArrayList<ProductCategory> productCategories = data.getParcelableArrayListExtra("brabetix_product_category_list");
					setProductCategory(questionId, productCategories);
				}
				break;
			// Each picked image is copied, resized and stored as a Foto, and answers are numbered
			// from 1 with overlay 0.0. Example: two images become answers with orders 1 and 2,
			// pointing to the new Foto ids and paths.
			case REQUEST_CODE_MULTI_PHOTO_GALLERY:
				if (data != null) {
					List<MultiPhotoAnswer> multiPhotoGalleryAnswers = new ArrayList<>();
					List<MultiPhotoData> multi = data.getParcelableArrayListExtra("photos");
					int order = 1;
					for (MultiPhotoData item : multi) {
						File file = photoModel.copyAndResizePhoto(item.localImagePath, item.photoGuid, true, false);
						Foto foto = photoModel.saveMultiPhoto(file, item.photoGuid);
						MultiPhotoAnswer answer = new MultiPhotoAnswer(foto.id, order, foto.filePath, 0.0);
						multiPhotoGalleryAnswers.add(answer);
						order++;
					}
					setMultiPhotoQuestion(questionId, multiPhotoGalleryAnswers);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Searches only the visible adapter items, takes the first match, saves and refreshes. A
	 * hidden question is not updated.
	 */
	private void setMultiPhotoQuestion(String questionId, List<MultiPhotoAnswer> multiPhotoAnswers) {
		for (int i = 0; i < adapter.getItemCount(); i++) {
			if (adapter.getItem(i).id.equals(questionId)) {
				adapter.getItem(i).multiPhotoAnswers = multiPhotoAnswers;
				saveData(false);
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}

	private void setProductCategory(String questionId, ArrayList<ProductCategory> productCategories) {
		for (int i = 0; i < adapter.getItemCount(); i++) {
			if (adapter.getItem(i).id.equals(questionId)) {
				adapter.getItem(i).productCategories = productCategories;
				saveData(false);
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * For a photo question, the previous photo is deleted before its id is overwritten. The form
	 * is then saved and the list refreshed.
	 */
	private void setAnswer(String questionId, String answer) {
		for (int i = 0; i < adapter.getItemCount(); i++) {
			if (adapter.getItem(i).id.equals(questionId)) {
				if (adapter.getItem(i).type == AnketaQuestionEnum.photo)
					deletePhoto(adapter.getItem(i).odgovor);
				adapter.getItem(i).odgovor = answer;
				saveData(false);
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * The file, the thumbnail, their media store entries and the database row are removed only
	 * when the main file still exists.
	 */
	private void deletePhoto(String photoId) {
		if (!StringHelper.isNullOrEmpty(photoId)) {
			Foto foto = DbHandler.getDbHandler().getFoto(null, photoId);
			if (foto != null && FileHelper.getInstance().isFileAvailable(foto.filePath)) {
				File file = new File(foto.filePath);
				boolean deleted = file.delete();
				if (deleted) {
					CameraHelper.deleteFileFromMediaStore(getActivity().getContentResolver(), file);
				}
				if (FileHelper.getInstance().isFileAvailable(foto.thumbFilePath)) {
					File thumbFile = new File(foto.thumbFilePath);
					boolean deletedThumb = thumbFile.delete();
					if (deletedThumb) {
						CameraHelper.deleteFileFromMediaStore(getActivity().getContentResolver(), thumbFile);
					}
				}
				DbHandler.getDbHandler().deleteFoto(null, photoId);
			}
		}
	}

	@Override
	public void onProgressCancel() {
		predupisCanceled = true;
	}

	/**
	 * Shows a cancellable progress dialog aimed at this fragment, then fetches pre-fill on the io
	 * scheduler. Only a non-empty question list is emitted, sorted. A failed or empty fetch
	 * completes without a value, and completion only closes the dialog.
	 */
	private void getPredupis() {
		predupisCanceled = false;
		ProgressDialogFragment progressDialog = ProgressDialogFragment.getInstance(anketaNaziv, LokaliseHelper.getInstance().getStringFromLokalise(com.brabetix.core.R.string.main_busy_server_message), true);
		progressDialog.setTargetFragment(this, 0);
		progressDialog.show(getParentFragmentManager(), TAG_PROGRESS);

		preFillDisposable = Maybe.create((MaybeEmitter<AnketaPredupis> emitter) -> {
			BrabetixAnalytics.Companion.log("form_pre_fill");
			AnketaPredupis anketaPredupis = null;
			if (NetworkHelper.getInstance().checkNetworkConnection()) {
				try {
					anketaPredupis = AppController.serverReadMore(lokacijaId, anketaTemplateId, ConfigHelper.getInstance().getAppConfig(), DbHandler.getDbHandler());
				} catch (CommFailedException e) {
				}
			}

			if (anketaPredupis != null && anketaPredupis.pitanja != null && anketaPredupis.pitanja.size() > 0) {
				Collections.sort(anketaPredupis.pitanja);
				emitter.onSuccess(anketaPredupis);
			} else {
				emitter.onComplete();
			}
		}).subscribeOn(SchedulerProvider.getInstance().io())
		  .observeOn(SchedulerProvider.getInstance().ui())
		  .subscribe(this::onPreFillResult, Throwable::printStackTrace, this::cancelProgressDialog);
	}

	private void getPredupisLocal() {
		SpDbHelper dbHandler = DbHandler.getDbHandler();
		Anketa anketaExtra = null;
		Anketa anketaEvidencija = null;
		Anketa anketa = null;
		try {
			anketaExtra = dbHandler.getAnketaById(anketaTemplateId, lokacijaId, POLL_TYPE_EXTRA);
		} catch (NoDataException e1) {
		}
		try {
			anketaEvidencija = dbHandler.getAnketaById(anketaTemplateId, lokacijaId, POLL_TYPE_EVIDENCIJA);
		} catch (NoDataException e1) {
		}
		// Takes the newer of the POLL_TYPE_EXTRA and POLL_TYPE_EVIDENCIJA records. On an equal
		// timestamp, anketaEvidencija is chosen because after() is strict.
		if (anketaExtra != null && anketaEvidencija != null) {
			if (anketaExtra.datumVrijeme.after(anketaEvidencija.datumVrijeme)) {
				anketa = anketaExtra;
			} else {
				anketa = anketaEvidencija;
			}
		} else if (anketaExtra == null) {
			if (anketaEvidencija != null) {
				anketa = anketaEvidencija;
			}
		} else {
			anketa = anketaExtra;
		}
		// Copies answers by question id into the current questions and shows a note with the
		// record's date. changed is cleared so that pre-filled answers alone do not trigger an
		// autosave.
		if (anketa != null) {
			anketaQuestions = AnketaHelper.copyAnketaAnswersById(anketa.pitanja, anketaQuestions);
			String text = "<font color=#00B2A9><b>" + getString(com.brabetix.core.R.string.poll_data_prefill).toUpperCase() + "</b></font> " + getString(com.brabetix.core.R.string.poll_data_loaded) + " " +
					DateTimeUtil.getStringDateTimeFromStandardFormat(2, 3, anketa.datumVrijeme);
			ViewHelper.setSpanned(getView(), R.id.textNote, Html.fromHtml(text));
			ViewHelper.setVisibility(getView(), R.id.textNote, View.VISIBLE);
			changed = false;
		}
		setupScreen();
	}

	/**
	 * Looks up one record by template and location, without a record type, and copies its answers.
	 * The caller builds the screen afterwards.
	 */
	private void getPredupisLocalWithoutNote() {
		SpDbHelper dbHandler = DbHandler.getDbHandler();
		Anketa anketa = null;
		try {
			anketa = dbHandler.getAnketaById(anketaTemplateId, lokacijaId);
		} catch (NoDataException e1) {
		}
		if (anketa != null) {
			anketaQuestions = AnketaHelper.copyAnketaAnswersById(anketa.pitanja, anketaQuestions);
			changed = false;
		}
	}

	/**
	 * Copies answers only where question types match, rebuilds the screen and shows a note with
	 * the date. The author is appended when present.
	 */
	private void getPredupisServer() {
		if (predupisServer != null) {
			anketaQuestions = AnketaHelper.copyAnketaAnswersByIdCheckType(predupisServer.pitanja, anketaQuestions);
			setupScreen();
			String text = "<font color=#00B2A9><b>" + getString(com.brabetix.core.R.string.poll_data_prefill).toUpperCase() + "</b></font> " + getString(com.brabetix.core.R.string.poll_data_loaded_server) + " " +
					DateTimeUtil.getStringDateTimeFromStandardFormat(2, 3, predupisServer.datumVrijeme);
			if (!StringHelper.isNullOrEmpty(predupisServer.autor)) {
				text += ", " + getString(com.brabetix.core.R.string.by) + " " + StringHelper.safeString(predupisServer.autor);
			}
			ViewHelper.setSpanned(getView(), R.id.textNote, Html.fromHtml(text));
			ViewHelper.setVisibility(getView(), R.id.textNote, View.VISIBLE);
		}
	}

	/**
	 * Keeps the result even when the fragment is paused, so it can be applied later, and closes
	 * the dialog first. After a cancel, an indefinite snackbar lets the user apply the server
	 * answers on demand.
	 */
	private void onPreFillResult(AnketaPredupis predupis) {
		if (predupis != null && predupis.pitanja.size() > 0) {
			predupisServer = predupis;
		}

		cancelProgressDialog();

		if (!fragmentAvailable)
			return;

		if (!predupisCanceled) {
			if (predupisServer != null) {
				getPredupisServer();
				changed = false;
			} else
				getPredupisLocal();
		} else {
			Snackbar snackbar = Snackbar.make(coordinatorForm, getString(com.brabetix.core.R.string.fill_out_questions), Snackbar.LENGTH_INDEFINITE);
			snackbar.setAction(com.brabetix.core.R.string.yes, view -> getPredupisServer());
			snackbar.show();
		}
	}

	/**
	 * Looks in the parent fragment manager, where getPredupis showed the dialog. It allows state
	 * loss because the result may arrive after state has been saved.
	 */
	private void cancelProgressDialog() {
		if (getParentFragmentManager() != null && getParentFragmentManager().findFragmentByTag(TAG_PROGRESS) != null) {
			((DialogFragment) getParentFragmentManager().findFragmentByTag(TAG_PROGRESS)).dismissAllowingStateLoss();
		}
	}

	/**
	 * On NoDataException, anketaQuestions keeps its earlier value, which is null on first load.
	 * Callers then close the activity.
	 */
	private void getAnketaTemplate(String id) {
		SpDbHelper dbHandler = DbHandler.getDbHandler();
		AnketaTemplate template = null;
		try {
			template = dbHandler.getAnketaTemplateById(id);
			anketaQuestions = template.pitanja;
			if (!StringHelper.isNullOrEmpty(template.naziv)) {
				anketaNaziv = template.naziv;
			}
			anketaDescription = template.description;
			koristiPredupis = template.koristiPredupis;
			templateVersion = template.uniDocVersion;
		} catch (NoDataException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the host when the location is missing or the view is gone. Otherwise it builds a new
	 * adapter from anketaQuestions on every call.
	 */
	private void setupScreen() {
		View parentView = getView();

		Lokacija lokacija = Lokacija.get(DbHandler.getDbHandler(), lokacijaId);
		if (lokacija == null || parentView == null) {
			getActivity().finish();
			return;
		}

		title.setText(anketaNaziv);

		BrabetixAnalytics.Companion.log("form_title", Pair.create("FormName", anketaNaziv));

		final ImageView imgGdprWarning = parentView.findViewById(R.id.img_gdpr_warning);
		if (!readOnly && ConfigHelper.getInstance().isGDPRAcceptanceNeeded()) {
			imgGdprWarning.setVisibility(View.VISIBLE);
			imgGdprWarning.setOnClickListener(v -> showGdprWarningDialog());
		} else {
			imgGdprWarning.setVisibility(View.GONE);
		}

		if (!readOnly) {
			// merge the saved answers with the current template questions
			List<AnketaQuestion> templateQuestions = null;

			try {
				AnketaTemplate template = DbHandler.getDbHandler().getAnketaTemplateById(anketaTemplateId);
				templateQuestions = template.pitanja;
			} catch (NoDataException e) {
				e.printStackTrace();
			}
			List<AnketaQuestion> mergedQuestions = new ArrayList<>();
			// The merged list follows the template's order. A saved question is kept only when
			// both id and type match, and it takes the template's text, flags, options and files.
			// A template question with no match is added empty, and saved questions missing from
			// the template are dropped. Example: saved [A text, B photo] with template [B photo, C
			// text] gives [B saved, C new].
			if (templateQuestions != null && templateQuestions.size() > 0) {
				for (AnketaQuestion templateQuestion : templateQuestions) {
					boolean found = false;
					if (anketaQuestions != null) {
						for (AnketaQuestion question : anketaQuestions) {
							if (templateQuestion.id.equals(question.id) && templateQuestion.type.equals(question.type)) {
								found = true;
								question.pitanje = templateQuestion.pitanje;
								question.isRequired = templateQuestion.isRequired;
								question.isImageRecognition = templateQuestion.isImageRecognition;
								if (question.type == AnketaQuestionEnum.select || question.type == AnketaQuestionEnum.multiselect) {
									question.options = templateQuestion.options;
								}
								if (!editingForm) {
									question.fileIds = templateQuestion.fileIds;
									question.anketaFiles = templateQuestion.anketaFiles;
								}
								mergedQuestions.add(question);
							}
						}
					}
					if (!found) {
						mergedQuestions.add(templateQuestion);
					}
				}
			}
			anketaQuestions = new ArrayList<>();
			anketaQuestions.addAll(mergedQuestions);
		}

		if (anketaQuestions.size() > 0) {
			boolean existing = adapter != null;

			// Photo and product questions are removed from editable forms when those features are
			// off.
			if (!readOnly && !ConfigHelper.getInstance().usesPhotos()) {
				AnketaHelper.filterPhotoQuestions(anketaQuestions);
			}

			if (!readOnly && !ConfigHelper.getInstance().isProductsAvailable()) {
				AnketaHelper.filterProductQuestions(anketaQuestions);
			}

			// swapAdapter with true removes the old adapter's views, so no stale rows remain after
			// a rebuild.
			adapter = new PollAdapter(getActivity(), this, readOnly, editingForm);
			if (existing) {
				rvForms.swapAdapter(adapter, true);
			} else {
				rvForms.setAdapter(adapter);
			}

			// Top-level questions are always added. Children are added only when their parent's
			// current answer matches.
			for (AnketaQuestion question : anketaQuestions) {
				if (StringHelper.isNullOrEmpty(question.conditionParentId)) {
					adapter.addItem(question);
				} else {
					addBranchedItem(question);
				}
			}

			// Collects each question that has at least one child, once each. Re-checking these
			// clears the answers of children that are hidden.
			List<String> parentsAll = new ArrayList<>();
			for (AnketaQuestion question : anketaQuestions) {
				for (AnketaQuestion childQuestion : anketaQuestions) {
					if (question.id.equals(childQuestion.conditionParentId)) {
						parentsAll.add(question.id);
						break;
					}
				}
			}

			for (String parent : parentsAll) {
				checkBranchingWithRemoval(parent);
			}

			// The description row goes first and the signature row last. saveData(true) relies on
			// those positions when it strips them.
			setupDescription();
			setupScreenPotpis();
		} else {
			// Logs a form with no questions so that the empty screen can be traced.
			BrabetixAnalytics.Companion.log(new Exception("anketaQuestions size = 0 on form id = " + anketaId + ", place id = " + lokacijaId));
		}
	}

	private void showGdprWarningDialog() {
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setMessage(com.brabetix.core.R.string.gdpr_snackbar_warning_updated)
				.setNeutralButton(com.brabetix.core.R.string.ok, null)
				.setCancelable(true)
				.create();
		dialog.show();
	}

	/**
	 * A null parent answer keeps the child hidden.
	 */
	private void addBranchedItem(AnketaQuestion question) {
		AnketaQuestion parentQuestion = getQuestionById(question.conditionParentId);
		String answer = AnketaHelper.getBranchingAnswer(parentQuestion);
		if (answer != null && answer.equals(question.conditionTerm)) {
			adapter.addBranchedItem(question);
		}
	}

	/**
	 * The description is shown as a pseudo-question with id "description" and its text in the
	 * answer.
	 */
	private void setupDescription() {
		if (!StringHelper.isNullOrEmpty(anketaDescription)) {
			AnketaQuestion item = new AnketaQuestion();
			item.type = AnketaQuestionEnum.description;
			item.id = "description";
			item.odgovor = anketaDescription;
			adapter.setDescription(item);
		}
	}

	/**
	 * The signature row appears only for FORM when the configured signature text contains
	 * "{Anketa}". Its answer is the local path when the file exists, the remote URL otherwise, and
	 * null when there is no signature.
	 */
	private void setupScreenPotpis() {
		SpDbHelper dbHandler = DbHandler.getDbHandler();
		String signature = ConfigHelper.getInstance().getPotpis();
		if (type == POLL_TYPE_FORM && signature != null && signature.contains("{Anketa}")) {
			AnketaQuestion item = new AnketaQuestion();
			item.type = AnketaQuestionEnum.signature;
			item.id = "signature";
			Foto foto = null;
			if (anketaId != null) {
				foto = dbHandler.getFotoForDogadjaj(dbHandler.getDatabase(), anketaId, Foto.EntryType.signaturePoll);
			}
			if (foto != null && FileHelper.getInstance().isFileAvailable(foto.filePath))
				item.odgovor = foto.filePath;
			else if (foto != null && !FileHelper.getInstance().isFileAvailable(foto.filePath))
				item.odgovor = foto.fileUrl;

			if (adapter != null) {
				adapter.setSignatureItem(item);
				adapter.notifyDataSetChanged();
			} else {
				BrabetixAnalytics.Companion.log(new Exception("Adapter null in FormFragment. Form template id: " + anketaTemplateId));
			}
		}
	}

	/**
	 * Stops at the first required question left unanswered. For select the "..." placeholder
	 * counts as unanswered, and for yesNo so does YES_NO_ODGOVOR[0]. Multiselect and multiphoto
	 * are checked on their lists. Other types are not checked, and because it is called with the
	 * adapter's items, hidden branched questions are skipped.
	 */
	private boolean requiredQuestions(List<AnketaQuestion> questions) {

		boolean questionsRequired = true;

		for (AnketaQuestion q : questions) {
			if (q.isRequired == 1) {
				if ((StringHelper.isNullOrEmpty(q.odgovor) && (q.type == AnketaQuestionEnum.text
						|| q.type == AnketaQuestionEnum.textarea
						|| q.type == AnketaQuestionEnum.decimal
						|| q.type == AnketaQuestionEnum.integer
						|| q.type == AnketaQuestionEnum.photo
						|| q.type == AnketaQuestionEnum.date
						|| q.type == AnketaQuestionEnum.barcode))) {
					questionsRequired = false;
					break;
				}
				if (((StringHelper.isNullOrEmpty(q.odgovor) || q.odgovor.equals("..."))
						&& q.type == AnketaQuestionEnum.select)) {
					questionsRequired = false;
					break;
				}
				if (((StringHelper.isNullOrEmpty(q.odgovor) || q.odgovor.equals(AnketaHelper.YES_NO_ODGOVOR[0]))
						&& q.type == AnketaQuestionEnum.yesNo)) {
					questionsRequired = false;
					break;
				}
				if (StringHelper.isNullOrEmpty(q.odgovor) && q.type == AnketaQuestionEnum.product) {
					questionsRequired = false;
					break;
				}
				if ((q.answerMultiple == null || q.answerMultiple.size() == 0) && q.type == AnketaQuestionEnum.multiselect) {
					questionsRequired = false;
					break;
				}
				if ((q.multiPhotoAnswers == null || q.multiPhotoAnswers.size() == 0) && q.type == AnketaQuestionEnum.multiphoto) {
					questionsRequired = false;
					break;
				}
			}
		}
		return questionsRequired;
	}

	/**
	 * Fails when an image-recognition multiphoto question has photos but an empty category list. A
	 * null category list passes.
	 */
	private boolean multiPhotoCategoriesMandatory() {
		for (AnketaQuestion q : anketaQuestions) {
			if (q.type == AnketaQuestionEnum.multiphoto && q.isImageRecognition == 1 && q.multiPhotoAnswers != null && !q.multiPhotoAnswers.isEmpty()
					&& q.productCategories != null && q.productCategories.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Deletes the stored files and rows of photo and multiphoto answers, resets the product,
	 * multiselect and category fields, and clears every answer. It then hides all branched items
	 * and deletes the signature.
	 */
	private void clearAnswers() {
		for (AnketaQuestion question : anketaQuestions) {
			if (question.type == AnketaQuestionEnum.photo && !StringHelper.isNullOrEmpty(question.odgovor)) {
				Foto foto = DbHandler.getDbHandler().getFoto(null, question.odgovor);
				if (foto != null) {
					if (FileHelper.getInstance().isFileAvailable(foto.filePath)) {
						File file = new File(foto.filePath);
						if (file != null) {
							boolean deleted = file.delete();
							if (deleted) {
								CameraHelper.deleteFileFromMediaStore(getActivity().getContentResolver(), file);
							}
						}
					}
					if (FileHelper.getInstance().isFileAvailable(foto.thumbFilePath)) {
						File file = new File(foto.thumbFilePath);
						if (file != null) {
							boolean deleted = file.delete();
							if (deleted) {
								CameraHelper.deleteFileFromMediaStore(getActivity().getContentResolver(), file);
							}
						}
					}
					DbHandler.getDbHandler().deleteFoto(null, question.odgovor);
				}
			} else if (question.type == AnketaQuestionEnum.product && !StringHelper.isNullOrEmpty(question.odgovor)) {
				question.productCode = null;
				question.productName = null;
			} else if (question.type == AnketaQuestionEnum.multiselect && !StringHelper.isNullOrEmpty(question.odgovor)) {
				question.answerMultiple = new ArrayList<>();
			} else if (question.type == AnketaQuestionEnum.multiphoto && question.multiPhotoAnswers.size() > 0) {
				for (MultiPhotoAnswer answer : question.multiPhotoAnswers) {
					Foto foto = DbHandler.getDbHandler().getFoto(null, answer.id);
					if (foto != null && FileHelper.getInstance().isFileAvailable(foto.filePath)) {
						File file = new File(foto.filePath);
						if (file != null) {
							boolean deleted = file.delete();
							if (deleted) {
								CameraHelper.deleteFileFromMediaStore(requireContext().getContentResolver(), file);
							}
						}
						if (FileHelper.getInstance().isFileAvailable(foto.thumbFilePath)) {
							File thumbFile = new File(foto.thumbFilePath);
							if (thumbFile != null) {
								boolean deletedThumb = thumbFile.delete();
								if (deletedThumb) {
									CameraHelper.deleteFileFromMediaStore(requireContext().getContentResolver(), thumbFile);
								}
							}
						}
						DbHandler.getDbHandler().deleteFoto(null, answer.id);
					}
				}
				question.multiPhotoAnswers = new ArrayList<>();
				question.productCategories = new ArrayList<>();
			}
			question.odgovor = null;
		}
		if (adapter != null) {
			adapter.removeAllBranchedItems();
			adapter.notifyDataSetChanged();
		}
		deleteSignature();
	}

	/**
	 * A non-empty form is saved only if it changed. An empty form has its record and signature
	 * deleted.
	 */
	private void savePoll() {
		if (!AnketaHelper.checkFormIsEmpty(anketaQuestions) && changed)
			saveData(false);

		if (AnketaHelper.checkFormIsEmpty(anketaQuestions))
			deleteAnketa();
	}

	/**
	 * Returns the saved record id, or null after showing the first failed check. The checks run in
	 * order: empty form, required answers, image-recognition categories.
	 */
	String sendPoll() {
		if (AnketaHelper.checkFormIsEmpty(anketaQuestions)) {
			ViewHelper.showSnackBar(getActivity(), getString(com.brabetix.core.R.string.poll_empty_warning));
			return null;
		}
		if (!requiredQuestions(adapter.getItems())) {
			ViewHelper.showSnackBar(getActivity(), getString(com.brabetix.core.R.string.poll_required_warning));
			return null;
		} else if (!multiPhotoCategoriesMandatory()) {
			ViewHelper.showSnackBar(getActivity(), getString(com.brabetix.core.R.string.multi_photo_categories_mandatory));
			return null;
		}

		return saveData(true);
	}

	void clearPoll() {
		clearAnswers();
		ViewHelper.setVisibility(getView(), R.id.textNote, View.GONE);
	}

	/**
	 * Builds a new Anketa on every call but keeps the same id. The first call fixes anketaId, and
	 * projectId comes from the loaded record or else from ScheduleProjectHelper.
	 */
	private String saveData(boolean sending) {
		Anketa anketa = new Anketa();
		anketa.init();
		if (anketaId != null)
			anketa.id = anketaId;
		else
			anketaId = anketa.id;
		if (!StringHelper.isNullOrEmpty(projectId))
			anketa.projectId = projectId;
		else
			anketa.projectId = ScheduleProjectHelper.INSTANCE.addProjectId(anketaTemplateId, null, anketa.id);
		anketa.lokacijaId = lokacijaId;
		anketa.templateId = anketaTemplateId;
		anketa.pitanja = anketaQuestions;
		anketa.naziv = anketaNaziv;
		anketa.description = anketaDescription;
		anketa.putnikId = ConfigHelper.getInstance().getPutnikId();
		anketa.uniDocVersion = templateVersion;
		changed = false;
		// When sending, only the visible items are stored, so hidden branched questions are left
		// out. The trailing signature row and leading description row are stripped, and the
		// record, its GPS position and its signature Foto get status 1.
		if (sending) {
			anketa.pitanja = adapter.getItems();
			if (anketa.pitanja.get(anketa.pitanja.size() - 1).type == AnketaQuestionEnum.signature)
				anketa.pitanja.remove(anketa.pitanja.size() - 1);
			if (anketa.pitanja.get(0).type == AnketaQuestionEnum.description)
				anketa.pitanja.remove(0);
			// Marks photos across the full question list, not only the visible ones.
			markPicturesForSending(anketaQuestions);
			anketa.status = 1;
			anketa.gps = LocationHelper.getLocation();
			SpDbHelper dbHandler = DbHandler.getDbHandler();
			Foto potpis = dbHandler.getFotoForDogadjaj(dbHandler.getDatabase(), anketa.id, Foto.EntryType.signaturePoll);
			if (potpis != null) {
				potpis.status = 1;
				dbHandler.saveFoto(dbHandler.getDatabase(), potpis);
			}
			dbHandler.saveAnketa(dbHandler.getDatabase(), anketa);
		}
		// Outside edit mode the record is timestamped and saved. A sent record that is not EXTRA
		// also gets a feed activity. In edit mode only the sending path writes.
		if (!editingForm) {
			SpDbHelper dbHandler = DbHandler.getDbHandler();
			anketa.datumVrijeme = DateTimeUtil.getDateTime();
			if (type != POLL_TYPE_EXTRA && anketa.status == 1) {
				FeedItemActivity.generateFeedItemActivityFromBasic(dbHandler, DogadjajTypeEnum.anketa, null, anketa,
						anketa.templateId, anketa.naziv, null, getActivity(), anketa.projectId, null);
			}
			dbHandler.saveAnketa(dbHandler.getDatabase(), anketa);
		}
		return anketa.id;
	}

	/**
	 * Sets status 1 on every photo and multiphoto Foto. In edit mode, Fotos with status 2 are left
	 * as they are.
	 */
	private void markPicturesForSending(List<AnketaQuestion> anketaQuestions) {
		for (AnketaQuestion question : anketaQuestions) {
			if (question.type == AnketaQuestionEnum.photo && !StringHelper.isNullOrEmpty(question.odgovor)) {
				Foto foto = DbHandler.getDbHandler().getFoto(null, question.odgovor);
				if (foto != null) {
					if (!editingForm || (editingForm && foto.status != 2)) {
						foto.status = 1;
						DbHandler.getDbHandler().saveFoto(null, foto);
					}
				}
			} else if (question.type == AnketaQuestionEnum.multiphoto && question.multiPhotoAnswers.size() > 0) {
				for (MultiPhotoAnswer answer : question.multiPhotoAnswers) {
					Foto foto = DbHandler.getDbHandler().getFoto(null, answer.id);
					if (foto != null) {
						if (!editingForm || (editingForm && foto.status != 2)) {
							foto.status = 1;
							DbHandler.getDbHandler().saveFoto(null, foto);
						}
					}
				}
			}
		}
	}

	/**
	 * The feed item is removed and a feed refresh is flagged only when a record row was actually
	 * deleted.
	 */
	public void deleteAnketa() {
		SpDbHelper dbHandler = DbHandler.getDbHandler();
		int deleted = dbHandler.deleteAnketa(anketaId);
		deleteSignature();

		if (deleted != 0) {
			FeedItemActivity.deleteFeedItemActivityFromFeedItem(dbHandler, anketaId);
			FeedFragment.setFlagsToRefreshFeed();
		}
		changed = false;
	}

	@Override
	public void dateClicked(View clickedView) {
		AnketaHelper.dateClicked(clickedView, getActivity());
	}

	@Override
	public void photoClicked(String photoId, String answerData) {
		QuestionItem item = new QuestionItem();
		item.id = photoId;
		item.answerData = answerData;

		if (!CameraHelper.hasCamera()) {
			SimpleQuestionDialogFragment.getInstance(com.brabetix.core.R.string.visit_camera_not_available, null, this, 1)
				.show(getParentFragmentManager(), "NoCameraTag");
		} else if (!CameraHelper.isSdPresent()) {
			SimpleQuestionDialogFragment.getInstance(com.brabetix.core.R.string.visit_storage_not_available, null, this, 1)
				.show(getParentFragmentManager(), "NoSDcardTag");
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				PollFragmentPermissionsDispatcher.navigateToPhotoTakingActivityTiramisuWithPermissionCheck(this, item);
			} else {
				PollFragmentPermissionsDispatcher.navigateToPhotoTakingActivityWithPermissionCheck(this, item);
			}
		}
	}

	@Override
	public void multiPhotoClicked(String photoId, String answerData, int isForImageRecognition) {
		questionId = photoId;
		if (ConfigHelper.getInstance().isGalleryUploadEnabled() && isForImageRecognition == 0) {
			CameraHelper.openMultipleImagePickerGalleryForMPQ(getChildFragmentManager(), "bottom_picker", null, null);
		} else {
			QuestionItem item = new QuestionItem();
			item.id = photoId;
			item.answerData = answerData;
			item.imageRecognition = isForImageRecognition;

			if (!CameraHelper.hasCamera()) {
				SimpleQuestionDialogFragment.getInstance(com.brabetix.core.R.string.visit_camera_not_available, null, this, 1)
						.show(getParentFragmentManager(), "NoCameraTag");
			} else if (!CameraHelper.isSdPresent()) {
				SimpleQuestionDialogFragment.getInstance(com.brabetix.core.R.string.visit_storage_not_available, null, this, 1)
						.show(getParentFragmentManager(), "NoSDcardTag");
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					PollFragmentPermissionsDispatcher.navigateToMultiplePhotoTakingActivityTiramisuWithPermissionCheck(this, item);
				} else {
					PollFragmentPermissionsDispatcher.navigateToMultiplePhotoTakingActivityWithPermissionCheck(this, item);
				}
			}
		}
	}

	@Override
	public void editProductCategoryClicked(String photoId, List<ProductCategory> selectedCategories) {
		questionId = photoId;
		Intent instance = new Intent(getContext(), ProductCategoryActivity.class);
		instance.putParcelableArrayListExtra("productCategories", (ArrayList<ProductCategory>) selectedCategories);
		try {
			startActivityForResult(instance, REQUEST_CODE_PRODUCT_CATEGORY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void barcodeClicked(String barcodeId) {
		if (!CameraHelper.hasCamera()) {
			SimpleQuestionDialogFragment.getInstance(com.brabetix.core.R.string.visit_camera_not_available, null, this, 1)
				.show(getParentFragmentManager(), "NoCameraTag");
		} else {
			PollFragmentPermissionsDispatcher.navigateToBarcodeScanningWithPermissionCheck(this, barcodeId);
		}
	}

	@Override
	public void productsClicked(String id) {
		FragmentManager fm = getParentFragmentManager();
		ProductPickerDialog dialog = new ProductPickerDialog();
		dialog.setTargetFragment(this, REQUEST_CODE_PRODUCT);
		Bundle bundle = new Bundle();
		bundle.putString("QuestionId", id);
		dialog.setArguments(bundle);
		dialog.show(fm, "products_dialog");
	}
}
