package com.mellaria.android.network

import kotlinx.serialization.Serializable

/** Property names are the JSON keys, snake_case as the server names them. */
@Serializable
data class ScheduleEventRequest(
    val league: String,
    val title: String,
    val event_date: String,
    val location: String? = null,
    val venue: String? = null,
    val ssm_url: String? = null,
    val published: Boolean,
)
