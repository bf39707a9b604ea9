/*
 * Loads the coach's announcements and practices on creation. Every post or delete goes through
 * submit, which toggles isSaving, records a failure text and calls load after a success. Input
 * checks happen before any request; they report false through onDone without calling the API.
 */
package com.mellaria.android.ui.coach

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.mellaria.android.SslApplication
import com.mellaria.android.network.AnnouncementDto
import com.mellaria.android.network.CoachPracticeRequest
import com.mellaria.android.network.PostAnnouncementRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The coach's team announcements and practices; failures show in [CoachToolsUiState.message]. */
class CoachToolsViewModel(app: Application) : AndroidViewModel(app) {
    private val apiClient = (app as SslApplication).apiClient
    private val _uiState = MutableStateFlow(CoachToolsUiState())
    val uiState: StateFlow<CoachToolsUiState> = _uiState.asStateFlow()

    init { load() }

    private fun load() {
        viewModelScope.launch {
            // Both requests run one after the other inside one runCatching, so if either fails,
            // neither list is replaced and only the message changes.
            runCatching { apiClient.api.getCoachAnnouncements() to apiClient.api.getCoachPractices() }
                .onSuccess { (announcements, practices) ->
                    _uiState.value = _uiState.value.copy(announcements = announcements, practices = practices)
                }
                .onFailure { _uiState.value = _uiState.value.copy(message = "Couldn't load your team's posts.") }
        }
    }

    /**
     * Only the tab changes; message keeps its earlier text.
     */
    fun setTab(tab: CoachToolsTab) {
        _uiState.value = _uiState.value.copy(selectedTab = tab)
    }

    fun postAnnouncement(title: String, body: String, onDone: (Boolean) -> Unit) {
        if (title.isBlank()) {
            _uiState.value = _uiState.value.copy(message = "Please enter a title.")
            onDone(false)
            return
        }
        submit("Couldn't post the announcement. Try again.", onDone) {
            apiClient.api.postCoachAnnouncement(PostAnnouncementRequest(title, body))
        }
    }

    fun deleteAnnouncement(announcement: AnnouncementDto) {
        // An announcement without an id is ignored: nothing is sent and no message is set.
        val id = announcement.id ?: return
        submit("Couldn't delete the announcement. Try again.") { apiClient.api.deleteCoachAnnouncement(id) }
    }

    fun addPractice(title: String, date: String, time: String, location: String, notes: String, onDone: (Boolean) -> Unit) {
        // For example, the title "Sprint" with an empty date sends nothing, sets the prompt text
        // and calls onDone(false).
        if (title.isBlank() || date.isBlank()) {
            _uiState.value = _uiState.value.copy(message = "Please enter a title and pick a date.")
            onDone(false)
            return
        }
        // Blank optional fields go out as null.
        val request = CoachPracticeRequest(title, date, time.ifBlank { null }, location.ifBlank { null }, notes.ifBlank { null })
        submit("Couldn't add the practice. Try again.", onDone) { apiClient.api.addCoachPractice(request) }
    }

    fun deletePractice(id: String) {
        submit("Couldn't delete the practice. Try again.") { apiClient.api.deleteCoachPractice(id) }
    }

    // Success reloads both lists.
    private fun submit(failure: String, onDone: (Boolean) -> Unit = {}, call: suspend () -> Unit) {
        viewModelScope.launch {
            // Clearing message here also hides an earlier validation prompt while the call runs.
            _uiState.value = _uiState.value.copy(isSaving = true, message = null)
            // Any exception from the call counts as a failure; its detail is dropped and only the
            // fixed failure text is shown.
            val ok = runCatching { call() }.isSuccess
            _uiState.value = _uiState.value.copy(isSaving = false, message = if (ok) null else failure)
            // load launches its own coroutine, so onDone runs right away, before the refreshed
            // lists arrive.
            if (ok) load()
            onDone(ok)
        }
    }
}
