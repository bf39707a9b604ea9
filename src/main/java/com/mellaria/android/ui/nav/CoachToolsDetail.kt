/*
 * Renders the coach tools route by wrapping CoachToolsScreen in DetailScaffold, passing
 * SslDestination.CoachTools' label and the nav controller.
 */
package com.mellaria.android.ui.nav

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.mellaria.android.ui.coach.CoachToolsScreen

@Composable
internal fun CoachToolsDetail(navController: NavHostController) {
    DetailScaffold(SslDestination.CoachTools.label, navController) { CoachToolsScreen() }
}
