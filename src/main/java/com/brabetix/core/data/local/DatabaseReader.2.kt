package com.brabetix.core.data.local

import android.database.Cursor

/**
 * A column missing from the cursor gives index -1, which this passes straight to getString.
 */
fun Cursor.getStringByColumnName(name: String): String {
    return this.getString(this.getColumnIndex(name))
}

/**
 * Returns null both when the cursor has no such column and when the value is SQL NULL.
 */
fun Cursor.getStringOrNullByColumnName(name: String): String? {
    return if (this.getColumnIndex(name) < 0 || this.isNull(this.getColumnIndex(name))) {
        null

    } else {
        this.getString(this.getColumnIndex(name))
    }
}

fun Cursor.getDoubleOrNullByColumnName(name: String): Double? {
    val index = this.getColumnIndex(name)
    return if (this.isNull(index)) {
        null

    } else {
        this.getDouble(index)
    }
}

private fun Cursor.getDoubleOrDefaultByColumnName(name: String, default: Double = 0.0): Double {
    val index = this.getColumnIndex(name)
    return this.isNull(index).let { if (it) null else this.getDouble(index) } ?: default
}

/**
 * A SQL NULL value yields the default, which is 0 unless given.
 */
fun Cursor.getIntOrDefaultByColumnName(name: String, default: Int = 0): Int {
    val index = this.getColumnIndex(name)
    return this.isNull(index).let { if (it) null else this.getInt(index) } ?: default
}
