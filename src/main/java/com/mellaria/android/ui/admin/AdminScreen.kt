/*
 * Renders the admin area by observing AdminViewModel's uiState and drawing a row of tab chips, an
 * optional status message, and the body for the selected tab. A chip tap calls viewModel.setTab,
 * the view model publishes new state, and recomposition updates both the highlighted chip and the
 * tab body. The users, approvals and schedule tabs also get the view model so they can trigger its
 * actions.
 */
package com.mellaria.android.ui.admin

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.mellaria.android.ui.theme.SslBackground
import com.mellaria.android.ui.theme.SslColors
import com.mellaria.android.ui.theme.SslSpacing
import com.mellaria.android.ui.theme.SslType

val adminContentPadding = PaddingValues(horizontal = SslSpacing.md, vertical = SslSpacing.sm)

@Composable
fun AdminScreen(
    viewModel: AdminViewModel = viewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so the screen only reacts to state
    // while visible.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    SslBackground(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            LazyRow(
                modifier = Modifier.padding(SslSpacing.md),
                horizontalArrangement = Arrangement.spacedBy(SslSpacing.xs)
            ) {
                items(AdminTab.entries) {
                    // A chip is highlighted only when its entry equals uiState.selectedTab.
                    AdminTabChip(tabLabel(it), it == uiState.selectedTab) { viewModel.setTab(it) }
                }
            }

            // Shown only when message is non-null; the spacer keeps it apart from the tab body.
            uiState.message?.let { Text(it, color = SslColors.orange, style = SslType.caption, modifier = Modifier.padding(horizontal = SslSpacing.md)); Spacer(Modifier.size(SslSpacing.sm)) }

            // Adding an AdminTab entry needs a branch here and in tabLabel, since both match every
            // entry.
            when (uiState.selectedTab) {
                AdminTab.STATS -> AdminStatsTab(uiState)
                AdminTab.USERS -> AdminUsersTab(uiState, viewModel)
                AdminTab.APPROVALS -> AdminApprovalsTab(uiState, viewModel)
                AdminTab.SCHEDULE -> AdminScheduleTab(uiState, viewModel)
            }
        }
    }
}

private fun tabLabel(tab: AdminTab): String = when (tab) {
    AdminTab.STATS -> "Stats"
    AdminTab.USERS -> "Users"
    AdminTab.APPROVALS -> "Approvals"
    AdminTab.SCHEDULE -> "Schedule"
}

@Composable
private fun AdminTabChip(label: String, selected: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(SslSpacing.sm)
    // Clipping before the background makes the fill follow the rounded shape, and putting
    // clickable before padding makes the padded area tappable too.
    Box(
        modifier = Modifier
            .clip(shape)
            .background(if (selected) SslColors.blue else SslColors.glassFill)
            .clickable { onClick() }
            .padding(horizontal = SslSpacing.md, vertical = SslSpacing.sm)
    ) {
        Text(label, color = if (selected) Color.White else SslColors.textSecondary, style = SslType.caption)
    }
}
