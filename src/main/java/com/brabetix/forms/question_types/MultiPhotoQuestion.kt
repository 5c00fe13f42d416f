/*
 * Shows a horizontal strip of photo thumbnails for one multi-photo form question, and passes user
 * actions out through four function properties that the host assigns. setupQuestion builds the
 * editable state: the take-photo and clear buttons and, for image-recognition questions, the info
 * background and a category button whose label lists the chosen categories. setPreview builds a
 * read-only state instead, hiding the take-photo and category buttons and showing a gray
 * placeholder when there are no photos. Both rebuild the thumbnail list through setAdapter.
 */
package com.brabetix.forms.question_types

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import android.widget.LinearLayout
import com.brabetix.core.R
import com.brabetix.core.data.entity.extended.MultiPhotoAnswer
import com.brabetix.core.data.entity.extended.ProductCategory
import com.brabetix.core.ui.image_recognition.MultiPhotoHorizontalAdapter
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.forms.data.model.FormQuestionItem
import com.brabetix.forms.databinding.MultiPhotoQuestionBinding

/**
 * Passes itself to the adapter as its Listener in setAdapter; both callback bodies are empty.
 */
class MultiPhotoQuestion(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
    MultiPhotoHorizontalAdapter.Listener {

    private val binding = MultiPhotoQuestionBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Called with the question id and its image-recognition flag when the take-photo button is
     * tapped; as a lateinit property, reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var multiPhotoListener: (questionId: String, isImageRecognition: Boolean) -> Unit
    /**
     * Receives the question's current category list when the category button is tapped.
     */
    lateinit var productCategoryListener: (questionId: String, selectedCategories: List<ProductCategory>) -> Unit
    lateinit var imageRecognitionInfoListener: () -> Unit
    lateinit var deleteMultiPhotoListener: (questionId: String) -> Unit
    /**
     * The click handlers capture this question instance, so calling again with an updated question
     * replaces them, and the clear and category controls appear only when at least one photo
     * exists.
     */
    fun setupQuestion(question: FormQuestionItem.MultiPhotoQuestionType) {
        binding.imageRecognitionBackground.setOnClickListener {
            imageRecognitionInfoListener()
        }
        binding.takePhotoButton.setOnClickListener {
            multiPhotoListener(question.questionId, question.isImageRecognitionQuestion)
        }
        setAdapter(question.photosList)
        if (question.photosList.isNotEmpty()) {
            binding.clear.show()
            binding.clear.setOnClickListener {
                deleteMultiPhotoListener(question.questionId)
            }
        } else {
            binding.clear.hide()
        }

        if (question.isImageRecognitionQuestion) {
            binding.imageRecognitionBackground.show()
            // For image-recognition questions with no photos, only the info background is visible,
            // while the category group and button stay hidden.
            if (question.photosList.isNotEmpty()) {
                binding.productCategoryGroup.show()
            } else {
                binding.productCategoryGroup.hide()
            }
            if (question.photosList.isNotEmpty()) {
                binding.productCategoryButton.show()
                binding.productCategorySelection.text = getProductsAppendedString(question)

                binding.productCategoryButton.setOnClickListener {
                    productCategoryListener(question.questionId, question.productCategories)
                }
            } else {
                binding.productCategoryButton.hide()
            }
        } else {
            binding.imageRecognitionBackground.hide()
            binding.productCategoryGroup.hide()
            binding.productCategoryButton.hide()
        }
    }

    /**
     * In preview the category group depends on the selected categories rather than on the photos;
     * when that list is empty, this method leaves the group's visibility unchanged.
     */
    fun setPreview(question: FormQuestionItem.MultiPhotoQuestionType) {
        binding.takePhotoButton.hide()
        binding.productCategoryButton.hide()

        if (question.isImageRecognitionQuestion) {
            binding.imageRecognitionBackground.show()
            binding.imageRecognitionBackground.setOnClickListener {
                imageRecognitionInfoListener()
            }
            if (question.productCategories.isNotEmpty()) {
                binding.productCategoryGroup.show()
                binding.productCategorySelection.text = getProductsAppendedString(question)
            }
        } else {
            binding.imageRecognitionBackground.hide()
            binding.productCategoryGroup.hide()
        }
        // With no photos, the nothing-answered string in a lighter gray takes the list's place and
        // no adapter is set.
        if (question.photosList.isEmpty()) {
            binding.tvAnswer.show()
            binding.tvAnswer.text = context.getString(R.string.nothing_answered)
            binding.tvAnswer.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.gray_letter3
                )
            )
        } else {
            binding.tvAnswer.hide()
            setAdapter(question.photosList)
        }
    }

    /**
     * Puts ", " only between names: for A, B, C, indexes 0 and 1 get a separator, giving "A, B,
     * C". An empty list gives an empty builder, which is assigned directly as the TextView's text.
     */
    private fun getProductsAppendedString(question: FormQuestionItem.MultiPhotoQuestionType): java.lang.StringBuilder {
        val builder = java.lang.StringBuilder()
        question.productCategories.forEachIndexed { index, productCategory ->
            builder.append(productCategory.displayName)
            if (index <question.productCategories.size-1) {
                builder.append(", ")
            }
        }

        return builder
    }

    /**
     * Builds a new layout manager and adapter on every call, so the list always reflects the
     * photos passed in. Thumbnails are sized in pixels from brabetix_multi_photo_size.
     */
    private fun setAdapter(
        photos: List<MultiPhotoAnswer>
    ) {
        val manager = LinearLayoutManager(binding.root.context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        val adapter = MultiPhotoHorizontalAdapter(
            photos,
            this,
            binding.root.context.resources.getDimensionPixelSize(R.dimen.brabetix_multi_photo_size)
        )
        binding.rvMultiPhotoQuestion.layoutManager = manager
        binding.rvMultiPhotoQuestion.adapter = adapter
    }

    override fun photoClicked(position: Int) {

    }

    override fun clearMultiPhotoFragmentClicked(position: Int) {

    }

}
