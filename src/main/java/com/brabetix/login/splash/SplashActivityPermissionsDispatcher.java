/*
 * Routes SplashActivity's location permission requests through two parallel flows: fine location
 * alone (request code 1), and fine plus background location (request code 2). Each
 * WithPermissionCheck method makes a three-way choice. If the permissions are already held, it
 * runs the activity's action at once. If a rationale is due, it hands the activity a
 * PermissionRequest whose proceed or cancel finishes the flow. Otherwise it asks the system. The
 * system's answer only completes the flow if the activity passes it into
 * onRequestPermissionsResult, which matches the request code back to the right action or denied
 * handler.
 */
package com.brabetix.login.splash;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {
    /**
     * Request code for the fine-location flow; onRequestPermissionsResult tells the two flows
     * apart by this value, so it must differ from the code of the other flow.
     */
    private static final int REQUEST_REQUESTLOCATIONPERMISSION = 1;

    private static final String[] PERMISSION_REQUESTLOCATIONPERMISSION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

    private static final int REQUEST_REQUESTLOCATIONPERMISSIONQ = 2;

    /**
     * Both permissions must be held for hasSelfPermissions to pass here, and both must be granted
     * in the result for the action to run.
     */
    private static final String[] PERMISSION_REQUESTLOCATIONPERMISSIONQ = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION"};

    private SplashActivityPermissionsDispatcher() {
    }

    /**
     * The already-granted branch runs requestLocationPermission synchronously; the other branches
     * reach it or locationPermissionDenied later, through the rationale callback or the permission
     * result.
     */
    static void requestLocationPermissionWithPermissionCheck(SplashActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION)) {
            target.requestLocationPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATIONPERMISSION)) {
            target.requestRationaleForLocationPermission(new SplashActivityRequestLocationPermissionPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION, REQUEST_REQUESTLOCATIONPERMISSION);
        }
    }

    /**
     * Same three-way choice as the fine-location flow, but over both permissions and routed to the
     * Q methods and request code 2.
     */
    static void requestLocationPermissionQWithPermissionCheck(SplashActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSIONQ)) {
            target.requestLocationPermissionQ();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATIONPERMISSIONQ)) {
            target.requestRationaleForLocationPermissionQ(new SplashActivityRequestLocationPermissionQPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSIONQ, REQUEST_REQUESTLOCATIONPERMISSIONQ);
        }
    }

    /**
     * Any request code other than 1 or 2 falls to the default case and is ignored, so other
     * permission results the activity forwards here have no effect.
     */
    static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTLOCATIONPERMISSION:
                // On a grant, the same action runs that the check method would have called
                // directly had the permission already been held.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocationPermission();
                } else {
                    target.locationPermissionDenied();
                }
                break;
            case REQUEST_REQUESTLOCATIONPERMISSIONQ:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocationPermissionQ();
                } else {
                    target.locationPermissionDeniedQ();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity only weakly, so a pending rationale does not keep a finished activity in
     * memory; once it has been collected, proceed and cancel do nothing.
     */
    private static final class SplashActivityRequestLocationPermissionPermissionRequest implements PermissionRequest {
        private final WeakReference<SplashActivity> weakTarget;

        private SplashActivityRequestLocationPermissionPermissionRequest(SplashActivity target) {
            this.weakTarget = new WeakReference<SplashActivity>(target);
        }

        @Override
        public void proceed() {
            SplashActivity target = weakTarget.get();
            if (target == null) return;
            // Reuses request code 1, so the answer flows into the same branch of
            // onRequestPermissionsResult as a direct request.
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION, REQUEST_REQUESTLOCATIONPERMISSION);
        }

        @Override
        public void cancel() {
            SplashActivity target = weakTarget.get();
            if (target == null) return;
            // Declining the rationale counts as a denial and reaches the same handler as a refused
            // system dialog.
            target.locationPermissionDenied();
        }
    }

    /**
     * Counterpart for the fine-plus-background flow, using request code 2 and the Q handlers.
     */
    private static final class SplashActivityRequestLocationPermissionQPermissionRequest implements PermissionRequest {
        private final WeakReference<SplashActivity> weakTarget;

        private SplashActivityRequestLocationPermissionQPermissionRequest(SplashActivity target) {
            this.weakTarget = new WeakReference<SplashActivity>(target);
        }

        @Override
        public void proceed() {
            SplashActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSIONQ, REQUEST_REQUESTLOCATIONPERMISSIONQ);
        }

        @Override
        public void cancel() {
            SplashActivity target = weakTarget.get();
            if (target == null) return;
            target.locationPermissionDeniedQ();
        }
    }
}
