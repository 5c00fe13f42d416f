/*
 * A LinearLayout that shows an optional title over an answer clipped to a set number of lines,
 * read from the numberOfLines XML attribute with a default of 4. A read more / read less control
 * animates the answer's maxLines between that clip and the full line count. Callers set text
 * through addTitleAndAnswer and then call checkTextLines, so the control appears only when the
 * laid-out answer is longer than the clip. The other public methods only restyle the answer view.
 */
package com.brabetix.core.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.brabetix.core.R
import com.brabetix.core.databinding.TitleAnswerViewBinding
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.core.util.extensions.visibleIf

class TitleAnswerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Inflated with attachToRoot true, so the inflated views become children of this layout rather
     * than a separate tree.
     */
    internal val binding = TitleAnswerViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var numberOfLines = 4

    /**
     * Only selects which label the next toggle shows; the animation works out its own direction
     * from the current maxLines.
     */
    private var isExpanded = false

    init {
        binding.showMoreLessText.setOnClickListener {
            toggleText()
        }

        // With null attrs the lookup finds nothing, so numberOfLines falls back to 4; the typed
        // array must not be read after recycle.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleAnswerView, 0, 0)
        numberOfLines = typedArray.getInt(R.styleable.TitleAnswerView_numberOfLines, 4)
        typedArray.recycle()

        // The answer starts collapsed at the configured clip.
        binding.answerTextView.maxLines = numberOfLines
    }

    fun addTitleAndAnswer(title: String, answer: String) {
        // An empty title hides the title view instead of leaving a blank row.
        binding.titleTextView.visibleIf(title.isNotEmpty())
        binding.titleTextView.text = title
        binding.answerTextView.text = answer
    }

    /**
     * Only recolors the answer; clickable spans come from addLinks.
     */
    fun transformToLink() {
        binding.answerTextView.setTextColor(ContextCompat.getColor(context, R.color.turqouise))
    }

    fun addLinks() {
        // Linkify marks up the text already set, so this has to follow addTitleAndAnswer.
        Linkify.addLinks(binding.answerTextView, Linkify.WEB_URLS)
    }

    fun setAnswerTextColor(colorRes: Int) {
        binding.answerTextView.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    fun setGravityCenter() {
        binding.answerTextView.gravity = Gravity.CENTER
        // LayoutParams resolves to LinearLayout.LayoutParams here; reassigning the params makes
        // the new gravity take effect on layout.
        val layoutParams = binding.showMoreLessText.layoutParams as LayoutParams
        layoutParams.gravity = Gravity.CENTER
        binding.showMoreLessText.layoutParams = layoutParams
    }

    fun addTopMarginToAnswer(marginTop: Int) {
        // Fresh WRAP_CONTENT params replace any width or margins the inflated layout gave the
        // answer view.
        val answerValueLayoutParams = LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            answerValueLayoutParams.setMargins(0, marginTop, 0, 0)
            binding.answerTextView.layoutParams = answerValueLayoutParams
    }

    /**
     * A collapsed answer (maxLines equal to the clip) animates to lineCount, and anything else
     * animates back; with a clip of 4 and 12 lines it goes 4 to 12, then 12 to 4, taking 80 ms
     * each way.
     */
    private fun cycleTextViewExpansion(showMore: Boolean) {
        val animation = ObjectAnimator.ofInt(
            binding.answerTextView,
            "maxLines",
            if (binding.answerTextView.maxLines == numberOfLines)
                binding.answerTextView.lineCount else numberOfLines
        )
        animation.duration = 10L * (binding.answerTextView.lineCount - numberOfLines)
        animation.start()
        animation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // The label changes only when the animation finishes, and it follows the showMore flag
            // passed in.
            override fun onAnimationEnd(animation: Animator) {
                if (showMore) {
                    binding.showMoreLessText.text = context.getString(R.string.read_less)
                } else {
                    binding.showMoreLessText.text = context.getString(R.string.read_more)
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }

    /**
     * Posting defers the check until after layout, because lineCount is 0 before the text has been
     * laid out.
     */
    fun checkTextLines() {
        post {
            if (binding.answerTextView.lineCount > numberOfLines) {
                binding.showMoreLessText.show()
            } else {
                binding.showMoreLessText.hide()
            }
        }
    }

    /**
     * When the answer is not expanded, this call expands it; the flag flips after the animation
     * has started.
     */
    private fun toggleText() {
        if (isExpanded) {
            cycleTextViewExpansion(false)
        } else {
            cycleTextViewExpansion(true)
        }
        isExpanded = !isExpanded
    }
}
