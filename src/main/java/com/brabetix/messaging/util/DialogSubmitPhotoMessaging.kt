/*
 * Shows a non-cancelable dialog that previews a photo and reports whether the user chose to submit
 * it. A caller registers a PhotoDialogListener and then calls showDialogAndShowPhoto. Each button
 * click fills the same DialogSubmitPhotoModel, hands it to the listener and dismisses the dialog.
 * The preview loads the path as a local file when one exists, and otherwise passes the path to
 * Picasso as a URI or URL. Before loading, it reads the image bounds so that oversized images are
 * resized to fit within 2048 pixels.
 */
package com.brabetix.messaging.util

import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.Window
import com.brabetix.core.data.entity.DialogSubmitPhotoModel
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.messaging.databinding.DialogSubmitPhotoBinding
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.io.File
import java.io.FileNotFoundException

/**
 * Limit on each side of the preview; an image larger than this on either side is scaled down with
 * its aspect ratio kept.
 */
private const val MAX_IMAGE_WIDTH_HEIGHT = 2048

class DialogSubmitPhotoMessaging(context: Context) : Dialog(context) {

    /**
     * Nullable, so a click made with no listener set, or after removeDialogClickListener, only
     * dismisses the dialog.
     */
    private var listener: PhotoDialogListener? = null
    private val binding = DialogSubmitPhotoBinding.inflate(layoutInflater)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps do not close the dialog, so the user leaves it through one
        // of the two buttons, and each button notifies the listener.
        setCancelable(false)
        setContentView(binding.root)

        // Both buttons share this one instance across clicks, and each handler overwrites both of
        // its fields before passing it on.
        val dialogSubmitPhotoModel = DialogSubmitPhotoModel()

        binding.btnSubmit.setOnClickListener {
            dialogSubmitPhotoModel.uploadImage = true
            dialogSubmitPhotoModel.saveHideDialogToSharedPrefs = binding.checkBoxDoNotShow.isChecked
            listener?.doOnButtonClick(dialogSubmitPhotoModel)
            dismiss()
        }

        binding.btnCancel.setOnClickListener {
            dialogSubmitPhotoModel.uploadImage = false
            dialogSubmitPhotoModel.saveHideDialogToSharedPrefs = false
            // Cancel ignores the checkbox and clears it, so the next showing of this dialog starts
            // unchecked.
            binding.checkBoxDoNotShow.isChecked = false
            listener?.doOnButtonClick(dialogSubmitPhotoModel)
            dismiss()
        }
    }

    fun showDialogAndShowPhoto(photoPath: String?) {
        show()
        // A null or empty path hides the preview, and the progress bar is not shown in that case.
        if (photoPath.isNullOrEmpty()) {
            binding.ivSubmitPhotoPreview.hide()
        } else {
            binding.ivSubmitPhotoPreview.show()
            binding.progressBar.show()
            val imageFile = File(photoPath)
            // A path naming an existing file loads from disk; any other path, such as a content
            // URI or an http URL, goes to Picasso as a string.
            if (imageFile.exists()) {
                showLocalFile(imageFile)
            } else {
                showRemoteFile(photoPath)
            }
        }
    }

    private fun showLocalFile(file: File) {
        val (width, height) = getScaledImageWidthAndHeight(Uri.fromFile(file).toString())
        // Drops any cached copy so that a file rewritten at the same path shows its current
        // content.
        Picasso.get().invalidate(file)
        val requestCreator = Picasso.get().load(file)
        // A result of (0, 0) means the image is within the limit or its size is unknown, so it
        // loads at its own size.
        if (width > 0 && height > 0) requestCreator.resize(width, height)
        requestCreator
                .into(binding.ivSubmitPhotoPreview, object : Callback {
                    override fun onSuccess() {
                        binding.progressBar.hide()
                    }

                    override fun onError(e: Exception) {
                    }
                })
    }

    private fun showRemoteFile(photoPath: String) {
        val (width, height) = getScaledImageWidthAndHeight(photoPath)
        Picasso.get().invalidate(photoPath)
        val requestCreator = Picasso.get().load(photoPath)
        if (width > 0 && height > 0) requestCreator.resize(width, height)

        requestCreator
                .into(binding.ivSubmitPhotoPreview, object : Callback {
                    override fun onSuccess() {
                        binding.progressBar.hide()
                    }

                    override fun onError(e: Exception) {
                    }
                })
    }

    /**
     * Decodes only the image header to learn its size and returns a target size within
     * MAX_IMAGE_WIDTH_HEIGHT, or (0, 0) when no resize is needed or the size could not be read.
     */
    private fun getScaledImageWidthAndHeight(photoPath: String): Pair<Int, Int> {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        try {
            // Only FileNotFoundException is caught, so other failures reach the caller. If
            // openInputStream returns null, nothing is decoded and the check below yields (0, 0).
            context.contentResolver.openInputStream(Uri.parse(photoPath))?.use { inputStream ->
                BitmapFactory.decodeStream(inputStream, null, options)
            }
        } catch (e: FileNotFoundException) {
            // size stays unknown, the image is loaded without resizing
        }
        var scaledWidth = 0
        var scaledHeight = 0
        // The outHeight != 0 test keeps the ratio below from dividing by zero.
        if ((options.outWidth > MAX_IMAGE_WIDTH_HEIGHT.toDouble() || options.outHeight > MAX_IMAGE_WIDTH_HEIGHT.toDouble()) && options.outHeight != 0) {
            // if scaling image, keep aspect ratio
            val imAspectRatio = options.outWidth.toDouble() / options.outHeight.toDouble()
            // For 4000x3000 the ratio is 1.333, giving 2048x1536. For 1000x3000 the ratio is
            // 0.333, giving 682x2048. A square 3000x3000 has ratio 1.0 and takes the else branch,
            // giving 2048x2048.
            if (imAspectRatio > 1.0) {
                scaledWidth = MAX_IMAGE_WIDTH_HEIGHT
                scaledHeight = (MAX_IMAGE_WIDTH_HEIGHT / imAspectRatio).toInt()
            } else {
                scaledWidth = (MAX_IMAGE_WIDTH_HEIGHT * imAspectRatio).toInt()
                scaledHeight = MAX_IMAGE_WIDTH_HEIGHT
            }
        }
        return Pair(scaledWidth, scaledHeight)
    }

    fun removeDialogClickListener() {
        listener = null
    }

    fun setDialogClickListener(listener: PhotoDialogListener) {
        this.listener = listener
    }

    // callback
    interface PhotoDialogListener {
        fun doOnButtonClick(dialogSubmitPhotoModel: DialogSubmitPhotoModel)
    }
}
