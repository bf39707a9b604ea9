/*
 * Shows the account's skaters as a list of cards and, when a card or the add row is tapped, swaps
 * the list for a form on the same screen. MySkatersScreen keeps one local value, the edit target,
 * and reads loading, saving, children and message from the view model's state flow. The list and
 * the form never call the view model themselves; they raise callbacks, and the screen routes them
 * to load, save, delete and clearMessage. Save and delete report a boolean when done, and only
 * true closes the form, so on failure it stays open with the view model's message under it.
 */
package com.mellaria.android.ui.myskaters

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.mellaria.android.network.ChildDto
import com.mellaria.android.network.ChildEditRequest
import com.mellaria.android.network.PreferredEventsDto
import com.mellaria.android.ui.common.PreferredEventsEditor
import com.mellaria.android.ui.theme.SslBackground
import com.mellaria.android.ui.theme.SslColors
import com.mellaria.android.ui.theme.SslRadius
import com.mellaria.android.ui.theme.SslSpacing
import com.mellaria.android.ui.theme.SslType
import com.mellaria.android.ui.theme.sslGlassCard

/** Lists the account's skaters and swaps in an inline editor for adding or editing one. */
@Composable
fun MySkatersScreen() {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so it keeps its
    // state across recompositions. collectAsStateWithLifecycle collects the flow only while the
    // lifecycle is at least STARTED.
    val viewModel: MySkatersViewModel = viewModel()
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // null ⇒ children list; non-null ⇒ editor (EditTarget.child == null means "add new").
    val editing = remember { mutableStateOf<EditTarget?>(null) }

    SslBackground(modifier = Modifier.fillMaxSize()) {
        val target = editing.value
        if (target != null) {
            // Back returns to the list instead of leaving the screen.
            BackHandler { editing.value = null }
            // Adding and editing share this call and differ only by target.child: a null child
            // sends a null id to save and makes onDelete null, which hides the Remove button in
            // the form.
            ChildEditor(
                existing = target.child,
                isSaving = state.isSaving,
                errorMessage = state.message,
                onCancel = { viewModel.clearMessage(); editing.value = null },
                onSave = { payload ->
                    viewModel.save(target.child?.id, payload) { ok ->
                        if (ok) editing.value = null
                    }
                },
                onDelete = target.child?.let { child ->
                    { viewModel.delete(child.id) { ok -> if (ok) editing.value = null } }
                },
            )
        } else {
            // The message is cleared before each switch to the form, so a load error shown in the
            // list does not appear as a form error.
            ChildrenList(
                state = state,
                onAdd = {
                    viewModel.clearMessage()
                    editing.value = EditTarget(null)
                },
                onEdit = { child ->
                    viewModel.clearMessage()
                    editing.value = EditTarget(child)
                },
                onRetry = viewModel::load,
            )
        }
    }
}

/**
 * Renders a full-screen spinner, a hint row, the add row and then either the skater cards or an
 * empty-state block.
 */
@Composable
private fun ChildrenList(
    state: MySkatersUiState,
    onAdd: () -> Unit,
    onEdit: (ChildDto) -> Unit,
    onRetry: () -> Unit,
) {
    // The spinner replaces the list only before the first load finishes; with isLoading true and
    // hasLoadedOnce true the list stays visible while data reloads.
    if (state.isLoading && !state.hasLoadedOnce) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = SslColors.blue)
        }
        return
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(SslSpacing.md),
        verticalArrangement = Arrangement.spacedBy(SslSpacing.sm),
    ) {
        item {
            Text(
                text = "Tap a skater to edit, or + to add another. Changes are saved to your account.",
                color = SslColors.textSecondary,
                style = SslType.body,
            )
        }
        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(SslRadius.lg))
                    .background(SslColors.blue.copy(alpha = 0.86f))
                    .border(1.dp, SslColors.glassStroke, RoundedCornerShape(SslRadius.lg))
                    .clickable(onClick = onAdd)
                    .padding(vertical = SslSpacing.md),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
            ) {
                Icon(Icons.Filled.Add, contentDescription = null, tint = SslColors.textPrimary)
                Text(text = "Add Skater", color = SslColors.textPrimary, style = SslType.headline)
            }
        }
        // When there are no children, a non-null message is shown as an error with a link that
        // calls onRetry; otherwise an empty-list hint is shown. When the list has children, the
        // message is not shown here.
        if (state.children.isEmpty()) {
            item {
                val message = state.message
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = SslSpacing.xl),
                ) {
                    if (message != null) {
                        Text(text = message, color = SslColors.error, style = SslType.callout)
                        Text(
                            text = "Tap here to retry",
                            color = SslColors.blue,
                            style = SslType.callout,
                            modifier = Modifier
                                .padding(top = SslSpacing.xs)
                                .clickable(onClick = onRetry),
                        )
                    } else {
                        Text(
                            text = "No skaters yet. Tap + Add Skater to get started.",
                            color = SslColors.textSecondary,
                            style = SslType.callout,
                        )
                    }
                }
            }
        } else {
            // Each card's click lambda captures its own ChildDto, so onEdit receives the skater
            // object itself rather than an index.
            items(state.children.size) { index ->
                val child = state.children[index]
                ChildCard(child = child, onClick = { onEdit(child) })
            }
        }
    }
}

