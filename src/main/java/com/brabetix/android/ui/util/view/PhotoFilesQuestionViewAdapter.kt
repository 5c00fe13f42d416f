/*
 * A RecyclerView adapter that shows photo thumbnails for a poll question's files. addData appends
 * items and refreshes the list. Binding loads a rounded, centre-cropped image from the local URI
 * when the file exists locally, and shows a progress indicator otherwise. Each holder subscribes
 * to throttled clicks once, when it is created, and passes the clicked file to the optional
 * listener.
 */
package com.brabetix.android.ui.util.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.brabetix.android.adapter.poll.PollAdapter
import com.brabetix.core.R
import com.brabetix.core.data.entity.extended.AnketaFile
import com.brabetix.core.databinding.FileQuestionPhotoItemBinding
import com.brabetix.core.util.extensions.dpToPx
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.core.util.transformation.RoundRectTransform
import com.squareup.picasso.Picasso
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PhotoFilesQuestionViewAdapter constructor(private val listener: PollAdapter.PollAdapterFileInterface?) :
    RecyclerView.Adapter<PhotoFilesQuestionViewAdapter.PhotoFileViewHolder>(), KoinComponent {

    /**
     * It only grows through addData and is never cleared or deduplicated, so adding the same list
     * twice shows each file twice.
     */
    private val data: MutableList<AnketaFile> = mutableListOf()
    private val roundRectTransform: RoundRectTransform

    init {
        // The Context comes from Koin and is used once to turn 8 dp into pixels. The single
        // transform is then reused for every bind.
        val context: Context by inject()
        roundRectTransform = RoundRectTransform(context.dpToPx(8F))
    }

    fun addData(data: List<AnketaFile>) {
        this.data.addAll(data)
        // Refreshes every row, not just the appended range.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoFileViewHolder {
        val binding =
            FileQuestionPhotoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PhotoFileViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PhotoFileViewHolder, position: Int) {
        val file = data[position]

        // Both views are toggled on every bind because holders are recycled. Skipping either call
        // could leave the previous item's image or spinner visible.
        if (file.existsLocally) {
            holder.binding.photoFile.show()
            holder.binding.photoProgress.hide()
            Picasso.get()
                .load(file.localUri)
                .transform(roundRectTransform)
                .centerCrop()
                .resizeDimen(R.dimen.photo_files_size, R.dimen.photo_files_size)
                .into(holder.binding.photoFile)
        } else {
            holder.binding.photoFile.hide()
            holder.binding.photoProgress.show()
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class PhotoFileViewHolder(val binding: FileQuestionPhotoItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // Ignore repeated taps within half a second
            RxView.clicks(binding.wholePhotoFileItem)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The position is read at click time, so it matches the current data.
                    // NO_POSITION (for example, after removal) drops the click, and a null
                    // listener ignores it.
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) listener?.fileClicked(data[position])
                }
        }

    }
}
