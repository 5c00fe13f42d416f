/*
 * Registers remote and local data sources and Firebase access with Koin, so code elsewhere can
 * resolve them by interface type. Most entries hand off to package-level providers through the
 * private Scope helpers below, while three sources are constructed directly. Singletons are
 * created on first request and then shared. The database is the only factory entry, so each lookup
 * runs its provider again.
 */
package com.brabetix.app

import com.google.firebase.database.FirebaseDatabase
import com.brabetix.account.data.remote.IAccountRemoteSource
import com.brabetix.android.ui.ordersnew.productdetails.source.IProductLocalSource
import com.brabetix.core.data.remote.CoreFirebaseRepository
import com.brabetix.core.repository.ServerSyncModel
import com.brabetix.core.repository.teams.ITeamsLocalSource
import com.brabetix.core.repository.userattributes.IUserAttributesLocalSource
import com.brabetix.core.ui.productcategory.remote.IProductCategoryRemoteSource
import com.brabetix.core.ui.productcategory.remote.ProductCategoryRemoteSource
import com.brabetix.data.remote.IProjectsRemoteSource
import com.brabetix.data.remote.ProjectsRemoteSource
import com.brabetix.files.data.remote.IFilesRemoteSource
import com.brabetix.forms.data.remote.IFormsRemoteSource
import com.brabetix.imageai.ui.main.data.local.IImageAILocalSource
import com.brabetix.imageai.ui.main.data.remote.IImageAIRemoteSource
import com.brabetix.imageai.ui.main.data.remote.ImageAIRemoteSource
import com.brabetix.messaging.data.remote.IMessagingRemoteSource
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

internal val remoteDataModule = module {
  // The provider runs only when something first asks for ServerSyncModel. After that, the same
  // instance is returned for the life of the Koin application.
  single<ServerSyncModel> { serverSyncModel() }
  factory<FirebaseDatabase> { firebaseDatabase() }
  single<IMessagingRemoteSource> { messagingRemoteSource() }
  single<CoreFirebaseRepository> { coreFirebaseRepository() }
  single<IAccountRemoteSource> { accountRemoteSource() }
  single<IFilesRemoteSource> { filesRemoteSource() }
  // These three sources are built with no-argument constructors and take nothing from the scope,
  // so they skip the provider helpers.
  single<IProjectsRemoteSource> { ProjectsRemoteSource() }
  single<IProductCategoryRemoteSource> { ProductCategoryRemoteSource() }
  single<IImageAIRemoteSource> { ImageAIRemoteSource() }
  // Local sources for image AI, user attributes, products and teams are registered in this module
  // alongside the remote ones.
  single<IImageAILocalSource> { imageAILocalSource() }
  single<IFormsRemoteSource> { formsRemoteSource() }
  single<IFormsRemoteSource> { formsRemoteSource() }
  single<IUserAttributesLocalSource> { userAttributesLocalSource() }
  single<IProductLocalSource> { productLocalSource() }
  single<ITeamsLocalSource> { teamsLocalSource() }
}

// The definitions above hand on to the providers of this package; no call-site parameters are used.
private fun Scope.serverSyncModel(): ServerSyncModel = ServerSyncModelProvider(this, emptyParametersHolder())
/**
 * Each helper passes the resolving Scope as the first argument, so the provider runs against the
 * same Koin context that triggered the definition.
 */
private fun Scope.firebaseDatabase(): FirebaseDatabase = FirebaseDatabaseProvider(this, emptyParametersHolder())
private fun Scope.messagingRemoteSource(): IMessagingRemoteSource = MessagingRemoteSourceProvider(this, emptyParametersHolder())
private fun Scope.coreFirebaseRepository(): CoreFirebaseRepository = CoreFirebaseRepositoryProvider(this, emptyParametersHolder())
private fun Scope.accountRemoteSource(): IAccountRemoteSource = AccountRemoteSourceProvider(this, emptyParametersHolder())
private fun Scope.filesRemoteSource(): IFilesRemoteSource = FilesRemoteSourceProvider(this, emptyParametersHolder())
private fun Scope.imageAILocalSource(): IImageAILocalSource = ImageAILocalSourceProvider(this, emptyParametersHolder())
private fun Scope.formsRemoteSource(): IFormsRemoteSource = FormsRemoteSourceProvider(this, emptyParametersHolder())
private fun Scope.userAttributesLocalSource(): IUserAttributesLocalSource = UserAttributesLocalSourceProvider(this, emptyParametersHolder())
private fun Scope.productLocalSource(): IProductLocalSource = ProductLocalSourceProvider(this, emptyParametersHolder())
private fun Scope.teamsLocalSource(): ITeamsLocalSource = TeamsLocalSourceProvider(this, emptyParametersHolder())
