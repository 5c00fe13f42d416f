package com.brabetix.core.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.brabetix.core.data.local.ConfigHelper;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Marks the signed-in user online in the chat database (Employee/&lt;user&gt;/IsOnline under the company) while the
 * app is in the foreground, and offline when it goes to the background.
 */
public class UserOnlineListener implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppInForeground() {
        setOnline(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppInBackground() {
        setOnline(false);
    }

    private void setOnline(boolean online) {
        String userId = FirebaseUtils.getHashedEmail();
        String companyRowId = ConfigHelper.getInstance().getCompanyRowId();
        // Without a signed-in messaging user there is no node to write.
        if (userId == null || StringHelper.isNullOrEmpty(companyRowId)) {
            return;
        }
        FirebaseDatabase.getInstance().getReference(companyRowId)
                .child("Employee")
                .child(userId)
                .child("IsOnline")
                .setValue(online);
    }
}
