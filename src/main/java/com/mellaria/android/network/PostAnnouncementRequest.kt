package com.mellaria.android.network

import kotlinx.serialization.Serializable

/** A coach's announcement; the server posts it to the coach's own team. */
@Serializable
data class PostAnnouncementRequest(val title: String, val body: String)
