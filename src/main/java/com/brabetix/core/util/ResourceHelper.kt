/*
 * Resolves drawables and colours through the Koin-injected Context, and checks whether the file
 * behind a Uri exists.
 */
package com.brabetix.core.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ResourceHelper: KoinComponent {
	fun getDrawable(drawableId: Int): Drawable {
		val context by inject<Context>()

		// A null result and any thrown exception both fall back to a transparent ColorDrawable, so
		// callers never receive null.
		return try {
			ContextCompat.getDrawable(context, drawableId)
				?: ColorDrawable(Color.TRANSPARENT)
		} catch (e: Exception) {
			ColorDrawable(Color.TRANSPARENT)
		}
	}

	fun getColorByResID(resId: Int): Int {
		val context by inject<Context>()
		return ContextCompat.getColor(context, resId)
	}

	fun uriToFileExists(uri: Uri): Boolean {
		// toFile accepts only file-scheme Uris and throws for others, such as content Uris.
		return uri.toFile().exists()
	}
}
