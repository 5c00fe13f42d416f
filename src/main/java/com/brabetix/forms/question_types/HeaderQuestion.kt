/*
 * Shows a numbered section header, with the number in the circle badge and the title text beside
 * it.
 */
package com.brabetix.forms.question_types

import android.content.Context
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.brabetix.forms.databinding.HeaderQuestionBinding

internal class HeaderQuestion(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val binding: HeaderQuestionBinding =
        HeaderQuestionBinding.inflate(LayoutInflater.from(context), this, true)

    fun setQuestionValues(headerNumber: Int, headerTitle: String) {
        binding.circleNumber.text = headerNumber.toString()
        binding.title.text = headerTitle
        // Runs after the text is set, so web addresses in the title become tappable links.
        Linkify.addLinks(binding.title, Linkify.WEB_URLS)
    }
}
