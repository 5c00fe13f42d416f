/*
 * Registers the note feature with Koin, with the repository, use case and local source as
 * singletons and the view model built per request.
 */
package com.brabetix.note.di

import com.brabetix.note.data.local.NoteLocalSource
import com.brabetix.note.data.local.NoteLocalSourceImpl
import com.brabetix.note.data.repository.NoteRepositoryImpl
import com.brabetix.note.domain.repository.NoteRepository
import com.brabetix.note.domain.usecase.NoteUseCase
import com.brabetix.note.domain.usecase.NoteUseCaseImpl
import com.brabetix.note.presentation.screens.NoteViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val noteModule = module {
    // The three get() calls are resolved by the constructor's parameter types.
    single<NoteRepository> { NoteRepositoryImpl(get(), get(), get()) }
    single<NoteUseCase> { NoteUseCaseImpl(get()) }
    single<NoteLocalSource> { NoteLocalSourceImpl() }

    // The four values must be passed as injection parameters in this order; the other dependencies
    // are resolved with get().
    viewModel { (noteId: String, placeId: String, taskPositionId: Int, isEditNote: Boolean) ->
        NoteViewModel(
            noteId = noteId,
            placeId = placeId,
            taskPositionId = taskPositionId,
            isEditNote = isEditNote,
            noteUseCase = get(),
            activitiesUseCase = get(),
            syncRouter = get(),
            lokaliseHelper = get()
        )
    }
}
