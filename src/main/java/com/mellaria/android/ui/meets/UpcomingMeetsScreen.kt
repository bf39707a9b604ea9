/*
 * Shows upcoming meets from UpcomingMeetsViewModel under a row of filter chips. Below the chips it
 * shows a spinner, an error with a retry link, an empty text or the meet cards. The chosen filter
 * is applied here on every recomposition, and a tap on a card opens the meet's link. MeetCard
 * builds the date, place and badge lines from the SslMeet fields.
 */
package com.mellaria.android.ui.meets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.mellaria.android.network.SslMeet
import com.mellaria.android.ui.common.ToggleChip
import com.mellaria.android.ui.teamhub.openMeetUrl
import com.mellaria.android.ui.theme.SslBackground
import com.mellaria.android.ui.theme.SslColors
import com.mellaria.android.ui.theme.SslSpacing
import com.mellaria.android.ui.theme.SslType
import com.mellaria.android.ui.theme.sslGlassCard
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun UpcomingMeetsScreen(viewModel: UpcomingMeetsViewModel = viewModel()) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Derived here from uiState.meets and uiState.filter, so the list follows a change to either
    // one.
    val meets = uiState.meets.filter { uiState.filter.matches(it) }

    SslBackground(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            LazyRow(
                contentPadding = PaddingValues(SslSpacing.md),
                horizontalArrangement = Arrangement.spacedBy(SslSpacing.sm),
            ) {
                items(UpcomingMeetsFilter.entries) {
                    // Chips have a fixed width of 96dp and sit in a scrolling row, one per
                    // UpcomingMeetsFilter entry.
                    ToggleChip(it.label, it == uiState.filter, Modifier.width(96.dp)) { viewModel.setFilter(it) }
                }
            }
            val error = uiState.error
            when {
                // The spinner shows only while nothing has loaded, so a reload with meets already
                // present keeps the cards, or the error, on screen.
                uiState.isLoading && uiState.meets.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = SslColors.blue)
                }
                // The error branch wins over any meets already loaded; Retry calls load again.
                error != null -> Column(Modifier.padding(SslSpacing.md)) {
                    Text(text = error, color = SslColors.error, style = SslType.callout)
                    Text(
                        text = "Retry",
                        color = SslColors.blue,
                        style = SslType.callout,
                        modifier = Modifier
                            .padding(top = SslSpacing.xs)
                            .clickable { viewModel.load() },
                    )
                }
                // Checked on the filtered list, so this also covers meets that exist but fail the
                // filter.
                meets.isEmpty() -> Text(
                    text = "No meets match this filter.",
                    color = SslColors.textSecondary,
                    style = SslType.callout,
                    modifier = Modifier.padding(SslSpacing.md),
                )
                else -> LazyColumn(
                    contentPadding = PaddingValues(horizontal = SslSpacing.md),
                    verticalArrangement = Arrangement.spacedBy(SslSpacing.sm),
                ) {
                    // Keyed by id, so ids must be unique within the list, because LazyColumn
                    // rejects duplicate keys.
                    items(meets, key = { it.id }) { meet ->
                        MeetCard(meet) { openMeetUrl(context, meet.ssmUrl ?: meet.registrationUrl) }
                    }
                }
            }
        }
    }
}

@Composable
private fun MeetCard(meet: SslMeet, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .sslGlassCard()
            .clickable(onClick = onClick)
            .padding(SslSpacing.md),
    ) {
        Text(text = meet.title, style = SslType.body)
        meet.dateMillis?.let {
            // Formats the epoch millis with a fixed US pattern of weekday, month, day and year, in
            // the device's default time zone.
            Text(text = SimpleDateFormat("EEE, MMM d, yyyy", Locale.US).format(Date(it)), color = SslColors.blue, style = SslType.caption)
        }
        // The venue is dropped when it equals the location, and blank parts are removed; location
        // "City" with venue "Hall" gives "City · Hall", while "Hall" for both gives "Hall".
        val place = listOfNotNull(meet.location, meet.venue?.takeIf { it != meet.location }).filter { it.isNotBlank() }.joinToString(" · ")
        if (place.isNotBlank()) Text(text = place, style = SslType.caption)
        // Only the true flags add a word, in a fixed order; when none is true, the result is an
        // empty string and no line is drawn.
        val badges = listOfNotNull(
            "Favorite".takeIf { meet.isFavorite },
            "Team".takeIf { meet.isTeamMeet },
            "League".takeIf { meet.isLeagueMeet },
        ).joinToString(" · ")
        if (badges.isNotEmpty()) Text(text = badges, color = SslColors.orange, style = SslType.label)
        // Shown only when the attendance response is non-null, with "You: " in front.
        meet.attendanceResponse?.let { Text(text = "You: $it", style = SslType.label) }
    }
}
