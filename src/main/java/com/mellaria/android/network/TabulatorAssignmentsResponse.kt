/*
 * Wraps the tabulator assignment list decoded from a serialized payload.
 */
package com.mellaria.android.network

import kotlinx.serialization.Serializable

/**
 * A missing assignments field decodes to an empty list.
 */
@Serializable
data class TabulatorAssignmentsResponse(
    val assignments: List<TabulatorAssignmentDto> = emptyList(),
)
