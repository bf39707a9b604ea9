/*
 * Holds event-type preference flags serialized with kotlinx.serialization, each defaulting to
 * false when constructed or decoded without it.
 */
package com.mellaria.android.network

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

@Serializable
data class PreferredEventsDto(
    @EncodeDefault val challengeUp: Boolean = false,
    @EncodeDefault val novice: Boolean = false,
    @EncodeDefault val elite: Boolean = false,
    @EncodeDefault val open: Boolean = false,
    @EncodeDefault val quad: Boolean = false,
    @EncodeDefault val relays: Boolean = false,
    @EncodeDefault val diaperDash: Boolean = false,
    @EncodeDefault val skateability: Boolean = false,
)
