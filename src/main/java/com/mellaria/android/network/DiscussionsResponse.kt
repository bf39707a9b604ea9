/*
 * Holds the discussion list decoded from a serialized network response.
 */
package com.mellaria.android.network

import kotlinx.serialization.Serializable

/**
 * A missing discussions field decodes to an empty list, not null.
 */
@Serializable
data class DiscussionsResponse(
    val discussions: List<DiscussionDto> = emptyList()
)
