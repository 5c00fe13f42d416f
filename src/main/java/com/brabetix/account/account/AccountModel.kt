/*
 * Declares the account screen's data operations. Most return RxJava Single, Completable or
 * Observable sources, and there is one suspend call and some plain synchronous methods.
 */
package com.brabetix.account.account

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File

interface AccountModel {

    fun getAccountObject(): Single<AccountObject>

    fun checkPhotosUpload(): Single<Boolean>

    fun logOut(): Completable

    fun deleteAmazonFile()

    /**
     * Each emission reports progress as a NumberOfZipModel.
     */
    fun sendPhotos(): Observable<NumberOfZipModel>

    fun sendReport(): Completable

    suspend fun fixPhotoRotation(mAvatarPath: String)

    fun observeLogoutCompletion(): Observable<Boolean>

    fun uploadReportFinished()

    fun checkFileExists(file: File): Boolean

    /**
     * These values are passed to AccountView.showError.
     */
    enum class ErrorType {
        AMAZON_WAITING_FOR_NETWORK,
        AMAZON_REPORT_FAILED,
        CHANGE_AVATAR_FAILED,
        NO_CONNECTION,
        AVATAR_NETWORK_CONNECTION_REQUIRED
    }
}
