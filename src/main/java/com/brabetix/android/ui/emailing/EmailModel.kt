/*
 * Wraps the server calls for sending an email and a summary report email in RxJava Singles. Each
 * Single checks connectivity when subscribed. When offline it emits NO_INTERNET_CONNECTION without
 * calling the server. Otherwise it runs the AppController call with the app config and database
 * handler and emits that result cast to ResponseType.
 */
package com.brabetix.android.ui.emailing

import com.brabetix.core.AppController
import com.brabetix.core.config.CommonConfig
import com.brabetix.core.data.entity.Email
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.remote.response.ResponseType
import com.brabetix.core.util.NetworkHelper
import io.reactivex.Single

class EmailModel {
    fun sendEmail(email: Email): Single<ResponseType> {
        // The check and the server call run on whatever thread subscribes, so the caller chooses
        // the scheduler.
        return Single.create { emitter ->
            emitter.onSuccess(
                if (NetworkHelper.getInstance().checkNetworkConnection()) {
                    // If the server call returns null, the cast to non-null ResponseType throws,
                    // and Single.create routes that exception to onError.
                    AppController.serverSendEmail(ConfigHelper.getInstance().appConfig as CommonConfig?,
                            DbHandler.getDbHandler(), email) as ResponseType
                } else {
                    ResponseType.NO_INTERNET_CONNECTION
                }
            )
        }
    }

    /**
     * companyId may be null and is passed to the server call unchanged.
     */
    fun sendSummaryReportEmail(email: Email, companyId: String?): Single<ResponseType> {
        return Single.create { emitter ->
            emitter.onSuccess(
                    if (NetworkHelper.getInstance().checkNetworkConnection()) {
                        AppController.serverSendSummaryReport(
                                ConfigHelper.getInstance().appConfig as CommonConfig?,
                                DbHandler.getDbHandler(), email, companyId) as ResponseType
                    }else {
                        ResponseType.NO_INTERNET_CONNECTION
                    }
            )
        }
    }
}
