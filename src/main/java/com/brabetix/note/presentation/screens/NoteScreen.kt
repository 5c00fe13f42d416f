/*
 * Shows a note screen built from a view model that Koin creates with the four route arguments. It
 * then draws whatever the view model's screen state holds: a spinner while loading, a toast
 * followed by closing on error, and on success either a read-only preview or an add/edit form. Two
 * coroutines, started once, collect one-off events and messages from the view model. The event
 * collector is handed an activity-result launcher, and a team picked through that launcher goes
 * back into the view model. User actions from either layout go back through onNoteUiEvent.
 */
package com.brabetix.note.presentation.screens

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.brabetix.core.Constants
import com.brabetix.core.base.state.ScreenState
import com.brabetix.core.composables.containers.MaxSizeColumn
import com.brabetix.core.composables.states.LoadingComponent
import com.brabetix.core.composables.theme.BrabetixTypography
import com.brabetix.core.composables.theme.SecondaryDefaultLight as secondaryDefaultLight
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.note.domain.model.NoteModel
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.LocalKoinScope
import org.koin.core.parameter.parametersOf

@Composable
fun NoteScreen(
    navController: NavController,
    closeScreen: () -> Unit,
    openPlaceVisitScreen: () -> Unit,
    noteId: String,
    placeId: String,
    taskPositionId: Int,
    isEditNote: Boolean
) {
    val context = LocalContext.current

    // The lambda is remembered and keyed on all four arguments, so the same provider is kept
    // across recompositions and a new one is built only when a route argument changes.
    val parametersProvider = remember(noteId, placeId, taskPositionId, isEditNote) {
        {
            // The order here is the order the view model's injected parameters must match.
            parametersOf(noteId, placeId, taskPositionId, isEditNote)
        }
    }

    val noteViewModel: NoteViewModel = koinViewModel(
        scope = LocalKoinScope.current,
        parameters = parametersProvider
    )

    val screenState by noteViewModel.uiState.collectAsStateWithLifecycle()

    val onNoteUiEvent = noteViewModel::onNoteUiEvent

    // The launcher is registered once per composition. The team is updated only when the result
    // code matches and a SelectionItem is found under "selection_items_intent"; any other result
    // is ignored.
    val result =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Result code returned by the team selection screen
            if (it.resultCode == Constants.SINGLE_SELECT_RESULT_CODE) {
                val selectedItems =
                    it?.let {
                        it.data?.extras?.getParcelable<SelectionItem>("selection_items_intent")
                    }
                if (selectedItems != null) {
                    noteViewModel.updateSelectedTeam(selectedItems)
                }
            }
        }

    // Keyed on Unit, so both collectors start once when the screen enters composition, run side by
    // side, and are cancelled together when it leaves.
    LaunchedEffect(Unit) {
        launch {
            collectNoteEvents(
                noteViewModel,
                closeScreen,
                openPlaceVisitScreen,
                result,
                context
            )
        }
        launch { collectNoteMessages(noteViewModel, context) }
    }

    when (val state = screenState) {
        ScreenState.Loading -> LoadingComponent()
        is ScreenState.Error -> {
            // Keyed on the error state, so the toast and close run once per distinct error rather
            // than on every recomposition.
            LaunchedEffect(state) {
                Toast.makeText(context, state.errorMessage, Toast.LENGTH_SHORT).show()
                closeScreen()
            }
        }

        // Returns from the composable and draws nothing.
        ScreenState.Empty -> return
        is ScreenState.Success -> {
            val noteModel = state.data

            if (noteModel.isPreview) {
                NotePreviewComponent(
                    model = noteModel,
                    onEvent = onNoteUiEvent
                )
            } else {
                val title = stringResource(com.brabetix.core.R.string.feed_client_note)
                NoteAddEditComponent(
                    model = noteModel,
                    topBarTitle = title,
                    onEvent = onNoteUiEvent
                )
            }
        }

        else -> {}
    }
}

@Composable
private fun NotePreviewComponent(
    model: NoteModel,
    onEvent: (NoteUiEvent) -> Unit
) {
    MaxSizeColumn {
        Scaffold(
            topBar = {
                NotePreviewTopBar(
                    onEvent = onEvent,
                    data = model
                )
            },
            containerColor = MaterialTheme.colorScheme.background
        ) { paddingValues ->
            NotePreviewBody(model, paddingValues)
        }
    }
}

@Composable
private fun NoteAddEditComponent(
    model: NoteModel,
    topBarTitle: String,
    onEvent: (NoteUiEvent) -> Unit
) {
    // Remembered without a key, so the text is seeded from model.text only on first composition,
    // and later model updates don't overwrite what the user typed.
    val text = remember { mutableStateOf(model.text) }

    MaxSizeColumn {
        // The top bar and body share the same text state, so edits made in the body are what the
        // top bar sees. Each call returns a lambda that is invoked in place, the body's with the
        // Scaffold padding.
        Scaffold(
            topBar = {
                NoteAddEditTopBar(
                    topBarTitle = topBarTitle,
                    onEvent = onEvent,
                    text = text
                )()
            },
            containerColor = MaterialTheme.colorScheme.background
        ) { paddingValues ->
            NoteAddEditBody(model, onEvent, text)(paddingValues)
        }
    }
}

@Composable
internal fun TeamText() {
    Text(
        text = stringResource(com.brabetix.core.R.string.team).uppercase(),
        color = secondaryDefaultLight,
        style = BrabetixTypography.captionAA
    )
}

@Composable
@Preview
fun NoteScreenPreview() {
    // Uses an all-empty model with isPreview set and a no-op event handler, so the preview layout
    // renders without a view model.
    NotePreviewComponent(
        model = NoteModel(
            text = "",
            date = "",
            representativeName = "",
            representativeAvatar = "",
            isPreview = true,
            canEdit = true,
            selectedTeam = null,
            teams = emptyList(),
            showSelectTeamErrorText = false
        ),
        onEvent = {}
    )
}
