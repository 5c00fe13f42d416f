package com.brabetix.app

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
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.dispatcher.DispatcherProvider
import com.brabetix.note.di.noteModule
import com.brabetix.project.ProjectHelper
import org.koin.core.module.Module
import org.koin.dsl.module

private val presenterModule = module {
  presenterDefinition()
}

private val modelModule = module {
  modelDefinition()
}

private val mainActivityModule = module {
  mainActivityDefinition()
}

private val useCaseModule = module {
  useCaseDefinition()
}

private val localDataModule = module {
  localDataDefinition()
}

private val remoteDataModule = module {
  remoteDataDefinition()
}

private val networkModule = module {
  networkDefinition()
}

private val repositoryModule = module {
  repositoryDefinition()
}

private val schedulerModule = module {
  schedulerDefinition()
}

private val dispatcherModule: Module = module {
  single<BaseDispatcherProvider> { DispatcherProvider }
}

private val helperModule = module {
  single<NumberHelper> { NumberHelper.getInstance() }
  // A Kotlin object is handed over as is, so injection yields the same instance that code reaches
  // through the object name.
  single { LocaleHelper }
  single { AmazonHelper() }
  single { FilterHelper }
  single { ResourceHelper }
  single<LokaliseHelper> { LokaliseHelper.getInstance() }
  single<DeviceStateModel> { DeviceStateModelImpl() }
  single<NetworkHelper> { NetworkHelper.getInstance() }
  // Registered under IDateTimeUtil only, so a request for DateTimeUtil itself does not match this
  // definition.
  single<IDateTimeUtil> { DateTimeUtil() }
  single { ProjectHelper }
  single<FileHelper> { FileHelper.getInstance() }
  single { NdkHelper.getInstance() }
  // Both constructor arguments are resolved by type from the whole container when this single is
  // first requested, so their definitions may live in any module of appComponent.
  single { OktaAuthClientProvider(get(), get()) }
  single { LaunchDarklyHelper }
  single { GeofenceAutoCheckOutHelper(get()) }
}

private val routerModule = module {
  routerDefinition()
}

/**
 * List order does not set dependency order, because singles are built on first request.
 */
val appComponent = listOf(
    modelModule,
    presenterModule,
    useCaseModule,
    localDataModule,
    remoteDataModule,
    repositoryModule,
    schedulerModule,
    dispatcherModule,
    helperModule,
    networkModule,
    routerModule,
    mainActivityModule,
    noteModule,
)
