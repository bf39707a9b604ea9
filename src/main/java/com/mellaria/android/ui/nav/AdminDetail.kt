/*
 * Renders the admin route by wrapping AdminScreen in DetailScaffold, with SslDestination.Admin's
 * label and the nav controller.
 */
package com.mellaria.android.ui.nav

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.mellaria.android.ui.admin.AdminScreen

@Composable
internal fun AdminDetail(navController: NavHostController) {
    DetailScaffold(SslDestination.Admin.label, navController) { AdminScreen() }
}
