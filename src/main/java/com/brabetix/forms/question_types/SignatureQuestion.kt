/*
 * Shows a signature image with the question name above it. The signature string is read as a local
 * file path when that file exists, and otherwise handed to Picasso as a url. Filling the image
 * hides the empty-signature text. An empty value in preview hides the whole question instead.
 */
package com.brabetix.forms.question_types

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.brabetix.core.util.extensions.hide
import com.brabetix.forms.databinding.SignatureQuestionBinding
import com.squareup.picasso.Picasso
import java.io.File

class SignatureQuestion(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    private val binding = SignatureQuestionBinding.inflate(LayoutInflater.from(context), this, true)

    fun setQuestionName(questionName: String) {
        binding.tvQuestionName.text = questionName
    }

    fun setQuestionValue(signature: String) {
        setImage(signature)
    }

    /**
     * With no signature, the text, image and name are all hidden, leaving only the container.
     */
    fun setPreview(questionValue: String) {
        // Display signature image or hide the question when not provided
        if (questionValue.isEmpty()) {
            binding.emptySignatureText.hide()
            binding.signatureImage.hide()
            binding.tvQuestionName.hide()
        } else {
            setImage(questionValue)
        }
    }

    /**
     * An empty signature does nothing, so any earlier image and the empty text's visibility stay
     * as they were.
     */
    private fun setImage(signature: String) {
        if (signature.isNotEmpty()) {
            // Signature is either a local file path or a remote url
            val file = File(signature)

            if (file.exists()) {
                Picasso.get()
                    .load(file)
                    .into(binding.signatureImage)
            } else {
                Picasso.get()
                    .load(signature)
                    .into(binding.signatureImage)
            }

            // Set right after the load starts, not when it finishes, so the text is hidden even if
            // loading later fails.
            binding.emptySignatureText.visibility = View.GONE
        }
    }
}
