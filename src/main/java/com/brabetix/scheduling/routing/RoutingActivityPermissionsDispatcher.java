/*
 * Gates RoutingActivity's two location actions behind the same fine and coarse location
 * permissions. Each ...WithPermissionCheck call either runs its action at once or asks the system,
 * tagging the request with its own code. The activity must forward its permission results here.
 * The code then picks the action to run when every permission is granted, and any refusal or empty
 * result calls permissionDenied.
 */
package com.brabetix.scheduling.routing;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Runs RoutingActivity's location actions behind the runtime permission check: at once when the
 * permissions are held, otherwise after the grant; a denial goes to permissionDenied.
 */
final class RoutingActivityPermissionsDispatcher {

  /**
   * onRequestPermissionsResult switches on request codes 0 and 1, so they must stay distinct or a
   * grant would run the wrong action.
   */
  private static final int REQUEST_SHOWMYLOCATIONONMAP = 0;

  private static final String[] PERMISSION_SHOWMYLOCATIONONMAP = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private static final int REQUEST_OPTIMIZEROUTE = 1;

  private static final String[] PERMISSION_OPTIMIZEROUTE = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private RoutingActivityPermissionsDispatcher() {
  }

  static void showMyLocationOnMapWithPermissionCheck(@NonNull RoutingActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWMYLOCATIONONMAP)) {
      target.showMyLocationOnMap();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWMYLOCATIONONMAP, REQUEST_SHOWMYLOCATIONONMAP);
    }
  }

  static void optimizeRouteWithPermissionCheck(@NonNull RoutingActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPTIMIZEROUTE)) {
      target.optimizeRoute();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_OPTIMIZEROUTE, REQUEST_OPTIMIZEROUTE);
    }
  }

  static void onRequestPermissionsResult(@NonNull RoutingActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWMYLOCATIONONMAP:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showMyLocationOnMap();
      } else {
        target.permissionDenied();
      }
      break;
      case REQUEST_OPTIMIZEROUTE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.optimizeRoute();
      } else {
        target.permissionDenied();
      }
      break;
      // Codes not issued here, such as other requests made by the activity, are ignored.
      default:
      break;
    }
  }
}
