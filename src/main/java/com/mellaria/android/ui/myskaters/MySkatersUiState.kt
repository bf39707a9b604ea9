/*
 * Holds the skaters screen state; loading starts true because the view model loads on
 * construction.
 */
package com.mellaria.android.ui.myskaters

import com.mellaria.android.network.ChildDto

data class MySkatersUiState(
    val children: List<ChildDto> = emptyList(),
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val hasLoadedOnce: Boolean = false,
    val message: String? = null,
)
