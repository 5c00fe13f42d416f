/*
 * Builds the body of a note add/edit screen as a callable class: an optional team section followed
 * by a bordered, scrolling note text field. The constructor holds a NoteModel snapshot, the event
 * callback and a caller-owned MutableState for the text, and invoke must run inside composition
 * with the scaffold's padding. Team links and the bubble send events through action objects
 * remembered per onEvent. Typing goes through NoteAddEditTextChangeAction, which gets textState
 * along with the field's scroll state and coroutine scope.
 */
package com.brabetix.note.presentation.screens

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.brabetix.core.R as BrabetixCoreR
import com.brabetix.core.composables.text.BubbleTextWithDelete
import com.brabetix.core.composables.text.IconWithText
import com.brabetix.core.composables.theme.BrabetixTypography
import com.brabetix.core.composables.theme.Neutrals2 as neutrals2
import com.brabetix.core.composables.theme.SecondaryDefault as secondaryDefault
import com.brabetix.core.composables.theme.SignalError as signalError
import com.brabetix.note.domain.model.NoteModel

/**
 * The model is only read here, and team changes leave through onEvent. The note text is read from
 * textState as the field's value and handed to the change action, so the caller owns the text.
 */
class NoteAddEditBody(
    private val model: NoteModel,
    private val onEvent: (NoteUiEvent) -> Unit,
    private val textState: MutableState<String>
) {
    /**
     * Being an operator, an instance is called like a composable function, for example
     * body(padding). The outer Box applies the scaffold padding before the column's own 16dp.
     */
    @Composable
    operator fun invoke(scaffoldPaddingValues: PaddingValues) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(scaffoldPaddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The whole team block is skipped when the list is empty: the row, the error text
                // and the bubble.
                if (model.teams.isNotEmpty()) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp, bottom = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        TeamText()

                        // This picks the link. With a team selected and more than one team, the
                        // change link shows. With nothing selected, the add link shows. With a
                        // team selected and exactly one team, neither branch matches and only the
                        // team label is shown.
                        if (model.selectedTeam != null && model.teams.size > 1) {
                            // Keying remember on onEvent keeps one action instance across
                            // recompositions and builds a new one only when the callback changes.
                            IconWithText(
                                stringResource(BrabetixCoreR.string.change_team),
                                secondaryDefault,
                                BrabetixTypography.captionBold,
                                ImageVector.vectorResource(id = BrabetixCoreR.drawable.icon_edit),
                                stringResource(BrabetixCoreR.string.change_team),
                                MaterialTheme.colorScheme.primary,
                                onClick = remember(onEvent) { NoteAddEditChangeTeamAction(onEvent) }
                            )
                        } else if (model.selectedTeam == null) {
                            IconWithText(
                                stringResource(BrabetixCoreR.string.add_team),
                                secondaryDefault,
                                BrabetixTypography.captionBold,
                                ImageVector.vectorResource(id = BrabetixCoreR.drawable.icon_add),
                                stringResource(BrabetixCoreR.string.add_team),
                                MaterialTheme.colorScheme.primary,
                                onClick = remember(onEvent) { NoteAddEditAddTeamAction(onEvent) }
                            )
                        }
                    }

                    // This error line sits under the row, inside the team block, so it can only
                    // appear when teams exist.
                    if (model.showSelectTeamErrorText) {
                        Text(
                            stringResource(BrabetixCoreR.string.please_select_team),
                            color = signalError,
                            style = BrabetixTypography.body2
                        )
                    }

                    // The bubble gets the team's name and whether more than one team exists. With
                    // one team, that flag is false.
                    if (model.selectedTeam != null) {
                        BubbleTextWithDelete(
                            model.selectedTeam!!.name,
                            model.teams.size > 1,
                            remember(onEvent) { NoteAddEditDeleteTeamAction(onEvent) }
                        )
                    }
                }

                // This spacer stays even without teams, so the field always starts 16dp below the
                // column's top padding.
                Spacer(Modifier.height(16.dp))

                // Both are remembered so the same scroll state and scope reach NoteAddEditTextChangeAction
                // on every recomposition.
                val scrollState = rememberScrollState()
                val coroutineScope = rememberCoroutineScope()
                // The 8dp padding is inside the 1dp rounded border, so text never touches the
                // outline.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            1.dp,
                            neutrals2,
                            RoundedCornerShape(8.dp)
                        )
                        .padding(8.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // heightIn keeps the field at least 180dp tall even when it is empty.
                    // verticalScroll uses the same scrollState given to the change action, so the
                    // action and the field share one scroll position.
                    BasicTextField(
                        value = textState.value,
                        onValueChange = NoteAddEditTextChangeAction(scrollState, coroutineScope, textState),
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 180.dp)
                            .verticalScroll(scrollState),
                        textStyle = BrabetixTypography.body1Bold,
                        cursorBrush = SolidColor(MaterialTheme.colorScheme.primary)
                    )
                }
            }
        }
    }
}
