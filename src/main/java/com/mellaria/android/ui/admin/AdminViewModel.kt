/*
 * Keeps all admin data in one StateFlow of AdminUiState. On creation it fetches the four slices in
 * turn and then clears isLoading. Switching tabs refetches only that tab's slice. Every admin
 * write goes through change, which clears the message, runs the API call and reports the result to
 * the caller through onDone. A failing fetch is dropped and leaves the earlier value in place,
 * while a failing write puts a fixed text in message.
 */
package com.mellaria.android.ui.admin

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.mellaria.android.SslApplication
import com.mellaria.android.network.ApproveRoleRequest
import com.mellaria.android.network.PendingRequestDto
import com.mellaria.android.network.ScheduleEventRequest
import com.mellaria.android.network.SetDuesRequest
import com.mellaria.android.network.SslApiClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Loads the admin stats, users, pending requests and schedule events, and applies admin changes. */
class AdminViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * The application must be SslApplication, or this cast throws when the view model is created.
     */
    private val apiClient: SslApiClient = (app as SslApplication).apiClient

    private val _uiState = MutableStateFlow(AdminUiState())
    val uiState: StateFlow<AdminUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            reloadAll()
            // Set only after reloadAll returns, so isLoading stays true through all four fetches,
            // whether they succeed or fail.
            _uiState.value = _uiState.value.copy(isLoading = false)
        }
    }

    /** Also reloads the tab's data, so changes made elsewhere show. */
    fun setTab(tab: AdminTab) {
        _uiState.value = _uiState.value.copy(selectedTab = tab, message = null)
        viewModelScope.launch {
            when (tab) {
                AdminTab.STATS -> loadStats()
                AdminTab.USERS -> loadUsers()
                AdminTab.APPROVALS -> loadRequests()
                AdminTab.SCHEDULE -> loadEvents()
            }
        }
    }

    fun setDues(userId: String, status: String) =
        change("Couldn't update dues. Try again.") { apiClient.api.setDues(userId, SetDuesRequest(status)) }

    fun decide(request: PendingRequestDto, approve: Boolean) =
        change("Couldn't update the request. Try again.") {
            // The request pairs the user and scope taken from the pending request with the action
            // text "approve" or "deny".
            apiClient.api.approveRole(ApproveRoleRequest(request.userId, if (approve) "approve" else "deny", request.scope))
        }

    /** Creates the event when [id] is null, otherwise updates it. */
    fun saveEvent(id: String?, request: ScheduleEventRequest, onDone: (Boolean) -> Unit) =
        change("Couldn't save the event. Try again.", onDone) {
            if (id == null) apiClient.api.createScheduleEvent(request) else apiClient.api.updateScheduleEvent(id, request)
        }

    fun deleteEvent(id: String) =
        change("Couldn't delete the event. Try again.") { apiClient.api.deleteScheduleEvent(id) }

    // A change can move the counts and a user's league or role, so a success reloads everything.
    private fun change(failure: String, onDone: (Boolean) -> Unit = {}, call: suspend () -> Unit) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(message = null)
            runCatching { call() }
                .onSuccess {
                    // onDone runs only after reloadAll, so a caller's success callback sees the
                    // refreshed lists; for saveEvent, true means both the write and its refetch
                    // have finished.
                    reloadAll()
                    onDone(true)
                }
                .onFailure {
                    _uiState.value = _uiState.value.copy(message = failure)
                    onDone(false)
                }
        }
    }

    /**
     * Runs the four fetches one after another in the same coroutine; each one swallows its own
     * failure, so one failing endpoint does not stop the rest.
     */
    private suspend fun reloadAll() {
        loadStats()
        loadUsers()
        loadRequests()
        loadEvents()
    }

    private suspend fun loadStats() {
        runCatching { apiClient.api.getAdminStats() }.onSuccess { _uiState.value = _uiState.value.copy(stats = it) }
    }

    private suspend fun loadUsers() {
        runCatching { apiClient.api.getAdminUsers() }.onSuccess { _uiState.value = _uiState.value.copy(users = it) }
    }

    private suspend fun loadRequests() {
        runCatching { apiClient.api.getPendingRequests() }.onSuccess { _uiState.value = _uiState.value.copy(requests = it) }
    }

    private suspend fun loadEvents() {
        runCatching { apiClient.api.getScheduleEvents() }.onSuccess { _uiState.value = _uiState.value.copy(events = it) }
    }
}
