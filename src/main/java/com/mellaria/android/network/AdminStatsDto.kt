package com.mellaria.android.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdminStatsDto(
    val users: Int = 0,
    val skaters: Int = 0,
    val teams: Int = 0,
    val meets: Int = 0,
    @SerialName("schedule_events") val scheduleEvents: Int = 0,
    @SerialName("pending_requests") val pendingRequests: Int = 0,
)
