/*
 * Shows one photo message full-screen in a zoomable view. The binding is created in onCreateView
 * and cleared in onDestroyView, and the Picasso target built in onViewCreated writes to it only
 * while it is non-null. Loading starts in onResume, which the pager's behaviour limits to the
 * visible page.
 */
package com.brabetix.messaging.gallery

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.davemorrissey.labs.subscaleview.ImageSource
import com.brabetix.core.base.BaseFragment
import com.brabetix.core.util.extensions.hide
import com.brabetix.messaging.databinding.FragmetChatPhotoPreviewBinding
import com.brabetix.messaging.model.MessageItem
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class ChatPhotoPreviewFragment : BaseFragment() {

    private var binding: FragmetChatPhotoPreviewBinding? = null

    /**
     * The target is held as a field, because Picasso keeps only a weak reference to a Target and
     * would otherwise drop it.
     */
    private lateinit var target: Target

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmetChatPhotoPreviewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                binding?.let {
                    // A mutable copy is handed to the view, so it does not keep Picasso's cached
                    // bitmap. RGB_565 uses 2 bytes per pixel: a 4000×3000 photo takes 24 MB
                    // instead of 48 MB.
                    it.ivChatPhoto.setImage(ImageSource.bitmap(bitmap.copy(bitmap.config, true)))
                    it.progressBar.hide()
                }
            }

            override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {}

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
        }
    }

    override fun onResume() {
        super.onResume()
        // If the argument or its attachmentUrl is missing, nothing loads and the progress bar
        // stays visible.
        val message = arguments?.getSerializable("message") as MessageItem?
        if (message?.attachmentUrl != null) {
            Picasso.get().load(message.attachmentUrl)
                .config(Bitmap.Config.RGB_565)
                .priority(Picasso.Priority.HIGH)
                .into(target)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the binding nulled, a Picasso callback that arrives late leaves the destroyed view
        // alone.
        binding = null
    }
}
