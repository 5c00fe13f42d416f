/*
 * A settings row built as a LinearLayout that inflates a title, an info text and a switch into
 * itself. The two texts are filled once, from XML attributes, at construction. After that, callers
 * can only set the switch's checked state and its change listener.
 */
package com.brabetix.account.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.brabetix.account.databinding.NotificationsItemBinding
import com.brabetix.core.R

class SettingsSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    private var binding: NotificationsItemBinding

    init {
        // Passing true for attachToRoot places the inflated views directly inside this
        // LinearLayout.
        binding = NotificationsItemBinding.inflate(inflater, this, true)

        // Setting Text values from the XML attributes.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingsSwitchView, 0, 0)

        // An unset attribute gives null, which leaves that text empty.
        val title = typedArray.getString(R.styleable.SettingsSwitchView_settingTitleText)
        val info = typedArray.getString(R.styleable.SettingsSwitchView_settingInfoText)

        // Recycled after both reads, so the typed array must not be touched again.
        typedArray.recycle()

        // Use binding to set the values to the views
        binding.notificationTitleText.text = title
        binding.notificationInfoText.text = info
    }

    fun setSettingValue(isChecked: Boolean) {
        // Changing isChecked fires any listener already set, so set the initial value before
        // calling setCheckListener.
        binding.notificationSwitch.isChecked = isChecked
    }

    fun setCheckListener(onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
        binding.notificationSwitch.setOnCheckedChangeListener(onCheckedChangeListener)
    }

}
