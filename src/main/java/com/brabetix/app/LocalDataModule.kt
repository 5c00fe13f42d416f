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
import com.brabetix.messaging.data.local.MessagingLocalSource
import com.brabetix.scheduling.routing.RoutingDataSource
import net.sqlcipher.database.SQLiteDatabase
import org.koin.core.module.Module

/**
 * Invoked on a Koin Module to add these definitions. Koin resolves lazily, so declaration order
 * within the body does not matter.
 */
internal object LocalDataModule : (Module) -> Unit {

    override fun invoke(module: Module) {
        module.single { SpDbHelper() }
        // Typed explicitly so it binds as SQLiteDatabase. The database is opened once, on first
        // request, through the shared SpDbHelper, and every consumer gets that same handle.
        module.single<SQLiteDatabase> { get<SpDbHelper>().writableDatabase }

        module.single { ConfigHelper() }
        module.single { PreferenceManager() }
        module.single { SecurePreferences() }

        // Local sources are registered under their interface types
        module.single<IMessagingLocalSource> { MessagingLocalSource() }
        module.single<ISchedulingLocalSource> { SchedulingLocalSource() }
        module.single<IFilesLocalSource> { FilesLocalSource() }
        module.single<IProjectsLocalSource> { ProjectsLocalSource() }
        module.single<IProductCategoryLocalSource> { ProductCategoryLocalSource() }
        module.single<IMoreNavigationLocalSource> { MoreNavigationLocalSource() }
        module.single<IMainActivityLocalSource> { MainActivityLocalSource() }
        module.single<ISingleSelectConfirmLocalSource> { SingleSelectConfirmLocalSource() }

        // Registered under its concrete type, unlike the local sources above, so callers must
        // request RoutingDataSource itself.
        module.single { RoutingDataSource() }

        module.single<IFormsLocalSource> { FormsLocalSource() }
    }
}
