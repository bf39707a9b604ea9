/*
 * Renders the announcements route as DetailScaffold around ComingSoonBody, titled from
 * SslDestination.Announcements' label.
 */
package com.mellaria.android.ui.nav

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
internal fun AnnouncementsDetail(navController: NavHostController) {
    DetailScaffold(SslDestination.Announcements.label, navController) { ComingSoonBody() }
}
