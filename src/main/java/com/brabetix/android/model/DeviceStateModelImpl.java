/*
 * Answers the device-state query by handing it straight to DeviceHelper's Google Play Services
 * availability check.
 */
package com.brabetix.android.model;

import com.brabetix.core.util.DeviceHelper;

public class DeviceStateModelImpl implements DeviceStateModel {

    @Override
    public boolean isGooglePlayServiceAvailable() {
        return DeviceHelper.areGooglePlayServicesAvailable();
    }

}
