/*
 * Hosts a ZXing-based barcode scanner screen. onCreate inflates the layout, wires the close and
 * flashlight buttons, and hands the scanner view to a CaptureManager that reads settings from the
 * launching intent and starts decoding. The lifecycle, saved-state and permission callbacks are
 * forwarded to that CaptureManager, and key presses go to the scanner view first. On every resume,
 * a coroutine polls until the camera preview is active and then overlays a border around the
 * framing rectangle. Torch state is tracked locally in isFlashOn.
 */
package com.brabetix.core.util

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.brabetix.core.R
import com.brabetix.core.ui.view.ScanStrokeView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Barcode capture screen with close and flashlight buttons.
 */
open class FormsCaptureActivity : Activity() {
    companion object {
        /**
         * Polling gives up after 2000 ms, which at the 100 ms interval means at most 20 checks.
         */
        private const val RETRY_TIMEOUT = 2 * 1000
        private const val MILLISECOND_RETRY_INTERVAL = 100L
    }

    internal var barcodeScannerView: DecoratedBarcodeView? = null
    private var capture: CaptureManager? = null
    private var isFlashOn = false

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        barcodeScannerView = initializeContent()
        barcodeScannerView?.barcodeView?.previewScalingStrategy
        capture = CaptureManager(this, barcodeScannerView)
        // The intent settings are loaded before decode is started, and a restored bundle is passed
        // along with them.
        capture!!.initializeFromIntent(intent, icicle)
        capture?.decode()
    }

    /**
     * Sets up the scanner layout with its close and flashlight buttons.
     *
     * @return the DecoratedBarcodeView
     */
    private fun initializeContent(): DecoratedBarcodeView {
        setContentView(R.layout.zxing_capture)
        val barcodeScanner: DecoratedBarcodeView = findViewById(R.id.zxing_barcode_scanner)
        val flashIcon: AppCompatImageView = findViewById(R.id.flashIcon)
        val closeIcon: AppCompatImageView = findViewById(R.id.closeIcon)
        closeIcon.setOnClickListener { finish() }
        flashIcon.setOnClickListener { switchFlashlight(barcodeScanner) }
        // Devices without a camera flash never see the flashlight button.
        if (!hasFlash()) {
            flashIcon.visibility = View.GONE
        }
        barcodeScanner.setStatusText("")
        return barcodeScanner
    }

    private fun hasFlash(): Boolean {
        return applicationContext.packageManager.hasSystemFeature(
            PackageManager.FEATURE_CAMERA_FLASH
        )
    }

    open fun switchFlashlight(barcodeView: DecoratedBarcodeView) {
        // isFlashOn starts false, so the first tap turns the torch on and each later tap flips it.
        if (isFlashOn) {
            isFlashOn = false
            barcodeView.setTorchOff()
        } else {
            isFlashOn = true
            barcodeView.setTorchOn()
        }
    }

    override fun onResume() {
        super.onResume()
        capture?.onResume()
        /*
         * The preview border can only be drawn once the preview is started, so we wait for it.
         *
         * Every 100 milliseconds it gets checked if preview is active, and once it is, the scanner view border is drawn.
         * Checking stops once RETRY_TIMEOUT milliseconds have passed.
         */
        val mainLayout = findViewById<ConstraintLayout>(R.id.scanningRoot)
        var attemptToDrawBorder = true
        var millisTrying: Long = 0
        MainScope().launch {
            while (attemptToDrawBorder) {
                // A null scanner or barcode view counts as inactive, so the loop keeps waiting.
                val prevActive = barcodeScannerView?.barcodeView?.isPreviewActive == true
                if (prevActive) {
                    // The loop ends as soon as the preview is active, even if framingRect is still
                    // null and no border gets drawn.
                    attemptToDrawBorder = false
                    val rect = barcodeScannerView?.barcodeView?.framingRect
                    if (rect != null) {
                        val strokeView = ScanStrokeView(this@FormsCaptureActivity)
                        strokeView.setStrokeBorders(rect.left.toFloat(), rect.top.toFloat(), rect.right.toFloat(), rect.bottom.toFloat())
                        mainLayout.addView(strokeView)
                        mainLayout.invalidate()
                    }
                }
                // For example, after the 20th check millisTrying reaches 2000, the coroutine is
                // cancelled, and the following delay stops it.
                millisTrying += MILLISECOND_RETRY_INTERVAL
                if (millisTrying >= RETRY_TIMEOUT) {
                    this.cancel()
                }
                delay(MILLISECOND_RETRY_INTERVAL)
            }

        }
    }

    override fun onPause() {
        super.onPause()
        capture?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture?.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        capture?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The scanner view gets the key first, and the default Activity handling runs only if the
        // scanner view does not consume it.
        return barcodeScannerView?.onKeyDown(keyCode, event) == true || super.onKeyDown(keyCode, event)
    }
}
