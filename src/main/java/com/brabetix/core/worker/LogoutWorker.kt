/*
 * Logs the user out in the background through WorkManager: it picks an access token, calls the
 * server logout when it can, then clears the stored token, the Okta session and the saved password
 * hash. scheduleWork enqueues one unique request that carries the server base URL as input data,
 * and createWork reads that URL back. Any error in either chain becomes a failure result; on the
 * server path that means a failed logout call also skips the local cleanup.
 * getLogoutWorkerFinishedObserver polls WorkManager by the same tag to report when no logout work
 * is pending.
 */
package com.brabetix.core.worker

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.okta.oidc.util.AuthorizationException
import com.brabetix.core.data.entity.UserData
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.data.remote.APICalls
import com.brabetix.core.util.LoginHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.OktaAuthClientProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import timber.log.Timber

class LogoutWorker(context: Context, private val workerParameters: WorkerParameters) :
    RxWorker(context, workerParameters), KoinComponent {

    private val dbHelper: SpDbHelper by inject()
    private val schedulerProvider: BaseSchedulerProvider by inject()
    private val oktaAuthClientProvider: OktaAuthClientProvider by inject()

    override fun createWork(): Single<Result> {
        // An authenticated Okta session supplies the token; an AuthorizationException yields null,
        // which sends the worker down the local-only branch.
        val token: String? = if (oktaAuthClientProvider.webAuthClient.sessionClient.isAuthenticated) {
            try {
                oktaAuthClientProvider.webAuthClient.sessionClient.tokens.accessToken
            } catch (e: AuthorizationException) {
                null
            }
        } else {
            // Without an Okta session, the token stored by LoginHelper is used instead.
            LoginHelper.getToken()
        }

        // Missing input data gives an empty URL, which also forces the local-only branch.
        val baseUrl: String = workerParameters.inputData.getString(BASE_URL) ?: ""
        // The lazy delegate builds the API client for this base URL only when the network branch
        // first touches it.
        val apiCalls: APICalls by inject { parametersOf(baseUrl) }

        // The server is called only when the network is up, a token exists and the URL is
        // non-empty; otherwise cleanup still runs and reports success.
        return if (NetworkHelper.getInstance().checkNetworkConnection() && !token.isNullOrEmpty() && baseUrl.isNotEmpty()) {
            apiCalls.logout().subscribeOn(schedulerProvider.io())
                .andThen(deleteToken())
                .andThen(deletePasswordHash())
                .andThen(Single.defer { Single.just(Result.success()) })
                .onErrorReturnItem(Result.failure())
                .observeOn(schedulerProvider.io())
        } else {
            deleteToken().subscribeOn(schedulerProvider.io())
                .andThen(deletePasswordHash())
                .andThen(Single.defer { Single.just(Result.success()) })
                .onErrorReturnItem(Result.failure())
                .observeOn(schedulerProvider.io())
        }
    }

    private fun deleteToken(): Completable {
        return Completable.fromRunnable {
            // Writes null under "token" so later reads find no stored token.
            dbHelper.setAppDictionary(null, "token", null)

            oktaAuthClientProvider.webAuthClient.sessionClient.clear()
        }
    }

    private fun deletePasswordHash(): Completable {
        return Completable.fromRunnable {
            (dbHelper.getAppDictionary("userData") as UserData?)?.let { userData ->
                userData.hash = null
                // Saves the user data again as JSON with the hash cleared; with no stored user
                // data, nothing is written.
                dbHelper.setAppDictionary(null, "userData", Gson().toJson(userData))
            }
        }
    }

    companion object {
        const val TAG = "logout_worker"
        private const val BASE_URL = "base_url"

        fun scheduleWork(context: Context, serverBaseUrl: String) {
            // With KEEP, scheduling again while a logout is enqueued or running leaves the earlier
            // request in place, so the new URL is ignored.
            OneTimeWorkRequest.Builder(LogoutWorker::class.java)
                .setInputData(Data.Builder().apply {
                    putString(BASE_URL, serverBaseUrl)
                }.build())
                .addTag(TAG)
                .build()
                .also { oneTimeWorkRequest ->
                    WorkManager.getInstance(context)
                        .enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, oneTimeWorkRequest)
                }
        }

        // Polls every second; emits true once no logout work is enqueued or running.
        fun getLogoutWorkerFinishedObserver(context: Context): Observable<Boolean> {
            return Observable.interval(1, TimeUnit.SECONDS)
                .flatMap {
                    Observable.fromFuture(
                        WorkManager.getInstance(context).getWorkInfosByTag(TAG)
                    )
                }
                .defaultIfEmpty(emptyList())
                .map { workInfos ->
                    Timber.d("Checking for LogoutWorker status")

                    // BLOCKED, SUCCEEDED, FAILED and CANCELLED all count as finished. The stream
                    // keeps emitting every second, so callers must take the value they need and
                    // dispose.
                    workInfos
                        .all { it.state != WorkInfo.State.ENQUEUED && it.state != WorkInfo.State.RUNNING }
                }
        }
    }
}
