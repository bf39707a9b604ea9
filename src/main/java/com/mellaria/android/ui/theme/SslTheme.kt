/*
 * Holds the app's design tokens, namely colors, spacing, corner radii and text styles, along with
 * three pieces built on them. MellaRiaTheme maps a few colors into a Material dark scheme.
 * SslBackground paints the page background behind its content. sslGlassCard draws a rounded,
 * translucent card with a border. The text styles carry their own colors, so text drawn with them
 * needs no color argument.
 */
package com.mellaria.android.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The dark "glass" palette: light text on a deep blue background. */
object SslColors {
    val background = Color(0xFF0B1220)
    val panel = Color(0xFF16203A)
    val orange = Color(0xFFFF8A3D)
    val blue = Color(0xFF3D8BFF)
    /**
     * The three glass colors are white that differ only in the alpha byte: 0x1F for the fill, 0x40
     * for the border and 0x66 for the stroke. The fill is therefore the faintest and tints
     * whatever lies behind it.
     */
    val glassFill = Color(0x1FFFFFFF)
    val glassBorder = Color(0x40FFFFFF)
    val glassStroke = Color(0x66FFFFFF)
    val textPrimary = Color.White
    val textSecondary = Color(0xCCFFFFFF)
    val textTertiary = Color(0x99FFFFFF)
    val urgent = Color(0xFFFF6B5B)
    val error = Color(0xFFFF5A5A)
}

object SslSpacing {
    val xs = 4.dp
    val sm = 8.dp
    val md = 16.dp
    val xl = 32.dp
}

object SslRadius {
    val sm = 8.dp
    val lg = 16.dp
}

object SslType {
    /**
     * Every style carries its color, so a Text passes a color only to override it, as the orange
     * error texts do.
     */
    val caption = TextStyle(fontSize = 13.sp, color = SslColors.textSecondary)
    val label = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = SslColors.textSecondary)
    val body = TextStyle(fontSize = 15.sp, color = SslColors.textPrimary)
    val headline = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold, color = SslColors.textPrimary)
    val callout = TextStyle(fontSize = 14.sp, color = SslColors.textPrimary)
}

@Composable
fun MellaRiaTheme(content: @Composable () -> Unit) {
    // Only five scheme slots are set here, and the rest keep darkColorScheme's defaults.
    MaterialTheme(
        colorScheme = darkColorScheme(
            primary = SslColors.blue,
            secondary = SslColors.orange,
            background = SslColors.background,
            surface = SslColors.panel,
            error = SslColors.error,
        ),
        content = content,
    )
}

@Composable
fun SslBackground(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    // The caller's modifier comes before background, so padding in it leaves an unpainted margin
    // around the painted area.
    Box(modifier = modifier.background(SslColors.background), content = content)
}

/**
 * Clipping comes before background so the fill follows the rounded corners, and the border uses
 * the same shape. Callers add padding after this call, which puts it inside the card.
 */
fun Modifier.sslGlassCard(): Modifier = this
    .clip(RoundedCornerShape(SslRadius.lg))
    .background(SslColors.glassFill)
    .border(1.dp, SslColors.glassBorder, RoundedCornerShape(SslRadius.lg))
