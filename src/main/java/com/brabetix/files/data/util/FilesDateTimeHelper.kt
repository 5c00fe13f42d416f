/*
 * Parses Files timestamps of the form yyyy-MM-dd'T'HH:mm:ss in two ways: into display text through
 * DateTimeUtil at DateFormat.MEDIUM, or into epoch milliseconds. Both functions build their own
 * formatter on each call and swallow parse errors.
 */
package com.brabetix.files.data.util

import com.brabetix.core.util.DateTimeUtil
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Contains static helper functions for DateTime conversion.
 */
class FilesDateTimeHelper {

    companion object {

        /**
         * Used to convert the Files date format to Brabetix date format.
         */
        fun convertDateToBrabetixDate(stringDate: String?): String? {
            if (stringDate.isNullOrEmpty()) {
                return null
            }

            var dateValue: String? = null

            // The pattern has no zone, so the text is read in the device's default time zone, and
            // parse ignores trailing characters after the matched part.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            try {
                dateValue =
                    DateTimeUtil.getStringDateFromStandardFormat(DateFormat.MEDIUM, format.parse(stringDate))
            } catch (e: Exception) {
                // Empty
            }

            return dateValue
        }

        /**
         * Converts a Files date to a timestamp.
         */
        fun convertDateToTimestamp(stringDate: String?): Long {
            // Null, empty or unparseable input yields 0L, so callers cannot tell it apart from the
            // epoch itself.
            if (stringDate.isNullOrEmpty()) {
                return 0L
            }

            var timestamp = 0L

            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            try {
                val date = format.parse(stringDate)
                if (date != null) {
                    timestamp = date.time
                }
            } catch (e: Exception) {
                // Empty
            }

            return timestamp
        }
    }

}
