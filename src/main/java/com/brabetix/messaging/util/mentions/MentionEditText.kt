package com.brabetix.messaging.util.mentions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import com.jakewharton.rxbinding2.widget.RxTextView
import com.brabetix.core.implementation.TextWatcherImpl
import com.brabetix.core.util.AnimationHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.messaging.databinding.MentionsEditTextBinding
import com.brabetix.messaging.model.Rep
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * This view could be used as custom view in xml.
 * Here we are using inflater to inflate layout, and setting up views
 */
class MentionEditText : FrameLayout {

    private var indexOfMention = 0
    private lateinit var adapter: MentionAdapter
    lateinit var binding: MentionsEditTextBinding

    constructor(context: Context) : super(context)

    /**
     * Binding and adapter are set only in this constructor, which is the one used for XML
     * inflation.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater =
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater)
        inflater?.let {
            binding = MentionsEditTextBinding.inflate(it, this, true)

            val layoutManager = LinearLayoutManager(context)
            // With reverse layout and stack from end, the first rep sits at the bottom of the
            // list.
            layoutManager.reverseLayout = true
            layoutManager.stackFromEnd = true

            binding.rvMentions.layoutManager = layoutManager
            adapter = MentionAdapter { mentionedUser -> onUserSelected(mentionedUser) }
            binding.rvMentions.adapter = adapter
        } ?: BrabetixAnalytics.log(Exception("Inflater is null on MentionEditText!"))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    /**
     * Show mentions list with given reps, or hide it when there are none
     */
    fun setReps(reps: List<Rep>?, indexOfMention: Int) {
        // Stored so a later selection knows where the @ sign is.
        this.indexOfMention = indexOfMention

        if (!reps.isNullOrEmpty()) {
            // ChangeBounds animates a list that is already showing and only resizes. Fade animates
            // a list that is appearing.
            if (binding.rvMentions.visibility == View.VISIBLE) {
                AnimationHelper.beginDelayedTransition(
                    binding.rvMentions, ChangeBounds()
                )
            } else {
                AnimationHelper.beginDelayedTransition(
                    binding.rvMentions, Fade()
                )
            }

            binding.rvMentions.show()
            adapter.setReps(reps)
        } else clearReps()
    }

    /**
     * Hide mentions list
     */
    fun clearReps() {
        binding.rvMentions.hide()
        // Clear adapter
        adapter.setReps(ArrayList())
    }

    /**
     * User selected from mentions list. We should replace text with selected user
     */
    private fun onUserSelected(rep: Rep) {
        // The indexOfDifference characters after the @ are replaced by rep.name. For "hi @jo
        // there" with the @ at 3 and indexOfDifference 2, mentionText is "jo", the tail is "
        // there", and the result is "hi @John there".
        val currentText = getText()

        // String with user name and possible more text
        val textAfterMention =
            currentText.substring(indexOfMention + 1)
        // In case we get two, three, or just one letter of user name
        val indexOfDifference =
            StringHelper.indexOfDifferenceIgnoreCase(textAfterMention, rep.name)
        // CASE in case we are not able to find matching because it was a little bit changed
        if (indexOfDifference == -1) {
            // When nothing matches, the text is kept, a space is added, and the cursor moves to
            // the end.
            val newText = "$currentText "
            binding.etMentions.setText(newText)
            binding.etMentions.setSelection(newText.length)
        } else {
            // In case existing text found in mention and replace with mention or add user name
            val mentionText =
                currentText.substring(
                    indexOfMention + 1, indexOfMention + indexOfDifference + 1
                )
            // Text up to and including the @ sign
            val textBeforeMention = currentText.substring(0, indexOfMention + 1)
            // CASE combine text before mention with rep name and rest of text after mention
            var afterMentionText = " "
            // If the text ends at the @ or one character after it, the tail is a single space. "hi
            // @j" (length 5, @ at 3) becomes "hi @John ".
            if (currentText.length > indexOfMention + 2) {
                afterMentionText =
                    currentText.substring(indexOfMention + 1 + mentionText.length)
            }
            val finalComment = textBeforeMention + rep.name + afterMentionText
            binding.etMentions.setText(finalComment)
            binding.etMentions.setSelection(finalComment.length)
        }

        // The list is hidden after every selection.
        clearReps()
    }

    /**
     * Get text from edit text
     */
    fun getText(): String {
        return binding.etMentions.text.toString()
    }

    /**
     * Set text to edit text
     */
    fun setText(text: String?) {
        binding.etMentions.setText(text)
    }

    fun addTextChangedListener(textWatcher: TextWatcherImpl?) {
        binding.etMentions.addTextChangedListener(textWatcher)
    }

    /**
     * When mentions emits @MentionRequest call should be made to get reps
     */
    fun getMentionObservable(): Observable<MentionRequest> {
        // Initial text is skipped. Throttle and debounce each use 300 ms, so a request is emitted
        // only after typing pauses.
        return RxTextView.textChanges(binding.etMentions)
            .skipInitialValue()
            .throttleLast(MENTION_SEARCH_DELAY.toLong(), TimeUnit.MILLISECONDS)
            .debounce(MENTION_SEARCH_DELAY.toLong(), TimeUnit.MILLISECONDS)
            // Text and cursor are read together on the main thread, so they match.
            .observeOn(AndroidSchedulers.mainThread())
            .map { binding.etMentions.text.toString() }
            .map { createMentionRequest(it) }
    }

    /**
     * Build @MentionRequest from text
     */
    private fun createMentionRequest(text: String): MentionRequest {
        val mentionRequest = MentionRequest()
        // We cannot have mention to start search if comment does not contains this sign
        if (!text.contains("@")) {
            // -1 means there is no active mention.
            mentionRequest.indexOfMention = -1
        } else {
            // Searches backward from the cursor for the nearest @.
            val selectionIndex = binding.etMentions.selectionEnd
            // Take last index of this sign from cursor
            val secondToLastAtIndex = text.lastIndexOf("@", selectionIndex)

            // The @ must be before the cursor and either start the text or follow a space, so
            // "mail@x" is not a mention.
            if (secondToLastAtIndex != -1
                && secondToLastAtIndex < selectionIndex
                && (secondToLastAtIndex == 0 || text[secondToLastAtIndex - 1] == ' ')
            ) {
                mentionRequest.indexOfMention = secondToLastAtIndex
                // Return everything that is after @ sign but only if additional text exists
                mentionRequest.search = if (text.length > mentionRequest.indexOfMention + 1) text.substring(
                    mentionRequest.indexOfMention + 1,
                    selectionIndex
                ).uppercase(Locale.getDefault())
                else ""
            } else {
                mentionRequest.indexOfMention = -1
            }
        }

        return mentionRequest
    }

    companion object {
        /**
         * Delay before we search for mentions
         */
        private const val MENTION_SEARCH_DELAY = 300
    }
}
