/*
 * Shows two photo options, downloading product images and storing photos in the device gallery,
 * and each is shown or hidden when PhotoSettingsPresenter calls the matching PhotoSettingsView
 * method. The presenter is rebuilt in onViewCreated, started there, and disposed in onPause.
 * Turning the download switch on first passes a permission check from the dispatcher extensions,
 * then hands the free space of the app's external files directory to the presenter. The storage
 * dialogs either save the flag and schedule ProductImagesDownloadWorker, or reset the switch to
 * off. A denied permission also resets the switch to off.
 */
package com.brabetix.account.photos

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.work.WorkManager

import com.brabetix.account.databinding.PhotoSettingsFragmentBinding
import com.brabetix.account.util.helper.SnackBarHelper
import com.brabetix.core.R
import com.brabetix.core.base.HomeFragment
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.repository.PhotoSettingsModel
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.NumberHelper
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.schedulers.SchedulerProvider
import com.brabetix.core.worker.ProductImagesDownloadWorker

import java.io.File

class PhotoSettingsFragment : HomeFragment(), PhotoSettingsView {

    private var binding: PhotoSettingsFragmentBinding? = null

    /**
     * Assigned only in onViewCreated, so touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: PhotoSettingsPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PhotoSettingsFragmentBinding.inflate(LayoutInflater.from(context), container, false)
        activity?.setTitle(R.string.reports_photos)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is built every time the view is created, wired to the shared singletons
        // and a fresh PhotoSettingsModel.
        presenter = PhotoSettingsPresenter(
            this,
            SchedulerProvider.getInstance(),
            PhotoSettingsModel(),
            PreferenceManager.getInstance(),
            NetworkHelper.getInstance(),
            NumberHelper.getInstance(),
            ConfigHelper.getInstance()
        )
        presenter.start()
    }

    override fun onPause() {
        super.onPause()
        presenter.dispose()
    }

    override fun showDownloadProductImagesSetting() {
        // The current flag is set before the listener is attached, so showing it cannot start a
        // download through that listener.
        binding?.downloadProductImages?.setSettingValue(presenter.getProductsDownloadFlag())
        setUpListenerForDownloadProductImagesSwitch()
    }

    override fun hideDownloadProductImagesSetting() {
        binding?.downloadProductImages?.hide()
    }

    override fun showPhotoGallerySetting() {
        binding?.storePhotosOnDevice?.setSettingValue(presenter.getStorePhotosOnDeviceGallery())
        setUpListenerForStoringPhotosOnDevice()
    }

    override fun hidePhotoGallerySetting() {
        binding?.storePhotosOnDevice?.hide()
    }

    private fun setUpListenerForStoringPhotosOnDevice() {
        binding?.storePhotosOnDevice?.apply {
            setCheckListener { _, isChecked ->
                presenter.setStorePhotosOnDeviceGallery(isChecked)
            }
        }
    }

    private fun setUpListenerForDownloadProductImagesSwitch() {
        binding?.downloadProductImages?.apply {
            setCheckListener { _, isChecked ->
                if (isChecked) {
                    // On API 33 and up the check asks for READ_MEDIA_IMAGES; below that it asks
                    // for WRITE_EXTERNAL_STORAGE. Both paths end in the same space measurement.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        handleOnCheckChangeDownloadingProductImagesTiramisuWithPermissionCheck()
                    } else {
                        handleOnCheckChangeDownloadingProductImagesWithPermissionCheck()
                    }
                } else {
                    // Without a context, neither the cancel nor the saved false happens, so the
                    // stored flag stays true.
                    this@PhotoSettingsFragment.context?.let {
                        // Cancels whatever work was enqueued under this unique name.
                        WorkManager.getInstance(it).cancelUniqueWork("product_images_download_worker")
                        presenter.setDownloadProductPhotosValue(false)
                    }
                }
            }
        }
    }

    /**
     * Not cancelable, so the user must choose. The arguments fill the format string in this order:
     * image count, required storage, then available storage.
     */
    override fun showDialogWithCalculatedStorage(size: Int, storageRequired: String, availableStorage: String) {
        AlertDialog.Builder(activity)
            .setCancelable(false)
            .setTitle(getString(R.string.download_product_images_title))
            .setMessage(
                String.format(
                    getString(R.string.are_you_sure_you_want_to_download_product_photos),
                    size,
                    storageRequired,
                    availableStorage
                )
            )
            .setPositiveButton(getString(R.string.yes)) { _: DialogInterface, _: Int ->
                presenter.setDownloadProductPhotosValue(true)
                // The worker is scheduled on the next line whatever checkNetworkConnection finds,
                // so a missing connection does not stop scheduling.
                presenter.checkNetworkConnection()
                startServiceForDownloadingProductPhotos()
            }
            .setNegativeButton(getString(R.string.no)) { _: DialogInterface, _: Int ->
                binding?.downloadProductImages?.setSettingValue(false)
            }.show()
    }

