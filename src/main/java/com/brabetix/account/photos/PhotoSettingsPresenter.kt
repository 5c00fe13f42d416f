/*
 * Runs the photo settings screen: it shows or hides two settings based on configuration, saves and
 * reads their two flags in preferences, and warns when there is no network. When the user asks to
 * download product images, it loads the products that have no local image on the io scheduler and
 * delivers them on the ui scheduler. It then works out the download size and the free space on the
 * phone and shows one of two dialogs. If no product is missing an image, it sets the download flag
 * straight away with no dialog. Subscriptions go through addDisposable from BaseDisposable.
 */
package com.brabetix.account.photos

import com.brabetix.core.BaseDisposable
import com.brabetix.core.Constants
import com.brabetix.core.data.entity.Product
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.repository.PhotoSettingsModel
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.NumberHelper
import com.brabetix.core.util.schedulers.BaseSchedulerProvider

class PhotoSettingsPresenter(
    private val view: PhotoSettingsView,
    schedulerProvider: BaseSchedulerProvider,
    private val photoSettingsModel: PhotoSettingsModel,
    private val preferenceManager: PreferenceManager,
    private val networkHelper: NetworkHelper,
    private val numberHelper: NumberHelper,
    private val configHelper: ConfigHelper
) : BaseDisposable(schedulerProvider) {

    /**
     * Each setting's visibility is decided on its own config check, so any mix of the two can be
     * shown.
     */
    fun start() {
        if (configHelper.isUsingProductImages()) {
            view.showDownloadProductImagesSetting()
        } else {
            view.hideDownloadProductImagesSetting()
        }
        if (configHelper.usesPhotos()) {
            view.showPhotoGallerySetting()
        } else {
            view.hidePhotoGallerySetting()
        }
    }

    /**
     * The argument is divided by 1024 to get KB, so it is treated as bytes.
     */
    fun getProductWithoutDownloadedImage(availableMemoryOnPhone: Double) {
        val single = photoSettingsModel.getProductsWithoutLocalImage()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
        // Errors are only printed. The user gets no dialog, and the download flag is left
        // unchanged.
        addDisposable(single.subscribe({ productsWithoutLocalImages ->
            if (productsWithoutLocalImages.isNotEmpty()) {
                calculateStorageRequired(productsWithoutLocalImages, availableMemoryOnPhone)
            } else {
                // With nothing left to download, no space check is needed, so the flag is turned
                // on directly.
                setDownloadProductPhotosValue(true)
            }
        }, { error ->
            error.printStackTrace()
        }))
    }

    private fun calculateStorageRequired(
        productsWithoutLocalImages: ArrayList<Product>,
        availableStorageOnPhone: Double
    ) {
        // Despite the name, this holds the estimated total in KB for all listed products, not one
        // image.
        val oneProductImageSizeKB: Double = productsWithoutLocalImages.size *
            Constants.APPROXIMATELY_SIZE_OF_ONE_PRODUCT_IMAGE_KB
        val availableStorageOnPhoneInKB: Double = availableStorageOnPhone / 1024.0
        var sizeInUnit = "KB"
        val calculatedSize: Double
        // Only totals above 1024 KB switch to MB, so 1024 KB or less is shown as KB.
        calculatedSize = if (oneProductImageSizeKB > 1024) {
            sizeInUnit = "MB"
            oneProductImageSizeKB / 1024
        } else {
            oneProductImageSizeKB
        }

        // Free space is never shown in KB. It is MB unless it exceeds 1024 MB, in which case it is
        // GB. For example, 2147483648 bytes gives 2097152 KB, then 2048 MB, then "2 GB".
        var availableStorageInUnit = "MB"
        var availableStorage = availableStorageOnPhoneInKB / 1024.0
        if (availableStorage > 1024) {
            availableStorage /= 1024.0
            availableStorageInUnit = "GB"
        }
        // 51200 KB (50 MB) must stay free in addition to the images
        val minimalAvailableStorageOnPhoneToDownloadImages = 51200.0 +
            oneProductImageSizeKB

        // The comparison uses the unrounded KB values, so the unit strings affect only the
        // display.
        if (minimalAvailableStorageOnPhoneToDownloadImages > availableStorageOnPhoneInKB) {
            view.showDialogWithCalculatedStorageNotEnoughStorage(
                String.format("%s %s", numberHelper.roundDouble(calculatedSize), sizeInUnit),
                String.format("%s %s", numberHelper.roundDouble(availableStorage), availableStorageInUnit)
            )
        } else {
            // The product count goes to the dialog as well, so the user sees how many images would
            // be fetched.
            view.showDialogWithCalculatedStorage(
                productsWithoutLocalImages.size,
                String.format("%s %s", numberHelper.roundDouble(calculatedSize), sizeInUnit),
                String.format("%s %s", numberHelper.roundDouble(availableStorage), availableStorageInUnit)
            )
        }
    }

    fun setDownloadProductPhotosValue(isChecked: Boolean) {
        preferenceManager.setDownloadProductPhotos(isChecked)
    }

    fun setStorePhotosOnDeviceGallery(isChecked: Boolean) {
        preferenceManager.setStorePhotosOnDeviceGallery(isChecked)
    }

    fun getProductsDownloadFlag(): Boolean {
        return preferenceManager.getDownloadProductPhotosFlag()
    }

    fun getStorePhotosOnDeviceGallery(): Boolean {
        return preferenceManager.getStorePhotosOnDeviceGallery()
    }

    /**
     * Only the offline case reports anything, and the check does not block any other call.
     */
    fun checkNetworkConnection() {
        if (!networkHelper.checkNetworkConnection()) {
            view.showNoInternetConnectionMessage()
        }
    }
}
