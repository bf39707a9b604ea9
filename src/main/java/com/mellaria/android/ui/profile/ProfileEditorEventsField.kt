/*
 * Builds a lazy-list item that edits the preferred-events object held in the caller's state.
 */
package com.mellaria.android.ui.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.mellaria.android.network.PreferredEventsDto
import com.mellaria.android.ui.common.PreferredEventsEditor

/**
 * Each change swaps in the whole updated object, so anything reading this state recomposes.
 */
internal fun profileEditorEventsField(
    events: MutableState<PreferredEventsDto>,
): @Composable LazyItemScope.() -> Unit = {
    PreferredEventsEditor(
        events = events.value,
        onChange = { updated -> events.value = updated },
    )
}
