package com.mellaria.android.network

import kotlinx.serialization.Serializable

@Serializable
data class TabulatorAssignmentDto(
    val id: String? = null,
)
