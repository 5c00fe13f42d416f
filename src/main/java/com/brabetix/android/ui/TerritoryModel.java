/*
 * Wraps the database territory read in an RxJava Single, emitting the list when it has at least
 * one entry and failing with a plain Exception when it is null or empty.
 */
package com.brabetix.android.ui;

import com.brabetix.core.data.entity.Territory;
import com.brabetix.core.data.local.DbHandler;

import io.reactivex.Single;

import java.util.ArrayList;

public class TerritoryModel {
    public Single<ArrayList<Territory>> getTerritories() {
        return Single.create(emitter -> {
            ArrayList<Territory> territories = DbHandler.getDbHandler().getTerritories(true);
            if (territories != null && !territories.isEmpty()) {
                emitter.onSuccess(territories);
            } else {
                emitter.tryOnError(new Exception());
            }
        });
    }
}
