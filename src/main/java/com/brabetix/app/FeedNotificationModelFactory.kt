/*
 * Koin definition that constructs a new FeedNotificationModel on each call; it needs no
 * dependencies and ignores both arguments.
 */
package com.brabetix.app

import com.brabetix.notifications.feednotification.FeedNotificationModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FeedNotificationModelFactory : Function2<Scope, ParametersHolder, FeedNotificationModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): FeedNotificationModel =
        FeedNotificationModel()
}
