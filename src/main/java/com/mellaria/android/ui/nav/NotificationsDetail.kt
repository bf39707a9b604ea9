/*
 * Renders the notifications route as DetailScaffold around ComingSoonBody, using
 * SslDestination.Notifications' label.
 */
package com.mellaria.android.ui.nav

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
internal fun NotificationsDetail(navController: NavHostController) {
    DetailScaffold(SslDestination.Notifications.label, navController) { ComingSoonBody() }
}
