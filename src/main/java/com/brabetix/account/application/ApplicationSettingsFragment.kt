/*
 * Shows one switch bound to the PreferenceManager isShowPlaceNote flag. The switch is set from the
 * stored value, and a listener then writes each toggle straight back to that flag.
 */
package com.brabetix.account.application

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brabetix.account.databinding.ApplicationSettingsFragmentBinding
import com.brabetix.core.R
import com.brabetix.core.base.HomeFragment
import com.brabetix.core.data.local.PreferenceManager

class ApplicationSettingsFragment:HomeFragment() {
    private var binding: ApplicationSettingsFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false, so the view is returned to the fragment rather than added to
        // the container here.
        binding = ApplicationSettingsFragmentBinding.inflate(LayoutInflater.from(context), container, false)
        activity?.setTitle(R.string.application_settings)
        return binding?.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // The value is set before the listener is attached, so this first set does not write back.
        binding?.placeListNoteVisibility?.setSettingValue(PreferenceManager.getInstance().isShowPlaceNote)
        setUpListenerForNoteVisibilitySwitch()
    }

    private fun setUpListenerForNoteVisibilitySwitch() {
        binding?.placeListNoteVisibility?.setCheckListener { _, isChecked -> PreferenceManager.getInstance().isShowPlaceNote = isChecked }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the binding drops its reference to the inflated views.
        binding = null
    }
}
