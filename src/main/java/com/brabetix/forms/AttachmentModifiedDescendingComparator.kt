/*
 * Orders attachments by modified, newest first; a null value would sort last.
 */
package com.brabetix.forms

import com.brabetix.core.data.entity.extended.AnketaFile

class AttachmentModifiedDescendingComparator : Comparator<AnketaFile> {
    override fun compare(o1: AnketaFile, o2: AnketaFile): Int {
        return compareValues(o2.modified, o1.modified)
    }
}
