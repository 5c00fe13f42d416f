/*
 * Sorts folders before all other files, and orders each group by name ignoring case.
 */
package com.brabetix.files.data.util

import com.brabetix.core.data.entity.FileTypes
import com.brabetix.files.data.model.FileModel

/**
 * Comparator for a list of [FileModel].
 */
class FilesComparator : Comparator<FileModel> {

    override fun compare(o1: FileModel, o2: FileModel) = when {
        o2.contentType == FileTypes.FOLDER && o1.contentType == FileTypes.FOLDER ->
            o1.name.compareTo(o2.name, true)
        // Here o2 is not a folder, so a folder o1 goes first; the else branch means only o2 is a
        // folder.
        o2.contentType != FileTypes.FOLDER -> if (o1.contentType == FileTypes.FOLDER) -1
        else o1.name.compareTo(o2.name, true)
        else -> 1
    }
}
