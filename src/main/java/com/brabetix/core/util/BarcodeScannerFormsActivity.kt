/*
 * Reuses the forms capture screen unchanged under a separate activity class.
 */
package com.brabetix.core.util

class BarcodeScannerFormsActivity: FormsCaptureActivity()
