/*
 * State for the league director screen; contentMessage carries both load and save failures.
 */
package com.mellaria.android.ui.leaguedirector

import com.mellaria.android.network.ScheduleEventDto

data class LeagueDirectorUiState(
    val league: String? = null,
    val events: List<ScheduleEventDto> = emptyList(),
    val isLoading: Boolean = true,
    val contentMessage: String? = null,
    val isSavingContent: Boolean = false,
)
