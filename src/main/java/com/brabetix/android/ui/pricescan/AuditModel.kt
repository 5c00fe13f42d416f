/*
 * Wraps the server prefill read for a place and audit template in an RxJava Completable; config
 * and database default to shared instances.
 */
package com.brabetix.android.ui.pricescan

import com.brabetix.core.AppController
import com.brabetix.core.config.CommonConfig
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.SpDbHelper

import io.reactivex.Completable

class AuditModel(private val config: CommonConfig = ConfigHelper.getInstance().appConfig as CommonConfig, private val dbHelper: SpDbHelper = DbHandler.getDbHandler()) {

    fun getPreFill(placeId: String, auditTemplateId: String): Completable {
        return Completable.create({
            // Runs on each subscription, not when getPreFill is called; an exception thrown here
            // reaches subscribers as onError.
            AppController().serverReadMorePricescan(placeId, auditTemplateId, config, dbHelper)
            it.onComplete()
        })
    }

}
