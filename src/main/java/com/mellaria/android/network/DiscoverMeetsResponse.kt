/*
 * Deserializes a response holding a meets list, which defaults to empty when the field is absent.
 */
package com.mellaria.android.network

import kotlinx.serialization.Serializable

@Serializable
data class DiscoverMeetsResponse(
    val meets: List<MeetDto> = emptyList(),
)
