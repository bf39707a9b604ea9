package com.mellaria.android.ui.nav

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.mellaria.android.ui.leaguedirector.LeagueDirectorScreen

/**
 * Label is read from SslDestination.LeagueDirector, so it follows that entry's text.
 */
@Composable
internal fun LeagueDirectorDetail(navController: NavHostController) {
    DetailScaffold(SslDestination.LeagueDirector.label, navController) { LeagueDirectorScreen() }
}
