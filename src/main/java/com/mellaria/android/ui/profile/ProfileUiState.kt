/*
 * Holds one immutable snapshot of the profile screen: the viewed profile and the separate edit
 * data, each with its own loading, saving and error fields.
 */
package com.mellaria.android.ui.profile

import com.mellaria.android.network.EditableProfileDto
import com.mellaria.android.network.MeProfile

data class ProfileUiState(
    val profile: MeProfile? = null,
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val editable: EditableProfileDto? = null,
    val isLoadingEditable: Boolean = false,
    val isSavingProfile: Boolean = false,
    val editError: String? = null,
)
