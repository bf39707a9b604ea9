/*
 * Serializable request body for a profile update, mapping camelCase properties to snake_case JSON
 * keys through SerialName and nesting preferred events as a PreferredEventsDto.
 */
package com.mellaria.android.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Callers must supply the name, helmet number, gender, sponsor and preferred events; birthdate,
 * pending league and pending role default to null when omitted.
 */
@Serializable
data class ProfileUpdateRequest(
    @SerialName("full_name") val fullName: String,
    @SerialName("helmet_number") val helmetNumber: String,
    val gender: String,
    val sponsor: String,
    val birthdate: String? = null,
    @SerialName("pending_league") val pendingLeague: String? = null,
    @SerialName("pending_role") val pendingRole: String? = null,
    @SerialName("preferred_events") val preferredEvents: PreferredEventsDto,
)
