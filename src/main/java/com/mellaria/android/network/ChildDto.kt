package com.mellaria.android.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChildDto(
    val id: String,
    @SerialName("ssl_id") val sslId: String? = null,
    @SerialName("full_name") val fullName: String? = null,
    @SerialName("helmet_number") val helmetNumber: String? = null,
    val gender: String? = null,
    val sponsor: String? = null,
    val birthdate: String? = null,
    @SerialName("preferred_events") val preferredEvents: PreferredEventsDto? = null,
    val team: String? = null,
    @SerialName("age_group") val ageGroup: String? = null,
    @SerialName("dues_status") val duesStatus: String? = null,
) {
    val displayName: String get() = fullName?.takeIf { it.isNotBlank() } ?: "Unnamed skater"

    /** Up to two letters, from the first and last words of the name. */
    val initials: String
        get() {
            val words = displayName.split(" ").filter { it.isNotBlank() }
            return listOfNotNull(words.firstOrNull(), words.drop(1).lastOrNull())
                .joinToString("") { it.take(1).uppercase() }
        }

    val sslIdDisplay: String get() = "SSL ID: ${sslId ?: "pending"}"
}
