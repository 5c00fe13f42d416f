/*
 * Sends the comment deletions queued in local storage to the server and reports one combined
 * result. The queued ids are streamed one by one, and each id is sent only while the network check
 * passes. A successful response removes the id from the queue, while a failed one is logged and
 * the id is left queued. Each response becomes OK or SERVER_ERROR, and these are folded so that
 * any failure makes the whole result SERVER_ERROR.
 */
package com.brabetix.core.data.usecase

import androidx.annotation.VisibleForTesting
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.data.remote.APICalls
import com.brabetix.core.data.remote.BaseAPIConstants
import com.brabetix.core.data.remote.request.DeleteCommentRequest
import com.brabetix.core.data.remote.response.ResponseType
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import retrofit2.Response

class DeleteCommentUseCase : KoinComponent {
    private val dbHelper: SpDbHelper by inject()
    private val schedulerProvider: BaseSchedulerProvider by inject()
    private val apiConstants: BaseAPIConstants by inject()
    /**
     * Resolved lazily with the services base URL as a Koin parameter, so apiConstants is injected
     * before this client is built.
     */
    private val api: APICalls by inject { parametersOf(apiConstants.getServicesBaseUrl()) }
    private val networkHelper: NetworkHelper by inject()

    fun requestDeleteComments(): Single<ResponseType> {
        // The queued list is read when this method is called, not when the Single is subscribed.
        return Observable.fromIterable(dbHelper.getDeleteCommentList())
            .subscribeOn(schedulerProvider.io())
            .filter { networkHelper.checkNetworkConnection() }
            .flatMapSingle { commentId ->
                api.deleteComment(DeleteCommentRequest(commentId))
                    .doOnSuccess { response -> removeDeleteComment(response, commentId) }
            }
            .map { mapToResponseType(it) }
            .reduce(ResponseType.OK) { acc, response -> reduceResult(acc, response) }
            .observeOn(schedulerProvider.io())
    }

    @VisibleForTesting
    internal fun removeDeleteComment(response: Response<Unit>, commentId: String) {
        if (response.isSuccessful) {
            dbHelper.removeDeleteComment(commentId)
        } else {
            BrabetixAnalytics.log(Exception("Failed to delete comment with id: $commentId"))
        }

    }

    private fun mapToResponseType(response: Response<Unit>): ResponseType {
        return if (response.isSuccessful) {
            ResponseType.OK
        } else {
            ResponseType.SERVER_ERROR
        }
    }

    private fun reduceResult(acc: ResponseType, response: ResponseType): ResponseType {
        return if (acc == ResponseType.OK && response == ResponseType.OK) {
            ResponseType.OK
        } else {
            ResponseType.SERVER_ERROR
        }
    }
}
