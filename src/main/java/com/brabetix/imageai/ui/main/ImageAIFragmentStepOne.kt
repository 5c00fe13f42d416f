/*
 * Shows the store locations of an image analysis visit, opens a photo taking screen for a
 * location, and passes the returned photos to the shared view model. On view creation it wires the
 * adapter and retry buttons, observes the view model's location list and empty-screen state, and
 * then asks the view model to load data. Each emission shows one of four things: the list, the
 * no-products layout, the no-internet layout or the error layout. Row actions come back through
 * the adapter listener, and the camera is opened only after a permission check. In real-time scan
 * mode the returned photo ids are handed to a background worker keyed by the image session id.
 */
package com.brabetix.imageai.ui.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.Data
import com.google.gson.Gson
import com.brabetix.core.R
import com.brabetix.core.base.BaseFragment
import com.brabetix.core.data.entity.extended.MultiPhotoAnswer
import com.brabetix.core.data.entity.extended.MultiPhotoData
import com.brabetix.core.ui.dialogs.SimpleQuestionDialogFragment
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.util.CameraHelper
import com.brabetix.core.util.ShelfScanType
import com.brabetix.core.util.ViewHelper
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.imageai.databinding.FragmentImageAiStepOneBinding
import com.brabetix.imageai.ui.main.adapter.StoreLocationsAdapter
import com.brabetix.imageai.ui.main.data.ImageAIAnalysisWorker
import com.brabetix.imageai.ui.main.phototaking.BrabetixPhotoTakingActivity
import com.brabetix.imageai.ui.main.viewModel.EmptyScreens
import com.brabetix.imageai.ui.main.viewModel.ImageAIModel
import com.brabetix.imageai.ui.main.viewModel.ImageAIViewModel
import java.util.UUID
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * The permissions dispatcher library generates the WithPermissionCheck helpers and the
 * two-argument onRequestPermissionsResult used below from the annotated methods of this class.
 */
