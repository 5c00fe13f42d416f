package com.brabetix.app

import com.brabetix.android.helpers.GeofenceAutoCheckOutHelper
import com.brabetix.android.helpers.ndk.NdkHelper
import com.brabetix.android.model.DeviceStateModel
import com.brabetix.core.helpers.FilterHelper
import com.brabetix.core.util.AmazonHelper
import com.brabetix.core.util.FileHelper
import com.brabetix.core.util.IDateTimeUtil
import com.brabetix.core.util.LaunchDarklyHelper
import com.brabetix.core.util.LocaleHelper
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.NumberHelper
import com.brabetix.core.util.OktaAuthClientProvider
import com.brabetix.core.util.ResourceHelper
import com.brabetix.project.ProjectHelper
import org.koin.core.module.Module

// Registers every helper as a singleton in the root scope.
internal object HelperModule : Function1<Module, Unit> {
    /**
     * Every definition here passes a null qualifier, so each is keyed by its declared type alone.
     * Binding the same type twice would need a qualifier to tell them apart. None is created at
     * start: each instance is built on first lookup, so this order does not set construction
     * order.
     */
    override fun invoke(module: Module) {
        module.single<NumberHelper>(
            qualifier = null,
            definition = NumberCreator
        )
        module.single<LocaleHelper>(
            qualifier = null,
            definition = LocaleCreator
        )
        module.single<AmazonHelper>(
            qualifier = null,
            definition = AmazonCreator
        )
        module.single<FilterHelper>(
            qualifier = null,
            definition = FilterCreator
        )
        module.single<ResourceHelper>(
            qualifier = null,
            definition = ResourceCreator
        )
        module.single<LokaliseHelper>(
            qualifier = null,
            definition = LokaliseCreator
        )
        module.single<DeviceStateModel>(
            qualifier = null,
            definition = DeviceStateCreator
        )
        module.single<NetworkHelper>(
            qualifier = null,
            definition = NetworkCreator
        )
        // Callers must resolve this by the interface IDateTimeUtil. The concrete class the creator
        // returns is not bound here under its own type.
        module.single<IDateTimeUtil>(
            qualifier = null,
            definition = DateTimeCreator
        )
        module.single<ProjectHelper>(
            qualifier = null,
            definition = ProjectCreator
        )
        module.single<FileHelper>(
            qualifier = null,
            definition = FileCreator
        )
        module.single<NdkHelper>(
            qualifier = null,
            definition = NdkCreator
        )
        module.single<OktaAuthClientProvider>(
            qualifier = null,
            definition = OktaCreator
        )
        module.single<LaunchDarklyHelper>(
            qualifier = null,
            definition = LaunchDarklyCreator
        )
        module.single<GeofenceAutoCheckOutHelper>(
            qualifier = null,
            definition = GeofenceCreator
        )
    }
}
