/*
 * Builds a lazy-list item whose text field shows the birthdate state and writes every edit back
 * into it.
 */
package com.mellaria.android.ui.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.mellaria.android.ui.common.SkaterTextField

/**
 * The text is stored as typed, and nothing here parses or checks the date format.
 */
internal fun profileEditorBirthdateField(
    birthdate: MutableState<String>,
): @Composable LazyItemScope.() -> Unit = {
    SkaterTextField(
        label = "Birthdate (YYYY-MM-DD)",
        value = birthdate.value,
        onValueChange = { value -> birthdate.value = value },
    )
}