@RuntimePermissions
class ImageAIFragmentStepOne : BaseFragment(),
    StoreLocationsAdapter.StoreLocationListener {

    private lateinit var binding: FragmentImageAiStepOneBinding

    /**
     * The view model is scoped to the hosting activity, so other fragments of that activity share
     * it, and it receives this fragment as a Koin parameter.
     */
    private val viewModel by activityViewModel<ImageAIViewModel> { parametersOf(this) }
    private val storeLocationsAdapter = StoreLocationsAdapter()

    companion object {
        // The same value serves as the dialog request code and as the isForImageRecognition extra
        // sent to the photo taking screen.
        private const val IMAGE_RECOGNITION_FLOW = 1
        fun newInstance() = ImageAIFragmentStepOne()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentImageAiStepOneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        initAdapter()
        setupListeners()

        observeChanges()

        // Loading is requested after the observers are attached, and its outcome reaches the
        // screen only through the two observed streams.
        viewModel.prepareModelData()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the grant results to the generated handler. That handler runs the
        // NeedsPermission method when every permission is granted, and otherwise the matching
        // OnPermissionDenied method, so without this call a permission-checked launch would never
        // continue.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun setupListeners() {
        binding.tryAgainBtnError.setOnClickListener {
            tryAgainTapped()
        }

        binding.tryAgainBtnNoInternet.setOnClickListener {
            tryAgainTapped()
        }
    }

    /**
     * Only the progress bar is visible until the view model emits again and one of the observers
     * replaces it.
     */
    private fun tryAgainTapped() {
        binding.aplProgressBar.show()
        binding.noProductsLayout.hide()
        binding.noInternetConnectionLayout.hide()
        binding.errorLayout.hide()
        viewModel.prepareModelData()
    }

    private fun observeChanges() {
        // Every emission, even an empty list, hides all status layouts and shows the list, so an
        // empty result reaches the no-products layout only through emptyScreensObservable.
        viewModel.storeLocationsModel.observe(viewLifecycleOwner) {
            binding.aplProgressBar.hide()
            binding.noProductsLayout.hide()
            binding.noInternetConnectionLayout.hide()
            binding.errorLayout.hide()
            binding.rvStoreLocations.show()

            storeLocationsAdapter.submitList(it)
        }

        viewModel.emptyScreensObservable.observe(viewLifecycleOwner) { screens ->
            showEmptyScreen(screens)
        }
    }

    private fun showEmptyScreen(screens: EmptyScreens) {
        // Every EmptyScreens value other than the two named ones falls to the generic error
        // layout.
        when (screens) {
            EmptyScreens.NO_INTERNET -> {
                binding.aplProgressBar.hide()
                binding.noProductsLayout.hide()
                binding.noInternetConnectionLayout.show()
                binding.errorLayout.hide()
                binding.rvStoreLocations.hide()
            }
            EmptyScreens.NO_PRODUCTS -> {
                binding.aplProgressBar.hide()
                binding.noProductsLayout.show()
                binding.noInternetConnectionLayout.hide()
                binding.errorLayout.hide()
                binding.rvStoreLocations.hide()
            }
            else -> {
                binding.aplProgressBar.hide()
                binding.noProductsLayout.hide()
                binding.noInternetConnectionLayout.hide()
                binding.errorLayout.show()
                binding.rvStoreLocations.hide()
            }
        }
    }

    private fun initAdapter() {
        // The fragment becomes the listener, so row actions in the adapter call the overrides
        // further down.
        storeLocationsAdapter.setListener(this)
        binding.rvStoreLocations.adapter = storeLocationsAdapter
        binding.rvStoreLocations.layoutManager = LinearLayoutManager(requireContext())
    }

    /**
     * The launcher is registered as a property initializer, during fragment construction, as the
     * Activity Result API requires before the fragment is started. Results other than RESULT_OK,
     * such as a cancel, are dropped.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                parseResult(result)
            }
        }

    /**
     * Returns without effect when the result has no extras or no photo list. If the selection item
     * is missing, the parsed photos are discarded. For example, two returned photos with orders 1
     * and 2 become two answers in the same order, and these go to the view model together with the
     * category and session id.
     */
    private fun parseResult(result: ActivityResult) {
        val mutableList: MutableList<MultiPhotoAnswer> = mutableListOf()

        val data: Intent? = result.data
        if (data != null && data.extras != null) {

            val extras: Bundle = data.extras!!
            val list: ArrayList<MultiPhotoData> =
                extras.getParcelableArrayList("brabetix_multi_photo_list")
                    ?: return

            for (it in list) {
                mutableList.add(
                    MultiPhotoAnswer(
                        it.photoGuid, it.order, it.localImagePath, it.overlayLeftPercentage,
                        it.areaOfInterestValues
                    )
                )
            }

            val selectionItem: SelectionItem? =
                extras.getParcelable("selection_items_intent")

            if (selectionItem != null) {
                // A missing session id is still passed on as null, and the worker start then
                // returns early because of it.
                val imageSessionId = extras.getString("image_session_id")
                viewModel.setCategoryAndPhotosForStorePosition(
                    mutableList,
                    selectionItem,
                    imageSessionId
                )

                // In any other scan type the photos are only stored on the view model.
                if (viewModel.shelfScanType == ShelfScanType.REAL_TIME) {
                    startImageAIPhotoSyncWorker(mutableList, imageSessionId)
                }
            }
        }
    }

    /**
     * Serialises the photo ids as a JSON array, so ids a and b become ["a","b"]. An empty list
     * gives "[]", which passes the emptiness check, so the work is still scheduled. The method
     * returns without scheduling when the session id or the model's activity id is null or empty.
     */
    private fun startImageAIPhotoSyncWorker(
        multiPhotoAnswers: List<MultiPhotoAnswer>,
        imageSessionId: String?
    ) {
        val dataBuilder: Data.Builder = Data.Builder()
        val gson = Gson()
        val ids = multiPhotoAnswers.map { it.id }
        val json: String? = gson.toJson(ids)

        val imageAIModel: ImageAIModel? = viewModel.imageAIModel
        val activityId: String? = imageAIModel?.activityId

        if (json.isNullOrEmpty() || imageSessionId.isNullOrEmpty() || activityId.isNullOrEmpty()) {
            return
        }

        // The timer starts only after the checks pass, so a skipped upload starts no timer, and
        // the returned position name is sent along with the work data.
        val storePositionName = viewModel.setImageUploadStartedTimer(imageSessionId)

        dataBuilder.putString("photo_ids", json)
        dataBuilder.putString("photo_session_id", imageSessionId)
        dataBuilder.putString("place_id", viewModel.placeId)
        dataBuilder.putString("place_name", viewModel.place?.naziv)
        dataBuilder.putString("activity_id", activityId)
        dataBuilder.putString("store_position_name", storePositionName)

        // The session id doubles as the work UUID and must be in UUID text form, because
        // UUID.fromString throws IllegalArgumentException otherwise.
        ImageAIAnalysisWorker.scheduleWork(
            requireContext(), dataBuilder.build(),
            UUID.fromString(imageSessionId)
        )
    }

    override fun openPhotoTakingActivity(imageSessionId: String, storePositionId: String) {
        // Without a camera or storage a message is shown instead of the photo taking screen.
        if (!CameraHelper.hasCamera()) {
            val messageDialog = SimpleQuestionDialogFragment.getInstance(
                R.string.visit_camera_not_available, null,
                this, IMAGE_RECOGNITION_FLOW
            )
            messageDialog.show(childFragmentManager, "NoCameraTag")
        } else if (!CameraHelper.isSdPresent()) {
            val messageDialog = SimpleQuestionDialogFragment.getInstance(
                R.string.visit_storage_not_available, null,
                this, IMAGE_RECOGNITION_FLOW
            )
            messageDialog.show(childFragmentManager, "NoSDcardTag")
        } else {
            // On API 33 and higher the check covers camera, media image read and notifications,
            // and below that it covers camera and external storage read and write. Each generated
            // helper opens the screen at once if the permissions are already held, and otherwise
            // requests them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.navigateToMultiplePhotoTakingActivityTiramisuWithPermissionCheck(imageSessionId)
            } else {
                this.navigateToMultiplePhotoTakingActivityWithPermissionCheck(imageSessionId)
            }
        }
    }

    override fun retakePhotos(imageSessionId: String, storePositionId: String) {
        // Outside real-time mode this callback does nothing. A null model or null session id also
        // ends it without opening the camera.
        if (viewModel.shelfScanType == ShelfScanType.REAL_TIME) {
            val model: ImageAIModel.StorePositionModel? = viewModel.generateNewSessionId(imageSessionId, false)
            model?.imageSessionId?.let { openPhotoTakingActivity(it, storePositionId) }
        }
    }

    override fun resubmitPhotos(model: ImageAIModel.StorePositionModel?) {
        if (viewModel.shelfScanType == ShelfScanType.REAL_TIME) {
            // A null model is turned into an empty session id before the view model is asked for a
            // new session. The worker is then scheduled with the photos and session id of the
            // returned model.
            val newModel: ImageAIModel.StorePositionModel? =
                viewModel.generateNewSessionId(model?.imageSessionId ?: "", true)
            startImageAIPhotoSyncWorker(newModel?.photos ?: emptyList(), newModel?.imageSessionId)
        }
    }

    override fun closeDisclaimer() {
        // Pass-through callbacks: the view model owns the state change, and the screen updates
        // through the observers.
        viewModel.disclaimerClosed()
    }

    override fun addAnotherLocationTapped() {
        viewModel.addNewStoreLocation()
    }

    override fun deleteStorePositionTapped(
        storePositionId: String,
        storePositionName: String, imageSessionId: String
    ) {
        viewModel.deleteStorePositionTapped(storePositionId, storePositionName, imageSessionId)
    }

    @NeedsPermission(
        Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS)
    /**
     * Both navigate methods build the same intent and differ only in the permission set their
     * annotations demand.
     */
    fun navigateToMultiplePhotoTakingActivityTiramisu(imageSessionId: String) {
        val intent = Intent(requireContext(), BrabetixPhotoTakingActivity::class.java)
        intent.putExtra("isForImageRecognition", IMAGE_RECOGNITION_FLOW)
        intent.putExtra("image_session_id", imageSessionId)
        resultLauncher.launch(intent)
    }

    @OnPermissionDenied(
        Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS)
    /**
     * Runs when any of the three permissions is refused, so a snackbar is shown and the photo
     * screen stays closed.
     */
    fun photoPermissionDeniedTiramisu() {
        ViewHelper.showPermissionSnackBar(
            requireActivity(),
            getString(R.string.we_need_this_permissions_to_take_photos)
        )
    }

    @NeedsPermission(
        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun navigateToMultiplePhotoTakingActivity(imageSessionId: String) {
        val intent = Intent(requireContext(), BrabetixPhotoTakingActivity::class.java)
        intent.putExtra("isForImageRecognition", IMAGE_RECOGNITION_FLOW)
        intent.putExtra("image_session_id", imageSessionId)
        resultLauncher.launch(intent)
    }

    @OnPermissionDenied(
        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun photoPermissionDenied() {
        ViewHelper.showPermissionSnackBar(
            requireActivity(),
            getString(R.string.we_need_this_permissions_to_take_photos)
        )
    }
}
