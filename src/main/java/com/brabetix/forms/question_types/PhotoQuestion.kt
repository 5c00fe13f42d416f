/*
 * Shows a photo answer inside a form, in either input mode or preview mode. In input mode it shows
 * the stored photo with a clear control, or a take-photo button when there is no photo id. In
 * preview mode it shows the photo, or a "nothing answered" text. Photos are looked up by id in the
 * local database. Picasso then loads a local file first, else the stored remote url, else a
 * thumbnail url built from the id. The three lateinit listeners must be assigned before any tap
 * reaches them, or Kotlin throws on access.
 */
package com.brabetix.forms.question_types

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.brabetix.core.Constants
import com.brabetix.core.R
import com.brabetix.core.data.entity.Foto
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.util.CameraHelper
import com.brabetix.core.util.FileHelper
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.forms.databinding.PhotoQuestionBinding
import com.squareup.picasso.Picasso
import java.io.File
import org.koin.core.component.KoinComponent

class PhotoQuestion(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs), KoinComponent {

    private val binding = PhotoQuestionBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Invoked only from click handlers: take from the camera button, delete after the clear
     * handler runs, preview from a tap on the image.
     */
    lateinit var takePhotoListener: () -> Unit
    lateinit var deletePhotoListener: () -> Unit
    lateinit var previewPhotoListener: () -> Unit

    fun setQuestionValues(photoId: String) {
        // Display image or take photo button on input
        if (photoId.isNotEmpty()) {
            setPhotoToImageView(binding.photoImage, photoId)

            binding.takePhotoButton.hide()
            binding.photoImage.show()
            binding.clear.show()
            // The photo row is re-read at tap time. deletePhotoListener runs even when no row or
            // file is found, so the caller is told to clear the answer either way.
            binding.clear.setOnClickListener {
                val foto: Foto? = DbHandler.getDbHandler().getFoto(null, photoId)

                if (foto != null && FileHelper.getInstance().isFileAvailable(foto.filePath)) {
                    val file = File(foto.filePath)

                    // The media store entry is removed only if the file itself was actually
                    // deleted.
                    if (file.delete())
                        CameraHelper.deleteFileFromMediaStore(context.contentResolver, file)

                    // The thumbnail is only considered when the main file was available, so a lone
                    // thumbnail is left on disk.
                    if (FileHelper.getInstance().isFileAvailable(foto.thumbFilePath)) {
                        val file = File(foto.thumbFilePath)

                        if (file.delete())
                            CameraHelper.deleteFileFromMediaStore(context.contentResolver, file)
                    }

                    // The row is deleted only inside this branch, so a row whose main file is
                    // missing stays in the database.
                    DbHandler.getDbHandler().deleteFoto(null, photoId)
                }

                deletePhotoListener()
            }
        } else {
            binding.takePhotoButton.show()
            binding.photoImage.hide()
            binding.clear.hide()
        }

        // Launch camera
        binding.takePhotoButton.setOnClickListener {
            takePhotoListener()
        }
    }

    fun setPreview(photoId: String) {
        // Display image or nothing answered when displaying data on preview
        if (photoId.isNotEmpty()) {
            binding.photoImage.show()
            setPhotoToImageView(binding.photoImage, photoId)
            binding.tvAnswer.hide()
        } else {
            binding.photoImage.hide()
            binding.tvAnswer.show()
            binding.tvAnswer.text = context.getString(R.string.nothing_answered)
            binding.tvAnswer.setTextColor(ContextCompat.getColor(context, R.color.gray_letter3))
        }

        binding.clear.hide()
        binding.takePhotoButton.hide()
    }

    private fun setPhotoToImageView(imageView: ImageView, photoId: String) {
        imageView.setOnClickListener {
            previewPhotoListener()
        }

        // The source is chosen in order: an existing local file, then a non-empty fileUrl, then a
        // thumbnail url. The last is used even when no row exists.
        val foto: Foto? = DbHandler.getDbHandler().getFoto(null, photoId)

        // Display local photo
        if (foto != null && !StringHelper.isNullOrEmpty(foto.filePath) && FileHelper.getInstance().isFileAvailable(foto.filePath)) {
            val file = File(foto.filePath)

            // Resized to fit within 120 by 120 while keeping the aspect ratio, so a 4000x3000
            // image becomes 120x90.
            Picasso.get()
                .load(file)
                .resize(IMAGE_SIZE, IMAGE_SIZE)
                .centerInside()
                .into(binding.photoImage)
        } else if (foto != null && !StringHelper.isNullOrEmpty(foto.fileUrl)) { // Display remote photo
            Picasso.get()
                .load(foto.fileUrl)
                .resize(IMAGE_SIZE, IMAGE_SIZE)
                .centerInside()
                .into(binding.photoImage)
        } else { // Display thumbnail from the photo base url
            // The thumbnail name is "T" plus the id, so id 42 requests "T42.jpg" under the photo
            // base url.
            Picasso.get()
                .load(StringHelper.createPhotoUrl(Constants.getBrabetixPhotoBaseUrl(), "T$photoId.jpg"))
                .resize(IMAGE_SIZE, IMAGE_SIZE)
                .centerInside()
                .into(binding.photoImage)
        }
    }

    /**
     * Fixed identifiers for UI automation; they replace any accessibility description on these
     * views.
     */
    fun setAutomationContentDescriptions() {
        binding.root.contentDescription =
            "FormQuestionContainer_Photo"
        binding.takePhotoButton.contentDescription =
            "FormQuestionInput_TakePhotoButton"
        binding.photoImage.contentDescription =
            "FormQuestionInput_Photo"
        binding.clear.contentDescription =
            "FormQuestionInput_Clear"
        binding.tvAnswer.contentDescription =
            "FormQuestionAnswer_Photo"
    }

    companion object {
        /**
         * Target width and height in pixels for every Picasso load.
         */
        private const val IMAGE_SIZE = 120
    }
}
