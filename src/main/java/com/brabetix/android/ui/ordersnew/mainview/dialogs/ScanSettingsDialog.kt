/*
 * Edits two stored preferences: whether items are added to the order automatically, and a default
 * quantity. onCreateDialog seeds a switch and a quantity field from PreferenceManager and enables
 * the field only while the switch is on. On OK it checks the quantity, logs it to analytics, saves
 * both values and closes. When newInstance is given vocEnabled true, the switch is shown on and
 * locked.
 */
package com.brabetix.android.ui.ordersnew.mainview.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.brabetix.android.R
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.ViewHelper

class ScanSettingsDialog : DialogFragment() {
    companion object {
        fun newInstance(vocEnabled: Boolean): ScanSettingsDialog {
            val scanSettingsDialog = ScanSettingsDialog()

            val args = Bundle()
            args.putBoolean("is_voc_enabled", vocEnabled)

            scanSettingsDialog.arguments = args
            return scanSettingsDialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        var isVocEnabled = false
        arguments?.let {
            isVocEnabled = it.getBoolean("is_voc_enabled", false)
        }

        var defaultQuantity: String = PreferenceManager.getInstance().getDefaultQuantityOrders().toString()
        // In VOC mode the switch is forced on whatever the stored setting is, and because the
        // switch is then disabled, OK saves true.
        var addToOrder: Boolean = PreferenceManager.getInstance().isAutomaticallyAddToOrder() || isVocEnabled

        val thisView: View = LayoutInflater.from(activity).inflate(R.layout.barcode_scan_settings_layout, null)

        val dialogBuilder = AlertDialog.Builder(activity)
                .setCancelable(false)
                .setView(thisView)

        val addToOrderSwitch = thisView.findViewById<Switch>(R.id.scanSettingsAddToOrderSwitch)
        val defaultQuantityEdit = thisView.findViewById<EditText>(R.id.scanSettingsDefaultQuantityEdit)
        val cancel = thisView.findViewById<TextView>(R.id.scanSettingsCancel)
        val ok = thisView.findViewById<TextView>(R.id.scanSettingsOk)

        addToOrderSwitch.setOnCheckedChangeListener { _, isChecked ->
            defaultQuantityEdit.isEnabled = isChecked
            defaultQuantityEdit.isFocusableInTouchMode = isChecked
            if (isChecked) {
                defaultQuantityEdit.requestFocus()
                defaultQuantityEdit.setSelection(defaultQuantityEdit.text.length)
                ViewHelper.showSoftKeyboard(activity, defaultQuantityEdit)
            }
        }
        addToOrderSwitch.isChecked = addToOrder
        addToOrderSwitch.isEnabled = !isVocEnabled
        defaultQuantityEdit.isEnabled = addToOrder
        defaultQuantityEdit.isFocusableInTouchMode = addToOrder
        defaultQuantityEdit.setText(defaultQuantity)
        defaultQuantityEdit.setSelection(defaultQuantityEdit.text.length)

        // Cancel closes without saving either value.
        cancel.setOnClickListener { dismiss() }

        ok.setOnClickListener {
            // Only empty text and text whose value is 0 are rejected. Text that is not an Int
            // makes toInt throw.
            if (defaultQuantityEdit.text.toString().isNotEmpty() && defaultQuantityEdit.text.toString().toIntOrNull() != 0) {
                logDefaultQuantity(defaultQuantityEdit.text.toString())
                // The switch state is saved only together with a valid quantity. For example, "5"
                // saves both values, while "" or "0" shows the toast and saves neither.
                PreferenceManager.getInstance().setDefaultQuantityOrders(defaultQuantityEdit.text.toString().toInt())
                PreferenceManager.getInstance().setAutomaticallyAddToOrder(addToOrderSwitch.isChecked)
                dismiss()
            } else {
                Toast.makeText(activity, getString(com.brabetix.core.R.string.default_quantity_cant_be_empty), Toast.LENGTH_SHORT).show()
            }
        }

        // Returning true consumes the key event, so every key whose deviceId is not -1 is
        // swallowed before the dialog's default key handling; events with deviceId -1 pass
        // through.
        dialogBuilder.setOnKeyListener { _, _, event ->
            (event != null && event.deviceId != -1)
        }

        return dialogBuilder.create()
    }

    /**
     * The raw field text is logged as it is, under the rapid_scan_quantity event.
     */
    private fun logDefaultQuantity(defaultQuantity: String?) {
        val params = Bundle()
        params.putString("default_quantity", defaultQuantity)
        BrabetixAnalytics.log("rapid_scan_quantity", params)
    }
}
