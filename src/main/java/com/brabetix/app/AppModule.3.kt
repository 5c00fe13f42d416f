package com.brabetix.app

import com.brabetix.account.data.AccountRepository
import com.brabetix.app.router.DataRouter
import com.brabetix.app.router.NavigationRouter
import com.brabetix.app.router.SyncRouter
import com.brabetix.core.repository.teams.TeamsRepository
import com.brabetix.core.repository.userattributes.UserAttributesRepository
import com.brabetix.core.router.IDataRouter
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.router.ISyncRouter
import com.brabetix.core.ui.productcategory.ProductCategoryRepository
import com.brabetix.data.ProjectsRepository
import com.brabetix.data.SchedulingRepository
import com.brabetix.files.data.FilesRepository
import com.brabetix.files.data.local.IFilesLocalSource
import com.brabetix.files.data.remote.IFilesRemoteSource
import com.brabetix.files.data.remote.converter.FilesAPIConverter
import com.brabetix.core.util.NetworkHelper
import com.brabetix.forms.data.FormsRepository
import com.brabetix.imageai.ui.main.data.ImageAIRepository
import com.brabetix.messaging.data.MessagingRepository
import org.koin.dsl.module

/**
 * Each single is created lazily on first request and then shared for the container's lifetime, so
 * declaration order here does not matter.
 */
internal val repositoryModule = module {
    single<MessagingRepository> { MessagingRepository() }
    single<AccountRepository> { AccountRepository() }
    single<SchedulingRepository> { SchedulingRepository() }
    // All four dependencies must be bound in a module loaded into the same Koin container;
    // otherwise this fails when FilesRepository is first requested, not at startup.
    single<FilesRepository> { FilesRepository(get<IFilesLocalSource>(), get<IFilesRemoteSource>(), get<NetworkHelper>(), get<FilesAPIConverter>()) }
    single<ProjectsRepository> { ProjectsRepository() }
    single<ProductCategoryRepository> { ProductCategoryRepository() }
    single<ImageAIRepository> { ImageAIRepository() }
    single<FormsRepository> { FormsRepository() }
    single<UserAttributesRepository> { UserAttributesRepository() }
    single<TeamsRepository> { TeamsRepository() }
}

/**
 * Routers are bound only to their interfaces; asking Koin for the concrete class will not resolve.
 */
internal val routerModule = module {
    single<INavigationRouter> { NavigationRouter() }
    single<ISyncRouter> { SyncRouter() }
    single<IDataRouter> { DataRouter() }
}
