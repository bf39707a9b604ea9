/*
 * Draws an add-event card inside a lazy list, with five text fields, an error caption and a submit
 * button. The field values live in mutable states passed in by the caller, so this class reads and
 * writes them but does not control how long they last. Pressing the button sends the current
 * values to the view model and clears them through its completion callback.
 */
package com.mellaria.android.ui.leaguedirector

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType

import com.mellaria.android.ui.common.SkaterTextField
import com.mellaria.android.ui.theme.SslColors
import com.mellaria.android.ui.theme.SslPrimaryButton
import com.mellaria.android.ui.theme.SslSpacing
import com.mellaria.android.ui.theme.SslType
import com.mellaria.android.ui.theme.sslGlassCard

/** Owns the add-schedule-event form fields and submit action. */
class LeagueScheduleAddForm(
    private val state: LeagueDirectorUiState,
    private val viewModel: LeagueDirectorViewModel,
    private val titleState: MutableState<String>,
    private val dateState: MutableState<String>,
    private val locationState: MutableState<String>,
    private val venueState: MutableState<String>,
    private val ssmUrlState: MutableState<String>,
) {
    /**
     * Declared as an extension on LazyItemScope, so it can only be called from inside a lazy list
     * item scope.
     */
    @Composable
    fun LazyItemScope.Content() {
        Column(
            modifier = Modifier.fillMaxWidth().sslGlassCard().padding(SslSpacing.md),
            verticalArrangement = Arrangement.spacedBy(SslSpacing.sm),
            horizontalAlignment = Alignment.Start,
        ) {
            Text("ADD SCHEDULE EVENT", style = SslType.label)
            SkaterTextField("Title", titleState.value, onValueChange = { titleState.value = it })
            // The number keyboard is only an input hint, and this form does no format check on the
            // date text before sending it.
            SkaterTextField(
                "Date (YYYY-MM-DD)",
                dateState.value,
                keyboardType = KeyboardType.Number,
                onValueChange = { dateState.value = it },
            )
            SkaterTextField("Location", locationState.value, onValueChange = { locationState.value = it })
            SkaterTextField("Venue", venueState.value, onValueChange = { venueState.value = it })
            // An empty field is passed on as an empty string, not null.
            SkaterTextField(
                "SSM URL (optional)",
                ssmUrlState.value,
                keyboardType = KeyboardType.Uri,
                onValueChange = { ssmUrlState.value = it },
            )
            // Shows the content message in the urgent colour whenever it is non-null. Nothing in
            // this form clears it.
            state.contentMessage?.let { Text(it, color = SslColors.urgent, style = SslType.caption) }
            // The loading flag comes from the state object captured at construction, so a new form
            // instance is needed to show an updated flag.
            SslPrimaryButton("Add Event", isLoading = state.isSavingContent) {
                viewModel.addScheduleEvent(
                    title = titleState.value,
                    date = dateState.value,
                    location = locationState.value,
                    venue = venueState.value,
                    ssmUrl = ssmUrlState.value,
                ) { ok ->
                    if (ok) {
                        // These resets run only when the callback reports success. On failure the
                        // typed values stay in place so the user can retry.
                        titleState.value = ""
                        dateState.value = ""
                        locationState.value = ""
                        venueState.value = ""
                        ssmUrlState.value = ""
                    }
                }
            }
        }
    }
}
