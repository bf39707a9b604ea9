package com.mellaria.android.network

import kotlinx.serialization.Serializable

@Serializable
data class PushTokenRequest(val token: String)
