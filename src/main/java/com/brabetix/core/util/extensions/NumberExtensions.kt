package com.brabetix.core.util.extensions

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import java.math.BigDecimal
import java.math.RoundingMode

/** A size in dp converted to pixels of this screen. */
val Int.toDp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/** A size in pixels of this screen converted to dp. */
val Int.dpFromPx: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

fun Context.dpToPx(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

/** Rounds to two decimals, halves up: 24.999 gives 25.0, 33.333 gives 33.33. */
fun Double.roundOffDecimal(): Double = BigDecimal.valueOf(this).setScale(2, RoundingMode.HALF_UP).toDouble()

/** "JANUARY" gives "January". */
fun String.firstCap(): String = lowercase().replaceFirstChar { it.titlecase() }
