/*
 * Reactive contract for server sync: a full sync, scheduling background sync jobs, the stored sync
 * status, unsent items, schedule and project fetches, and a circuit-breaker check, each returned
 * as a Completable or Single.
 */
package com.brabetix.core.repository;

import com.brabetix.core.data.entity.UnsentItem;
import com.brabetix.core.data.remote.response.ResponseType;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface ServerSyncModel {
	Completable fullSync();
	Completable startFullSyncJobInBackground();
	Completable startFullSyncAndSchedulesJobInBackground();
	Completable setSyncStatus(int status);
	Single<Integer> getSyncStatus();
	Single<List<UnsentItem>> getUnsentItems();
	Single<ResponseType> getSchedules();
	Completable getSchedulesAndProjects();
	Single<Boolean> isCircuitBreakerActive();
}
