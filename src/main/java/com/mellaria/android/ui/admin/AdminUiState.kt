/*
 * Holds one snapshot of the admin screen: the shown tab, the last failure text, and the stats,
 * users, pending requests and schedule events fetched by AdminViewModel, which replaces the whole
 * value on each update.
 */
package com.mellaria.android.ui.admin

import com.mellaria.android.network.AdminStatsDto
import com.mellaria.android.network.AdminUserDto
import com.mellaria.android.network.PendingRequestDto
import com.mellaria.android.network.ScheduleEventDto

enum class AdminTab { STATS, USERS, APPROVALS, SCHEDULE }

/**
 * isLoading starts true because the view model loads on creation.
 */
data class AdminUiState(
    val selectedTab: AdminTab = AdminTab.STATS,
    val message: String? = null,
    val stats: AdminStatsDto? = null,
    val users: List<AdminUserDto> = emptyList(),
    val requests: List<PendingRequestDto> = emptyList(),
    val events: List<ScheduleEventDto> = emptyList(),
    val isLoading: Boolean = true,
)
