/*
 * Drives the account screen: it loads the account and shows the representative's details, uploads
 * a new avatar, sends a report with optional photos, reveals an upload button on a quick double
 * tap, and logs out. attachView must be called before any method that touches the lateinit view.
 * RxJava chains run their work on the io scheduler and deliver results on ui, and most of their
 * subscriptions go to the base class through addDisposable. The avatar and gallery methods are
 * coroutines started with the base class's launch. Errors from the Rx chains all pass through
 * handleError, which turns exception types into view calls.
 */
package com.brabetix.account.account

import androidx.core.util.Pair

import com.brabetix.account.account.AccountModel.ErrorType
import com.brabetix.android.ui.photo.PhotoModel
import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.remote.NetworkService
import com.brabetix.core.exception.LogOutException
import com.brabetix.core.exception.NoDataException
import com.brabetix.core.exception.NoInternetException
import com.brabetix.core.exception.SendReportException
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Timed

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AccountPresenter(
    schedulerProvider: BaseSchedulerProvider,
    dispatcherProvider: BaseDispatcherProvider,
) : BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    private lateinit var view: AccountView
    /**
     * Koin resolves these dependencies lazily, on first access rather than at construction.
     */
    private val model: AccountModel by inject()
    private val networkHelper: NetworkHelper by inject()
    private val networkService: NetworkService by inject()
    private val photoModel: PhotoModel by inject()
    private val configHelper: ConfigHelper by inject()

    fun attachView(view: AccountView) {
        this.view = view
    }

    fun getRepData() {
        val disposable = model.getAccountObject()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { accountObject: AccountObject? ->
                    onGetAccountObjectSuccess(accountObject)
                },
                { throwable -> handleError(throwable) }
            )
        addDisposable(disposable)
    }

    /**
     * A null account changes nothing. A null representative skips the avatar, details and email.
     * The upload button is only ever shown here, never hidden.
     */
    private fun onGetAccountObjectSuccess(accountObject: AccountObject?) {
        accountObject?.let { account ->

            account.representative?.let {
                view.showAvatar(it.s3Avatar)
                view.showRepDetails(it)
                if (!StringHelper.isNullOrEmpty(it.email)) {
                    view.showEmailText(it.email)
                } else {
                    view.hideEmailText()
                }
            }
            if (account.isUploadDataEnabled) {
                view.showUploadButton()
            }
        }
    }

    fun avatarClicked() {
        val hasNetwork = networkHelper.checkNetworkConnection()

        if (hasNetwork) {
            view.openImagePicker()
        } else {
            view.showError(ErrorType.AVATAR_NETWORK_CONNECTION_REQUIRED)
        }
    }

    /**
     * With no network, the progress dialog is hidden and an error is shown. An empty or null path
     * returns without any view call.
     */
    fun changeAvatar(mAvatarPath: String?) = launch {
        val hasNetwork = networkHelper.checkNetworkConnection()

        if (!hasNetwork) {
            view.hideProgressDialog()
            view.showError(ErrorType.AVATAR_NETWORK_CONNECTION_REQUIRED)
            return@launch
        }

        if (mAvatarPath.isNullOrEmpty()) {
            return@launch
        }

        try {
            view.showAvatarProgressDialog()
            model.fixPhotoRotation(mAvatarPath)
            val avatarUploadUrlInstance = networkService.getAvatarUploadUrl().body()
            var avatarUrl: String? = null
            val file = File(mAvatarPath)
            val url = avatarUploadUrlInstance?.avatarUploadUrl
            // The upload stops if the upload-URL response has no body, if the file is missing
            // after its rotation is fixed, or if the response has no URL.
            if (avatarUploadUrlInstance == null || !model.checkFileExists(file) || url == null) {
                if (avatarUrl == null) {
                    view.showError(ErrorType.CHANGE_AVATAR_FAILED)
                } else {
                    view.onAvatarDone(avatarUrl)
                }
                view.hideProgressDialog()
                return@launch
            }

            // The file is sent as an image/jpeg body to the returned URL. After that, the file key
            // is registered, and the body of that response becomes the new avatar URL.
            val requestBody = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
            val uploadFile = networkService.uploadAvatarFile(url, requestBody)
            // avatarUrl is set only when the upload succeeds and a file key is present. Otherwise
            // the check below reports CHANGE_AVATAR_FAILED.
            if (uploadFile.isSuccessful) {
                avatarUploadUrlInstance.avatarUploadFileKey?.let { key ->
                    avatarUrl = networkService.putAvatarUploadKey(key).body()
                }
            }

            if (avatarUrl == null) {
                view.showError(ErrorType.CHANGE_AVATAR_FAILED)
            } else {
                view.onAvatarDone(avatarUrl)
            }
            view.hideProgressDialog()
        } catch (e: Exception) {
            BrabetixAnalytics.log(e)
            view.hideProgressDialog()
            view.showError(ErrorType.CHANGE_AVATAR_FAILED)
        }
    }

    /**
     * The steps run in order: connectivity check, report upload, photo check, then photo upload,
     * which emits progress. When the photo check returns false, the empty observable completes at
     * once, so the completion block runs with no progress updates. A failure at any step skips the
     * rest and goes to handleError.
     */
    fun sendReport() {
        view.showReportProgressDialog()
        val disposable = networkHelper.isConnectedOrThrow()
            .subscribeOn(schedulerProvider.io())
            .andThen(model.sendReport())
            .andThen(model.checkPhotosUpload())
            .flatMapObservable { checkPhoto: Boolean ->
                if (checkPhoto) model.sendPhotos() else Observable.empty()
            }
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { progress: NumberOfZipModel -> view.onProgressUpdate(progress) },
                { throwable: Throwable -> handleError(throwable) }
            ) {
                model.deleteAmazonFile()
                model.uploadReportFinished()
                view.hideProgressDialog()
                view.onSendReportAndPhotosDone()
            }
        addDisposable(disposable)
    }

    /**
     * timeInterval measures the gap from the previous emission, and the first gap is measured from
     * subscription, so skip(1) drops it. For example, taps at 0 ms and 300 ms give a gap of 300,
     * which is under 350 and passes. take(1) then ends the stream after the button is shown once.
     */
    fun addAppVersionClickObservable(appVersionClicks: Observable<Any>) {
        // A quick double tap on the app version reveals the upload button
        val disposable = appVersionClicks
            .timeInterval(TimeUnit.MILLISECONDS, schedulerProvider.computation())
            .skip(1)
            .filter { tick: Timed<Any> ->
                tick.time() < DOUBLE_CLICK_THRESHOLD
            }
            .take(1)
            .observeOn(schedulerProvider.ui())
            .subscribe { view.showUploadButton() }
        addDisposable(disposable)
    }

    /**
     * A throwable of any other type matches no branch, so no view method is called.
     */
    private fun handleError(throwable: Throwable) {
        when(throwable) {
            is NoInternetException -> {
                view.hideProgressDialog()
                view.showNoInternetConnectionSnack()
            }
            is SendReportException ->  {
                view.hideProgressDialog()
                view.showError(ErrorType.AMAZON_REPORT_FAILED)
            }
            is LogOutException -> view.failedToLogOff()
            is NoDataException -> view.finish()
        }
    }

    /**
     * The logout subscription is kept in its own public field and is not passed to addDisposable.
     * Each call to logOut replaces it.
     */
    var logoutDisposable : Disposable? = null

    /**
     * After the logout call completes, the completion stream is observed. Only true values pass
     * the filter, and each one calls logOutSuccess.
     */
    fun logOut() {
        view.showLogoutProgress()
        val observable = model.logOut()
            .subscribeOn(schedulerProvider.io())
            .andThen(model.observeLogoutCompletion())
            .filter { logoutFinished -> logoutFinished }
            .observeOn(schedulerProvider.ui())
        logoutDisposable = observable.subscribe({ view.logOutSuccess() }, { handleError(it) })
    }

    /**
     * The photo at pair.first is copied and resized under a new id. A null result shows an image
     * error; otherwise the copy at the new path is sent to cropping.
     */
    fun saveGalleryPhoto(pair: Pair<String, String>) = launch {
        val photoId = photoModel.generatePhotoId()
        val internalPath = photoModel.copyAndResizePhotoCr(pair.first, photoId)
        if (internalPath == null) {
            view.showImageError()
        } else {
            view.cropImage(internalPath)
        }
    }

    fun getSSOLogoutUrl(): String {
        return configHelper.ssoLogoutUrl()
    }

    /**
     * Milliseconds, compared with the tap intervals in addAppVersionClickObservable.
     */
    companion object { val DOUBLE_CLICK_THRESHOLD = 350L }
}
