/*
 * Renders the coach tools: a row of tab chips, any message from CoachToolsViewModel and the
 * selected tab's content, plus the two form cards for posting an announcement and adding a
 * practice. The forms hold no text of their own. Their callers own the field state and pass it in,
 * and each card reads isSaving from the shared view model to show the button's loading state. A
 * form's fields are cleared only when the view model reports success through onDone, so a rejected
 * or failed submit leaves the typed text for another try.
 */
package com.mellaria.android.ui.coach

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.mellaria.android.ui.admin.pickEventDate
import com.mellaria.android.ui.common.SkaterTextField
import com.mellaria.android.ui.common.ToggleChip
import com.mellaria.android.ui.theme.SslBackground
import com.mellaria.android.ui.theme.SslColors
import com.mellaria.android.ui.theme.SslPrimaryButton
import com.mellaria.android.ui.theme.SslSpacing
import com.mellaria.android.ui.theme.SslType
import com.mellaria.android.ui.theme.sslGlassCard

/**
 * Top-level and public, so any file can apply the same inset to tab content.
 */
val tabContentPadding = PaddingValues(horizontal = SslSpacing.md, vertical = SslSpacing.sm)

@Composable
fun CoachToolsScreen(
    viewModel: CoachToolsViewModel = viewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    SslBackground(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier.padding(SslSpacing.md),
                horizontalArrangement = Arrangement.spacedBy(SslSpacing.xs),
            ) {
                // One chip per CoachToolsTab entry, each weighted equally so they share the row's
                // width; any tab other than ANNOUNCEMENTS is labelled "Practices".
                CoachToolsTab.entries.forEach { tab ->
                    val label = if (tab == CoachToolsTab.ANNOUNCEMENTS) "Announcements" else "Practices"
                    ToggleChip(label, tab == state.selectedTab, Modifier.weight(1f)) { viewModel.setTab(tab) }
                }
            }
            // Shown above whichever tab is selected; setTab does not clear it.
            state.message?.let {
                Text(it, color = SslColors.orange, style = SslType.caption, modifier = Modifier.padding(horizontal = SslSpacing.md))
            }
            when (state.selectedTab) {
                CoachToolsTab.ANNOUNCEMENTS -> CoachAnnouncementsTab(state, viewModel)
                CoachToolsTab.PRACTICES -> CoachPracticesTab(state, viewModel)
            }
        }
    }
}

@Composable
fun CoachAnnouncementsHeader(
    viewModel: CoachToolsViewModel,
    title: String,
    body: String,
    onTitleChange: (String) -> Unit,
    onBodyChange: (String) -> Unit,
) {
    // Collected here as well as in CoachToolsScreen, so the button's loading state follows
    // isSaving without the caller passing it in.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    Column(
        modifier = Modifier.fillMaxWidth().sslGlassCard().padding(SslSpacing.md),
        verticalArrangement = Arrangement.spacedBy(SslSpacing.sm),
    ) {
        Text("POST ANNOUNCEMENT", style = SslType.label)
        SkaterTextField("Title", title, onValueChange = onTitleChange)
        SkaterTextField("Message", body, onValueChange = onBodyChange)
        SslPrimaryButton("Post", isLoading = state.isSaving) {
            // The view model rejects a blank title and reports false, so the fields are kept; on
            // true, both are reset through the caller's callbacks.
            viewModel.postAnnouncement(title, body) { ok ->
                if (ok) {
                    onTitleChange("")
                    onBodyChange("")
                }
            }
        }
    }
}

@Composable
fun CoachPracticesTabHeader(
    context: Context,
    viewModel: CoachToolsViewModel,
    practiceTitle: MutableState<String>,
    practiceDate: MutableState<String>,
    practiceTime: MutableState<String>,
    practiceLocation: MutableState<String>,
    practiceNotes: MutableState<String>,
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    Column(
        modifier = Modifier.fillMaxWidth().sslGlassCard().padding(SslSpacing.md),
        verticalArrangement = Arrangement.spacedBy(SslSpacing.sm),
    ) {
        Text("ADD PRACTICE", style = SslType.label)
        SkaterTextField("Title", practiceTitle.value, onValueChange = { practiceTitle.value = it })
        // Read-only; the date is chosen in a picker dialog. The tap layer on top takes the click,
        // since the text field itself would consume it.
        Box {
            OutlinedTextField(
                value = practiceDate.value,
                onValueChange = {},
                modifier = Modifier.fillMaxWidth(),
                readOnly = true,
                label = { Text("Date") },
                singleLine = true,
                colors = coachFieldColors(),
            )
            // The overlay matches the text field's size and sits above it in the Box, so a tap
            // anywhere on the field calls pickEventDate with the date state.
            Box(Modifier.matchParentSize().clickable { pickEventDate(context, practiceDate) })
        }
        SkaterTextField("Time", practiceTime.value, onValueChange = { practiceTime.value = it })
        SkaterTextField("Location", practiceLocation.value, onValueChange = { practiceLocation.value = it })
        SkaterTextField("Notes", practiceNotes.value, onValueChange = { practiceNotes.value = it })
        SslPrimaryButton("Add Practice", isLoading = state.isSaving) {
            // The view model requires a title and a date; time, location and notes may be blank.
            viewModel.addPractice(
                practiceTitle.value,
                practiceDate.value,
                practiceTime.value,
                practiceLocation.value,
                practiceNotes.value,
            ) { ok ->
                if (ok) listOf(practiceTitle, practiceDate, practiceTime, practiceLocation, practiceNotes).forEach { it.value = "" }
            }
        }
    }
}
