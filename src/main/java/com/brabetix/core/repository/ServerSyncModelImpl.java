/*
 * Implements server sync with RxJava, resolving its routers lazily through Koin. fullSync runs the
 * write steps for data, photos, breadcrumbs and schedules in order, then the activity and comment
 * deletions, then the read. It collects every ResponseType and reduces them to the single most
 * severe one: OK completes, CIRCUIT_BREAKER fails with CircuitBreakerException, and anything else
 * fails with ServerResponseException. The other methods wrap synchronous calls on AppController,
 * DbHandler, PreferenceManager, ConfigHelper and the routers, mostly in deferred Singles or
 * Completables, so that work runs on subscription.
 */
package com.brabetix.core.repository;

import android.content.Context;

import com.brabetix.core.AppController;
import com.brabetix.core.data.entity.UnsentItem;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.remote.interceptor.CircuitBreakerInterceptor;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.data.usecase.DeleteCommentUseCase;
import com.brabetix.core.exception.CircuitBreakerException;
import com.brabetix.core.exception.ServerResponseException;
import com.brabetix.core.router.IDataRouter;
import com.brabetix.core.router.ISyncRouter;
import com.brabetix.core.util.LaunchDarklyHelper;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ServerSyncModelImpl implements ServerSyncModel {

	/**
	 * Koin resolves these on the first getValue() call rather than when the object is constructed.
	 */
	private Lazy<ISyncRouter> syncRouter = KoinJavaComponent.inject(ISyncRouter.class);
	private Lazy<IDataRouter> dataRouter = KoinJavaComponent.inject(IDataRouter.class);

	/**
	 * Single.defer makes the blocking AppController write run on each subscription, not when this
	 * method is called; the photo and breadcrumb writes below use the same pattern.
	 */
	private Single<ResponseType> serverWrite() {
		return Single.defer(() -> Single.just(AppController.serverWrite(ConfigHelper.getInstance().getAppConfig(), DbHandler.getDbHandler())));
	}

	private Single<ResponseType> serverWritePhoto() {
		return Single.defer(() -> Single.just(AppController.serverWritePhoto(ConfigHelper.getInstance().getAppConfig(), DbHandler.getDbHandler())));
	}

	private Single<ResponseType> serverWriteBreadcrumb() {
		return Single.defer(() -> Single.just(AppController.serverWriteBreadcrumb(ConfigHelper.getInstance().getAppConfig(), DbHandler.getDbHandler())));
	}

	/**
	 * When the config has no visit plans there is nothing to send, so this step reports OK
	 * instead.
	 */
	private Single<ResponseType> serverWriteSchedules() {
		return Single.create(emitter -> {
			if (ConfigHelper.getInstance().hasVisitPlans()) {
				emitter.onSuccess(dataRouter.getValue().sendSchedulesToServer());
			} else {
				emitter.onSuccess(ResponseType.OK);
			}
		});
	}

	/**
	 * Unlike the write steps, this and serverDeleteComments build their Single immediately, so the
	 * router or use case is reached as soon as fullSync assembles the chain.
	 */
	private Single<ResponseType> serverDeleteActivities() {
		return dataRouter.getValue().requestDeleteActivity();
	}

	private Single<ResponseType> serverDeleteComments() {
		return new DeleteCommentUseCase().requestDeleteComments();
	}

	private Single<ResponseType> serverRead() {
		// The Context is injected lazily and read only when the deferred read actually runs.
		Lazy<Context> context = KoinJavaComponent.inject(Context.class);
		return Single.defer(() -> Single.just(AppController.serverRead(context.getValue(), ConfigHelper.getInstance().getAppConfig(), DbHandler.getDbHandler(), false, null)));
	}

	private Flowable<ResponseType> serverFullWrite() {
		// Single.concat subscribes to each source only after the previous one succeeds, so photos
		// are sent after the main write, and so on.
		return Single.concat(serverWrite(), serverWritePhoto(), serverWriteBreadcrumb(), serverWriteSchedules());
	}

	@Override
	public Completable fullSync() {
		// Every stage emits exactly one value, so the sorted list is never empty and get(0) always
		// exists. An error in any stage ends the chain with that error. distinct drops repeated
		// types, and the sort orders by value() in descending order. For example, results [A, B,
		// A] where B.value() is larger become [B, A], and B decides the outcome.
		return serverFullWrite()
				.concatWith(serverDeleteActivities())
				.concatWith(serverDeleteComments())
				.concatWith(serverRead())
				.distinct()
				.toSortedList((o1, o2) -> Integer.compare(o2.value(), o1.value()))
				.map(types -> types.get(0)) // get highest severity response
				.map(type -> {
					// emit error when not OK occurred
					if (type == ResponseType.OK) {
						// Reached only when OK has the highest value() among all collected
						// results.
						return type;
					} else if (type == ResponseType.CIRCUIT_BREAKER) {
						// Circuit-breaker responses get their own exception type, so subscribers
						// can tell them apart from other server failures.
						throw new CircuitBreakerException();
					} else {
						throw new ServerResponseException(type);
					}
				})
				.ignoreElement();
	}

	@Override
	public Completable startFullSyncJobInBackground() {
		// This only schedules the background worker, passing false; no sync runs inside this
		// Completable itself.
		return Completable.defer(() -> Completable
				.fromAction(() -> syncRouter.getValue().serverWriteReadWorkerScheduleWork(false)));
	}

	@Override
	public Completable startFullSyncAndSchedulesJobInBackground() {
		// Schedules the same worker, passing true instead of false.
		return Completable.defer(() -> Completable
				.fromAction(() -> syncRouter.getValue().serverWriteReadWorkerScheduleWork(true)));
	}

	@Override
	public Completable setSyncStatus(int status) {
		// fromAction defers the preference write until subscription, so nothing is saved unless
		// the Completable is subscribed.
		return Completable.fromAction(() -> PreferenceManager.getInstance().setSyncStatus(status));
	}

	@Override
	public Single<Integer> getSyncStatus() {
		return Single.defer(() -> Single.just(PreferenceManager.getInstance().getSyncStatus()));
	}

	@Override
	public Single<List<UnsentItem>> getUnsentItems() {
		// Passes true to getUnsentItems, and the database is read again on each subscription.
		return Single.defer(() -> Single.just(DbHandler.getDbHandler().getUnsentItems(true)));
	}

	@Override
	public Single<ResponseType> getSchedules() {
		// The fetch's ResponseType is emitted as a value and is never turned into an error here.
		return Single.defer(() -> Single.just(dataRouter.getValue().getSchedules()));
	}

	@Override
	public Completable getSchedulesAndProjects() {
		// Unlike getSchedules(), the schedules result is discarded here. Projects, brands and jobs
		// are then fetched in that order, only when both the config and the feature flag allow it.
		return Completable.defer(() -> Completable.fromAction(() -> {
			dataRouter.getValue().getSchedules();
			if (ConfigHelper.getInstance().hasProjects() && LaunchDarklyHelper.INSTANCE.isProjectsJobsBoard()) {
				dataRouter.getValue().getProjects();
				dataRouter.getValue().getBrands();
				dataRouter.getValue().getJobs();
			}
		}));
	}

	@Override
	public Single<Boolean> isCircuitBreakerActive() {
		// Emits true if either the feed or the write-read circuit breaker is active, checked again
		// on each subscription.
		return Single.defer(() -> Single.just(CircuitBreakerInterceptor.isCircuitBreakerFeedActive() || CircuitBreakerInterceptor.isCircuitBreakerWriteReadActive()));
	}
}
