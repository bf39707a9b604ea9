/*
 * Renders a home-list entry through FocusRow with fixed texts, and hands it a lambda that
 * navigates the held NavHostController to the CoachTools destination.
 */
package com.mellaria.android.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.mellaria.android.ui.nav.SslDestination

internal class CoachToolsItem(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        FocusRow("Coach Tools", "Manage team") {
            // The target comes from SslDestination.CoachTools.route, so changing that route
            // changes where this entry leads.
            navController.navigate(SslDestination.CoachTools.route)
        }
    }
}
