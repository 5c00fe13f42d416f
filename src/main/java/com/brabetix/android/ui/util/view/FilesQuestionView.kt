/*
 * Compound view that shows a question's attached files as non-image files in a vertical list and
 * images in a horizontal strip. Each constructor ends up inflating files_question_view into this
 * view. addFiles then splits the files by content type and gives each list its own adapter, and
 * both adapters report clicks to the same listener.
 */
package com.brabetix.android.ui.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brabetix.android.R
import com.brabetix.android.adapter.poll.PollAdapter
import com.brabetix.core.data.entity.FileTypes
import com.brabetix.core.data.entity.extended.AnketaFile

class FilesQuestionView : LinearLayout {
  /**
   * The one- and two-argument constructors delegate to the three-argument one, so inflation
   * happens there once.
   */
  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    LayoutInflater.from(getContext()).inflate(R.layout.files_question_view, this, true)
  }
  constructor(
      context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
  ) : super(context, attrs, defStyleAttr, defStyleRes) {
    LayoutInflater.from(getContext()).inflate(R.layout.files_question_view, this, true)
  }

  fun addFiles(mainView: FilesQuestionView, fileIds: List<AnketaFile>, pollActions: PollAdapter.PollAdapterFileInterface?) {
    val filesRecyclerView = mainView.findViewById<RecyclerView>(R.id.filesRecyclerView)
    filesRecyclerView.layoutManager = LinearLayoutManager(getContext())
    val adapter = FilesQuestionViewAdapter(pollActions)
    val imageFiles = mutableListOf<AnketaFile>()
    val nonImageFiles = mutableListOf<AnketaFile>()
    // Each group keeps the input order, and any file whose content type is not an image goes to
    // the vertical list.
    for (file in fileIds) {
      if (FileTypes.isFileTypeImage(file.contentType)) {
        imageFiles.add(file)
      } else {
        nonImageFiles.add(file)
      }
    }
    val photoFilesRecyclerView = mainView.findViewById<RecyclerView>(R.id.photoFilesRecyclerView)
    photoFilesRecyclerView.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
    val photoFilesAdapter = PhotoFilesQuestionViewAdapter(pollActions)
    adapter.addData(nonImageFiles)
    photoFilesAdapter.addData(imageFiles)
    // Each call builds fresh adapters and replaces the old ones, so calling again replaces the
    // lists rather than appending to them.
    filesRecyclerView.adapter = adapter
    photoFilesRecyclerView.adapter = photoFilesAdapter
  }
}
