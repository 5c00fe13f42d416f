/*
 * Runs a camera barcode scanner that decodes one barcode at a time and hands the decoded text to
 * BarcodePresenter one character at a time, which writes each character to OrderModel. After a
 * successful read the scanner stays idle until the user taps the view, which arms the next single
 * decode. The presenter also relays whether the cart is open in portrait mode; while it is, the
 * pending decode is swapped for a callback that discards results. The lifecycle order matters:
 * onAttach needs a BarcodeListener host, onCreateView inflates the binding, onViewCreated builds
 * the presenter and arms the first decode, onResume starts the camera and subscriptions, and
 * onPause stops both.
 */
package com.brabetix.android.ui.ordersnew.barcode

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.zxing.ResultPoint
import com.jakewharton.rxbinding2.view.RxView
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.brabetix.android.databinding.FragmentBarcodeBinding
import com.brabetix.android.ui.ordersnew.models.OrderModel
import com.brabetix.core.R
import com.brabetix.core.util.schedulers.SchedulerProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class BarcodeFragment : Fragment(), BarcodeView {
    private lateinit var presenter: BarcodePresenter
    private var binding: FragmentBarcodeBinding? = null
    private var listener: BarcodeListener? = null
    /**
     * True from a delivered result until a tap re-arms scanning; while true, neither closing the
     * cart nor a repeated cart-state event starts a new decode.
     */
    var barcodeScanned = false
    /**
     * Installed through decodeSingle, so it receives at most one result per arming and scanning
     * has to be re-armed after each result.
     */
    private val callback: BarcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult) {
            // Each scanned character is passed on separately
            result.text?.forEachIndexed { index, c ->
                run {
                    presenter.notifyProductScan(c.toString())
                    // For the text "AB" the presenter receives "A" and then "B", and the listener
                    // fires after index 1, once per result; a null or empty text never triggers
                    // it.
                    if (index == result.text.length - 1) listener?.scannerFinishedScanning()
                }
            }
            binding?.barcodeView?.setStatusText(getString(R.string.click_to_scan_again))
            barcodeScanned = true
        }

        override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
        }

    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be built before onResume, which calls presenter.resume(), and before onPause uses
        // the lateinit field.
        presenter = BarcodePresenter(this, OrderModel.getInstance(), SchedulerProvider.getInstance())

        binding?.let { barcodeBinding ->
            barcodeBinding.barcodeView.decodeSingle(callback)
            // throttleFirst lets only the first tap in any one-second window through, so a double
            // tap re-arms scanning once.
            RxView.clicks(barcodeBinding.barcodeView)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe { enableBarcodeScan() }
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement BarcodeListener; any other host fails at attach time rather than
        // at the first scan.
        if (context is BarcodeListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement BarcodeListener");
        }
    }


    // Ignores scan results while the cart is open in portrait mode
    private val emptyCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult) {
        }

        override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
        }

    }

    /**
     * Replacing the callback replaces the pending single decode, so a barcode read now is dropped
     * and barcodeScanned is not changed.
     */
    override fun cartIsOpenInPortraitMode() {
        binding?.barcodeView?.decodeSingle(emptyCallback)
    }

    override fun cartIsNotOpenInPortraitMode() {
        // After a result has already been shown, closing the cart does not restart scanning; the
        // user still has to tap.
        if (!barcodeScanned) {
            binding?.barcodeView?.decodeSingle(callback)
        }
    }

    fun enableBarcodeScan() {
        // Taps made while a decode is already pending change nothing.
        if (barcodeScanned) {
            setDecodeSingle()
            binding?.barcodeView?.setStatusText(getString(R.string.place_a_barcode))
            barcodeScanned = false
        }
    }

    private fun setDecodeSingle() {
        binding?.barcodeView?.decodeSingle(callback)
    }

    override fun onPause() {
        super.onPause()
        binding?.barcodeView?.pause()
        // Paired with presenter.resume() in onResume, which subscribes to the cart state again.
        presenter.dispose()
    }

    override fun onResume() {
        super.onResume()
        binding?.barcodeView?.resume()
        presenter.resume()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBarcodeBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every use of binding goes through a safe call, so calls after this point do nothing.
        binding = null
    }

    /**
     * Implemented by the host activity, which onAttach checks.
     */
    interface BarcodeListener {
        fun scannerFinishedScanning()
    }
}
