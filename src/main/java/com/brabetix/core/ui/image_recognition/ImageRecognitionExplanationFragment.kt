/*
 * Fills one explanation page based on the position kept in its arguments. Positions 0 to 2 each
 * get their own image, title and texts, and any other position falls through to the fourth layout.
 * The pages differ in how many text rows stay visible: the first shows three, the second and third
 * hide row three, and the fourth hides rows two and three. The second and fourth pages parse their
 * texts as HTML, while the others set plain strings.
 */
package com.brabetix.core.ui.image_recognition

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.brabetix.core.R
import com.brabetix.core.databinding.ImageRecognitionFragmentBinding
import com.brabetix.core.util.extensions.hide

class ImageRecognitionExplanationFragment() : Fragment() {

    // Kept in the arguments, so that a page the system re-creates builds the same page.
    constructor(position: Int) : this() {
        arguments = Bundle().apply { putInt("position", position) }
    }

    /**
     * Read from the arguments on each access; requireArguments throws if none were set, and a
     * bundle without the key yields 0, which selects the first page.
     */
    val position: Int get() = requireArguments().getInt("position")

    /**
     * Holds the view binding from onCreateView until onDestroy, where it is set back to null to
     * drop the view references.
     */
    private var binding: ImageRecognitionFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the activity's inflater instead of the one passed in; attachToParent is
        // false because the fragment framework adds the returned root to the container.
        binding = ImageRecognitionFragmentBinding.inflate(
            LayoutInflater.from(activity),
            container,
            false)
        // Example: position 3, or any value above 2 or below 0, selects the fourth layout.
        when (position) {
            0 -> setupFirstFragment(binding!!)
            1 -> setupSecondFragment(binding!!)
            2 -> setupThirdFragment(binding!!)
            else -> setupForthFragment(binding!!)
        }
        return binding?.root
    }

    private fun setupFirstFragment(v: ImageRecognitionFragmentBinding) {
        v.ivPhone.setImageResource(R.drawable.ic_image_recognition_1)
        v.tvExplanationTitle.text = getString(R.string.image_recognition_title1)
        v.tvExplanationText1.text = getString(R.string.image_recognition_explanation1_first)
        v.tvExplanationText2.text = getString(R.string.image_recognition_explanation1_second)
        v.tvExplanationText3.text = getString(R.string.image_recognition_explanation1_third)
    }

    private fun setupSecondFragment(v: ImageRecognitionFragmentBinding) {
        v.ivPhone.setImageResource(R.drawable.ic_image_recognition_2)
        v.tvExplanationTitle.text = getString(R.string.image_recognition_title2)
        // Parsed as HTML so that markup in these strings shows as styled text instead of raw tags.
        v.tvExplanationText1.text = Html.fromHtml(getString(R.string.image_recognition_explanation2_first))
        v.tvExplanationText2.text = Html.fromHtml(getString(R.string.image_recognition_explanation2_second))
        // This page uses only two text rows, so the third row's container is hidden.
        v.llText3.hide()
    }

    private fun setupThirdFragment(v: ImageRecognitionFragmentBinding) {
        v.ivPhone.setImageResource(R.drawable.ic_image_recognition_3)
        v.tvExplanationTitle.text = getString(R.string.image_recognition_title3)
        v.tvExplanationText1.text = getString(R.string.image_recognition_explanation3_first)
        v.tvExplanationText2.text = getString(R.string.image_recognition_explanation3_second)
        v.llText3.hide()
    }

    private fun setupForthFragment(v: ImageRecognitionFragmentBinding) {
        v.ivPhone.setImageResource(R.drawable.ic_image_recognition_4)
        v.tvExplanationTitle.text = getString(R.string.image_recognition_title4)
        v.tvExplanationText1.text = Html.fromHtml(getString(R.string.image_recognition_explanation4_first))
        // The fourth page has one text row, so rows two and three are both hidden.
        v.llText2.hide()
        v.llText3.hide()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }
}
