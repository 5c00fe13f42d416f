/*
 * Loads shelf-scan preview data for the current activityId from the injected repository and
 * exposes it through LiveData, or a localized error message instead. Set activityId before calling
 * getShelfScanPreviewData, whose result reaches observers asynchronously.
 */
package com.brabetix.imageai.ui.main.preview.viewmodel

import androidx.lifecycle.MutableLiveData
import com.brabetix.core.BaseDisposable
import com.brabetix.core.R
import com.brabetix.core.exception.NoInternetException
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.ShelfScanType
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.imageai.ui.main.data.ImageAIRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ImageAIPreviewViewModel (
    schedulerProvider: BaseSchedulerProvider,
    val dispatcherProvider: BaseDispatcherProvider
) : BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    /**
     * When null, getShelfScanPreviewData returns without posting any data or message.
     */
    var activityId : String? = null
    var shelfScanType : ShelfScanType? = null

    private val imageAIRepository: ImageAIRepository by inject()
    private val lokaliseHelper: LokaliseHelper by inject()

    /**
     * postValue is used for both observables, so the coroutine can publish from any thread.
     */
    val imageAIPreviewModelObservable = MutableLiveData<ImageAIPreviewModel>()
    val messageObservable = MutableLiveData<String>()

    fun getShelfScanPreviewData(): Job = launch {
        try {
            val id = activityId ?: return@launch

            val imageAIPreviewModel = imageAIRepository.getShelfScanPreviewData(id)

            imageAIPreviewModelObservable.postValue(imageAIPreviewModel)

        } catch (e : NoInternetException) {
            // NoInternetException is caught before Exception so offline failures get their own
            // message; every other exception falls through to the generic unknown-response
            // message.
            messageObservable.postValue(lokaliseHelper.getStringFromLokalise(R.string.no_internet_tips_and_tricks))
        } catch (e : Exception) {
            messageObservable.postValue(lokaliseHelper.getStringFromLokalise(R.string.email_server_response_unknown))
        }
    }
}
