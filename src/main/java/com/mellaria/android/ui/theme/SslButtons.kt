/*
 * Provides two themed buttons. The filled primary button takes a loading flag that both disables
 * it and swaps its label for a small spinner. The outlined secondary button is always enabled and
 * shows only its label. Both take their colors from SslColors.
 */
package com.mellaria.android.ui.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Disabled while loading, so a request can't be sent twice. */
@Composable
fun SslPrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    onClick: () -> Unit,
) {
    // It is clickable only when enabled && !isLoading. Example: enabled = true with isLoading =
    // true gives a disabled button in glass colors with a spinner.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled && !isLoading,
        colors = ButtonDefaults.buttonColors(
            containerColor = SslColors.blue,
            contentColor = SslColors.textPrimary,
            disabledContainerColor = SslColors.glassFill,
            disabledContentColor = SslColors.textTertiary,
        ),
    ) {
        if (isLoading) {
            // A 16dp spinner with a 2dp stroke replaces the label.
            CircularProgressIndicator(modifier = Modifier.size(16.dp), color = SslColors.textPrimary, strokeWidth = 2.dp)
        } else {
            Text(text)
        }
    }
}

/**
 * It has no enabled or loading parameter, so it always accepts clicks.
 */
@Composable
fun SslSecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        border = BorderStroke(1.dp, SslColors.glassBorder),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = SslColors.textPrimary),
    ) {
        Text(text)
    }
}