/**
 * Draws one tappable card with an initials circle, the name, the ID line, an optional team and age
 * line, and an optional dues badge on the right.
 */
@Composable
private fun ChildCard(child: ChildDto, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .sslGlassCard()
            .clickable(onClick = onClick)
            .padding(SslSpacing.md),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(SslSpacing.md),
    ) {
        Box(
            modifier = Modifier
                .size(46.dp)
                .clip(CircleShape)
                .background(SslColors.glassFill),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = child.initials, color = SslColors.blue, style = SslType.body)
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(text = child.displayName, style = SslType.headline)
            Text(
                text = child.sslIdDisplay,
                color = SslColors.textTertiary,
                style = SslType.caption,
            )
            // Null or blank parts are dropped before joining. For example, team "Blue" with
            // ageGroup "U12" gives "Blue · U12", team "Blue" with a blank ageGroup gives "Blue",
            // and two nulls give "", which skips the line.
            val meta = listOfNotNull(
                child.team?.takeIf { it.isNotBlank() },
                child.ageGroup?.takeIf { it.isNotBlank() },
            ).joinToString(" · ")
            if (meta.isNotEmpty()) {
                Text(text = meta, color = SslColors.textSecondary, style = SslType.caption)
            }
        }
        // The badge appears only for a non-blank dues status.
        child.duesStatus?.takeIf { it.isNotBlank() }?.let { dues ->
            DuesBadge(dues)
        }
    }
}

@Composable
private fun DuesBadge(status: String) {
    // Only "paid", in any letter case, gets the blue style; every other value, such as "due" or
    // "overdue", is shown in orange.
    val paid = status.equals("paid", ignoreCase = true)
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(SslRadius.sm))
            .background(
                if (paid) SslColors.blue.copy(alpha = 0.18f) else SslColors.orange.copy(alpha = 0.18f),
            )
            .padding(horizontal = SslSpacing.sm, vertical = SslSpacing.xs),
    ) {
        // Only the first character is uppercased, so "unpaid" shows as "Unpaid" and "PAID" stays
        // "PAID".
        Text(
            text = status.replaceFirstChar { it.uppercase() },
            color = if (paid) SslColors.blue else SslColors.orange,
            style = SslType.label,
        )
    }
}

/**
 * Holds a local copy of every field, builds a ChildEditRequest on save, and asks for confirmation
 * before calling onDelete.
 */
