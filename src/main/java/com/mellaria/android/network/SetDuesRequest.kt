/*
 * Request body holding a dues status, serialized under the key dues_status.
 */
package com.mellaria.android.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SetDuesRequest(
    @SerialName("dues_status")
    val duesStatus: String
)
