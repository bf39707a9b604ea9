/*
 * Renders the my skaters route by wrapping MySkatersScreen in DetailScaffold, passing
 * SslDestination.MySkaters' label and the nav controller.
 */
package com.mellaria.android.ui.nav

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.mellaria.android.ui.myskaters.MySkatersScreen

@Composable
internal fun MySkatersDetail(navController: NavHostController) {
    DetailScaffold(SslDestination.MySkaters.label, navController) { MySkatersScreen() }
}
