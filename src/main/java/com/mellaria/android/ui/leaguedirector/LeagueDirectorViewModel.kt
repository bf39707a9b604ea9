/*
 * Finds the director's league, then loads its schedule events. Event adds, deletes and league
 * announcements go through submit, which sets isSavingContent, runs the call and sets the result
 * message. Because the events are refetched before the callback, the screen's list is already
 * current when a form clears itself.
 */
package com.mellaria.android.ui.leaguedirector

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.mellaria.android.SslApplication
import com.mellaria.android.network.PostLeagueAnnouncementRequest
import com.mellaria.android.network.ScheduleEventRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The director's own league: its schedule events and league announcements. */
class LeagueDirectorViewModel(app: Application) : AndroidViewModel(app) {
    private val apiClient = (app as SslApplication).apiClient
    private val _uiState = MutableStateFlow(LeagueDirectorUiState())
    val uiState: StateFlow<LeagueDirectorUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // The league must be set before loadEvents, which reads it from state; a failed me()
            // call leaves it null, and the events are then requested with null.
            _uiState.value = _uiState.value.copy(league = runCatching { apiClient.api.me().league }.getOrNull())
            loadEvents()
        }
    }

    private suspend fun loadEvents() {
        // Clears isLoading on both outcomes, so the screen's empty-list text can appear after a
        // failed first load.
        runCatching { apiClient.api.getScheduleEvents(_uiState.value.league) }
            .onSuccess { _uiState.value = _uiState.value.copy(events = it, isLoading = false) }
            .onFailure { _uiState.value = _uiState.value.copy(isLoading = false, contentMessage = "Couldn't load the schedule.") }
    }

    fun addScheduleEvent(title: String, date: String, location: String, venue: String, ssmUrl: String, onDone: (Boolean) -> Unit) {
        val request = ScheduleEventRequest(
            league = _uiState.value.league ?: "",
            title = title,
            event_date = date,
            location = location,
            venue = venue,
            ssm_url = ssmUrl,
            published = true,
        )
        submit("Couldn't add the event. Try again.", onDone) { apiClient.api.createScheduleEvent(request) }
    }

    fun deleteScheduleEvent(id: String) {
        submit("Couldn't delete the event. Try again.") { apiClient.api.deleteScheduleEvent(id) }
    }

    fun postAnnouncement(title: String, body: String, onDone: (Boolean) -> Unit) {
        // As with the event request, the league falls back to an empty string.
        val request = PostLeagueAnnouncementRequest(_uiState.value.league ?: "", title, body)
        submit("Couldn't post the announcement. Try again.", onDone) {
            apiClient.api.postLeagueAnnouncement(request)
        }
    }

    // Success reloads the events before onDone runs.
    private fun submit(failure: String, onDone: (Boolean) -> Unit = {}, call: suspend () -> Unit) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isSavingContent = true, contentMessage = null)
            val ok = runCatching { call() }.isSuccess
            if (ok) loadEvents()
            // This runs after loadEvents, so a successful call leaves contentMessage null even
            // when the refetch failed and set its own text.
            _uiState.value = _uiState.value.copy(isSavingContent = false, contentMessage = if (ok) null else failure)
            onDone(ok)
        }
    }
}
