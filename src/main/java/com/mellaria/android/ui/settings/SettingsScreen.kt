/*
 * Shows the Settings page, which works in two modes driven by a single ProfileViewModel. While the
 * view model's editable profile is null, a read-only card lists the profile, with buttons to edit
 * and to sign out. Edit Profile calls loadEditable, and once uiState.editable becomes non-null the
 * screen switches to a form prefilled from it. Save builds a ProfileUpdateRequest from the form
 * fields and calls saveProfile. Cancel, and a save whose callback reports success, call
 * clearEditState to return to the read-only view. Which mode is shown depends only on whether
 * editable is null.
 */
package com.mellaria.android.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.mellaria.android.network.EditableProfileDto
import com.mellaria.android.network.ProfileUpdateRequest
import com.mellaria.android.ui.common.OptionPicker
import com.mellaria.android.ui.common.ROLE_REQUEST_OPTIONS
import com.mellaria.android.ui.common.SkaterTextField
import com.mellaria.android.ui.profile.ProfileUiState
import com.mellaria.android.ui.profile.ProfileViewModel
import com.mellaria.android.ui.profile.profileEditorBirthdateField
import com.mellaria.android.ui.profile.profileEditorEventsField
import com.mellaria.android.ui.profile.profileEditorGenderField
import com.mellaria.android.ui.profile.profileEditorHelmetField
import com.mellaria.android.ui.profile.profileEditorLeagueField
import com.mellaria.android.ui.profile.profileEditorSponsorField
import com.mellaria.android.ui.theme.SslBackground
import com.mellaria.android.ui.theme.SslColors
import com.mellaria.android.ui.theme.SslPrimaryButton
import com.mellaria.android.ui.theme.SslSecondaryButton
import com.mellaria.android.ui.theme.SslSpacing
import com.mellaria.android.ui.theme.SslType
import com.mellaria.android.ui.theme.sslGlassCard

/**
 * The default viewModel() ties the ProfileViewModel to the nearest ViewModelStoreOwner, so its
 * state outlives recomposition of this page.
 */
@Composable
fun SettingsScreen(
    onSignOut: () -> Unit,
    viewModel: ProfileViewModel = viewModel(),
) {
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED, and
    // resumes it with the latest value.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val editable = uiState.editable

    SslBackground(modifier = Modifier.fillMaxSize()) {
        // Any non-null editable puts the page in edit mode, even while the profile itself is still
        // loading.
        if (editable != null) {
            ProfileEditor(editable, uiState, viewModel)
        } else {
            ProfileView(uiState, viewModel, onSignOut)
        }
    }
}

@Composable
private fun ProfileView(uiState: ProfileUiState, viewModel: ProfileViewModel, onSignOut: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(SslSpacing.md),
        verticalArrangement = Arrangement.spacedBy(SslSpacing.sm),
    ) {
        Text("Settings", style = SslType.headline)
        Row(horizontalArrangement = Arrangement.spacedBy(SslSpacing.sm)) {
            // While isLoadingEditable is true, SslPrimaryButton is disabled and shows a spinner,
            // so a second tap can't start another load.
            SslPrimaryButton("Edit Profile", Modifier.weight(1f), isLoading = uiState.isLoadingEditable) { viewModel.loadEditable() }
            SslSecondaryButton("Sign Out", Modifier.weight(1f), onClick = onSignOut)
        }
        // editError is shown here as well as in the editor, so an error set while edit mode is off
        // still appears on this page.
        uiState.editError?.let { Text(it, color = SslColors.orange, style = SslType.caption) }
        val profile = uiState.profile
        // A loaded profile wins over the loading flag, so a reload keeps the old card on screen.
        // Without a profile, the page shows the loading text, or else errorMessage, which is empty
        // when null.
        when {
            profile != null -> Column(modifier = Modifier.fillMaxWidth().sslGlassCard().padding(SslSpacing.md)) {
                // The label and value pairs are listed in display order. Example: a profile with a
                // null sponsor and a blank pendingRole shows neither the Sponsor row nor the
                // Pending role row.
                listOf(
                    "Name" to profile.fullName, "Email" to profile.email, "Role" to profile.role,
                    "League" to profile.league, "Team" to profile.team, "Helmet" to profile.helmetNumber,
                    "Division" to profile.gender, "Sponsor" to profile.sponsor, "Birthdate" to profile.birthdate,
                    "Pending league" to profile.pendingLeague, "Pending role" to profile.pendingRole,
                ).forEach { (label, value) ->
                    // Blank fields are left out.
                    if (!value.isNullOrBlank()) {
                        Row(horizontalArrangement = Arrangement.spacedBy(SslSpacing.sm)) {
                            Text(label, style = SslType.caption)
                            Text(value, style = SslType.body)
                        }
                    }
                }
            }
            uiState.isLoading -> Text("Loading profile…", style = SslType.caption)
            else -> Text(uiState.errorMessage.orEmpty(), color = SslColors.orange, style = SslType.body)
        }
    }
}

