package com.mellaria.android.network

/** A meet merged from the hub and favourites, as the meets screen and reminders use it. */
data class SslMeet(
    val id: String,
    val title: String,
    val dateMillis: Long?,
    val league: String?,
    val location: String?,
    val venue: String?,
    val registrationUrl: String?,
    val ssmUrl: String?,
    val registrationDeadline: String?,
    val isFavorite: Boolean,
    val isTeamMeet: Boolean,
    val isLeagueMeet: Boolean,
    val attendanceResponse: String?,
)