    /**
     * Offers only OK, which turns the switch back off. Nothing is saved or scheduled on this path.
     */
    override fun showDialogWithCalculatedStorageNotEnoughStorage(storageRequired: String, availableStorage: String) {
        AlertDialog.Builder(activity)
            .setCancelable(false)
            .setTitle(getString(R.string.download_product_photos_no_enough_storage_space_title))
            .setMessage(
                String.format(
                    getString(R.string.download_product_photos_no_enough_storage_space_text),
                    storageRequired,
                    availableStorage
                )
            )
            .setPositiveButton(getString(R.string.ok)) { _: DialogInterface, _: Int ->
                binding?.downloadProductImages?.setSettingValue(false)
            }.show()
    }

    override fun showNoInternetConnectionMessage() {
        Toast.makeText(
            activity,
            getString(R.string.download_will_start_when_you_get_online),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun startServiceForDownloadingProductPhotos() {
        // Nothing is scheduled if the fragment is detached, even though the flag was already saved
        // as true.
        context?.let {
            ProductImagesDownloadWorker.scheduleWork(it)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both arguments go to the two-parameter extension in the dispatcher file, which routes by
        // request code.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    fun handleOnCheckChangeDownloadingProductImagesTiramisu() {
        // Passes free bytes as a Double; for example, 2 GiB free becomes 2147483648.0. If
        // getExternalFilesDir returns null, nothing is measured and the switch stays on.
        context?.getExternalFilesDir(null)?.let { externalFilesDirectory ->
            presenter.getProductWithoutDownloadedImage(
                File(
                    externalFilesDirectory.toString()
                ).freeSpace.toDouble()
            )
        }
    }

    fun handleOnCheckChangeDownloadingProductImages() {
        // Same measurement as the API 33 handler, reached through the WRITE_EXTERNAL_STORAGE
        // permission path.
        context?.getExternalFilesDir(null)?.let { externalFilesDirectory ->
            presenter.getProductWithoutDownloadedImage(
                File(
                    externalFilesDirectory.toString()
                ).freeSpace.toDouble()
            )
        }
    }

    fun externalStoragePermissionDeniedTiramisu() {
        // Resets the switch so it does not stay on without the permission.
        binding?.downloadProductImages?.setSettingValue(false)
        SnackBarHelper.showPermissionSnackBar(
            activity,
            getString(R.string.we_need_permission_to_download_product_photos)
        )
    }

    fun externalStoragePermissionDenied() {
        // Same reset and message as the API 33 variant, for the WRITE_EXTERNAL_STORAGE request.
        binding?.downloadProductImages?.setSettingValue(false)
        SnackBarHelper.showPermissionSnackBar(
            activity,
            getString(R.string.we_need_permission_to_download_product_photos)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, each binding?. call above becomes a no-op until the view is recreated.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }
}
