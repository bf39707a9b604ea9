package com.mellaria.android.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AttendanceIntentDto(
    @SerialName("meet_id") val meetId: String? = null,
    val response: String? = null,
)
