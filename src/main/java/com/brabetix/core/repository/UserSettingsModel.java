/*
 * Reactive contract exposing two schedule-permission flags from user settings as Singles.
 */
package com.brabetix.core.repository;

import io.reactivex.Single;

public interface UserSettingsModel {
    Single<Boolean> canRepEditSchedule();
    Single<Boolean> canRepAddOrDeleteSchedule();
}
