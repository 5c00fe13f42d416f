/*
 * Registers the app's local-storage objects in a Koin module as singletons, each created on its
 * first request and shared after that. The database helper, encrypted database handle, config,
 * preferences and secure preferences come from provider objects. Most local sources are
 * constructed directly and bound to their interface types, so callers must ask for the interface
 * to receive them.
 */
package com.brabetix.app

import com.brabetix.app.main_viewmodel.local.IMainActivityLocalSource
import com.brabetix.app.main_viewmodel.local.MainActivityLocalSource
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.ui.more_navigation.local.IMoreNavigationLocalSource
import com.brabetix.core.ui.more_navigation.local.MoreNavigationLocalSource
import com.brabetix.core.ui.productcategory.local.IProductCategoryLocalSource
import com.brabetix.core.ui.productcategory.local.ProductCategoryLocalSource
import com.brabetix.core.ui.single_select_confirm.local.ISingleSelectConfirmLocalSource
import com.brabetix.core.ui.single_select_confirm.local.SingleSelectConfirmLocalSource
import com.brabetix.crypto.preferences.SecurePreferences
import com.brabetix.data.local.IProjectsLocalSource
import com.brabetix.data.local.ISchedulingLocalSource
import com.brabetix.data.local.ProjectsLocalSource
import com.brabetix.data.local.SchedulingLocalSource
import com.brabetix.files.data.local.FilesLocalSource
import com.brabetix.files.data.local.IFilesLocalSource
import com.brabetix.forms.data.local.FormsLocalSource
import com.brabetix.forms.data.local.IFormsLocalSource
import com.brabetix.messaging.data.local.IMessagingLocalSource
import com.brabetix.scheduling.routing.RoutingDataSource
import net.sqlcipher.database.SQLiteDatabase
import org.koin.core.module.Module

/**
 * Implements (Module) -> Unit so that applying it to a Koin module adds all of these definitions
 * to that module.
 */
internal object LocalDataModule : (Module) -> Unit {

    override fun invoke(module: Module) {
        // The app-wide instances (DbHandler's helper and database, the ConfigHelper and
        // PreferenceManager singletons), so code that injects them and code that calls
        // getInstance()/getDbHandler() share one object.
        module.single<SpDbHelper>(definition = SpDbHelperProvider)
        // Typed explicitly so it binds as SQLiteDatabase; every consumer gets the same handle.
        module.single<SQLiteDatabase>(definition = DatabaseProvider)

        // As with the lines above, each of these has one instance per Koin container, built by its
        // provider on first request.
        module.single<ConfigHelper>(definition = ConfigHelperProvider)
        module.single<PreferenceManager>(definition = PreferenceManagerProvider)
        module.single<SecurePreferences>(definition = SecurePreferencesProvider)

        // Local sources are registered under their interface types
        module.single<IMessagingLocalSource>(definition = MessagingLocalSourceProvider)
        // Each of these local sources is created with no arguments, so none of them receives
        // injected dependencies through its constructor.
        module.single<ISchedulingLocalSource> { SchedulingLocalSource() }
        module.single<IFilesLocalSource> { FilesLocalSource() }
        module.single<IProjectsLocalSource> { ProjectsLocalSource() }
        module.single<IProductCategoryLocalSource> { ProductCategoryLocalSource() }
        module.single<IMoreNavigationLocalSource> { MoreNavigationLocalSource() }
        module.single<IMainActivityLocalSource> { MainActivityLocalSource() }
        module.single<ISingleSelectConfirmLocalSource> { SingleSelectConfirmLocalSource() }

        // Without a type argument, this binds under the type inferred from the provider's return
        // type, so consumers must request exactly that type.
        module.single(definition = RoutingDataSourceProvider)

        // Singletons are resolved lazily, so declaring this after the routing source does not
        // change the order in which they are created.
        module.single<IFormsLocalSource> { FormsLocalSource() }
    }
}
