package com.mellaria.android.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A league schedule event; id is null for one that has not been created yet. */
@Serializable
data class ScheduleEventDto(
    val id: String? = null,
    val league: String? = null,
    val title: String? = null,
    @SerialName("event_date") val eventDate: String? = null,
    val location: String? = null,
    val venue: String? = null,
    @SerialName("ssm_url") val ssmUrl: String? = null,
    val published: Boolean = false,
)
