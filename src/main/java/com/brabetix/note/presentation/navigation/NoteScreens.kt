/*
 * Serializable typed routes for the note graph, encoded into and decoded from navigation routes.
 */
package com.brabetix.note.presentation.navigation

import kotlinx.serialization.Serializable

@Serializable
sealed class NoteScreens {

	@Serializable
	data class NoteScreen(
		val noteId: String,
		val placeId: String,
		val taskPositionId: Int
	) : NoteScreens()

}
