/*
 * Displays a full-size image whose URI comes in the fragment arguments. onViewCreated reads the
 * URI back and has Picasso decode it into a Target. When the bitmap arrives, the Target puts a
 * mutable copy into the subsampling image view and hides the progress bar. onDestroyView nulls the
 * binding, so a bitmap that arrives later is ignored.
 */
package com.brabetix.files.viewer.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.davemorrissey.labs.subscaleview.ImageSource
import com.brabetix.core.base.BaseFragment
import com.brabetix.core.util.extensions.hide
import com.brabetix.files.databinding.FragmentFilesPhotoViewerBinding
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class FilesPhotoPreviewFragment : BaseFragment() {

    companion object {
        val TAG = FilesPhotoPreviewFragment::class.java.simpleName

        fun newInstance(uri: Uri): FilesPhotoPreviewFragment {
            val fragment = FilesPhotoPreviewFragment()
            val args = Bundle()
            args.putParcelable("extra_file_uri", uri)
            fragment.arguments = args
            return fragment
        }
    }

    private var binding: FragmentFilesPhotoViewerBinding? = null
    /**
     * Picasso keeps only a weak reference to a Target. Holding it in a field keeps the callback
     * alive until the load finishes; a local variable could be collected first, and no image would
     * show.
     */
    private lateinit var target: Target

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentFilesPhotoViewerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fileUri = arguments?.getParcelable<Uri>("extra_file_uri")

        target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                binding?.let {
                    it.ivChatPhoto.setImage(ImageSource.bitmap(bitmap.copy(bitmap.config, true)))
                    it.progressBar.hide()
                }
            }

            // A failed load changes nothing, so the progress bar stays visible.
            override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {}

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
        }

        // With no URI in the arguments, no load starts and the progress bar is never hidden.
        fileUri?.let {
            Picasso.get().load(it)
                .config(Bitmap.Config.RGB_565)
                .priority(Picasso.Priority.HIGH)
                .into(target)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
