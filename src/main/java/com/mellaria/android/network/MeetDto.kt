package com.mellaria.android.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A meet as the server lists it. League schedule events come in the same shape with
 * event_date instead of date, so the resolved values pick whichever is present.
 */
@Serializable
data class MeetDto(
    val id: String? = null,
    val title: String? = null,
    val date: String? = null,
    @SerialName("event_date") val eventDate: String? = null,
    val location: String? = null,
    val league: String? = null,
    val venue: String? = null,
    @SerialName("registration_url") val registrationUrl: String? = null,
    @SerialName("ssm_url") val ssmUrl: String? = null,
    @SerialName("registration_deadline") val registrationDeadline: String? = null,
    val deadline: String? = null,
    @SerialName("favorite_scope") val favoriteScope: String? = null,
) {
    val resolvedTitle: String get() = title ?: ""
    val resolvedDate: String? get() = date ?: eventDate
    val resolvedLocation: String? get() = location ?: venue
    val identity: String get() = id ?: "$resolvedTitle|$resolvedDate"
}
