/*
 * Compound view listing a multiple-choice question's options as checkbox rows and rewriting the
 * question's stored answer when one is toggled. addAnswers fills the container either with
 * editable rows, one per option, tagged with the option id and pre-checked from saved answers, or
 * with read-only rows, one per saved answer. The caller's click listener sits on each editable row
 * and its checkbox and is expected to call toggleAnswer, which maps the tag back to an option.
 */
package com.brabetix.android.ui.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.brabetix.android.R
import com.brabetix.core.data.entity.extended.AnketaOptions
import com.brabetix.core.data.entity.extended.AnketaQuestion

import org.json.JSONArray

class MultipleSelectionView : LinearLayout {

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    LayoutInflater.from(getContext()).inflate(R.layout.multiple_selection_view, this, true)
  }

  constructor(
      context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
  ) : super(context, attrs, defStyleAttr, defStyleRes) {
    LayoutInflater.from(getContext()).inflate(R.layout.multiple_selection_view, this, true)
  }

  fun addAnswers(
    mainView: MultipleSelectionView,
    options: AnketaOptions?,
    answers: List<String?>?,
    multiselectItemClickListener: OnClickListener,
    isInputEnabled: Boolean
  ) {
    val answersContainer = mainView.findViewById<LinearLayout>(R.id.multipleSelectionAnswers)
    // Editable mode needs at least one option; with options null or empty and input enabled
    // nothing is added. The container is never cleared, so a second call appends more rows.
    if (options != null && options.id.isNotEmpty() && isInputEnabled) {
      for (i in options.id.indices) {
        val questionOptionLayout = getMultipleSelectionViewLayout()
        val questionOptionTitle = getMultipleSelectionQuestionTextView(questionOptionLayout)
        val questionOptionCheckBox = getMultipleSelectionQuestionCheckBoxView(questionOptionLayout)
        val questionOptionClickableLayout = getMultipleSelectionQuestionLayout(questionOptionLayout)
        // Names are read by the same index as ids, so options.name must be at least as long as
        // options.id.
        questionOptionTitle.text = options.name[i]
        questionOptionCheckBox.tag = options.id[i]
        questionOptionCheckBox.isEnabled = isInputEnabled
        // An option is pre-checked when any saved answer equals its name, so answers are matched
        // by name, not id.
        if (answers != null) {
          for (answer in answers) {
            if (answer == options.name[i]) {
              questionOptionCheckBox.isChecked = true
            }
          }
        }
        questionOptionClickableLayout.setOnClickListener(multiselectItemClickListener)
        questionOptionCheckBox.setOnClickListener(multiselectItemClickListener)
        answersContainer.addView(questionOptionLayout)
      }
    } else if (!isInputEnabled && !answers.isNullOrEmpty()) {
      for (answer in answers) {
        val questionOptionLayout = getMultipleSelectionViewLayout()
        val questionOptionTitle = getMultipleSelectionQuestionTextView(questionOptionLayout)
        val questionOptionCheckBox = getMultipleSelectionQuestionCheckBoxView(questionOptionLayout)
        questionOptionTitle.text = answer
        questionOptionCheckBox.isEnabled = isInputEnabled
        questionOptionCheckBox.isChecked = true
        answersContainer.addView(questionOptionLayout)
      }
    }
  }

  private fun getMultipleSelectionViewLayout(): View {
    return LayoutInflater.from(getContext()).inflate(R.layout.multiple_selection_view_item, this, false)
  }

  private fun getMultipleSelectionQuestionTextView(questionOption: View) = questionOption.findViewById<TextView>(R.id.questionOptionTitle)

  private fun getMultipleSelectionQuestionCheckBoxView(questionOption: View) = questionOption.findViewById<CheckBox>(R.id.questionOptionCheckBox)

  private fun getMultipleSelectionQuestionLayout(questionOption: View) = questionOption.findViewById<RelativeLayout>(R.id.questionOptionLayout)

  fun toggleAnswer(v: View, anketaQuestion: AnketaQuestion) {
    val checkBox: CheckBox
    // A click on the row does not toggle the checkbox, so it is flipped here; a click on the
    // checkbox itself has already changed its state.
    if (v is RelativeLayout) {
      checkBox = v.findViewById<View>(R.id.questionOptionCheckBox) as CheckBox
      checkBox.isChecked = !checkBox.isChecked
    } else {
      checkBox = v as CheckBox
    }
    for (i in anketaQuestion.options.id.indices) {
      if (checkBox.tag.toString() == anketaQuestion.options.id[i]) {
        if (checkBox.isChecked) {
          anketaQuestion.answerMultiple.add(anketaQuestion.options.name[i])
        } else {
          anketaQuestion.answerMultiple.remove(anketaQuestion.options.name[i])
        }
        // The stored answer is the JSON array of checked names, for example ["A","B"] when A and B
        // are checked, or null once none remain.
        if (anketaQuestion.answerMultiple.size > 0) {
          anketaQuestion.odgovor = JSONArray(anketaQuestion.answerMultiple).toString()
        } else {
          anketaQuestion.odgovor = null
        }
        break
      }
    }
  }
}
