/*
 * Small composables for the Team Hub page: a header card with the team and league, uppercase
 * section titles and one-line messages for empty sections. There are also helpers that open a
 * meet's web page. openMeet chooses the URL and openMeetUrl hands it to the system with an
 * ACTION_VIEW intent.
 */
package com.mellaria.android.ui.teamhub

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.mellaria.android.network.MeetDto
import com.mellaria.android.ui.theme.SslSpacing
import com.mellaria.android.ui.theme.SslType
import com.mellaria.android.ui.theme.sslGlassCard

/**
 * Each line is drawn only when its value is non-null. If both are null, an empty card is left.
 */
@Composable
fun TeamHeader(teamName: String?, league: String?) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .sslGlassCard()
            .padding(SslSpacing.md),
    ) {
        if (teamName != null) Text(text = teamName, style = SslType.headline)
        if (league != null) Text(text = league, style = SslType.caption)
    }
}

/**
 * Top padding separates a title from the section above it.
 */
@Composable
fun TeamSectionTitle(text: String) {
    Text(text = text, style = SslType.label, modifier = Modifier.padding(top = SslSpacing.sm))
}

@Composable
fun CoachAnnouncementsSectionTitle() = TeamSectionTitle("COACH ANNOUNCEMENTS")

@Composable
fun LeagueAnnouncementsSectionTitle() = TeamSectionTitle("LEAGUE ANNOUNCEMENTS")

@Composable
fun MeetsSectionTitle() = TeamSectionTitle("NEXT MEETS")

@Composable
fun NoPracticesMessage() = Text(text = "No practices scheduled.", style = SslType.caption)

@Composable
fun NoCoachAnnouncementsMessage() = Text(text = "No announcements from your coach.", style = SslType.caption)

@Composable
fun NoLeagueAnnouncementsMessage() = Text(text = "No league announcements.", style = SslType.caption)

@Composable
fun NoMeetsMessage() = Text(text = "No upcoming meets.", style = SslType.caption)

/**
 * Prefers ssmUrl and falls back to registrationUrl only when ssmUrl is null, so an empty ssmUrl
 * still wins.
 */
fun openMeet(context: Context, meet: MeetDto) = openMeetUrl(context, meet.ssmUrl ?: meet.registrationUrl)

/** Opens the meet's page in the browser; without a URL, or without a browser, nothing happens. */
fun openMeetUrl(context: Context, url: String?) {
    if (url == null) return
    // runCatching drops any exception thrown by startActivity, so the caller gets no sign of
    // failure.
    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
}
