/*
 * Renders a team hub screen from a view model's UI state: a spinner while loading, an error text
 * when an error message is set, and otherwise one lazy list. That list stacks an optional team
 * header and then four sections (practices, coach announcements, league announcements, upcoming
 * meets), each with a title and either an empty-state message or one card per entry. State flows
 * one way: uiState is collected here and nothing writes back. Meet cards are the only clickable
 * items, and they pass the tapped meet with the captured context to openMeet.
 */
package com.mellaria.android.ui.teamhub

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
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
import com.mellaria.android.network.AnnouncementDto
import com.mellaria.android.network.CoachPracticeDto
import com.mellaria.android.network.MeetDto
import com.mellaria.android.network.SslDateParser
import com.mellaria.android.ui.theme.SslBackground
import com.mellaria.android.ui.theme.SslColors
import com.mellaria.android.ui.theme.SslSpacing
import com.mellaria.android.ui.theme.SslType
import com.mellaria.android.ui.theme.relativeTimeLabel
import com.mellaria.android.ui.theme.sslGlassCard

@Composable
fun TeamHubScreen(
    viewModel: TeamHubViewModel = viewModel(),
) {
    // Lifecycle-aware collection pauses while the screen is below the started state, so updates
    // stop arriving when the screen is not visible.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Read once during composition because the click lambdas below are not composable and cannot
    // read LocalContext themselves.
    val context = LocalContext.current

    SslBackground(modifier = Modifier.fillMaxSize()) {
        // Branch order matters: loading wins over an error, and an error message only shows once
        // loading is false.
        when {
            uiState.isLoading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = SslColors.blue)
                }
            }

            uiState.errorMessage != null -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    // The !! is needed because uiState is a delegated property, so the null check
                    // in the branch condition does not smart-cast it.
                    Text(
                        text = uiState.errorMessage!!,
                        color = SslColors.orange,
                        style = SslType.body,
                    )
                }
            }

            else -> {
                LazyColumn(
                    contentPadding = PaddingValues(SslSpacing.md),
                    verticalArrangement = Arrangement.spacedBy(SslSpacing.sm),
                ) {
                    // ── Team header ────────────────────────────────────────
                    if (uiState.teamName != null || uiState.league != null) {
                        // The header item is skipped only when both the team name and the league
                        // are null.
                        item {
                            TeamHeader(
                                teamName = uiState.teamName,
                                league = uiState.league,
                            )
                        }
                    }

                    // ── Practices section ──────────────────────────────────
                    item {
                        TeamSectionTitle("PRACTICES")
                    }
                    if (uiState.practices.isEmpty()) {
                        item {
                            NoPracticesMessage()
                        }
                    } else {
                        val practices = uiState.practices
                        // Keys must be unique across the whole LazyColumn, not just this section,
                        // because duplicate keys make it throw; the later sections add prefixes
                        // for that reason.
                        items(
                            count = practices.size,
                            key = { idx -> practices[idx].id },
                        ) { idx ->
                            PracticeCard(practice = practices[idx])
                        }
                    }

                    // ── Coach announcements section ────────────────────────
                    item {
                        CoachAnnouncementsSectionTitle()
                    }
                    if (uiState.coachAnnouncements.isEmpty()) {
                        item {
                            NoCoachAnnouncementsMessage()
                        }
                    } else {
                        val annList = uiState.coachAnnouncements
                        // An id of 7 gives "coach:7", while a null id at index 2 gives "coach#2";
                        // the different separators keep index fallbacks from matching id-based
                        // keys.
                        items(
                            count = annList.size,
                            key = { idx -> annList[idx].id?.let { "coach:$it" } ?: "coach#$idx" },
                        ) { idx ->
                            AnnouncementCard(ann = annList[idx])
                        }
                    }

                    // ── League announcements section ───────────────────────
                    item {
                        LeagueAnnouncementsSectionTitle()
                    }
                    if (uiState.leagueAnnouncements.isEmpty()) {
                        item {
                            NoLeagueAnnouncementsMessage()
                        }
                    } else {
                        val annList = uiState.leagueAnnouncements
                        // The "league" prefix keeps keys distinct from the coach section when both
                        // lists hold the same id, for example "coach:7" against "league:7".
                        items(
                            count = annList.size,
                            key = { idx -> annList[idx].id?.let { "league:$it" } ?: "league#$idx" },
                        ) { idx ->
                            AnnouncementCard(ann = annList[idx])
                        }
                    }

                    // ── Upcoming meets section ─────────────────────────────
                    item {
                        MeetsSectionTitle()
                    }
                    if (uiState.nextMeets.isEmpty()) {
                        item {
                            NoMeetsMessage()
                        }
                    } else {
                        val meets = uiState.nextMeets
                        items(
                            count = meets.size,
                            key = { idx -> "meet:" + meets[idx].identity },
                        ) { idx ->
                            val meet = meets[idx]
                            // Each item's lambda captures its own meet, so a tap opens the meet
                            // that was rendered in that row.
                            MeetCard(
                                meet = meet,
                                onClick = { openMeet(context, meet) },
                            )
                        }
                    }
                }
            }
        }
    }
}

