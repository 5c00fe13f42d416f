/*
 * Plays a sound resource through one shared MediaPlayer and releases the previous player before
 * creating the next one; a null context does nothing.
 */
package com.brabetix.android.helpers

import android.content.Context
import android.media.MediaPlayer

object MediaPlayerHelper {

    private var mp: MediaPlayer? = null

    fun playBeepSound(context: Context?, audioFileId: Int) {
        if (context == null) {
            return
        }

        if (mp != null && mp != null) {
            mp!!.release()
        }

        mp = MediaPlayer.create(context, audioFileId)
        mp?.start()
    }
}
