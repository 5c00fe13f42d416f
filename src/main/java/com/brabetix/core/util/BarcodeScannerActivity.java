/*
 * Barcode scanning screen inheriting all behaviour from CaptureActivity unchanged.
 */
package com.brabetix.core.util;

import com.journeyapps.barcodescanner.CaptureActivity;

public class BarcodeScannerActivity extends CaptureActivity {
}
