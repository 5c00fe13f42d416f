/*
 * Wires the app's helper classes into a Koin module. HelperModule is applied to a Module and binds
 * each helper type to one of the creator objects below. Each creator is a (Scope,
 * ParametersHolder) function that Koin calls when its type is first requested. Only OktaCreator
 * and GeofenceCreator read from the scope: both pull in a Context, and Okta also pulls in the
 * NdkHelper bound in this same module.
 */
package com.brabetix.app

import android.content.Context
import com.brabetix.android.helpers.GeofenceAutoCheckOutHelper
import com.brabetix.android.helpers.ndk.NdkHelper
import com.brabetix.android.model.DeviceStateModel
import com.brabetix.android.model.DeviceStateModelImpl
import com.brabetix.core.helpers.FilterHelper
import com.brabetix.core.util.AmazonHelper
import com.brabetix.core.util.DateTimeUtil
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
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Registers every helper as a singleton in the root scope.
internal object HelperModule : Function1<Module, Unit> {
    /**
     * Koin resolves definitions lazily, so the order of these calls does not affect OktaCreator's
     * dependency on NdkHelper. Each type appears once with a null qualifier, so a plain get<T>()
     * finds it; a second unqualified binding for the same type would collide with the existing
     * one.
     */
    override fun invoke(module: Module) {
        // The type argument is the lookup key. The creator runs at most once per Koin container,
        // and its result is reused for every later request.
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
        // Bound under the DeviceStateModel interface, so callers must ask for DeviceStateModel (or
        // IDateTimeUtil below); get<DeviceStateModelImpl>() finds no definition.
        module.single<DeviceStateModel>(
            qualifier = null,
            definition = DeviceStateCreator
        )
        module.single<NetworkHelper>(
            qualifier = null,
            definition = NetworkCreator
        )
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
        // Stays resolvable only while NdkHelper and some Context definition exist, since
        // OktaCreator fetches both when this single is first built.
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

// The helper definitions HelperModule registers; each hands on the app-wide instance (or a new one
// where the helper is a plain class), as appComponent's helperModule does.

internal object NumberCreator : (Scope, ParametersHolder) -> NumberHelper {
    /**
     * Koin caches the first value getInstance() returns, so injected callers keep that object even
     * if a later getInstance() call would yield another.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): NumberHelper = NumberHelper.getInstance()
}

internal object LocaleCreator : (Scope, ParametersHolder) -> LocaleHelper {
    /**
     * LocaleHelper is referenced as a value, so it is an object, and Koin hands out the same
     * instance that direct callers use; Filter, Resource, Project and LaunchDarkly below work the
     * same way.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): LocaleHelper = LocaleHelper
}

internal object AmazonCreator : (Scope, ParametersHolder) -> AmazonHelper {
    /**
     * Builds a new AmazonHelper once per container; every injection shares it, apart from any
     * AmazonHelper constructed directly elsewhere.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): AmazonHelper = AmazonHelper()
}

internal object FilterCreator : (Scope, ParametersHolder) -> FilterHelper {
    override fun invoke(scope: Scope, params: ParametersHolder): FilterHelper = FilterHelper
}

internal object ResourceCreator : (Scope, ParametersHolder) -> ResourceHelper {
    override fun invoke(scope: Scope, params: ParametersHolder): ResourceHelper = ResourceHelper
}

internal object LokaliseCreator : (Scope, ParametersHolder) -> LokaliseHelper {
    override fun invoke(scope: Scope, params: ParametersHolder): LokaliseHelper = LokaliseHelper.getInstance()
}

internal object DeviceStateCreator : (Scope, ParametersHolder) -> DeviceStateModel {
    override fun invoke(scope: Scope, params: ParametersHolder): DeviceStateModel = DeviceStateModelImpl()
}

internal object NetworkCreator : (Scope, ParametersHolder) -> NetworkHelper {
    override fun invoke(scope: Scope, params: ParametersHolder): NetworkHelper = NetworkHelper.getInstance()
}

internal object DateTimeCreator : (Scope, ParametersHolder) -> IDateTimeUtil {
    override fun invoke(scope: Scope, params: ParametersHolder): IDateTimeUtil = DateTimeUtil()
}

internal object ProjectCreator : (Scope, ParametersHolder) -> ProjectHelper {
    override fun invoke(scope: Scope, params: ParametersHolder): ProjectHelper = ProjectHelper
}

internal object FileCreator : (Scope, ParametersHolder) -> FileHelper {
    override fun invoke(scope: Scope, params: ParametersHolder): FileHelper = FileHelper.getInstance()
}

internal object NdkCreator : (Scope, ParametersHolder) -> NdkHelper {
    override fun invoke(scope: Scope, params: ParametersHolder): NdkHelper = NdkHelper.getInstance()
}

internal object OktaCreator : (Scope, ParametersHolder) -> OktaAuthClientProvider {
    /**
     * Resolves Context and NdkHelper from the same scope. If either lacks a definition, Koin
     * throws when OktaAuthClientProvider is first requested, not when the module is registered.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): OktaAuthClientProvider = OktaAuthClientProvider(scope.get<Context>(), scope.get<NdkHelper>())
}

internal object LaunchDarklyCreator : (Scope, ParametersHolder) -> LaunchDarklyHelper {
    override fun invoke(scope: Scope, params: ParametersHolder): LaunchDarklyHelper = LaunchDarklyHelper
}

internal object GeofenceCreator : (Scope, ParametersHolder) -> GeofenceAutoCheckOutHelper {
    /**
     * Built once from the scope's Context; a missing Context definition fails here, at first
     * resolution.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): GeofenceAutoCheckOutHelper = GeofenceAutoCheckOutHelper(scope.get<Context>())
}
