/*
 * Reads both permission flags from ConfigHelper inside Single.defer, so each subscription sees the
 * config value current at that moment rather than one captured when the method was called.
 */
package com.brabetix.core.repository;

import com.brabetix.core.data.local.ConfigHelper;

import io.reactivex.Single;

public class UserSettingsModelImpl implements UserSettingsModel {
    @Override
    public Single<Boolean> canRepEditSchedule() {
        return Single.defer(() -> Single.just(ConfigHelper.getInstance().isRepsCanEditSchedule()));
    }

    @Override
    public Single<Boolean> canRepAddOrDeleteSchedule() {
        return Single.defer(() -> Single.just(ConfigHelper.getInstance().repHasFullControllSchedule()));
    }
}
