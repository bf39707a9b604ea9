/*
 * Builds a lazy-list item that lets the user pick a gender, storing the chosen value in the
 * caller's state.
 */
package com.mellaria.android.ui.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.mellaria.android.ui.common.GenderSelector

internal fun profileEditorGenderField(
    gender: MutableState<String>,
): @Composable LazyItemScope.() -> Unit = {
    GenderSelector(
        selected = gender.value,
        onSelect = { value -> gender.value = value },
    )
}