@Composable
private fun ProfileEditor(editable: EditableProfileDto, uiState: ProfileUiState, viewModel: ProfileViewModel) {
    // remember(editable) rebuilds each field's state whenever a different editable object arrives,
    // which drops any unsaved typing. As long as the same object stays, edits survive
    // recomposition. Null strings start as empty text.
    val fullName = remember(editable) { mutableStateOf(editable.fullName.orEmpty()) }
    val helmet = remember(editable) { mutableStateOf(editable.helmetNumber.orEmpty()) }
    val gender = remember(editable) { mutableStateOf(editable.gender.orEmpty()) }
    val sponsor = remember(editable) { mutableStateOf(editable.sponsor.orEmpty()) }
    val birthdate = remember(editable) { mutableStateOf(editable.birthdate.orEmpty()) }
    // preferredEvents is held as the DTO's own value, without a null fallback.
    val events = remember(editable) { mutableStateOf(editable.preferredEvents) }
    val league = remember(editable) { mutableStateOf(editable.pendingLeague.orEmpty()) }
    val role = remember(editable) { mutableStateOf(editable.pendingRole.orEmpty()) }

    LazyColumn(
        contentPadding = PaddingValues(SslSpacing.md),
        verticalArrangement = Arrangement.spacedBy(SslSpacing.md),
    ) {
        item { SkaterTextField(label = "Full name", value = fullName.value, onValueChange = { fullName.value = it }) }
        // Each profileEditor helper returns an item's content bound to the state it is given, so
        // its edits write back into these holders.
        item(content = profileEditorHelmetField(helmet))
        item(content = profileEditorGenderField(gender))
        item(content = profileEditorSponsorField(sponsor))
        item(content = profileEditorBirthdateField(birthdate))
        item(content = profileEditorEventsField(events))
        item(content = profileEditorLeagueField(league))
        item { OptionPicker(label = "REQUEST ROLE", options = ROLE_REQUEST_OPTIONS, selectedId = role.value, onSelect = { role.value = it }) }
        // The error gets its own list item only when one is present, which places it just above
        // the buttons.
        uiState.editError?.let { error -> item { Text(error, color = SslColors.orange, style = SslType.caption) } }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(SslSpacing.sm)) {
                // Cancel discards the typed values without sending anything.
                SslSecondaryButton("Cancel", Modifier.weight(1f)) { viewModel.clearEditState() }
                SslPrimaryButton("Save", Modifier.weight(1f), isLoading = uiState.isSavingProfile) {
                    // Birthdate, league and role are sent as null when blank, while the other text
                    // fields are sent as typed, even if empty. Example: a cleared league field of
                    // "" becomes pendingLeague = null.
                    val request = ProfileUpdateRequest(
                        fullName = fullName.value,
                        helmetNumber = helmet.value,
                        gender = gender.value,
                        sponsor = sponsor.value,
                        birthdate = birthdate.value.ifBlank { null },
                        pendingLeague = league.value.ifBlank { null },
                        pendingRole = role.value.ifBlank { null },
                        preferredEvents = events.value,
                    )
                    // Edit mode is left only when the callback reports success. Otherwise the form
                    // stays open with what was typed.
                    viewModel.saveProfile(request) { ok -> if (ok) viewModel.clearEditState() }
                }
            }
        }
    }
}
