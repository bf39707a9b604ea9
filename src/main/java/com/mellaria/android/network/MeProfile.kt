package com.mellaria.android.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MeProfile(
    val id: String,
    val email: String,
    @SerialName("full_name") val fullName: String? = null,
    val role: String? = null,
    val league: String? = null,
    val team: String? = null,
    @SerialName("helmet_number") val helmetNumber: String? = null,
    val gender: String? = null,
    val sponsor: String? = null,
    val birthdate: String? = null,
    @SerialName("dues_status") val duesStatus: String? = null,
    @SerialName("pending_league") val pendingLeague: String? = null,
    @SerialName("pending_role") val pendingRole: String? = null,
)
