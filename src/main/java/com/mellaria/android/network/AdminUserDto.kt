package com.mellaria.android.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdminUserDto(
    val id: String,
    val email: String,
    @SerialName("full_name") val fullName: String? = null,
    val role: String? = null,
    val league: String? = null,
    @SerialName("dues_status") val duesStatus: String? = null,
)
