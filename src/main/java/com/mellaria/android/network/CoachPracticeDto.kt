package com.mellaria.android.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CoachPracticeDto(
    val id: String,
    val title: String? = null,
    @SerialName("practice_date") val practiceDate: String? = null,
    @SerialName("start_time") val startTime: String? = null,
    @SerialName("practice_time") val practiceTime: String? = null,
    val location: String? = null,
    val notes: String? = null,
)
