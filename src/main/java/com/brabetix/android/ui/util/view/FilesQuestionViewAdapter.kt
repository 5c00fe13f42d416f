/*
 * Backs the vertical list of non-image files. Items only accumulate through addData, which redraws
 * the whole list. Each holder forwards throttled clicks to the listener with the item at its
 * current position. Binding shows a spinner until a file has a name, then the icon of its content
 * type.
 */
package com.brabetix.android.ui.util.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.brabetix.android.adapter.poll.PollAdapter
import com.brabetix.android.databinding.FileQuestionItemBinding
import com.brabetix.core.R
import com.brabetix.core.data.entity.extended.AnketaFile
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.invisible
import com.brabetix.core.util.extensions.show

import java.util.concurrent.TimeUnit

class FilesQuestionViewAdapter(private val listener: PollAdapter.PollAdapterFileInterface?) :
    RecyclerView.Adapter<FilesQuestionViewAdapter.FileViewHolder>() {

  private val data: MutableList<AnketaFile> = mutableListOf()

  inner class FileViewHolder(val binding: FileQuestionItemBinding) : RecyclerView.ViewHolder(binding.root) {
    init {
      // Only the first click in each 500 ms window passes, so a double tap opens one file; the
      // position is read at click time and skipped when the holder is no longer bound.
      RxView.clicks(binding.wholeFileItem).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
        if (adapterPosition != RecyclerView.NO_POSITION) listener?.fileClicked(data[adapterPosition])
      }
    }
  }

  fun addData(data: List<AnketaFile>) {
    this.data.addAll(data)
    notifyDataSetChanged()
  }

  /**
   * Set from the parent in onCreateViewHolder, which runs before any bind, so onBindViewHolder can
   * read it.
   */
  private lateinit var context: Context

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
    this.context = parent.context
    return FileViewHolder(FileQuestionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
  }

  override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
    data[position].also {
      // A null name falls back to the placeholder text, and a title equal to that text selects the
      // loading state below.
      val title = it.name ?: context.getString(R.string.please_wait)

      holder.binding.fileName.text = title

      if (title == context.getString(R.string.please_wait)) {
        holder.binding.progress.show()
        holder.binding.fileImage.invisible()
      } else {
        holder.binding.fileImage.show()
        holder.binding.progress.hide()
        holder.binding.fileImage.setImageResource(it.contentType.iconId)
      }
    }
  }

  override fun getItemCount(): Int {
    return data.size
  }
}
