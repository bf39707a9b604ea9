/*
 * Serializable request body holding a user id, an action and a scope, all as strings.
 */
package com.mellaria.android.network

import kotlinx.serialization.Serializable

@Serializable
data class ApproveRoleRequest(val userId: String, val action: String, val scope: String)
