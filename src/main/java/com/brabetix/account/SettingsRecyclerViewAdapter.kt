/*
 * Displays settings rows from a list it owns, can append a beta icon to a row's title, and
 * forwards row taps to a Listener as that row's SettingCode. setData replaces the whole list and
 * redraws every row, and the view holder reads the same list when a row is clicked.
 */
package com.brabetix.account

import android.content.Context
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.account.data.model.SettingCode
import com.brabetix.account.data.model.SettingsRecyclerModel
import com.brabetix.account.databinding.SettingsItemBinding
import com.brabetix.core.R

class SettingsRecyclerViewAdapter :
    RecyclerView.Adapter<SettingsRecyclerViewAdapter.SettingsViewHolder>() {

    private val settingsList = arrayListOf<SettingsRecyclerModel>()
    /**
     * Taken from the parent in onCreateViewHolder. RecyclerView creates a holder before it binds
     * one, so this is set before addBetaImageToEndOfText reads it.
     */
    private lateinit var ctx: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsViewHolder {
        ctx = parent.context
        val binding =
            SettingsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SettingsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        holder.binding.cardViewInfoText.text = settingsList[position].infoText
        if(settingsList[position].showBetaFlag) {
            holder.binding.cardViewTitleText.text = settingsList[position].titleText.addBetaImageToEndOfText(holder.binding.cardViewTitleText)
        } else {
            holder.binding.cardViewTitleText.text = settingsList[position].titleText
        }
    }

    private fun String.addBetaImageToEndOfText(cardViewTitleText: TextView): SpannableString {
        // Three spaces are appended and the icon span covers only the last one. For "Schedule" (8
        // chars) the text is 11 chars long and the span runs from 10 to 11, which leaves two
        // spaces as a gap before the icon.
        val drawableEndIndex = this.length + 3
        var spannableContentWithIcon = SpannableString("$this   ")

        ContextCompat.getDrawable(ctx, R.drawable.mobile_icon_beta)?.run {
            // The icon is twice the title's line height wide and one line tall, so it scales with
            // the text size.
            setBounds(0, 0, 2 * cardViewTitleText.lineHeight, cardViewTitleText.lineHeight)
            // ImageSpan.ALIGN_CENTER exists only from API 29 (Q), so older versions fall back to
            // bottom alignment.
            spannableContentWithIcon.setSpan(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ImageSpan(this, ImageSpan.ALIGN_CENTER)  else ImageSpan(this, ImageSpan.ALIGN_BOTTOM),
                drawableEndIndex - 1, drawableEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }?: run {
            // If the drawable cannot be loaded, the plain title is returned without the padding
            // spaces.
            spannableContentWithIcon = SpannableString(this)
        }

        return spannableContentWithIcon
    }

    override fun getItemCount(): Int {
        return settingsList.size
    }

    fun setData(data: List<SettingsRecyclerModel>) {
        settingsList.clear()
        settingsList.addAll(data)
        notifyDataSetChanged()
    }

    interface Listener {
        fun onSettingsClicked(settingCode: SettingCode)
    }

    var listener: Listener? = null

    inner class SettingsViewHolder(val binding: SettingsItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.settingsLayout.setOnClickListener {
                // adapterPosition can be NO_POSITION (-1) while the item is being changed.
                // getOrNull then yields null and the tap is ignored.
                settingsList.getOrNull(adapterPosition)?.let { listener?.onSettingsClicked(it.settingCode) }
            }
        }
    }
}
