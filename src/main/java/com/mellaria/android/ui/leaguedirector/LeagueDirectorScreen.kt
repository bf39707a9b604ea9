/*
 * Shows the director's league screen as one lazy list: the league name, an add form for schedule
 * events, the event cards and a card for posting a league announcement. The schedule form's five
 * fields are held as MutableState objects so they can be handed to LeagueScheduleAddForm. The
 * announcement fields are plain delegated state used only here. The loading flag, the events and
 * the saving flag come from LeagueDirectorViewModel's state.
 */
package com.mellaria.android.ui.leaguedirector

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.mellaria.android.network.ScheduleEventDto
import com.mellaria.android.ui.common.SkaterTextField
import com.mellaria.android.ui.theme.SslBackground
import com.mellaria.android.ui.theme.SslColors
import com.mellaria.android.ui.theme.SslPrimaryButton
import com.mellaria.android.ui.theme.SslSpacing
import com.mellaria.android.ui.theme.SslType
import com.mellaria.android.ui.theme.sslGlassCard

@Composable
fun LeagueDirectorScreen(
    viewModel: LeagueDirectorViewModel = viewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val titleState = remember { mutableStateOf("") }
    val dateState = remember { mutableStateOf("") }
    val locationState = remember { mutableStateOf("") }
    val venueState = remember { mutableStateOf("") }
    val ssmUrlState = remember { mutableStateOf("") }
    var announcementTitle by remember { mutableStateOf("") }
    var announcementBody by remember { mutableStateOf("") }
    // Read once per recomposition, so the empty check, the count and the index lookups all use the
    // same list.
    val events = state.events
    SslBackground(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            contentPadding = PaddingValues(SslSpacing.md),
            verticalArrangement = Arrangement.spacedBy(SslSpacing.sm),
        ) {
            // The heading appears only once the league name is known; it stays null when the me()
            // call failed or returned no league.
            state.league?.let { item { Text(it, style = SslType.headline) } }
            item { with(LeagueScheduleAddForm(state, viewModel, titleState, dateState, locationState, venueState, ssmUrlState)) { Content() } }
            // Shown only after loading ends, so an empty list during the first fetch shows nothing
            // rather than this text.
            if (events.isEmpty() && !state.isLoading) item { Text("No schedule events yet.", style = SslType.caption) }
            // ItemKeyAt may return null in its type, which the key parameter does not accept.
            val keyAt = ItemKeyAt({ (it as ScheduleEventDto).id ?: it.hashCode() }, events)
            items(count = events.size, key = { keyAt(it)!! }, contentType = ItemContentTypeAt(NullItemFunction, events)) { i ->
                val event = events[i]
                Column(modifier = Modifier.fillMaxWidth().sslGlassCard().padding(SslSpacing.md)) {
                    Text(event.title ?: "Event", style = SslType.body)
                    // Null and blank parts are dropped before joining; for example, location
                    // "Oval" with a blank venue and no date gives just "Oval".
                    Text(listOfNotNull(event.eventDate, event.location, event.venue).filter { it.isNotBlank() }.joinToString(" • "), style = SslType.caption)
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        // Events added through the view model's addScheduleEvent are always sent
                        // with published set to true.
                        Text(if (event.published) "Published" else "Draft", style = SslType.label)
                        Text(
                            "Delete",
                            color = SslColors.urgent,
                            style = SslType.label,
                            modifier = Modifier.clickable { DeleteScheduleEventAction(event, viewModel)() },
                        )
                    }
                }
            }
            item {
                Column(
                    modifier = Modifier.fillMaxWidth().sslGlassCard().padding(SslSpacing.md),
                    verticalArrangement = Arrangement.spacedBy(SslSpacing.sm),
                ) {
                    Text("LEAGUE ANNOUNCEMENT", style = SslType.label)
                    SkaterTextField("Title", announcementTitle, onValueChange = { announcementTitle = it })
                    SkaterTextField("Message", announcementBody, onValueChange = { announcementBody = it })
                    // isSavingContent is true during any submit, including an event add or delete,
                    // so this button shows loading then too.
                    SslPrimaryButton("Post Announcement", isLoading = state.isSavingContent) {
                        // The fields are cleared only on a true result; a failure leaves them in
                        // place and the view model sets contentMessage.
                        viewModel.postAnnouncement(announcementTitle, announcementBody) { ok ->
                            if (ok) {
                                announcementTitle = ""
                                announcementBody = ""
                            }
                        }
                    }
                }
            }
        }
    }
}
