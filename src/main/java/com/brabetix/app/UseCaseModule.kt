/*
 * Registers eight use cases with Koin as singletons. Each type is built once per container on its
 * first lookup, and that single instance is shared by every injection site.
 */
package com.brabetix.app

import com.brabetix.android.ui.client.checkin.CheckInUseCase
import com.brabetix.android.ui.worktime.restperiod.RestPeriodUseCase
import com.brabetix.android.usecase.DeleteActivityUseCase
import com.brabetix.core.data.usecase.DeleteCommentUseCase
import com.brabetix.core.repository.WorkdayUseCase
import com.brabetix.core.util.ActivitiesUseCase
import com.brabetix.forms.visibility.FormVisibilityUseCase
import com.brabetix.scheduling.schedule.usecase.ScheduleUseCase
import org.koin.core.module.dsl.new
import org.koin.dsl.module

val useCaseModule = module {
    single<DeleteActivityUseCase> {
        // The new call resolves each constructor parameter with get from the container. Every
        // dependency of these use cases must therefore be declared in a loaded module, or
        // resolution fails at the first lookup.
        new(::DeleteActivityUseCase)
    }

    single<DeleteCommentUseCase> {
        new(::DeleteCommentUseCase)
    }

    single<RestPeriodUseCase> {
        new(::RestPeriodUseCase)
    }

    single<CheckInUseCase> {
        new(::CheckInUseCase)
    }

    single<ScheduleUseCase> {
        new(::ScheduleUseCase)
    }

    single<WorkdayUseCase> {
        new(::WorkdayUseCase)
    }

    single<FormVisibilityUseCase> {
        new(::FormVisibilityUseCase)
    }

    single<ActivitiesUseCase> {
        new(::ActivitiesUseCase)
    }
}