@Composable
private fun ChildEditor(
    existing: ChildDto?,
    isSaving: Boolean,
    errorMessage: String?,
    onCancel: () -> Unit,
    onSave: (ChildEditRequest) -> Unit,
    onDelete: (() -> Unit)?,
) {
    // Form state resets whenever a different skater (or a new one) is opened.
    val key = existing?.id ?: "new"
    // Null fields from the DTO start as empty strings, so a save sends "" for any field left
    // untouched and empty rather than null.
    var fullName by remember(key) { mutableStateOf(existing?.fullName ?: "") }
    var helmet by remember(key) { mutableStateOf(existing?.helmetNumber ?: "") }
    var gender by remember(key) { mutableStateOf(existing?.gender ?: "") }
    var sponsor by remember(key) { mutableStateOf(existing?.sponsor ?: "") }
    var birthdate by remember(key) { mutableStateOf(existing?.birthdate ?: "") }
    // A new skater starts from a default PreferredEventsDto(); PreferredEventsEditor returns a new
    // value through onChange, which replaces this state.
    var events by remember(key) { mutableStateOf(existing?.preferredEvents ?: PreferredEventsDto()) }
    // The confirmation flag uses the same key, so an open dialog does not carry over to a
    // different skater.
    var confirmDelete by remember(key) { mutableStateOf(false) }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(SslSpacing.md),
        verticalArrangement = Arrangement.spacedBy(SslSpacing.sm),
    ) {
        item {
            Text(
                text = if (existing == null) "Add Skater" else "Edit Skater",
                style = SslType.headline,
            )
        }
        item {
            OutlinedTextField(
                value = fullName,
                onValueChange = { fullName = it },
                label = { Text("Full name") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        item {
            OutlinedTextField(
                value = helmet,
                onValueChange = { helmet = it },
                label = { Text("Helmet number") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        item {
            OutlinedTextField(
                value = gender,
                onValueChange = { gender = it },
                label = { Text("Gender") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        item {
            OutlinedTextField(
                value = sponsor,
                onValueChange = { sponsor = it },
                label = { Text("Sponsor") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        item {
            OutlinedTextField(
                value = birthdate,
                onValueChange = { birthdate = it },
                label = { Text("Birthdate") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        item {
            PreferredEventsEditor(events = events, onChange = { events = it })
        }
        // The error row appears only while the view model has a message, for example after a
        // failed save or delete, because a failure leaves the form open.
        if (errorMessage != null) {
            item {
                Text(text = errorMessage, color = SslColors.error, style = SslType.callout)
            }
        }
        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(SslSpacing.sm),
            ) {
                TextButton(onClick = onCancel) { Text("Cancel") }
                // Field values are sent exactly as typed, without trimming. Saving is allowed only
                // when the name has a non-whitespace character and no save is in progress; a name
                // of "   " keeps the button disabled.
                Button(
                    onClick = {
                        onSave(
                            ChildEditRequest(
                                fullName = fullName,
                                helmetNumber = helmet,
                                gender = gender,
                                sponsor = sponsor,
                                birthdate = birthdate,
                                preferredEvents = events,
                            ),
                        )
                    },
                    enabled = !isSaving && fullName.isNotBlank(),
                ) {
                    // The saving label takes priority, so during a save the button reads "Saving…"
                    // whether the skater is new or existing.
                    Text(
                        text = when {
                            isSaving -> "Saving…"
                            existing == null -> "Add Skater"
                            else -> "Save Changes"
                        },
                    )
                }
            }
        }
        // Remove is offered only when onDelete is non-null, that is, for an existing skater, and
        // it is disabled during a save.
        if (onDelete != null) {
            item {
                // Tapping only opens the confirmation dialog; nothing is deleted until Remove is
                // confirmed.
                TextButton(onClick = { confirmDelete = true }, enabled = !isSaving) {
                    Text(text = "Remove Skater", color = SslColors.orange)
                }
            }
        }
    }

    // The dialog is placed outside the LazyColumn so it is not tied to a list item's composition.
    // onDelete is checked again here so it can be called without a null check.
    if (confirmDelete && onDelete != null) {
        // Confirming clears the flag before calling onDelete, so the dialog closes even if the
        // delete fails and the form stays open.
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            confirmButton = {
                TextButton(onClick = {
                    confirmDelete = false
                    onDelete()
                }) { Text("Remove") }
            },
            dismissButton = {
                TextButton(onClick = { confirmDelete = false }) { Text("Cancel") }
            },
            title = { Text("Remove skater?") },
            text = {
                Text(
                    text = "This removes ${existing?.displayName ?: "this skater"} from your account. You can add them again later.",
                    color = SslColors.textSecondary,
                )
            },
            containerColor = SslColors.panel,
        )
    }
}
