/*
 * Two suspending collectors turn the note view model's navigation and message flows into UI
 * effects. Each suspends inside collect, so running both at once needs a separate coroutine for
 * each.
 */
package com.brabetix.note.presentation.screens

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.brabetix.core.ui.single_select_confirm.SingleSelectConfirmActivity
import com.brabetix.core.ui.single_select_confirm.SingleSelectConfirmType

/**
 * Carries out the view model's navigation events: closing, the place visit screen, and the team
 * picker, whose choice comes back through result.
 */
internal suspend fun collectNoteEvents(
    noteViewModel: NoteViewModel,
    closeScreen: () -> Unit,
    openPlaceVisitScreen: () -> Unit,
    result: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context
) {
    noteViewModel.navigation.collect { event ->
        when (event) {
            NoteNavEvent.CloseScreen -> closeScreen()
            NoteNavEvent.OpenPlaceVisitScreen -> openPlaceVisitScreen()
            is NoteNavEvent.AddTeam -> {
                val intent = Intent(context, SingleSelectConfirmActivity::class.java)
                // putParcelableArrayListExtra accepts only an ArrayList, so the items are copied
                // into one. The key strings must match what SingleSelectConfirmActivity reads.
                intent.putParcelableArrayListExtra("selection_items_intent", ArrayList(event.selectionItems))
                intent.putExtra("single_select_confirm_type", SingleSelectConfirmType.TEAMS)
                // Launching through the registered launcher delivers the picker's result to that
                // launcher's callback, not to this collector.
                result.launch(intent)
            }
        }
    }
}

/**
 * Shows the view model's messages as toasts.
 */
internal suspend fun collectNoteMessages(noteViewModel: NoteViewModel, context: Context) {
    noteViewModel.message.collect { message ->
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
