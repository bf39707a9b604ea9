package com.mellaria.android.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TeamHubResponse(
    @SerialName("team_name") val teamName: String? = null,
    val league: String? = null,
    val practices: List<CoachPracticeDto> = emptyList(),
    @SerialName("coach_announcements") val coachAnnouncements: List<AnnouncementDto> = emptyList(),
    @SerialName("league_announcements") val leagueAnnouncements: List<AnnouncementDto> = emptyList(),
    @SerialName("next_meets") val nextMeets: List<MeetDto> = emptyList(),
    @SerialName("league_schedule") val leagueSchedule: List<MeetDto> = emptyList(),
    @SerialName("favorite_meets") val favoriteMeets: List<MeetDto> = emptyList(),
    @SerialName("coach_favorite_meets") val coachFavoriteMeets: List<MeetDto> = emptyList(),
    @SerialName("meet_attendance_intents") val meetAttendanceIntents: List<AttendanceIntentDto> = emptyList(),
    @SerialName("favorite_meet_attendance_intents") val favoriteMeetAttendanceIntents: List<AttendanceIntentDto> = emptyList(),
)
