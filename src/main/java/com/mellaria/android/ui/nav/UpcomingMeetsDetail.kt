/*
 * Renders the upcoming meets route by wrapping UpcomingMeetsScreen in DetailScaffold, with
 * SslDestination.UpcomingMeets' label and the nav controller.
 */
package com.mellaria.android.ui.nav

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.mellaria.android.ui.meets.UpcomingMeetsScreen

@Composable
internal fun UpcomingMeetsDetail(navController: NavHostController) {
    DetailScaffold(SslDestination.UpcomingMeets.label, navController) { UpcomingMeetsScreen() }
}
