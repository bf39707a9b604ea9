/*
 * Immutable state of a loading flag, optional error text, team and league names, practices, coach
 * and league announcements and next meets; the defaults stand for a load still in progress with
 * every list empty.
 */
package com.mellaria.android.ui.teamhub

import com.mellaria.android.network.AnnouncementDto
import com.mellaria.android.network.CoachPracticeDto
import com.mellaria.android.network.MeetDto

data class TeamHubUiState(
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val teamName: String? = null,
    val league: String? = null,
    val practices: List<CoachPracticeDto> = emptyList(),
    val coachAnnouncements: List<AnnouncementDto> = emptyList(),
    val leagueAnnouncements: List<AnnouncementDto> = emptyList(),
    val nextMeets: List<MeetDto> = emptyList(),
)