// ── Practice card ─────────────────────────────────────────────────────────────

@Composable
private fun PracticeCard(practice: CoachPracticeDto) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .sslGlassCard()
                .padding(SslSpacing.md),
        horizontalArrangement = Arrangement.spacedBy(SslSpacing.md),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Date badge
        DateBadge(dateStr = practice.practiceDate)

        // Weight makes the text column take all width left after the badge and spacing.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = practice.title ?: "Practice", style = SslType.body)
            // startTime is preferred and practiceTime is the fallback; if both are null or blank,
            // the time line is omitted entirely.
            val timePart = practice.startTime ?: practice.practiceTime
            if (!timePart.isNullOrBlank()) {
                Text(text = timePart, style = SslType.caption)
            }
            if (!practice.location.isNullOrBlank()) {
                Text(text = practice.location, style = SslType.caption)
            }
        }
    }
}

@Composable
private fun DateBadge(dateStr: String?) {
    // A null date draws no badge, so the row holds only the text column.
    if (dateStr == null) return
    // Expects hyphen-separated year, month and day. Segments like year, "03", "09" yield "MAR" and
    // "09" (the leading zero is kept). With no hyphen, both month and day are empty.
    val parts = dateStr.split("-")
    // A non-numeric month segment becomes 0, which maps to the empty slot in monthAbbr.
    val month = if (parts.size >= 2) monthAbbr(parts[1].toIntOrNull() ?: 0) else ""
    val day = parts.getOrElse(2) { "" }
    Column(
        modifier = Modifier.size(44.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = month, color = SslColors.blue, style = SslType.label)
        Text(text = day, style = SslType.headline)
    }
}

/**
 * Index 0 is an empty placeholder so month numbers 1 to 12 index directly; anything outside 0 to
 * 12 returns an empty string.
 */
private fun monthAbbr(m: Int): String {
    val months = listOf("", "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC")
    return if (m in months.indices) months[m] else ""
}

// ── Announcement card ─────────────────────────────────────────────────────────

@Composable
private fun AnnouncementCard(ann: AnnouncementDto) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .sslGlassCard()
                .padding(SslSpacing.md),
        verticalArrangement = Arrangement.Top,
    ) {
        if (!ann.title.isNullOrBlank()) {
            Text(text = ann.title, style = SslType.body)
        }
        // The body field is preferred and message is the fallback, so only one of them is ever
        // shown.
        val body = ann.body ?: ann.message
        if (!body.isNullOrBlank()) {
            Text(text = body, style = SslType.caption)
        }
        // The author line, with its relative time from createdAt, appears only when an author name
        // is present.
        if (!ann.authorName.isNullOrBlank()) {
            Text(
                text = "${ann.authorName} · ${relativeTimeLabel(SslDateParser.parseMillis(ann.createdAt))}",
                style = SslType.label,
            )
        }
    }
}

// ── Meet card ─────────────────────────────────────────────────────────────────

@Composable
private fun MeetCard(
    meet: MeetDto,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the whole card, including its padded edge, is the tap
    // target.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .sslGlassCard()
                .clickable(onClick = onClick)
                .padding(SslSpacing.md),
        verticalArrangement = Arrangement.Top,
    ) {
        Text(text = meet.resolvedTitle, style = SslType.body)
        // Copied to a local so the blank check smart-casts it for the Text below.
        val date = meet.resolvedDate
        if (!date.isNullOrBlank()) {
            Text(text = date, color = SslColors.blue, style = SslType.caption)
        }
        if (!meet.resolvedLocation.isNullOrBlank()) {
            // The property is read directly rather than through a local, so the preceding check
            // does not smart-cast it and !! restates it.
            Text(text = meet.resolvedLocation!!, style = SslType.caption)
        }
        // The hint appears only when at least one URL is present, but the card stays clickable
        // either way.
        if (meet.ssmUrl != null || meet.registrationUrl != null) {
            Text(text = "Tap to open →", color = SslColors.blue, style = SslType.label)
        }
    }
}
