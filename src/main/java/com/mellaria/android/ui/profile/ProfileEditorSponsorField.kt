/*
 * Builds a lazy-list item whose text field shows the sponsor state and writes every edit back into
 * it.
 */
package com.mellaria.android.ui.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.mellaria.android.ui.common.SkaterTextField

/**
 * Empty text is stored as it is.
 */
internal fun profileEditorSponsorField(
    sponsor: MutableState<String>,
): @Composable LazyItemScope.() -> Unit = {
    SkaterTextField(
        label = "Sponsor",
        value = sponsor.value,
        onValueChange = { value -> sponsor.value = value },
    )
}
