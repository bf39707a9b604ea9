/*
 * Keeps the linked-skater screen in one StateFlow, and every action rewrites it by copying the
 * current value. Construction starts a load. Save and delete each set isSaving around a single API
 * call. On success they start a fresh load and report true to the caller's callback; on failure
 * they set a user-facing message and report false.
 */
package com.mellaria.android.ui.myskaters

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.mellaria.android.SslApplication
import com.mellaria.android.network.ChildEditRequest
import com.mellaria.android.network.SslApiClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Loads, adds, updates and removes the skaters linked to the current account.
 *
 * Failures are surfaced to the user through [MySkatersUiState.message].
 */
class MySkatersViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * The cast assumes the application is an SslApplication; any other Application class fails
     * when the view model is constructed.
     */
    private val apiClient: SslApiClient = (app as SslApplication).apiClient

    /**
     * Updates replace the whole value through copy, so any field not named keeps its earlier
     * value.
     */
    private val _uiState = MutableStateFlow(MySkatersUiState())
    val uiState: StateFlow<MySkatersUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Clears earlier messages so an old error isn't shown during the refresh.
            _uiState.value = _uiState.value.copy(isLoading = true, message = null)
            runCatching { apiClient.api.getMyChildren() }
                .onSuccess { children ->
                    _uiState.value = _uiState.value.copy(
                        children = children,
                        isLoading = false,
                        hasLoadedOnce = true,
                        message = null,
                    )
                }
                .onFailure {
                    // hasLoadedOnce becomes true after the first attempt whether or not it
                    // succeeded; the existing children list is left untouched.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        hasLoadedOnce = true,
                        message = if (_uiState.value.children.isEmpty()) {
                            "Your skaters aren't available right now."
                        } else {
                            // When skaters are already listed, no error text is added and the
                            // message stays at whatever the state currently holds.
                            _uiState.value.message
                        },
                    )
                }
        }
    }

    /** Add a new skater ([id] = null) or update an existing one. Reloads the list on success. */
    fun save(id: String?, request: ChildEditRequest, onDone: (Boolean) -> Unit) {
        // This check runs before any coroutine, so a name like "  " sends no request and
        // onDone(false) is called synchronously.
        if (request.fullName.isBlank()) {
            _uiState.value = _uiState.value.copy(message = "Please enter the skater's name.")
            onDone(false)
            return
        }
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isSaving = true, message = null)
            val result = runCatching {
                if (id == null) apiClient.api.addChild(request) else apiClient.api.updateChild(id, request)
            }
            // isSaving is cleared before either branch runs.
            _uiState.value = _uiState.value.copy(isSaving = false)
            result
                .onSuccess {
                    // load() launches its own coroutine, so onDone(true) runs before the refreshed
                    // list arrives.
                    load()
                    onDone(true)
                }
                .onFailure {
                    _uiState.value = _uiState.value.copy(
                        message = "Couldn't save. Check your connection and try again.",
                    )
                    onDone(false)
                }
        }
    }

    /**
     * Follows the same flow as save but without input validation.
     */
    fun delete(id: String, onDone: (Boolean) -> Unit) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isSaving = true, message = null)
            val result = runCatching { apiClient.api.deleteChild(id) }
            _uiState.value = _uiState.value.copy(isSaving = false)
            result
                .onSuccess {
                    load()
                    onDone(true)
                }
                .onFailure {
                    _uiState.value = _uiState.value.copy(
                        message = "Couldn't remove this skater. Try again.",
                    )
                    onDone(false)
                }
        }
    }

    /**
     * Removes only the message; all other fields keep their values.
     */
    fun clearMessage() {
        _uiState.value = _uiState.value.copy(message = null)
    }
}
