/*
 * Draws one tappable glass card for the home list, with a title, an optional caption and a
 * trailing chevron.
 */
package com.mellaria.android.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.mellaria.android.ui.theme.SslColors
import com.mellaria.android.ui.theme.SslSpacing
import com.mellaria.android.ui.theme.SslType
import com.mellaria.android.ui.theme.sslGlassCard

/** A home row; a null subtitle shows the title alone. */
@Composable
internal fun FocusRow(title: String, subtitle: String?, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().sslGlassCard().clickable(onClick = onClick).padding(SslSpacing.md),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the text column all the width left after the chevron, which keeps the
        // chevron at the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, style = SslType.headline)
            subtitle?.let { Text(it, style = SslType.caption) }
        }
        Text("›", style = SslType.headline, color = SslColors.textTertiary)
    }
}
