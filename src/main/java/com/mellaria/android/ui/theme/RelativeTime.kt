package com.mellaria.android.ui.theme

/** "just now", "5m ago", "3h ago", "2d ago"; an unknown time gives an empty label. */
fun relativeTimeLabel(millis: Long?): String {
    if (millis == null) return ""
    val minutes = (System.currentTimeMillis() - millis) / 60_000
    return when {
        minutes < 1 -> "just now"
        minutes < 60 -> "${minutes}m ago"
        minutes < 24 * 60 -> "${minutes / 60}h ago"
        else -> "${minutes / (24 * 60)}d ago"
    }
}
