/*
 * Serializable request body; fullName, helmetNumber and preferredEvents use the snake_case JSON
 * keys full_name, helmet_number and preferred_events, while birthdate and team default to null
 * when not given.
 */
package com.mellaria.android.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChildEditRequest(
    @SerialName("full_name") val fullName: String,
    @SerialName("helmet_number") val helmetNumber: String,
    val gender: String,
    val sponsor: String,
    val birthdate: String? = null,
    val team: String? = null,
    @SerialName("preferred_events") val preferredEvents: PreferredEventsDto,
)
