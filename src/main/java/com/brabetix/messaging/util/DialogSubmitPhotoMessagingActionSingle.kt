/*
 * Turns the next button click of a DialogSubmitPhotoMessaging into an RxJava Single. Subscribing
 * on the main thread installs a Listener as the dialog's click listener. The first click disposes
 * the Listener and emits the model, and disposing at any time removes the listener from the
 * dialog. A subscription made off the main thread fails at once with IllegalStateException.
 */
package com.brabetix.messaging.util

import android.os.Looper
import com.brabetix.core.data.entity.DialogSubmitPhotoModel
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.MainThreadDisposable
import io.reactivex.disposables.Disposables

class DialogSubmitPhotoMessagingActionSingle(private val dialog: DialogSubmitPhotoMessaging) : Single<DialogSubmitPhotoModel>() {

    override fun subscribeActual(observer: SingleObserver<in DialogSubmitPhotoModel>) {
        if (!checkMainThread(observer)) {
            return
        }
        val listener = Listener(dialog, observer)
        // onSubscribe comes before the listener is attached, so the observer can dispose before
        // any click arrives.
        observer.onSubscribe(listener)
        dialog.setDialogClickListener(listener)
    }

    private fun checkMainThread(observer: SingleObserver<*>): Boolean {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The Single contract needs onSubscribe before onError, hence the empty disposable.
            observer.onSubscribe(Disposables.empty())
            observer.onError(IllegalStateException(
                    "Expected to be called on the main thread but was "
                            + Thread.currentThread().name
            ))
            return false
        }
        return true
    }

    inner class Listener(private val dialog: DialogSubmitPhotoMessaging,
                         private val observer: SingleObserver<in DialogSubmitPhotoModel>) : MainThreadDisposable(), DialogSubmitPhotoMessaging.PhotoDialogListener {

        /**
         * MainThreadDisposable runs this on the main thread, which detaches the Listener from the
         * dialog.
         */
        override fun onDispose() {
            dialog.removeDialogClickListener()
        }

        override fun doOnButtonClick(dialogSubmitPhotoModel: DialogSubmitPhotoModel) {
            // The isDisposed check allows at most one emission, and disposing first detaches the
            // Listener before the observer runs.
            if (!isDisposed) {
                dispose()
                observer.onSuccess(dialogSubmitPhotoModel)
            }
        }
    }
}
