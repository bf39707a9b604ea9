package com.mellaria.android.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A practice for the coach's own team; time, location and notes may be absent. */
@Serializable
data class CoachPracticeRequest(
    val title: String,
    @SerialName("practice_date") val practiceDate: String,
    @SerialName("practice_time") val practiceTime: String? = null,
    val location: String? = null,
    val notes: String? = null,
)
