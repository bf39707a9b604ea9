/*
 * Shared Compose form controls for editing a skater profile: a styled single-line text field, a
 * selectable chip, and pickers built on that chip for division, preferred events and request
 * options. Every control here is stateless. It draws from the value passed in and reports a new
 * value through its callback, so the caller must store that value for a change to show. The event
 * editor drives its chips from a table of getter and setter pairs over PreferredEventsDto. The
 * league and role lists feed OptionPicker, where an empty id means no change.
 */
package com.mellaria.android.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.mellaria.android.network.PreferredEventsDto
import com.mellaria.android.ui.coach.coachFieldColors
import com.mellaria.android.ui.theme.SslColors
import com.mellaria.android.ui.theme.SslRadius
import com.mellaria.android.ui.theme.SslSpacing
import com.mellaria.android.ui.theme.SslType

/**
 * Pairs a chip label with a read and a copy-based write of one PreferredEventsDto flag, so the
 * editor can treat every event the same way.
 */
private data class EventToggle(
    val label: String,
    val get: (PreferredEventsDto) -> Boolean,
    val set: (PreferredEventsDto, Boolean) -> PreferredEventsDto,
)

/**
 * List order sets grid order: chunked by two, the eight entries fill four full rows, with
 * Challenge Up beside Novice first.
 */
private val EVENT_TOGGLES = listOf(
    EventToggle("Challenge Up", { it.challengeUp }, { e, v -> e.copy(challengeUp = v) }),
    EventToggle("Novice", { it.novice }, { e, v -> e.copy(novice = v) }),
    EventToggle("Elite", { it.elite }, { e, v -> e.copy(elite = v) }),
    EventToggle("Open", { it.open }, { e, v -> e.copy(open = v) }),
    EventToggle("Quad", { it.quad }, { e, v -> e.copy(quad = v) }),
    EventToggle("Relays", { it.relays }, { e, v -> e.copy(relays = v) }),
    EventToggle("Diaper Dash", { it.diaperDash }, { e, v -> e.copy(diaperDash = v) }),
    EventToggle("Skateability", { it.skateability }, { e, v -> e.copy(skateability = v) }),
)

/**
 * Each pair is an id to send and a title to show; the leading empty id is the no-change choice and
 * is highlighted when the caller's id is empty.
 */
val LEAGUE_REQUEST_OPTIONS = listOf(
    "" to "No change",
    "MSSL" to "MSSL",
    "Southern Speed League" to "Southern Speed League",
    "All Star Speed League" to "All Star Speed League",
    "MWPS" to "MWPS",
    "Florida Speed League" to "Florida Speed League",
    "GLSL" to "GLSL",
    "South Central Speed Skating" to "South Central Speed Skating",
    "SWPISL" to "SWPISL",
)

/**
 * Ids are lowercase snake-case keys while titles are for display; only the id reaches onSelect.
 */
val ROLE_REQUEST_OPTIONS = listOf(
    "" to "No change",
    "coach" to "Coach",
    "league_director" to "League Director",
    "meet_director" to "Meet Director",
    "tabulator" to "Tabulator",
    "referee" to "Referee",
    "announcer" to "Announcer",
)

/**
 * Single-line input that fills its width and uses the coach screens' field colors; the caller owns
 * the text and must pass each change back in as value.
 */
@Composable
fun SkaterTextField(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    onValueChange: (String) -> Unit,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        singleLine = true,
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        modifier = modifier.fillMaxWidth(),
        colors = coachFieldColors(),
    )
}

/**
 * Selection changes only the fill and text color; the chip keeps no state, so onClick must flip
 * whatever the caller passes as selected.
 */
@Composable
fun ToggleChip(
    label: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Clip comes before background and clickable so both the fill and the touch ripple follow the
    // rounded corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(SslRadius.sm))
            .background(if (selected) SslColors.blue else SslColors.glassFill)
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            style = SslType.body,
            color = if (selected) SslColors.textPrimary else SslColors.textSecondary,
        )
    }
}

/**
 * Sets the division to "Male", "Female" or empty; selected is compared ignoring case, so a stored
 * "male" still highlights the Male chip.
 */
@Composable
fun GenderSelector(selected: String, onSelect: (String) -> Unit) {
    Column {
        Text("DIVISION", style = SslType.label)
        Spacer(Modifier.height(SslSpacing.xs))
        Row(
            horizontalArrangement = Arrangement.spacedBy(SslSpacing.sm),
            verticalAlignment = Alignment.Top,
        ) {
            listOf("Male", "Female").forEach { g ->
                val active = selected.equals(g, ignoreCase = true)
                ToggleChip(
                    label = g,
                    selected = active,
                    modifier = Modifier.weight(1f),
                    onClick = { onSelect(if (active) "" else g) },
                )
            }
        }
    }
}

/** The skater's 8 preferred-event toggles in a fixed 2-column grid. */
@Composable
fun PreferredEventsEditor(events: PreferredEventsDto, onChange: (PreferredEventsDto) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(SslSpacing.sm)) {
        Text("PREFERRED EVENTS", style = SslType.label)
        // chunked(2) gives rows of two; with an odd count the last row holds one chip.
        EVENT_TOGGLES.chunked(2).forEach { row ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(SslSpacing.sm),
                verticalAlignment = Alignment.Top,
            ) {
                row.forEach { toggle ->
                    ToggleChip(
                        label = toggle.label,
                        selected = toggle.get(events),
                        modifier = Modifier.weight(1f),
                        onClick = { onChange(toggle.set(events, !toggle.get(events))) },
                    )
                }
                // Fills the empty half of a one-chip row so the lone chip keeps half width instead
                // of stretching across the row.
                if (row.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
}

/** A labeled horizontal picker of [id to title] options ("" = no change). */
@Composable
fun OptionPicker(
    label: String,
    options: List<Pair<String, String>>,
    selectedId: String,
    onSelect: (String) -> Unit,
) {
    Column {
        Text(label, style = SslType.label)
        Spacer(Modifier.height(SslSpacing.xs))
        // LazyRow scrolls sideways, so long lists such as the league names stay on one line.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(SslSpacing.xs),
        ) {
            // Items are built by index, so they keep list order; a selectedId found in no pair
            // leaves every chip inactive.
            items(options.size) { i ->
                val (id, title) = options[i]
                val active = id == selectedId
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(SslRadius.sm))
                        // Same fill rule as `ToggleChip`.
                        .background(if (active) SslColors.blue else SslColors.glassFill)
                        .clickable { onSelect(id) }
                        .padding(horizontal = 12.dp, vertical = 7.dp),
                ) {
                    Text(
                        title,
                        style = SslType.body,
                        color = if (active) SslColors.textPrimary else SslColors.textSecondary,
                    )
                }
            }
        }
    }
}
