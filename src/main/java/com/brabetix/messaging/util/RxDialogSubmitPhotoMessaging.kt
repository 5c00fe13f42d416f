/*
 * Entry point that wraps a DialogSubmitPhotoMessaging in a Single, which emits the model from the
 * dialog's next button click.
 */
package com.brabetix.messaging.util

import com.brabetix.core.data.entity.DialogSubmitPhotoModel
import io.reactivex.Single

object RxDialogSubmitPhotoMessaging {

    fun dialogActionsClicks(dialog: DialogSubmitPhotoMessaging): Single<DialogSubmitPhotoModel> {
        return DialogSubmitPhotoMessagingActionSingle(dialog)
    }
}
