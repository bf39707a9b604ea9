/*
 * Fetches the team hub from the API once when created, and again on each load() call, publishing
 * the result as TeamHubUiState through uiState. On success the whole state is replaced with the
 * fetched fields. On failure the previous lists stay in place and only the loading flag and error
 * message change.
 */
package com.mellaria.android.ui.teamhub

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.mellaria.android.SslApplication
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TeamHubViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * The cast requires the running Application to be SslApplication. Any other type throws when
     * the view model is created.
     */
    private val apiClient = (app as SslApplication).apiClient
    private val _uiState = MutableStateFlow(TeamHubUiState())
    val uiState: StateFlow<TeamHubUiState> = _uiState.asStateFlow()

    init { load() }

    fun load() {
        viewModelScope.launch {
            // Clears the previous error but keeps the old data, so a reload shows the existing
            // lists while loading.
            _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
            // Success builds a new state from defaults, which also clears any error left from
            // before.
            runCatching { apiClient.api.getTeamHub() }
                .onSuccess { hub ->
                    _uiState.value = TeamHubUiState(
                        isLoading = false,
                        teamName = hub.teamName,
                        league = hub.league,
                        practices = hub.practices,
                        coachAnnouncements = hub.coachAnnouncements,
                        leagueAnnouncements = hub.leagueAnnouncements,
                        nextMeets = hub.nextMeets,
                    )
                }
                .onFailure { _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = it.message ?: "Unable to load your team.") }
        }
    }
}
