/*
 * Runtime-permission gate for the two cover-photo dialogs on PlaceVisitActivity. Each
 * WithPermissionCheck method opens its dialog at once when every permission in its set is already
 * granted, and otherwise asks the system for them under its own request code. The activity must
 * forward its permission result here, where the request code selects which dialog to open, and it
 * opens only if every requested permission was granted. A denial leaves the dialog closed and
 * nothing else is called.
 */
package com.brabetix.android.ui.client.visit;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PlaceVisitActivityPermissionsDispatcher {

  private static final int REQUEST_SHOWDIALOGFORCOVERPHOTO = 8;

  /**
   * Camera plus external-storage write, used by the plain cover-photo path.
   */
  private static final String[] PERMISSION_SHOWDIALOGFORCOVERPHOTO = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_SHOWDIALOGFORCOVERPHOTOTIRAMISU = 9;

  /**
   * Camera plus media-image read, used by the Tiramisu path.
   */
  private static final String[] PERMISSION_SHOWDIALOGFORCOVERPHOTOTIRAMISU = new String[] {"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"};

  private PlaceVisitActivityPermissionsDispatcher() {
  }

  static void showDialogForCoverPhotoTiramisuWithPermissionCheck(@NonNull PlaceVisitActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWDIALOGFORCOVERPHOTOTIRAMISU)) {
      target.showDialogForCoverPhotoTiramisu();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWDIALOGFORCOVERPHOTOTIRAMISU, REQUEST_SHOWDIALOGFORCOVERPHOTOTIRAMISU);
    }
  }

  static void showDialogForCoverPhotoWithPermissionCheck(@NonNull PlaceVisitActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWDIALOGFORCOVERPHOTO)) {
      target.showDialogForCoverPhoto();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWDIALOGFORCOVERPHOTO, REQUEST_SHOWDIALOGFORCOVERPHOTO);
    }
  }

  /**
   * Request codes other than the two defined here fall to the default branch and are ignored, so
   * results meant for other requests pass through harmlessly.
   */
  static void onRequestPermissionsResult(@NonNull PlaceVisitActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWDIALOGFORCOVERPHOTO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showDialogForCoverPhoto();
      }
      break;
      case REQUEST_SHOWDIALOGFORCOVERPHOTOTIRAMISU:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showDialogForCoverPhotoTiramisu();
      }
      break;
      default:
      break;
    }
  }
}
