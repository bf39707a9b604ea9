/*
 * Renders one card for adding or editing a schedule event inside a lazy list. The card binds every
 * input to a MutableState that the caller passes in. ScheduleEditorItem is itself a composable
 * function of LazyItemScope, so it can be used as the content of a list item. Text fields write
 * keystrokes straight into their states. The date is set only through a platform date picker
 * opened by pickEventDate. Save turns on once league, title and date are non-blank, and then
 * saveEvent copies all states into a ScheduleEventRequest for onSave.
 */
package com.mellaria.android.ui.admin

import android.app.DatePickerDialog
import android.content.Context
import android.widget.DatePicker
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.mellaria.android.network.ScheduleEventDto
import com.mellaria.android.network.ScheduleEventRequest
import com.mellaria.android.ui.coach.coachFieldColors
import com.mellaria.android.ui.theme.SslColors
import com.mellaria.android.ui.theme.SslPrimaryButton
import com.mellaria.android.ui.theme.SslSecondaryButton
import com.mellaria.android.ui.theme.SslSpacing
import com.mellaria.android.ui.theme.SslType
import com.mellaria.android.ui.theme.sslGlassCard
import java.util.Calendar

/**
 * The card keeps no input state of its own: every value lives in the caller's states. The event is
 * read only to pick the heading.
 */
class ScheduleEditorItem(
    private val event: ScheduleEventDto,
    private val leagueState: MutableState<String>,
    private val titleState: MutableState<String>,
    private val context: Context,
    private val eventDateState: MutableState<String>,
    private val locationState: MutableState<String>,
    private val venueState: MutableState<String>,
    private val ssmUrlState: MutableState<String>,
    private val publishedState: MutableState<Boolean>,
    private val onCancel: () -> Unit,
    private val onSave: (ScheduleEventRequest) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    /**
     * Every state is read while composing, so a change to any of them recomposes the card. The
     * LazyItemScope argument is not used in the body.
     */
    @Composable
    override operator fun invoke(item: LazyItemScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .sslGlassCard()
                .padding(SslSpacing.md),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null id means the event is not yet stored, so the card reads as an add form; any
            // id makes it an edit form.
            Text(
                text = if (event.id == null) "ADD EVENT" else "EDIT EVENT",
                style = SslType.label
            )

            // Each Field stores input as typed, with no trimming or validation; checks happen only
            // in saveEnabled and saveEvent.
            Field(
                label = "League",
                value = leagueState.value,
                onValueChange = { leagueState.value = it }
            )
            Field(
                label = "Title",
                value = titleState.value,
                onValueChange = { titleState.value = it }
            )
            // Read-only; the date is chosen through a picker dialog on click. Disabled, so the text
            // field doesn't take the tap from clickable.
            OutlinedTextField(
                value = eventDateState.value,
                onValueChange = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = SslSpacing.sm)
                    .clickable { pickEventDate(context, eventDateState) },
                readOnly = true,
                enabled = false,
                label = { Text("Date") },
                placeholder = { Text("YYYY-MM-DD") },
                singleLine = true,
                colors = coachFieldColors().copy(disabledTextColor = SslColors.textPrimary, disabledLabelColor = SslColors.textSecondary)
            )
            Field(
                label = "Location",
                value = locationState.value,
                onValueChange = { locationState.value = it }
            )
            Field(
                label = "Venue",
                value = venueState.value,
                onValueChange = { venueState.value = it }
            )
            // The URL text is not checked for form here; a blank value is sent as null on save.
            Field(
                label = "SSM URL",
                value = ssmUrlState.value,
                onValueChange = { ssmUrlState.value = it }
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = SslSpacing.sm),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Published",
                    style = SslType.body
                )
                // The switch value goes into the request's published flag unchanged.
                Switch(
                    checked = publishedState.value,
                    onCheckedChange = { publishedState.value = it }
                )
            }

            Spacer(Modifier.height(SslSpacing.sm))

            // Each button has weight 1f, so the two split the row width equally.
            Row(
                horizontalArrangement = Arrangement.spacedBy(SslSpacing.sm),
                verticalAlignment = Alignment.Top
            ) {
                SslSecondaryButton(
                    text = "Cancel",
                    modifier = Modifier.weight(1f),
                    onClick = onCancel
                )
                // isNotBlank treats whitespace as empty; for example, a title of "   " keeps Save
                // disabled. Location, venue and URL are optional and do not affect this check.
                val saveEnabled = leagueState.value.isNotBlank() &&
                    titleState.value.isNotBlank() &&
                    eventDateState.value.isNotBlank()
                // The class fields are passed as arguments to saveEvent, whose same-named
                // parameters shadow them inside it.
                SslPrimaryButton(
                    text = "Save",
                    modifier = Modifier.weight(1f),
                    enabled = saveEnabled,
                    onClick = {
                        saveEvent(
                            onSave = onSave,
                            leagueState = leagueState,
                            titleState = titleState,
                            eventDateState = eventDateState,
                            locationState = locationState,
                            venueState = venueState,
                            ssmUrlState = ssmUrlState,
                            publishedState = publishedState
                        )
                    }
                )
            }
        }
    }

    /**
     * The states are read when the click happens, so the request reflects the latest edits.
     * League, title and date are sent exactly as typed.
     */
    private fun saveEvent(
        onSave: (ScheduleEventRequest) -> Unit,
        leagueState: MutableState<String>,
        titleState: MutableState<String>,
        eventDateState: MutableState<String>,
        locationState: MutableState<String>,
        venueState: MutableState<String>,
        ssmUrlState: MutableState<String>,
        publishedState: MutableState<Boolean>
    ) {
        val request = ScheduleEventRequest(
            league = leagueState.value,
            title = titleState.value,
            event_date = eventDateState.value,
            location = locationState.value.ifBlank { null },
            venue = venueState.value.ifBlank { null },
            ssm_url = ssmUrlState.value.ifBlank { null },
            published = publishedState.value
        )
        // onSave runs once per click; nothing here clears the states or blocks repeated clicks.
        onSave(request)
    }
}

/**
 * The dialog opens preset to the current date in the device's default calendar. The state changes
 * only when the user confirms a date, so cancelling the dialog leaves the previous value in place.
 */
internal fun pickEventDate(context: Context, eventDateState: MutableState<String>) {
    val now = Calendar.getInstance()
    // DatePicker months are zero-based, hence month + 1, and the format zero-pads each part. For
    // example, year 987, month 2, day 5 becomes "0987-03-05".
    DatePickerDialog(
        context,
        { _: DatePicker, year: Int, month: Int, day: Int ->
            eventDateState.value = String.format("%04d-%02d-%02d", year, month + 1, day)
        },
        now.get(Calendar.YEAR),
        now.get(Calendar.MONTH),
        now.get(Calendar.DAY_OF_MONTH)
    ).show()
}

/**
 * The text field is fully controlled, so it shows only what onValueChange stores back into value.
 * Every form field gets the same top padding, single-line mode and coach colours.
 */
@Composable
private fun Field(label: String, value: String, onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = SslSpacing.sm),
        label = { Text(label) },
        singleLine = true,
        colors = coachFieldColors()
    )
}
