package com.mellaria.android.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EditableProfileDto(
    @SerialName("full_name") val fullName: String? = null,
    @SerialName("helmet_number") val helmetNumber: String? = null,
    val gender: String? = null,
    val sponsor: String? = null,
    val birthdate: String? = null,
    @SerialName("pending_league") val pendingLeague: String? = null,
    @SerialName("pending_role") val pendingRole: String? = null,
    @SerialName("preferred_events") val preferredEvents: PreferredEventsDto = PreferredEventsDto(),
)
