package com.mellaria.android.ui.admin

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.mellaria.android.network.ScheduleEventDto
import com.mellaria.android.ui.common.ToggleChip
import com.mellaria.android.ui.theme.SslColors
import com.mellaria.android.ui.theme.SslPrimaryButton
import com.mellaria.android.ui.theme.SslSecondaryButton
import com.mellaria.android.ui.theme.SslSpacing
import com.mellaria.android.ui.theme.SslType
import com.mellaria.android.ui.theme.sslGlassCard

@Composable
fun AdminStatsTab(uiState: AdminUiState) {
    val stats = uiState.stats ?: return
    val rows = listOf(
        "Users" to stats.users,
        "Skaters" to stats.skaters,
        "Teams" to stats.teams,
        "Meets" to stats.meets,
        "Schedule events" to stats.scheduleEvents,
        "Pending requests" to stats.pendingRequests,
    )
    LazyColumn(contentPadding = adminContentPadding, verticalArrangement = Arrangement.spacedBy(SslSpacing.sm)) {
        items(rows) { (label, count) ->
            Row(
                modifier = Modifier.fillMaxWidth().sslGlassCard().padding(SslSpacing.md),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(label, style = SslType.body)
                Text("$count", style = SslType.headline)
            }
        }
    }
}

@Composable
fun AdminUsersTab(uiState: AdminUiState, viewModel: AdminViewModel) {
    LazyColumn(contentPadding = adminContentPadding, verticalArrangement = Arrangement.spacedBy(SslSpacing.sm)) {
        items(uiState.users, key = { it.id }) { user ->
            Column(
                modifier = Modifier.fillMaxWidth().sslGlassCard().padding(SslSpacing.md),
                verticalArrangement = Arrangement.spacedBy(SslSpacing.xs),
            ) {
                user.fullName?.let { Text(it, style = SslType.headline) }
                Text(user.email, style = SslType.caption)
                Text(listOfNotNull(user.role, user.league).joinToString(" · "), style = SslType.caption)
                Text("Dues: ${user.duesStatus ?: "unknown"}", style = SslType.caption)
                Row(horizontalArrangement = Arrangement.spacedBy(SslSpacing.sm)) {
                    listOf("Paid", "Unpaid").forEach { status ->
                        ToggleChip(
                            label = status,
                            selected = status.equals(user.duesStatus, ignoreCase = true),
                            modifier = Modifier.weight(1f),
                            onClick = { viewModel.setDues(user.id, status.lowercase()) },
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun AdminApprovalsTab(uiState: AdminUiState, viewModel: AdminViewModel) {
    LazyColumn(contentPadding = adminContentPadding, verticalArrangement = Arrangement.spacedBy(SslSpacing.sm)) {
        if (uiState.requests.isEmpty() && !uiState.isLoading) {
            item { Text("No pending requests.", style = SslType.caption) }
        }
        items(uiState.requests) { request ->
            Column(
                modifier = Modifier.fillMaxWidth().sslGlassCard().padding(SslSpacing.md),
                verticalArrangement = Arrangement.spacedBy(SslSpacing.xs),
            ) {
                Text(request.fullName ?: request.email ?: request.userId, style = SslType.headline)
                request.email?.let { Text(it, style = SslType.caption) }
                // e.g. "League: MSSL → GLSL" or "Role: parent → coach".
                Text(
                    "${request.scope.replaceFirstChar { it.uppercase() }}: ${request.currentValue ?: "none"} → ${request.requestedValue}",
                    style = SslType.body,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(SslSpacing.sm)) {
                    SslPrimaryButton("Approve", Modifier.weight(1f)) { viewModel.decide(request, true) }
                    SslSecondaryButton("Deny", Modifier.weight(1f)) { viewModel.decide(request, false) }
                }
            }
        }
    }
}

@Composable
fun AdminScheduleTab(uiState: AdminUiState, viewModel: AdminViewModel) {
    // The event in the editor: one without an id is new. Null means the editor is closed.
    var editing by remember { mutableStateOf<ScheduleEventDto?>(null) }
    val close = { editing = null }
    val editor = editing?.let { event ->
        ScheduleEditorItem(
            event = event,
            leagueState = remember(event) { mutableStateOf(event.league ?: "") },
            titleState = remember(event) { mutableStateOf(event.title ?: "") },
            context = LocalContext.current,
            eventDateState = remember(event) { mutableStateOf(event.eventDate ?: "") },
            locationState = remember(event) { mutableStateOf(event.location ?: "") },
            venueState = remember(event) { mutableStateOf(event.venue ?: "") },
            ssmUrlState = remember(event) { mutableStateOf(event.ssmUrl ?: "") },
            publishedState = remember(event) { mutableStateOf(event.published) },
            onCancel = close,
            onSave = { req -> viewModel.saveEvent(event.id, req) { ok -> if (ok) close() } },
        )
    }
    LazyColumn(contentPadding = adminContentPadding, verticalArrangement = Arrangement.spacedBy(SslSpacing.sm)) {
        item {
            SslPrimaryButton("Add Event", Modifier.fillMaxWidth()) { editing = ScheduleEventDto(published = true) }
        }
        // A new event's editor sits under the button; an edited event's replaces its card.
        if (editor != null && editing?.id == null) item { editor(this) }
        items(uiState.events) { event ->
            if (editor != null && event.id == editing?.id) {
                editor(this)
            } else {
                Column(
                    modifier = Modifier.fillMaxWidth().sslGlassCard().padding(SslSpacing.md),
                    verticalArrangement = Arrangement.spacedBy(SslSpacing.xs),
                ) {
                    Text(event.title ?: "Event", style = SslType.headline)
                    Text(listOfNotNull(event.league, event.eventDate).joinToString(" · "), style = SslType.caption)
                    val place = listOfNotNull(event.location, event.venue).joinToString(" · ")
                    if (place.isNotEmpty()) Text(place, style = SslType.caption)
                    Text(if (event.published) "Published" else "Draft", style = SslType.label)
                    Row(horizontalArrangement = Arrangement.spacedBy(SslSpacing.md)) {
                        Text("Edit", Modifier.clickable { editing = event }, color = SslColors.blue, style = SslType.label)
                        Text("Delete", Modifier.clickable { event.id?.let(viewModel::deleteEvent) }, color = SslColors.urgent, style = SslType.label)
                    }
                }
            }
        }
    }
}
