/*
 * Builds the app's navigation graph by registering one composable route per SslDestination entry
 * and mapping each to its screen. Most pages get the controller for their back link, while
 * Settings gets only the sign-out callback. Notification routing runs beside the graph: each time
 * routeTrigger changes, the effect takes a pending route from PendingNotificationRouteStore and
 * navigates to it only if it matches a registered route. The caller therefore has to change
 * routeTrigger for a stored route to be acted on.
 */
package com.mellaria.android.ui.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.mellaria.android.push.PendingNotificationRouteStore
import com.mellaria.android.ui.home.HomeScreen
import com.mellaria.android.ui.teamhub.TeamHubScreen

/** Opens at Home; each new [routeTrigger] opens the destination a notification named, if known. */
@Composable
fun SslNavHost(routeTrigger: Int, onSignOut: () -> Unit) {
    // rememberNavController keeps the same controller, and so the same back stack, across
    // recompositions.
    val navController = rememberNavController()
    NavHost(navController = navController, startDestination = SslDestination.Home.route) {
        // Every entry registers a route here, and the when below has a branch per entry, so a new
        // destination also needs a branch.
        SslDestination.entries.forEach { destination ->
            composable(destination.route) {
                when (destination) {
                    SslDestination.Home -> HomeScreen(navController)
                    SslDestination.TeamHub -> DetailScaffold(destination.label, navController) { TeamHubScreen() }
                    SslDestination.CoachTools -> CoachToolsDetail(navController)
                    SslDestination.MySkaters -> MySkatersDetail(navController)
                    SslDestination.UpcomingMeets -> UpcomingMeetsDetail(navController)
                    SslDestination.Admin -> AdminDetail(navController)
                    SslDestination.LeagueDirector -> LeagueDirectorDetail(navController)
                    SslDestination.Announcements -> AnnouncementsDetail(navController)
                    SslDestination.DiscoverMeets -> DiscoverMeetsDetail(navController)
                    SslDestination.MeetDirector -> MeetDirectorDetail(navController)
                    SslDestination.Notifications -> NotificationsDetail(navController)
                    SslDestination.RaceResults -> RaceResultsDetail(navController)
                    SslDestination.Settings -> SettingsDetail(onSignOut)
                }
            }
        }
    }
    // Keyed on routeTrigger, so it runs on the first composition and again whenever the value
    // changes. A null from take() leaves the current page as it is.
    LaunchedEffect(routeTrigger) {
        PendingNotificationRouteStore.take()?.let { route ->
            // An unknown route is dropped.
            if (SslDestination.entries.any { it.route == route }) {
                // launchSingleTop stops a second copy of the page from being pushed when that
                // destination is already on top, for example after two notifications for the same
                // page.
                navController.navigate(route) { launchSingleTop = true }
            }
        }
    }
}
