/*
 * Checks the camera permission before barcode scanning. Request code 17 links the permission
 * request to its result. When the permission is already held, the scan starts at once. Otherwise
 * it starts from onRequestPermissionsResult, and only when the permission was granted.
 */
package com.brabetix.android.ui.util.products;

import android.Manifest;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class ProductPickerDialogPermissionsDispatcher {
  private static final int REQUEST_NAVIGATETOBARCODESCANNING = 17;

  private static final String[] PERMISSION_NAVIGATETOBARCODESCANNING = new String[]{Manifest.permission.CAMERA};

  private ProductPickerDialogPermissionsDispatcher() {
  }

  static void navigateToBarcodeScanningWithPermissionCheck(@NonNull ProductPickerDialog target) {
    // When the permission is missing, the system answers through the dialog's
    // onRequestPermissionsResult, which forwards the answer back here.
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_NAVIGATETOBARCODESCANNING)) {
      target.navigateToBarcodeScanning();
    } else {
      target.requestPermissions(PERMISSION_NAVIGATETOBARCODESCANNING, REQUEST_NAVIGATETOBARCODESCANNING);
    }
  }

  static void onRequestPermissionsResult(@NonNull ProductPickerDialog target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NAVIGATETOBARCODESCANNING:
        // A denied permission does nothing, and the scanner stays closed.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.navigateToBarcodeScanning();
        }
        break;
      default:
        break;
    }
  }
}
