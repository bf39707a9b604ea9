package com.mellaria.android.network

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(val email: String, val password: String)
