/*
 * Wraps one required discussion; decoding fails if the discussion field is missing.
 */
package com.mellaria.android.network

import kotlinx.serialization.Serializable

@Serializable
data class DiscussionDetailResponse(
    val discussion: DiscussionDto,
)
