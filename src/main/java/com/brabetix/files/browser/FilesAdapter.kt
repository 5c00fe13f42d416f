/*
 * Adapter for a RecyclerView list of FileModel rows. The owner passes a complete list to addData,
 * which replaces the contents and rebinds every row. Each row shows the name, an icon taken from
 * the content type and an optional details line. A row click looks up the item in the current list
 * at click time and passes it to the Listener given in the constructor.
 */
package com.brabetix.files.browser

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.brabetix.core.R
import com.brabetix.core.data.entity.FileTypes
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.files.data.model.FileModel
import com.brabetix.files.databinding.FileItemBinding

class FilesAdapter(private val listener: Listener) : RecyclerView.Adapter<FilesAdapter.FileViewHolder>() {


    private val data = ArrayList<FileModel>()
    /**
     * Taken from the parent in onCreateViewHolder and used to format strings in onBindViewHolder.
     * RecyclerView creates a holder before binding it, so this is set before its first use.
     */
    private lateinit var context: Context

    @SuppressLint("NotifyDataSetChanged")
    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addData(data: List<FileModel>) {
        // Clears before adding, so each call replaces the list instead of appending to it.
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        context = parent.context
        val binding = FileItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return FileViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val model = data[position]
        with(holder.binding) {
            fileName.text = model.name

            // Both values must be present even for folders, whose text shows only the date. For
            // example, a folder with a date but an empty size gets no details line.
            if (model.modified.isNullOrEmpty() || model.size.isNullOrEmpty()) {
                fileDateModified.hide()
            } else {
                if (model.contentType == FileTypes.FOLDER) {
                    fileDateModified.show()
                    fileDateModified.text = context.getString(
                        R.string.folder_details,
                        model.modified
                    )
                } else {
                    fileDateModified.show()
                    fileDateModified.text = context.getString(
                        R.string.file_details,
                        model.modified,
                        model.size
                    )
                }
            }
            fileImage.setImageResource(model.contentType.iconId)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class FileViewHolder(val binding: FileItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.wholeFileItem.setOnClickListener {
                // The position is read when the click happens, so the item comes from the list as
                // it is then. NO_POSITION is reported while the holder is not tied to an item, and
                // such clicks are dropped.
                if (adapterPosition != RecyclerView.NO_POSITION) listener.itemClicked(data[adapterPosition])
            }
        }
    }

    interface Listener {
        fun itemClicked(fileModel: FileModel)
    }
}
