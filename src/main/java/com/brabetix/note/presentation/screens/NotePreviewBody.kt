/*
 * Lays out a NoteModel in one scrolling column with 16dp between blocks: name and date at opposite
 * ends of a row, the team block only when a team is set, then the note text. It reads the model
 * and the scaffold padding only and sends no events.
 */
package com.brabetix.note.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brabetix.core.composables.theme.BrabetixTypography
import com.brabetix.core.composables.theme.SecondaryDefault as secondaryDefault
import com.brabetix.core.composables.theme.SecondaryDefaultLight as secondaryDefaultLight
import com.brabetix.note.domain.model.NoteModel

/**
 * Read-only note: who wrote it and when, its team when one is set, then the text.
 */
@Composable
internal fun NotePreviewBody(model: NoteModel, paddingValues: PaddingValues) {
    // Both paddings come before verticalScroll, so they frame the viewport and only the content
    // inside them scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(model.representativeName, color = secondaryDefault, style = BrabetixTypography.body2Bold)
            Text(model.date, color = secondaryDefaultLight, style = BrabetixTypography.caption)
        }
        // With selectedTeam null the block is skipped, and spacedBy adds no gap for it.
        model.selectedTeam?.let { team ->
            Column {
                // The same TeamText label heads the team section in NoteAddEditBody.
                TeamText()
                Text(team.name, color = secondaryDefault, style = BrabetixTypography.body2)
            }
        }
        Text(model.text, color = secondaryDefault, style = BrabetixTypography.body1)
    }
}
