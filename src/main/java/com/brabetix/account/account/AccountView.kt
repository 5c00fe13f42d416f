/*
 * Lists the callbacks the account screen implements: avatar and representative display, logout
 * outcomes, upload progress, cropping and typed errors.
 */
package com.brabetix.account.account

import com.brabetix.core.data.entity.CPutnik
import java.io.File

interface AccountView {

    fun showAvatar(url:String)
    fun showRepDetails(rep:CPutnik)
    fun showNoInternetConnectionSnack()
    fun openImagePicker()
    fun showLogoutProgress()
    fun showEmailText(email:String)
    fun hideEmailText()
    fun showReportProgressDialog()
    fun showAvatarProgressDialog()
    fun onSendReportAndPhotosDone()
    fun showUploadButton()
    fun logOutSuccess()
    fun failedToLogOff()
    /**
     * Receives the remaining and total item counts.
     */
    fun onProgressUpdate(numberOfZipModel: NumberOfZipModel)
    fun finish()
    fun onAvatarDone(avatarUrl:String)
    fun showError(type: AccountModel.ErrorType)

    fun cropImage(file: File)
    fun hideProgressDialog()

    fun showImageError()
}
