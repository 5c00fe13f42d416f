/*
 * Returns a Koin definition lambda that builds a FeedNotificationPresenter, resolving its
 * scheduler and dispatcher providers from the scope passed in at resolution time.
 */
package com.brabetix.app

import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.notifications.feednotification.FeedNotificationPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Capitalized name needs the suppression; the ParametersHolder is ignored, so every resolution
 * gets a fresh presenter with scope-provided dependencies only.
 */
@Suppress("FunctionName")
internal fun FeedNotificationPresenterFactory() = { scope: Scope, _: ParametersHolder ->
    FeedNotificationPresenter(
        scope.get<BaseSchedulerProvider>(),
        scope.get<BaseDispatcherProvider>(),
    )
}
