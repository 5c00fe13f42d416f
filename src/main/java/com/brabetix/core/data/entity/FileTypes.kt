/*
 * Maps MIME types to enum constants that each carry a drawable icon, with UNKNOWN as the fallback
 * for anything unmatched. Lookups go either by constant name through getValue or by exact MIME
 * string through fromValue, and isFileTypeImage decides whether a resolved constant counts as a
 * displayable image.
 */
package com.brabetix.core.data.entity

import com.brabetix.core.R

enum class FileTypes(val type: String, val iconId: Int) {
    FOLDER("folder", R.drawable.ic_file_blue),
    PDF("application/pdf", R.drawable.ic_document_pdf),
    PNG("image/png", R.drawable.ic_photo_thumbnail),
    JPEG("image/jpeg", R.drawable.ic_photo_thumbnail),
    WEBP("image/webp", R.drawable.ic_photo_thumbnail),
    TIFF("image/tiff", R.drawable.ic_photo_thumbnail),
    SVG("image/svg+xml", R.drawable.ic_photo_thumbnail),
    ICO("image/x-icon", R.drawable.ic_photo_thumbnail),
    GIF("image/gif", R.drawable.ic_photo_thumbnail),
    JSON("application/json", R.drawable.ic_document_txt),
    ZIP("application/zip", R.drawable.ic_document_zip),
    TXT("text/plain", R.drawable.ic_document_txt),
    CSV("text/csv", R.drawable.ic_document_txt),
    DOC("application/msword", R.drawable.ic_document_doc),
    DOCX(
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        R.drawable.ic_document_doc
    ),
    XLS("application/vnd.ms-excel", R.drawable.ic_document_excel),
    XLSX(
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        R.drawable.ic_document_excel
    ),
    PPT("application/vnd.ms-powerpoint", R.drawable.ic_document_ppt),
    PPTX(
        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        R.drawable.ic_document_ppt
    ),
    MP4("video/mp4", R.drawable.ic_document_unknown),
    MOV("video/quicktime", R.drawable.ic_document_unknown),
    WMV("video/x-ms-wmv", R.drawable.ic_document_unknown),
    AVI("video/x-msvideo", R.drawable.ic_document_unknown),
    /**
     * fromValue matches this wildcard string only literally; any other unmatched string also ends
     * up here.
     */
    UNKNOWN("*/*", R.drawable.ic_document_unknown);

    companion object {

        /**
         * Looks up by constant name, not MIME type, and case sensitively: "PDF" gives PDF, while
         * "pdf", "application/pdf", null or empty give UNKNOWN.
         */
        fun getValue(code: String?): FileTypes {
            return if (code.isNullOrEmpty()) UNKNOWN
            else try {
                valueOf(code)
            } catch (e: Exception) {
                UNKNOWN
            }
        }

        /**
         * Scans the constants in declaration order for an exact match on the MIME string, so
         * "image/png" gives PNG and "image/PNG" gives UNKNOWN.
         */
        fun fromValue(value: String): FileTypes {
            try {
                for (fileType in values()) {
                    if (value == fileType.type)
                        return fileType
                }
                return UNKNOWN
            } catch (e: Exception) {
                return UNKNOWN
            }

        }

        /**
         * True for constants whose MIME string contains "image", except TIFF and SVG: PNG and ICO
         * give true, while SVG, PDF and null give false.
         */
        fun isFileTypeImage(contentType: FileTypes?): Boolean {
            return if (contentType != null) {
                contentType != TIFF
                        && contentType != SVG
                        && contentType.type.contains("image")
            } else {
                false
            }
        }
    }
}
