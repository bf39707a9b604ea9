/*
 * Builds a lazy-list item that picks a requested league from the shared option list, storing the
 * chosen id in the caller's state.
 */
package com.mellaria.android.ui.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.mellaria.android.ui.common.LEAGUE_REQUEST_OPTIONS
import com.mellaria.android.ui.common.OptionPicker

/**
 * The selected id is read from the state, so changes made elsewhere also move the shown selection.
 */
internal fun profileEditorLeagueField(
    requestedLeague: MutableState<String>,
): @Composable LazyItemScope.() -> Unit = {
    OptionPicker(
        label = "REQUEST LEAGUE CHANGE",
        options = LEAGUE_REQUEST_OPTIONS,
        selectedId = requestedLeague.value,
        onSelect = { value -> requestedLeague.value = value },
    )
}
