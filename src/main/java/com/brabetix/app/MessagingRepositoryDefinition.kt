/*
 * Supplies Koin with a MessagingRepository, resolving the local source and then the remote source
 * and passing them to the constructor in that order.
 */
package com.brabetix.app

import com.brabetix.messaging.data.MessagingRepository
import com.brabetix.messaging.data.local.IMessagingLocalSource
import com.brabetix.messaging.data.remote.IMessagingRemoteSource
import org.koin.core.definition.Definition

internal val messagingRepositoryDefinition: Definition<MessagingRepository> = {
  MessagingRepository(
    get<IMessagingLocalSource>(),
    get<IMessagingRemoteSource>()
  )
}
