/*
 * Drives the profile screen by calling the application's API client and publishing each outcome as
 * a new copy of ProfileUiState through a read-only StateFlow. Viewing and editing use separate
 * fields, so an edit or save failure leaves the loaded profile in place. A successful save calls
 * load() again to refresh the shown profile.
 */
package com.mellaria.android.ui.profile

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.mellaria.android.SslApplication
import com.mellaria.android.network.ProfileUpdateRequest

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ProfileViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * The cast throws ClassCastException at construction if the running Application is not
     * SslApplication.
     */
    private val apiClient = (app as SslApplication).apiClient

    private val _uiState = MutableStateFlow(ProfileUiState())
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()

    /**
     * Starts the first fetch on creation, which matches the default isLoading = true in
     * ProfileUiState.
     */
    init { load() }

    fun load() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
            // runCatching turns any thrown exception into a failure, and the error falls back to a
            // fixed message when the exception has none.
            runCatching { apiClient.api.me() }
                .onSuccess { _uiState.value = _uiState.value.copy(profile = it, isLoading = false) }
                .onFailure { _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = it.message ?: "Unable to load profile.") }
        }
    }

    fun loadEditable() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoadingEditable = true, editError = null)
            runCatching { apiClient.api.getEditableProfile() }
                .onSuccess { _uiState.value = _uiState.value.copy(editable = it, isLoadingEditable = false) }
                .onFailure {
                    _uiState.value = _uiState.value.copy(
                        isLoadingEditable = false,
                        editError = "Couldn't load your profile to edit. Try again.",
                    )
                }
        }
    }

    fun saveProfile(request: ProfileUpdateRequest, onDone: (Boolean) -> Unit) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isSavingProfile = true, editError = null)
            val result = runCatching { apiClient.api.updateProfile(request) }
            // The saving flag is cleared before branching, so it drops on both success and
            // failure.
            _uiState.value = _uiState.value.copy(isSavingProfile = false)
            result
                .onSuccess {
                    // Refresh the displayed profile after a successful save.
                    load()
                    // onDone(true) runs as soon as load() has launched its coroutine, before the
                    // refreshed profile arrives.
                    onDone(true)
                }
                .onFailure {
                    _uiState.value = _uiState.value.copy(
                        editError = "Couldn't save. Check your connection and try again.",
                    )
                    onDone(false)
                }
        }
    }

    fun clearEditState() {
        // Clears only the edit data and error, so the next edit session has to fetch again through
        // loadEditable().
        _uiState.value = _uiState.value.copy(editable = null, editError = null)
    }
}
