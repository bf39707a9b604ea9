/*
 * Shows SettingsScreen directly, without DetailScaffold or a nav controller, passing the sign-out
 * callback through unchanged.
 */
package com.mellaria.android.ui.nav

import androidx.compose.runtime.Composable
import com.mellaria.android.ui.settings.SettingsScreen

@Composable
internal fun SettingsDetail(onSignOut: () -> Unit) {
    SettingsScreen(onSignOut = onSignOut)
}
