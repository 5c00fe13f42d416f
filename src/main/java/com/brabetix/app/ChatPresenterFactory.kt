/*
 * Builds a ChatPresenter for Koin by resolving the messaging repository, photo model, preference
 * manager and both thread providers from the given scope, in that argument order.
 */
package com.brabetix.app

import com.brabetix.android.ui.photo.PhotoModel
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.messaging.chat.ChatPresenter
import com.brabetix.messaging.data.MessagingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChatPresenterFactory : Function2<Scope, ParametersHolder, ChatPresenter> {
	/**
	 * Each scope.get runs left to right as Kotlin evaluates the arguments, so a missing binding
	 * throws before the constructor is reached.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): ChatPresenter {
		return ChatPresenter(
			scope.get<MessagingRepository>(),
			scope.get<PhotoModel>(),
			scope.get<PreferenceManager>(),
			scope.get<BaseSchedulerProvider>(),
			scope.get<BaseDispatcherProvider>()
		)
	}
}
