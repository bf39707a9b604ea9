/*
 * Immutable state bundle of the chosen filter, a loading flag, optional error text and a meets
 * list; the defaults stand for a load still in progress with nothing fetched yet.
 */
package com.mellaria.android.ui.meets

import com.mellaria.android.network.SslMeet

data class UpcomingMeetsUiState(
    val filter: UpcomingMeetsFilter = UpcomingMeetsFilter.All,
    val isLoading: Boolean = true,
    val error: String? = null,
    val meets: List<SslMeet> = emptyList(),
)
