/*
 * Caches a hash of the representative's email read through ConfigHelper. It also registers a
 * single UserOnlineListener on the process-wide lifecycle.
 */
package com.brabetix.core.util;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.brabetix.core.data.local.ConfigHelper;

public class FirebaseUtils {
    private static String hashedEmail;

    private static LifecycleObserver observer = null;

    public static String getHashedEmail() {
        // The hash is computed on the first call that finds a non-empty email. Until then null is
        // returned and each call tries again.
        if (hashedEmail == null) {
            String email = ConfigHelper.getInstance().getRepresentativeEmail();
            if (!StringHelper.isNullOrEmpty(email)) {
                hashedEmail = StringHelper.getMD5Hash(email);
            }
        }
        return hashedEmail;
    }

    public static void setOnlineObserver() {
        // The null check keeps repeated calls from adding a second observer to the process
        // lifecycle.
        if (observer == null) {
            observer = new UserOnlineListener();
            ProcessLifecycleOwner.get().getLifecycle().addObserver(observer);
        }
    }
}
