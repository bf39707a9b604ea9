/*
 * Renders the meet director route as DetailScaffold around ComingSoonBody with
 * SslDestination.MeetDirector's label.
 */
package com.mellaria.android.ui.nav

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
internal fun MeetDirectorDetail(navController: NavHostController) {
    DetailScaffold(SslDestination.MeetDirector.label, navController) { ComingSoonBody() }
}
