package com.brabetix.app

import com.brabetix.android.ui.client.checkin.CheckInUseCase
import com.brabetix.android.ui.worktime.restperiod.RestPeriodUseCase
import com.brabetix.android.usecase.DeleteActivityUseCase
import com.brabetix.core.data.usecase.DeleteCommentUseCase
import com.brabetix.core.repository.WorkdayUseCase
import com.brabetix.core.router.IDataRouter
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.router.ISyncRouter
import com.brabetix.core.util.ActivitiesUseCase
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.core.util.schedulers.SchedulerProvider
import com.brabetix.forms.visibility.FormVisibilityUseCase
import com.brabetix.scheduling.schedule.usecase.ScheduleUseCase
import org.koin.dsl.module

/**
 *  This module provides routers to which SDK modules can use to communicate with each other
 *
 */
internal val routerModule = module {
    // Bound to the interface type, so consumers must request INavigationRouter, ISyncRouter or
    // IDataRouter; the concrete router classes have no binding of their own.
    single<INavigationRouter> { NavigationRouter() }
    single<ISyncRouter> { SyncRouter() }
    single<IDataRouter> { DataRouter() }
}

/**
 *  This module provides scheduler instance for RxJava
 *
 */
internal val schedulerModule = module {
    // The scheduler provider is a global singleton
    single<BaseSchedulerProvider> {
        SchedulerProvider.getInstance()
    }
}

internal val useCaseModule = module {
    /**
     * Use cases contained in :android
     */
    single {
        DeleteActivityUseCase()
    }
    single {
        DeleteCommentUseCase()
    }
    single {
        // Each get() is resolved when RestPeriodUseCase is first requested, not at startup, so a
        // dependency with no binding throws only at that point.
        RestPeriodUseCase(
            context = get(),
            spDbHelper = get(),
            preferenceManager = get()
        )
    }
    single {
        // Both models come from the graph, as with RestPeriodUseCase.
        CheckInUseCase(
            checkInModel = get(),
            worktimeModel = get()
        )
    }
    single {
        ScheduleUseCase()
    }
    single {
        WorkdayUseCase()
    }
    single {
        FormVisibilityUseCase()
    }
    single {
        ActivitiesUseCase()
    }
}
