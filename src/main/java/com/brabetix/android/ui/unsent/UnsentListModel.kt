/*
 * Wraps local-database and data-router work for the unsent-items screen as RxJava Single and
 * Completable sources, each doing its work only when subscribed, on whatever scheduler the caller
 * picks. Bulk and single deletion both go through deleteActivity. That method removes rows by item
 * type, may mark a place inactive, and always removes the feed item activity last. openDocument
 * reapplies discount and tax policy to a stored document and saves it before emitting it.
 */
package com.brabetix.android.ui.unsent

import com.brabetix.android.ui.feed.FeedFragment
import com.brabetix.core.data.entity.Dokument
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.UnsentItem
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.exception.NoDataException
import com.brabetix.core.router.IDataRouter
import com.brabetix.core.util.DocFunctions
import com.brabetix.core.util.StringHelper

import io.reactivex.Completable
import io.reactivex.Single

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Both dependencies are resolved lazily from Koin on first access.
 */
class UnsentListModel : KoinComponent {

    private val dbHandler: SpDbHelper by inject()
    private val dataRouter: IDataRouter by inject()

    fun getUnsentItems(): Single<MutableList<UnsentItem>> =
            Single.create { emitter ->

                emitter.onSuccess(ArrayList(dbHandler.getUnsentItems(true)))
            }

    fun deleteAllActivitiesWithStatus(items: List<UnsentItem>, status: Int): Completable =
            Completable.create {

                for (unsentItem in items)
                    // Only items matching the given status and having a non-empty id are deleted;
                    // with status 2, an item with status 3 or an empty id is skipped.
                    if (unsentItem.status == status && !StringHelper.isNullOrEmpty(unsentItem.id))
                        deleteActivity(unsentItem)

                it.onComplete()
            }

    fun deleteOneActivity(unsentItem: UnsentItem): Completable =
            Completable.create {
                deleteActivity(unsentItem)
                it.onComplete()
            }

    private fun deleteActivity(unsentItem: UnsentItem) {
        // Types not listed here delete no type-specific rows but still reach the steps below.
        when (unsentItem.type) {
            DogadjajTypeEnum.posjeta -> {
                dbHandler.deleteObilazak(dbHandler.database, unsentItem.id)
                dbHandler.deleteDogadjaj(dbHandler.database, unsentItem.id)
            }
            DogadjajTypeEnum.schedule -> {
                dbHandler.deleteScheduleEntryTaskAndExceptions(dbHandler.database, unsentItem.id)
            }

            DogadjajTypeEnum.feedComment -> {
                dbHandler.deleteFeedComment(dbHandler.database, unsentItem.id)
                dbHandler.deleteDogadjaj(dbHandler.database, unsentItem.id)
            }
            DogadjajTypeEnum.anketa -> {
                dbHandler.deleteFormSubmission(unsentItem.id)
            }
            DogadjajTypeEnum.imageAINonRealTime,
            DogadjajTypeEnum.imageAITraining -> {
                dataRouter.deleteShelfScan(unsentItem.id)
            }
            else -> {
            }
        }
        // Runs after the type branch, whatever the type, when status is -11 or type is noviKupac.
        if (unsentItem.status == -11
                || unsentItem.type == DogadjajTypeEnum.noviKupac) {
            dbHandler.setPlaceToInactive(dbHandler.database, unsentItem.id)
        }
        // Runs for every item passed in.
        dbHandler.deleteDeletedFeeditemActivity(dbHandler.database,
                unsentItem.id, true)
    }

    fun openDocument(id: String?): Single<Dokument> =
            Single.create { emitter ->
                val dokument = dbHandler.getDokument(id)
                // A null document fails with "no document"; tryOnError drops the error if the
                // subscriber is already disposed.
                if (dokument != null) {
                    DocFunctions.setDokumentRabatPorez(dokument,
                            DocFunctions.getRabatnaPolitika(dokument.vrstaTransakcije),
                            DocFunctions.getPoreznaPolitika())
                    // Discount and tax are set first, so the saved copy carries the current
                    // policies.
                    DocFunctions.saveDokumentSaStavkama(dokument)
                    emitter.onSuccess(dokument)
                } else
                    emitter.tryOnError(Throwable("no document"))
            }

    fun setFlagsToRefreshFeed() {
        // Delegates to FeedFragment's static method.
        FeedFragment.setFlagsToRefreshFeed()
    }

    fun getFeedItemActivity(id: String): Single<FeedItemActivity> =
            Single.create { emitter ->
                val activity = dbHandler.getFeedItemActivity(id)
                // A missing activity fails with NoDataException instead of emitting null.
                if (activity != null)
                    emitter.onSuccess(activity)
                else
                    emitter.tryOnError(NoDataException())
            }

}
