/*
 * Shows a Compose note screen inside a fragment by reading note id, place visit id, task position
 * and edit flag from the arguments and passing them to NoteNavHost. NoteNavHost also gets two
 * callbacks: one finishes the hosting activity, and the other opens a place-visit activity
 * resolved through an injected router.
 */
package com.brabetix.note.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.compose.rememberNavController
import com.brabetix.core.base.BaseFragment
import com.brabetix.core.router.INavigationRouter
import com.brabetix.note.presentation.navigation.NoteNavHost
import org.koin.android.ext.android.inject

class NoteFragment : BaseFragment() {

    companion object {
        fun newInstance(bundle: Bundle?) = NoteFragment().apply {
            arguments = bundle
        }
    }

    @Suppress("CognitiveComplexMethod")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Missing ids become empty strings rather than null.
        val noteFiaId = arguments?.getString("fia_id").orEmpty()
        val placeVisitId = arguments?.getString("LokacijaId").orEmpty()
        // Both a missing key and null arguments yield -1.
        val taskPositionId = arguments?.getInt("task_position", -1) ?: -1
        val isEditNote =
            arguments?.getBoolean("is_edit_note", false) ?: false
        return ComposeView(requireContext()).apply {
            setContent {
                NoteNavHost(
                    navController = rememberNavController(),
                    closeScreen = { activity?.finish() },
                    openPlaceVisitScreen = { openPlaceVisitScreen(placeVisitId) },
                    noteId = noteFiaId,
                    placeId = placeVisitId,
                    taskPositionId = taskPositionId,
                    isEditNote = isEditNote,
                )
            }
        }
    }

    private fun openPlaceVisitScreen(placeVisitId: String) {
        // Koin resolves the router lazily, only when this callback runs.
        val navigationRouter: Lazy<INavigationRouter> = inject()
        val intent = Intent(activity, navigationRouter.value.providePlaceVisitActivity())
        intent.putExtra("LokacijaId", placeVisitId)
        // Together with SINGLE_TOP, this reuses an existing place-visit activity in the task and
        // clears the activities above it instead of starting another instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }
}
