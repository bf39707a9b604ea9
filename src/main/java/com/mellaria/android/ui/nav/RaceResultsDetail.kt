/*
 * Renders the race results route as DetailScaffold around ComingSoonBody with
 * SslDestination.RaceResults' label.
 */
package com.mellaria.android.ui.nav

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
internal fun RaceResultsDetail(navController: NavHostController) {
    DetailScaffold(SslDestination.RaceResults.label, navController) { ComingSoonBody() }
}
