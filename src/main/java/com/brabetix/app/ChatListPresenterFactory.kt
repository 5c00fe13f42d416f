/*
 * Wired the same way as the chat gallery provider: each lookup yields a new ChatListPresenter over
 * the single MessagingRepository and scheduler provider. Parameters passed to the lookup are
 * ignored.
 */
package com.brabetix.app

import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.messaging.chatlist.ChatListPresenter
import com.brabetix.messaging.data.MessagingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ChatListPresenterFactory : (Scope, ParametersHolder) -> ChatListPresenter {

    override fun invoke(scope: Scope, params: ParametersHolder): ChatListPresenter {
        return ChatListPresenter(
            scope.get<MessagingRepository>(),
            scope.get<BaseSchedulerProvider>()
        )
    }
}
