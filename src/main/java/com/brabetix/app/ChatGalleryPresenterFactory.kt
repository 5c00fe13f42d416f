/*
 * Builds one ChatGalleryPresenter per lookup for the presenter factory binding, wiring in the
 * shared MessagingRepository and scheduler provider singles. The lookup parameters are not read.
 */
package com.brabetix.app

import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.messaging.data.MessagingRepository
import com.brabetix.messaging.gallery.ChatGalleryPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ChatGalleryPresenterFactory : (Scope, ParametersHolder) -> ChatGalleryPresenter {

    override fun invoke(scope: Scope, params: ParametersHolder): ChatGalleryPresenter {
        return ChatGalleryPresenter(
            scope.get<MessagingRepository>(),
            scope.get<BaseSchedulerProvider>()
        )
    }
}
