/*
 * Wraps a destination's screen in a shared page frame: a header row with a back link and the page
 * title, and below it the content filling the rest of the height. The back link calls navigateUp
 * on the given controller, so it pops whatever is on top of that NavHost's back stack.
 * ComingSoonBody is a stand-alone centered placeholder that can be passed as content for a page
 * that has nothing to show yet.
 */
package com.mellaria.android.ui.nav

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.mellaria.android.ui.theme.SslBackground
import com.mellaria.android.ui.theme.SslColors
import com.mellaria.android.ui.theme.SslSpacing
import com.mellaria.android.ui.theme.SslType

/** A destination's page: a back control and its title above the content. */
@Composable
fun DetailScaffold(label: String, navController: NavHostController, content: @Composable () -> Unit) {
    SslBackground(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(SslSpacing.md),
                horizontalArrangement = Arrangement.spacedBy(SslSpacing.md),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each tap pops one entry. HomeNavigationTest taps twice and still expects to land
                // on Home, so an extra tap at Home must leave the user there.
                Text("‹ Back", style = SslType.callout, color = SslColors.blue, modifier = Modifier.clickable { navController.navigateUp() })
                Text(label, style = SslType.headline)
            }
            // weight(1f) gives the content exactly the height left under the header, so a
            // full-size or scrolling child is bounded by the screen instead of being measured
            // without limit.
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) { content() }
        }
    }
}

/**
 * A title and a caption stacked in the middle of the page, with extra-large padding on every side.
 */
@Composable
fun ComingSoonBody() {
    Column(
        modifier = Modifier.fillMaxSize().padding(SslSpacing.xl),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Coming soon", style = SslType.headline)
        Spacer(Modifier.height(SslSpacing.sm))
        Text("This section is on its way.", style = SslType.caption)
    }
}
