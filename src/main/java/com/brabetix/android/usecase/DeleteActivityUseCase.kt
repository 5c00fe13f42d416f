/*
 * Sends a delete request for each activity id queued in local storage, removes an id from the
 * queue once the server accepts its deletion, and combines all responses into one ResponseType.
 * The queued ids and company row id are read when requestDeleteActivity is called, then streamed
 * on the io scheduler. Each response passes through removeDeleteActivity, then mapToResponseType,
 * then reduceResult.
 */
package com.brabetix.android.usecase

import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.data.remote.APICalls
import com.brabetix.core.data.remote.BaseAPIConstants
import com.brabetix.core.data.remote.request.DeleteActivityRequest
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

class DeleteActivityUseCase : KoinComponent {

    private val dbHelper: SpDbHelper by inject()
    private val schedulerProvider: BaseSchedulerProvider by inject()
    private val apiConstants: BaseAPIConstants by inject()
    /**
     * The base URL is passed as a Koin parameter, so apiConstants is resolved before api on first
     * use.
     */
    private val api: APICalls by inject { parametersOf(apiConstants.servicesBaseUrl) }
    private val configHelper: ConfigHelper by inject()
    private val networkHelper: NetworkHelper by inject()

    fun requestDeleteActivity(): Single<ResponseType> =
        dbHelper.deleteActivityList
            .let { activities ->
                val companyRowId = configHelper.companyRowId
                Observable
                    .fromIterable(activities)
                    .subscribeOn(schedulerProvider.io())
                    .filter { networkHelper.checkNetworkConnection() }
                    .flatMapSingle { activityId ->
                        api.deleteActivity(DeleteActivityRequest(activityId, companyRowId))
                            .doOnSuccess { removeDeleteActivity(it, activityId) }
                    }
                    .map { mapToResponseType(it) }
                    // A single failed deletion turns the combined result into SERVER_ERROR
                    .reduce(ResponseType.OK) { x, y -> reduceResult(x, y) }
            }

    private fun removeDeleteActivity(response: Response<Unit>, activityId: String) {
        // Only accepted deletions leave the queue, so failed ids are sent again on a later call.
        if (response.isSuccessful) {
            dbHelper.removeDeleteActivity(activityId)
        } else {
            BrabetixAnalytics.log(Exception("Failed to delete activity with id: $activityId"))
        }
    }

    private fun mapToResponseType(response: Response<Unit>) =
        if (response.isSuccessful) ResponseType.OK else ResponseType.SERVER_ERROR

    /**
     * For example, OK then SERVER_ERROR gives SERVER_ERROR, and the result stays SERVER_ERROR for
     * every later item.
     */
    private fun reduceResult(x: ResponseType, y: ResponseType) =
        if (x == ResponseType.OK && y == ResponseType.OK) ResponseType.OK else ResponseType.SERVER_ERROR
}
