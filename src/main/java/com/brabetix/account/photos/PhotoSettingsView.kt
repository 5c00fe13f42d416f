/*
 * A screen that can show or hide the two photo settings, show the two storage dialogs and show an
 * offline message.
 */
package com.brabetix.account.photos

interface PhotoSettingsView {
    fun showDownloadProductImagesSetting()
    fun showDialogWithCalculatedStorage(size: Int, storageRequired: String, availableStorage: String)
    fun showNoInternetConnectionMessage()
    fun hideDownloadProductImagesSetting()
    fun showDialogWithCalculatedStorageNotEnoughStorage(storageRequired: String, availableStorage: String)
    fun showPhotoGallerySetting()
    fun hidePhotoGallerySetting()
}
