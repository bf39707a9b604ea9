/*
 * Builds the upcoming-meets list by fetching the team hub and the favorite meets, turning each DTO
 * into an SslMeet, merging entries that share an id, and publishing the result through uiState. A
 * load starts as soon as the view model is created, and load can be called again to refresh.
 * Attendance responses from the hub are joined onto meets by id. Reminders are scheduled from the
 * merged list after the state is updated. setFilter only changes the filter in state and does not
 * reload.
 */
package com.mellaria.android.ui.meets

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.mellaria.android.SslApplication
import com.mellaria.android.network.MeetDto
import com.mellaria.android.network.SslDateParser
import com.mellaria.android.network.SslMeet
import com.mellaria.android.push.MeetReminderScheduler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class UpcomingMeetsViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * The cast requires the Application to be an SslApplication, or construction throws
     * ClassCastException.
     */
    private val apiClient = (app as SslApplication).apiClient
    private val _uiState = MutableStateFlow(UpcomingMeetsUiState())
    val uiState: StateFlow<UpcomingMeetsUiState> = _uiState.asStateFlow()

    init { load() }

    fun setFilter(filter: UpcomingMeetsFilter) {
        _uiState.value = _uiState.value.copy(filter = filter)
    }

    fun load() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            // Each request fails on its own terms: a hub failure yields null and a favorites
            // failure yields an empty list, so either source can still fill the screen alone.
            val hub = runCatching { apiClient.api.getTeamHub() }.getOrNull()
            val favorites = runCatching { apiClient.api.getFavoriteMeets() }.getOrDefault(emptyList())
            // The error state is shown only when the hub failed and there are no favorites,
            // whether the favorites request failed or returned none.
            if (hub == null && favorites.isEmpty()) {
                _uiState.value = _uiState.value.copy(isLoading = false, error = "Upcoming meets are not available right now.")
                return@launch
            }
            // Intents without a meet id or a response are skipped
            val intents = (hub?.meetAttendanceIntents.orEmpty() + hub?.favoriteMeetAttendanceIntents.orEmpty())
                .mapNotNull { intent -> intent.meetId?.let { meetId -> intent.response?.let { response -> meetId to response } } }
                .toMap()

            // Meets from nextMeets are tagged as league meets, the same as the league schedule.
            val nextMeets = hub?.nextMeets.orEmpty().map { it.toDomain(isFavorite = false, isTeamMeet = false, isLeagueMeet = true, intents) }
            val leagueMeets = hub?.leagueSchedule.orEmpty().map { it.toDomain(isFavorite = false, isTeamMeet = false, isLeagueMeet = true, intents) }
            val hubFavorites = (hub?.favoriteMeets.orEmpty() + hub?.coachFavoriteMeets.orEmpty()).map {
                it.toDomain(isFavorite = true, isTeamMeet = it.favoriteScope == "team", isLeagueMeet = false, intents)
            }
            val directFavorites = favorites.map {
                it.toDomain(isFavorite = true, isTeamMeet = it.favoriteScope == "team", isLeagueMeet = false, intents)
            }

            // Order matters, because dedupe keeps the first meet's non-null fields, so next meets
            // take precedence over league, hub favorite and direct favorite entries.
            val merged = dedupe(nextMeets + leagueMeets + hubFavorites + directFavorites)
            _uiState.value = _uiState.value.copy(isLoading = false, meets = merged)
            MeetReminderScheduler.scheduleReminders(getApplication(), merged)
        }
    }

    /**
     * isFavorite becomes true whenever favoriteScope is set, and isLeagueMeet becomes true
     * whenever league is set. The deadline falls back to the deadline field when
     * registrationDeadline is null.
     */
    private fun MeetDto.toDomain(
        isFavorite: Boolean,
        isTeamMeet: Boolean,
        isLeagueMeet: Boolean,
        intents: Map<String, String>,
    ) = SslMeet(
        id = identity,
        title = resolvedTitle,
        dateMillis = SslDateParser.parseMillis(resolvedDate),
        league = league,
        location = resolvedLocation,
        venue = venue,
        registrationUrl = registrationUrl,
        ssmUrl = ssmUrl,
        registrationDeadline = registrationDeadline ?: deadline,
        isFavorite = isFavorite || favoriteScope != null,
        isTeamMeet = isTeamMeet,
        isLeagueMeet = isLeagueMeet || league != null,
        attendanceResponse = intents[identity],
    )

    /**
     * The LinkedHashMap keeps the order in which each id was first seen. For example, [a(title
     * ""), b, a(title "X")] becomes [a(title "X"), b].
     */
    private fun dedupe(meets: List<SslMeet>): List<SslMeet> {
        val byId = linkedMapOf<String, SslMeet>()
        meets.forEach { meet ->
            byId[meet.id] = byId[meet.id]?.merge(meet) ?: meet
        }
        return byId.values.toList()
    }

    /**
     * The receiver's values win, and the other meet only fills nulls or an empty title. The flags
     * combine with OR, so a meet stays a favorite if any copy was one.
     */
    private fun SslMeet.merge(other: SslMeet): SslMeet = copy(
        title = title.ifEmpty { other.title },
        dateMillis = dateMillis ?: other.dateMillis,
        league = league ?: other.league,
        location = location ?: other.location,
        venue = venue ?: other.venue,
        registrationUrl = registrationUrl ?: other.registrationUrl,
        ssmUrl = ssmUrl ?: other.ssmUrl,
        registrationDeadline = registrationDeadline ?: other.registrationDeadline,
        isFavorite = isFavorite || other.isFavorite,
        isTeamMeet = isTeamMeet || other.isTeamMeet,
        isLeagueMeet = isLeagueMeet || other.isLeagueMeet,
        attendanceResponse = attendanceResponse ?: other.attendanceResponse,
    )
}
