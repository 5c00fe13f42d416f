/*
 * Builds a navigation graph with one destination, whose start route carries the note id, place id
 * and task position id given to this function. Each visit decodes that route and shows NoteScreen
 * inside the app theme, passing the close and place-visit callbacks straight through.
 */
package com.brabetix.note.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.brabetix.core.composables.theme.BrabetixAppTheme
import com.brabetix.note.presentation.screens.NoteScreen

@Composable
fun NoteNavHost(
	navController: NavHostController,
	closeScreen: () -> Unit,
	openPlaceVisitScreen: () -> Unit,
	noteId: String,
	placeId: String,
	taskPositionId: Int,
	isEditNote: Boolean,
) {
	NavHost(
		navController = navController,
		startDestination = NoteScreens.NoteScreen(
			noteId = noteId,
			placeId = placeId,
			taskPositionId = taskPositionId,
		),
	) {

		composable<NoteScreens.NoteScreen> { backStackEntry ->
			// Note and place ids come from the decoded route of this back stack entry
			val note = backStackEntry.toRoute<NoteScreens.NoteScreen>()
			BrabetixAppTheme {
				// Only noteId and placeId come from the decoded route; taskPositionId and
				// isEditNote are read from NoteNavHost's own parameters.
				NoteScreen(
					navController = navController,
					closeScreen = closeScreen,
					openPlaceVisitScreen = openPlaceVisitScreen,
					noteId = note.noteId,
					placeId = note.placeId,
					taskPositionId = taskPositionId,
					isEditNote = isEditNote,
				)
			}
		}
	}
}
