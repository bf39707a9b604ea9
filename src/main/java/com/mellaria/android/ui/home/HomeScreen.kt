/*
 * Builds the home list from the profile in ProfileViewModel: a greeting, the team hub and coach
 * tools entries, then one FocusRow per HOME_ROWS pair. Each row takes its title from the
 * destination's label and navigates to the destination's route.
 */
package com.mellaria.android.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.mellaria.android.ui.nav.SslDestination
import com.mellaria.android.ui.profile.ProfileViewModel
import com.mellaria.android.ui.theme.SslBackground
import com.mellaria.android.ui.theme.SslSpacing
import com.mellaria.android.ui.theme.SslType

/** Rows after Team Hub and Coach Tools, in display order, with their subtitles. */
private val HOME_ROWS = listOf(
    SslDestination.MySkaters to "Your linked skaters",
    SslDestination.UpcomingMeets to "Meets and reminders",
    SslDestination.Admin to "Users, approvals and schedule",
    SslDestination.LeagueDirector to "League schedule and announcements",
    SslDestination.Announcements to "League news",
    SslDestination.DiscoverMeets to "Find meets near you",
    SslDestination.MeetDirector to "Run a meet",
    SslDestination.Notifications to "Your alerts",
    SslDestination.RaceResults to "Times and placings",
    SslDestination.Settings to "Profile and sign out",
)

@Composable
fun HomeScreen(
    navController: NavHostController,
    viewModel: ProfileViewModel = viewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Read once per recomposition, so the greeting and the team entry update together when the
    // profile changes.
    val profile = uiState.profile

    SslBackground(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            contentPadding = PaddingValues(SslSpacing.md),
            verticalArrangement = Arrangement.spacedBy(SslSpacing.sm),
        ) {
            // Greets by full name when the profile and its name are present; otherwise, including
            // while profile is null, it shows "MellaRia".
            item { Text(profile?.fullName?.let { "Hi, $it" } ?: "MellaRia", style = SslType.headline) }
            // TeamHubItem receives the team, which may be null, and its result is invoked with
            // this item's scope.
            item { TeamHubItem(profile?.team, navController)(this) }
            item { CoachToolsItem(navController)(this) }
            // One lazy item per pair, ten in all, in list order; the subtitle text is shown under
            // the label.
            HOME_ROWS.forEach { (destination, subtitle) ->
                item { FocusRow(destination.label, subtitle) { navController.navigate(destination.route) } }
            }
        }
    }
}
