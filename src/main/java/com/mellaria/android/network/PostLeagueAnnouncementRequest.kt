/*
 * Request body for posting a league announcement; priority defaults to "normal" when omitted.
 */
package com.mellaria.android.network

import kotlinx.serialization.Serializable

@Serializable
data class PostLeagueAnnouncementRequest(
    val league: String,
    val title: String,
    val body: String,
    val priority: String = "normal",
)
