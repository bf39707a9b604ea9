/*
 * Renders a coach's announcements tab as one scrolling list: a header item for writing a new
 * announcement, then one card per announcement in the UI state. The draft title and body live in
 * this composable and reach the header as values plus change callbacks. Each card's delete action
 * sends that announcement to the view model. A shared helper supplies the colors for outlined text
 * fields.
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
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.mellaria.android.network.AnnouncementDto
import com.mellaria.android.network.SslDateParser
import com.mellaria.android.ui.theme.SslColors
import com.mellaria.android.ui.theme.SslSpacing
import com.mellaria.android.ui.theme.SslType
import com.mellaria.android.ui.theme.relativeTimeLabel
import com.mellaria.android.ui.theme.sslGlassCard

@Composable
fun CoachAnnouncementsTab(
    state: CoachToolsUiState,
    viewModel: CoachToolsViewModel,
) {
    // The drafts are remembered, so they survive recomposition but reset when the tab leaves the
    // composition. The view model never holds them, so the header must receive them and write them
    // back through the callbacks.
    var title by remember { mutableStateOf("") }
    var body by remember { mutableStateOf("") }

    LazyColumn(
        contentPadding = tabContentPadding,
        verticalArrangement = Arrangement.spacedBy(SslSpacing.sm),
    ) {
        // Putting the header inside the LazyColumn makes it scroll away with the cards instead of
        // staying pinned.
        item {
            CoachAnnouncementsHeader(
                viewModel = viewModel,
                title = title,
                body = body,
                onTitleChange = { title = it },
                onBodyChange = { body = it },
            )
        }
        // Announcements without an id fall back to their hash code as the list key.
        items(state.announcements, key = { it.id ?: it.hashCode() }) { announcement ->
            CoachAnnouncementCard(
                announcement = announcement,
                onDelete = { viewModel.deleteAnnouncement(announcement) },
            )
        }
    }
}

@Composable
private fun CoachAnnouncementCard(
    announcement: AnnouncementDto,
    onDelete: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .sslGlassCard()
            .padding(SslSpacing.md),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // A null title falls back to the fixed label so the row never renders empty text on
            // the left.
            Text(announcement.title ?: "Announcement", style = SslType.body)
            Text(
                relativeTimeLabel(SslDateParser.parseMillis(announcement.createdAt)),
                style = SslType.label,
            )
        }
        // A null, empty or whitespace-only body drops the caption entirely. The null check also
        // smart-casts the body to non-null for the next line.
        if (!announcement.body.isNullOrBlank()) {
            Text(announcement.body, style = SslType.caption)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // With a null author only the Delete text remains, and SpaceBetween then places that
            // single child at the start of the row.
            announcement.authorName?.let {
                Text(it, style = SslType.label)
            }
            // A tap calls onDelete directly with no confirmation step in this code.
            Text(
                "Delete",
                modifier = Modifier.clickable { onDelete() },
                color = SslColors.urgent,
                style = SslType.label,
            )
        }
    }
}

/**
 * Border and label colors are identical in focused and unfocused states, so focus changes no
 * border or label color.
 */
@Composable
fun coachFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = Color.White,
    unfocusedTextColor = Color.White,
    focusedBorderColor = SslColors.glassBorder,
    unfocusedBorderColor = SslColors.glassBorder,
    focusedLabelColor = SslColors.textSecondary,
    unfocusedLabelColor = SslColors.textSecondary,
)
