package com.mellaria.android.network

import kotlinx.serialization.Serializable

@Serializable
data class DiscussionDto(
    val id: String? = null,
)
