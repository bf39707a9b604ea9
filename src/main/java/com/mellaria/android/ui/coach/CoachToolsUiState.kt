/*
 * Snapshot of the coach tools screen: both fetched lists, the shown tab, the last validation or
 * failure text, and whether a submit is running.
 */
package com.mellaria.android.ui.coach

import com.mellaria.android.network.AnnouncementDto
import com.mellaria.android.network.CoachPracticeDto

enum class CoachToolsTab { ANNOUNCEMENTS, PRACTICES }

data class CoachToolsUiState(
    val announcements: List<AnnouncementDto> = emptyList(),
    val practices: List<CoachPracticeDto> = emptyList(),
    val selectedTab: CoachToolsTab = CoachToolsTab.ANNOUNCEMENTS,
    val message: String? = null,
    val isSaving: Boolean = false,
)
