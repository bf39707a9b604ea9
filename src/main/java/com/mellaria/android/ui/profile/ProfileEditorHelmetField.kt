/*
 * Builds a lazy-list item for the helmet number that writes every edit back into the caller's text
 * state.
 */
package com.mellaria.android.ui.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.KeyboardType
import com.mellaria.android.ui.common.SkaterTextField

/**
 * The number keyboard is only an input hint, and the value stays an unchecked String.
 */
internal fun profileEditorHelmetField(
    helmet: MutableState<String>,
): @Composable LazyItemScope.() -> Unit = {
    SkaterTextField(
        label = "Helmet Number",
        value = helmet.value,
        keyboardType = KeyboardType.Number,
        onValueChange = { value -> helmet.value = value },
    )
}
