/*
 * Renders the discover meets route as DetailScaffold around ComingSoonBody, using
 * SslDestination.DiscoverMeets' label.
 */
package com.mellaria.android.ui.nav

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
internal fun DiscoverMeetsDetail(navController: NavHostController) {
    DetailScaffold(SslDestination.DiscoverMeets.label, navController) { ComingSoonBody() }
}
