/*
 * Creates a ChatUsersPresenter from the scope's messaging repository and scheduler provider, using
 * the same stateless factory shape as the other presenter builders here.
 */
package com.brabetix.app

import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.messaging.data.MessagingRepository
import com.brabetix.messaging.users.ChatUsersPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChatUsersPresenterFactory : Function2<Scope, ParametersHolder, ChatUsersPresenter> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): ChatUsersPresenter {
		return ChatUsersPresenter(
			scope.get<MessagingRepository>(),
			scope.get<BaseSchedulerProvider>()
		)
	}
}
