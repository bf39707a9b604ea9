/*
 * Builds a home-list entry through FocusRow, titled "Team Hub" with the profile's team as its
 * second text, and passes a lambda that navigates to TeamHub.
 */
package com.mellaria.android.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.mellaria.android.ui.nav.SslDestination

internal class TeamHubItem(
    private val profileTeam: String?,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // profileTeam can be null and is passed through unchanged, so FocusRow alone decides what
        // a missing team shows.
        FocusRow("Team Hub", profileTeam) { navController.navigate(SslDestination.TeamHub.route) }
    }
}
