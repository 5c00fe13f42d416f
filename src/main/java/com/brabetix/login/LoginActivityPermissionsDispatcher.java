/*
 * Handles the notification runtime permission for LoginActivity.
 * requestNotificationPermissionWithPermissionCheck takes one of three paths: if the permission is
 * already held it calls requestNotificationPermission; if a rationale is due it gives
 * showRationaleForNotification a PermissionRequest; otherwise it opens the system prompt. The
 * answer returns through onRequestPermissionsResult, which the activity forwards, and either
 * outcome clears the activity's dialog flag. The nested request holds the activity weakly, so a
 * pending rationale does not keep a destroyed activity alive, and proceed and cancel do nothing
 * once it is collected.
 */
package com.brabetix.login;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LoginActivityPermissionsDispatcher {
    /**
     * Request code passed to the system prompt and matched when the result comes back; results
     * with any other code are ignored.
     */
    private static final int REQUEST_REQUESTNOTIFICATIONPERMISSION = 0;

    @NonNull
    private static final String[] PERMISSION_REQUESTNOTIFICATIONPERMISSION = new String[]{"android.permission.POST_NOTIFICATIONS"};

    private LoginActivityPermissionsDispatcher() {
    }

    static void requestNotificationPermissionWithPermissionCheck(@NonNull LoginActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTNOTIFICATIONPERMISSION)) {
            target.requestNotificationPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTNOTIFICATIONPERMISSION)) {
            target.showRationaleForNotification(new LoginActivityRequestNotificationPermissionPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTNOTIFICATIONPERMISSION, REQUEST_REQUESTNOTIFICATIONPERMISSION);
        }
    }

    static void onRequestPermissionsResult(@NonNull LoginActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTNOTIFICATIONPERMISSION:
                // A grant and a denial both end up clearing the dialog flag; only the method
                // called differs.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestNotificationPermission();
                } else {
                    target.notificationPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class LoginActivityRequestNotificationPermissionPermissionRequest implements PermissionRequest {
        /**
         * Weak reference, so this request does not keep the activity in memory while a rationale
         * dialog waits.
         */
        private final WeakReference<LoginActivity> weakTarget;

        private LoginActivityRequestNotificationPermissionPermissionRequest(LoginActivity target) {
            this.weakTarget = new WeakReference<LoginActivity>(target);
        }

        @Override
        public void proceed() {
            LoginActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTNOTIFICATIONPERMISSION, REQUEST_REQUESTNOTIFICATIONPERMISSION);
        }

        @Override
        public void cancel() {
            LoginActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.notificationPermissionDenied();
        }
    }
}
