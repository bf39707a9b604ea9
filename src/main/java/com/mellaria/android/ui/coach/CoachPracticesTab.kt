/*
 * Shows the coach's practices as a scrolling list: a header row first, then one card per entry in
 * state.practices. The tab keeps five form-field strings and passes them to the header. Each
 * card's delete action calls viewModel.deletePractice with that practice's id.
 */
package com.mellaria.android.ui.coach

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.mellaria.android.network.CoachPracticeDto
import com.mellaria.android.ui.theme.SslColors
import com.mellaria.android.ui.theme.SslSpacing
import com.mellaria.android.ui.theme.SslType
import com.mellaria.android.ui.theme.sslGlassCard

@Composable
fun CoachPracticesTab(
    state: CoachToolsUiState,
    viewModel: CoachToolsViewModel,
) {
    val context = LocalContext.current
    // The five fields start empty. remember keeps them across recompositions, and the header gets
    // the MutableState holders themselves, so its edits write back into this state.
    val practiceTitle = remember { mutableStateOf("") }
    val practiceDate = remember { mutableStateOf("") }
    val practiceTime = remember { mutableStateOf("") }
    val practiceLocation = remember { mutableStateOf("") }
    val practiceNotes = remember { mutableStateOf("") }
    LazyColumn(
        contentPadding = tabContentPadding,
        verticalArrangement = Arrangement.spacedBy(SslSpacing.sm),
    ) {
        item {
            CoachPracticesTabHeader(
                context = context,
                viewModel = viewModel,
                practiceTitle = practiceTitle,
                practiceDate = practiceDate,
                practiceTime = practiceTime,
                practiceLocation = practiceLocation,
                practiceNotes = practiceNotes,
            )
        }
        // Keying by id ties each card to its practice when items are added or removed. LazyColumn
        // rejects duplicate keys, so ids must be unique.
        items(state.practices, key = { it.id }) { practice ->
            CoachPracticeCard(practice, onDelete = { viewModel.deletePractice(practice.id) })
        }
    }
}

@Composable
private fun CoachPracticeCard(
    practice: CoachPracticeDto,
    onDelete: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .sslGlassCard()
            .padding(SslSpacing.md),
    ) {
        // Only a null title falls back to "Team Practice"; an empty title is shown as it is.
        Text(practice.title ?: "Team Practice", style = SslType.body)
        // Date, time and location joined, skipping missing or blank parts
        val detail = listOfNotNull(practice.practiceDate, practice.startTime ?: practice.practiceTime, practice.location)
            .filter { it.isNotBlank() }
            .joinToString(" • ")
        // startTime wins over practiceTime. With date "Mon", startTime null, practiceTime "6pm"
        // and location "", the caption reads "Mon • 6pm". If every part is missing or blank, no
        // caption is drawn.
        if (detail.isNotBlank()) {
            Text(
                detail,
                style = SslType.caption,
            )
        }
        // Notes appear only when they are non-null and not blank.
        practice.notes?.takeIf { it.isNotBlank() }?.let { Text(it, style = SslType.label) }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
        ) {
            // A tap deletes straight away, with no confirmation step.
            Text(
                "Delete",
                color = SslColors.urgent,
                style = SslType.label,
                modifier = Modifier.clickable { onDelete() },
            )
        }
    }
}
